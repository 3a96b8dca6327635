/*
 * Offers a choice among the layout types a YView can hold and, on accept, replaces the view's
 * content with a new layout of the chosen type. getLayouts asks the editing domain which children
 * a blank YView could take and keeps the plain layouts, which dataToUi shows as icon-and-label
 * rows in a single-select grid. doAcceptSettings creates the selected layout through the command
 * stack. It then moves any layouting-info content and the transient bindings over to the new
 * layout. Both methods use the grid and container that initView builds.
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
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CreateChildCommand;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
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
import org.eclipse.osbp.ecview.extension.model.YLayoutingInfo;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;

/**
 * For replacing the layout of a YView by a selected YLayout.
 *
 */
@SuppressWarnings("serial")
public class ReplaceStrategyLayoutConfigView
		extends
			AbstractSettingsView<YView>
		implements
			Button.ClickListener {
	/**
	 * Supplies the editing domain, the command stack and the adapter factory used to list, label
	 * and create layouts.
	 */
	@Inject
	IModelingContext modelingContext;
	@Inject
	IResourceProvider resourceProvider;

	protected CheckBox removeElements;
	protected Grid grid;
	protected VerticalLayout layout;

	/**
	 * Keyed by the Row objects themselves, so the grid's selected row is the Row instance.
	 */
	private BeanContainer<Row, Row> container;
	private HorizontalLayout buttonBar;

	/**
	 * One candidate layout: the CommandParameter that creates it, plus the icon and label shown
	 * for it.
	 */
	public static class Row implements Comparable<Row> {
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
			// Uses String.compareTo, so the order is case-sensitive: "Zeta" sorts before "alpha".
			return label.compareTo(o.label);
		}

	}

	/**
	 * The constructor.
	 */
	public ReplaceStrategyLayoutConfigView() {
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
		layout.setExpandRatio(grid, 1);

		container = new BeanContainer<Row, Row>(Row.class);
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<Row, Row>() {
			@Override
			public Row getIdForBean(Row bean) {
				return bean;
			}
		});
		// Removing the bean property "param" leaves grid columns only for icon and label.
		container.removeContainerProperty("param");
		grid.setContainerDataSource(container);
		grid.setColumnOrder("icon", "label");

		Grid.Column col = grid.getColumn("icon");
		col.setEditable(false);
		col.setSortable(false);
		col.setRenderer(new ImageRenderer());
		// Ratios 10 and 90 give the label column nine times the icon column's share of spare
		// width.
		col.setExpandRatio(10);

		col = grid.getColumn("label");
		col.setEditable(false);
		col.setSortable(true);
		col.setExpandRatio(90);

	}

	@Override
	public void doAcceptSettings() {
		// With no selection nothing is replaced and the view stays as it is.
		Row selected = (Row) grid.getSelectedRow();
		if (selected == null) {
			return;
		}

		// The layouting info is looked up while the old content is still set, since the search
		// walks only what the view contains at that moment.
		YLayoutingInfo strategyLayoutInfo = findStrategyLayoutContent(model);
		YEmbeddable slContent = strategyLayoutInfo != null ? strategyLayoutInfo.getContent() : null;

		// Copies the transient bindings into a separate list so they can be added back once the
		// new layout is in place.
		List<YBinding> transientBindings = new ArrayList<YBinding>(model
				.getBindingSet().getTransientBindings());
		model.setContent(null);

		// Uses the selected descriptor's feature and value with the view as owner, so the command
		// creates that layout type as the view's new child.
		CommandParameter executeParam = new CommandParameter(model, selected
				.getParam().getFeature(), selected.getParam());
		Command command = modelingContext.getEditingDomain()
				.createCommand(CreateChildCommand.class, executeParam);
		// Running the command through the command stack, rather than directly, makes the creation
		// undoable there.
		modelingContext.getCommandStack().execute(command);
		Collection<?> affected = command.getAffectedObjects();
		if (!affected.isEmpty()) {
			// The first affected object is taken as the newly created layout.
			YLayout embeddable = (YLayout) affected.iterator().next();
			if (embeddable.eContainer() instanceof YAlignmentContainer) {
				YAlignmentContainer layout = (YAlignmentContainer) embeddable
						.eContainer();
				// Makes the new layout fill both directions of its parent when the parent supports
				// alignments.
				layout.applyAlignment(embeddable, YAlignment.FILL_FILL);
			}

			if (strategyLayoutInfo != null && slContent != null) {
				// The content held by the layouting info is added to the new layout and, where
				// possible, also set to fill it.
				embeddable.addElement(slContent);
				if (embeddable instanceof YAlignmentContainer) {
					((YAlignmentContainer) embeddable).applyAlignment(
							slContent, YAlignment.FILL_FILL);
				}
			}
		}

		// add the transient bindings to the new model.
		model.getBindingSet().getBindings().addAll(transientBindings);
	}

	/**
	 * Walks depth-first over every object contained in the view, without resolving proxies, and
	 * returns the first YLayoutingInfo found, or null if there is none.
	 */
	public static YLayoutingInfo findStrategyLayoutContent(YView view) {
		TreeIterator<Object> iter = EcoreUtil.getAllProperContents(view, false);
		while (iter.hasNext()) {
			Object next = iter.next();
			if (next instanceof YLayoutingInfo) {
				return (YLayoutingInfo) next;
			}
		}
		return null;
	}

	@Override
	public void buttonClick(Button.ClickEvent event) {
		Row itemId = (Row) grid.getSelectedRow();
		if (itemId == null) {
			return;
		}

	}

	/**
	 * Returns instances of YLayout supported by this view.
	 * 
	 * @return layouts
	 */
	public List<Row> getLayouts() {
		List<Row> result = new ArrayList<Row>();

		// An empty YView serves only as a probe: its new-child descriptors list every object that
		// can be created as a YView child.
		YView yFakeView = CoreModelFactory.eINSTANCE.createYView();
		Collection<CommandParameter> descriptors = (Collection<CommandParameter>) (Collection<?>) modelingContext
				.getEditingDomain().getNewChildDescriptors(yFakeView, null);
		for (CommandParameter param : descriptors) {
			EObject eObject = (EObject) param.getValue();
			// Keeps only YLayout types, dropping search, helper, split and plain panels, and also
			// descriptors whose class is exactly YLayout.
			if (eObject instanceof YLayout
					&& !(eObject instanceof YSearchPanel)
					&& !(eObject instanceof YHelperLayout)
					&& !(eObject instanceof YSplitPanel)
					&& !(eObject instanceof YPanel)
					&& eObject.eClass() != CoreModelPackage.Literals.YLAYOUT) {
				IItemLabelProvider labelProvider = (IItemLabelProvider) modelingContext
						.getAdapterFactory().adapt(eObject,
								IItemLabelProvider.class);
				// Descriptors the adapter factory cannot label are skipped, because no text or
				// icon can be shown for them.
				if (labelProvider == null) {
					continue;
				}

				Row row = new Row(param);
				// The label provider's image is cast to a URL, and its string form is handed to
				// the resource provider.
				URL url = (URL) labelProvider.getImage(eObject);
				row.setLabel(labelProvider.getText(eObject));
				row.setIcon(resourceProvider.getResource(url.toString()));
				result.add(row);
			}
		}

		Collections.sort(result);
		return result;
	}

}
