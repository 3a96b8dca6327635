/*
 * Lets the user pick a layout type and replace a YView's root content with a new layout of that
 * type. getLayouts asks the EMF editing domain which children a YView can create, keeps concrete
 * layout kinds other than search, helper, split and plain panels, and turns each into a labelled
 * row with an icon, sorted by label. dataToUi loads these rows into a single-select grid.
 * doAcceptSettings runs a CreateChildCommand for the selected row, then moves the old root's
 * elements into the new layout with FILL_FILL alignment.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.server.Resource;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.renderers.ImageRenderer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CreateChildCommand;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelPackage;
import org.eclipse.osbp.ecview.core.common.model.core.YAlignment;
import org.eclipse.osbp.ecview.core.common.model.core.YAlignmentContainer;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YHelperLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.extension.model.extension.YPanel;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSearchPanel;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSplitPanel;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;

@SuppressWarnings("serial")
public class ReplaceRootLayoutConfigView extends AbstractSettingsView<YView> implements Button.ClickListener {

	@Inject
	IModelingContext modelingContext;
	
	@Inject
	IResourceProvider resourceProvider;

	protected CheckBox removeElements;
	protected Grid grid;
	protected VerticalLayout layout;
	private BeanContainer<Row, Row> container;
	private HorizontalLayout buttonBar;

	/**
	 * One selectable layout type: the child descriptor used to build the create command, plus the
	 * label and icon shown in the grid; compareTo orders rows by label for Collections.sort in
	 * getLayouts.
	 */
	public static class Row implements Comparable<Row> {
		/**
		 * Its value is the prototype layout object and its feature is what doAcceptSettings reuses
		 * for the create command.
		 */
		private final CommandParameter param;
		private Resource icon;
		private String label;

		public Row(CommandParameter param) {
			this.param = param;
		}

		public CommandParameter getParam() {
			return param;
		}

		public Resource getIcon() {
			return icon;
		}

		public String getLabel() {
			return label;
		}

		public void setIcon(Resource icon) {
			this.icon = icon;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		@Override
		public int compareTo(Row o) {
			return label.compareTo(o.label);
		}
	}

	@Override
	protected void dataToUi() {
		for (Row row : getLayouts()) {
			container.addBean(row);
		}
	}

	@Override
	@PostConstruct
	protected void initView() {
		layout = new VerticalLayout();
		setCompositionRoot(layout);
		layout.setMargin(true);
		layout.setSpacing(true);

		buttonBar = new HorizontalLayout();
		buttonBar.setSpacing(true);
		layout.addComponent(buttonBar);
		
		removeElements = new CheckBox("remove elements");
		layout.addComponent(removeElements);
		
		grid = new Grid();
		grid.setEditorEnabled(false);
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);

		layout.addComponent(grid);
		grid.setSizeFull();
		layout.setExpandRatio(grid, 1f);
		container = new BeanContainer<ReplaceRootLayoutConfigView.Row, ReplaceRootLayoutConfigView.Row>(
				Row.class);
		// each bean serves as its own item id
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<ReplaceRootLayoutConfigView.Row, ReplaceRootLayoutConfigView.Row>() {

			@Override
			public Row getIdForBean(Row bean) {
				return bean;
			}
		});
		// Drops the bean's "param" property so the grid shows only the icon and label columns.
		container.removeContainerProperty("param");

		grid.setContainerDataSource(container);
		grid.setColumnOrder("icon", "label");

		Grid.Column iconCol = grid.getColumn("icon");
		iconCol.setEditable(false);
		iconCol.setSortable(false);
		// ImageRenderer draws the Resource returned by getIcon.
		iconCol.setRenderer(new ImageRenderer());
		// Ratios 10 and 90 give the icon column about a tenth of the width.
		iconCol.setExpandRatio(10);
		
		Grid.Column labelCol = grid.getColumn("label");
		labelCol.setEditable(false);
		labelCol.setSortable(true);
		labelCol.setExpandRatio(90);
	}

	@Override
	public void doAcceptSettings() {
		// With no row selected, the method returns and the model is left unchanged.
		Row selected = (Row) grid.getSelectedRow();
		if (selected == null) {
			return;
		}

		// The old root is kept here so its elements can be moved once the new layout exists.
		YEmbeddable oldRoot = model.getContent();
		model.setContent(null);
		
		// The owner is the real view and the value is the selected descriptor, so the command
		// creates a child of the view rather than of the throwaway view used in getLayouts.
		CommandParameter executeParam = new CommandParameter(
				model, 
				selected.getParam().getFeature(), 
				selected.getParam()
		);
		Command command = modelingContext.getEditingDomain().createCommand(CreateChildCommand.class, executeParam);
		// Running the command through the command stack puts the creation on the editing domain's
		// undo history.
		modelingContext.getCommandStack().execute(command);
		
		Collection<?> affected = command.getAffectedObjects();
		// After execution the affected objects hold the created child; the cast to YLayout holds
		// because getLayouts only offers YLayout descriptors.
		if (!affected.isEmpty()) {
			YLayout newRoot = (YLayout) affected.iterator().next();
			// When the new root sits in an alignment container, it is set to fill both directions.
			if (newRoot.eContainer() instanceof YAlignmentContainer) {
				YAlignmentContainer layout = (YAlignmentContainer) newRoot.eContainer();
				layout.applyAlignment(newRoot, YAlignment.FILL_FILL);
			}
			
			// move the children of the old root layout into the new one
			if (oldRoot instanceof YLayout) {
				YLayout toAdd = (YLayout) oldRoot;
				// A copy is iterated because adding each child to the new layout reassigns it,
				// which would change the old element list during the loop.
				for (Object child : new ArrayList<Object>(toAdd.getElements())) {
					newRoot.addElement((YEmbeddable) child);
					if (newRoot instanceof YAlignmentContainer) {
						YAlignmentContainer layout = (YAlignmentContainer) newRoot;
						// Each moved child is set to fill its cell in the new layout.
						layout.applyAlignment((YEmbeddable)child, YAlignment.FILL_FILL);
					}
				}
			}
		}
	}

	public void buttonClick(Button.ClickEvent event) {
		Row itemId = (Row) grid.getSelectedRow();
		if (itemId == null) {
			return;
		}
	}

	public List<Row> getLayouts() {
		// Builds the sorted row list that dataToUi loads; returns an empty list when no descriptor
		// passes the filter.
		List<Row> result = new ArrayList<Row>();

		// A new, unattached YView serves only to ask the editing domain which children a view can
		// take; it is never added to the model.
		YView yFakeView = CoreModelFactory.eINSTANCE.createYView();
		Collection<CommandParameter> descriptors = (Collection<CommandParameter>) (Collection<?>) modelingContext.getEditingDomain().getNewChildDescriptors(yFakeView,
				null);
		for (CommandParameter param : descriptors) {
			EObject eObject = (EObject) param.getValue();

			// Keeps subclasses of YLayout but drops the plain YLayout class and the search,
			// helper, split and panel kinds.
			if (eObject instanceof YLayout && 
				!(eObject instanceof YSearchPanel) && 
				!(eObject instanceof YHelperLayout) && 
				!(eObject instanceof YSplitPanel) && 
				!(eObject instanceof YPanel) && 
				!(eObject.eClass() == CoreModelPackage.Literals.YLAYOUT)) {
				IItemLabelProvider labelProvider = (IItemLabelProvider) modelingContext.getAdapterFactory().adapt(
						eObject, IItemLabelProvider.class);
				// Descriptors whose object has no label provider are skipped, so they never appear
				// in the grid.
				if (labelProvider != null) {
					Row row = new Row(param);
					URL url = (URL) labelProvider.getImage(eObject);
					
					row.setLabel(labelProvider.getText(eObject));
					// The image URL is passed as a string to the resource provider to get a
					// Resource the ImageRenderer can show.
					row.setIcon(resourceProvider.getResource(url.toString()));
					result.add(row);
				}
			}

		}

		Collections.sort(result);
		return result;
	}

}
