/*
 * Lists the layout and tab-sheet children that the editing domain offers for the current YLayout
 * model, shows them sorted by label with an icon in a single-select grid, and creates the chosen
 * one as a child of the model. initView builds the button bar, the grid and a bean container whose
 * item ids are the Row objects themselves. dataToUi fills that container from getLayouts, which
 * reads model and modelingContext. doAcceptSettings turns the selected row into a
 * CreateChildCommand, runs it on the command stack and, when the new child sits in an alignment
 * container, sets its alignment to fill in both directions.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.server.Resource;
import com.vaadin.ui.Button;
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
import org.eclipse.osbp.ecview.core.common.model.core.YAlignment;
import org.eclipse.osbp.ecview.core.common.model.core.YAlignmentContainer;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTabSheet;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;

/**
 * The Class AddLayoutConfigView.
 */
@SuppressWarnings("serial")
public class AddLayoutConfigView extends AbstractSettingsView<YLayout> implements Button.ClickListener {

	/** The modeling context. */
	@Inject
	IModelingContext modelingContext;

	/** The resource provider. */
	@Inject
	IResourceProvider resourceProvider;

	/** The grid. */
	protected Grid grid;

	/** The layout. */
	protected VerticalLayout layout;

	/** The container. */
	private BeanContainer<Row, Row> container;

	/** The button bar. */
	private HorizontalLayout buttonBar;

	/**
	 * The Class Row.
	 */
	public static class Row implements Comparable<Row> {

		/** The param. */
		private final CommandParameter param;

		/** The icon. */
		private Resource icon;

		/** The label. */
		private String label;

		/**
		 * Instantiates a new row.
		 *
		 * @param param
		 *            the param
		 */
		public Row(CommandParameter param) {
			this.param = param;
		}

		/**
		 * Gets the param.
		 *
		 * @return the param
		 */
		public CommandParameter getParam() {
			return param;
		}

		/**
		 * Gets the icon.
		 *
		 * @return the icon
		 */
		public Resource getIcon() {
			return icon;
		}

		/**
		 * Gets the label.
		 *
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * Sets the icon.
		 *
		 * @param icon
		 *            the new icon
		 */
		public void setIcon(Resource icon) {
			this.icon = icon;
		}

		/**
		 * Sets the label.
		 *
		 * @param label
		 *            the new label
		 */
		public void setLabel(String label) {
			this.label = label;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(Row o) {
			// Labels are compared with String.compareTo, so the order is case-sensitive:
			// "Vertical" sorts before "grid" because uppercase letters come first; getLayouts sets
			// each label before it sorts.
			return label.compareTo(o.label);
		}

	}

	/**
	 * Data to ui.
	 */
	@Override
	protected void dataToUi() {
		// Each call adds new Row objects, and the id is the Row instance itself, so rows from an
		// earlier call stay in the container.
		for (Row row : getLayouts()) {
			container.addBean(row);
		}
	}

	/**
	 * Inits the view.
	 */
	@PostConstruct
	@Override
	protected void initView() {

		layout = new VerticalLayout();
		setCompositionRoot(layout);
		layout.setMargin(true);
		layout.setSpacing(true);

		buttonBar = new HorizontalLayout();
		buttonBar.setSpacing(true);
		// The button bar is added before the grid, so it sits above it.
		layout.addComponent(buttonBar);

		/*
		 * create grid
		 */
		grid = new Grid();
		grid.setEditorEnabled(false);
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		layout.addComponent(grid);
		grid.setSizeFull();

		/*
		 * Prepare the data table
		 */
		container = new BeanContainer<Row, Row>(Row.class);
		// Using the bean as its own id makes grid.getSelectedRow() return the Row itself, which
		// doAcceptSettings and buttonClick cast directly; Row does not override equals, so ids are
		// matched by identity.
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<Row, Row>() {

			@Override
			public Row getIdForBean(Row bean) {
				return bean;
			}
		});
		// The container builds the properties icon, label and param from Row's getters; removing
		// param leaves only the two columns named in setColumnOrder.
		container.removeContainerProperty("param");

		grid.setContainerDataSource(container);
		grid.setColumnOrder("icon", "label");
		Grid.Column iconCol = grid.getColumn("icon");
		iconCol.setEditable(false);
		iconCol.setSortable(false);
		// ImageRenderer draws the Resource returned by getIcon as an image; expand ratios 10 and
		// 90 give the label column nine times the spare width of the icon column.
		iconCol.setRenderer(new ImageRenderer());
		iconCol.setExpandRatio(10);
		Grid.Column labelCol = grid.getColumn("label");
		labelCol.setEditable(false);
		labelCol.setSortable(true);
		labelCol.setExpandRatio(90);

	}

	/**
	 * Do accept.<br>
	 * Creates the selected layout as a child of the model.
	 */
	@Override
	public void doAcceptSettings() {
		Row selected = (Row) grid.getSelectedRow();
		if (selected == null) {
			// With no selected row nothing is created.
			return;
		}

		// The model becomes the owner, the descriptor's feature the feature, and the whole
		// descriptor the value; the editing domain's CreateChildCommand takes the child to create
		// from that value.
		CommandParameter executeParam = new CommandParameter(model, selected.getParam().getFeature(),
				selected.getParam());
		Command command = modelingContext.getEditingDomain().createCommand(CreateChildCommand.class, executeParam);

		// Running through the command stack makes the creation undoable; the affected objects are
		// read only after execution, when they hold the created child.
		modelingContext.getCommandStack().execute(command);
		Collection<?> affected = command.getAffectedObjects();
		if (!affected.isEmpty()) {
			// Only the first affected object is used; its container is the element it was just
			// added to.
			YEmbeddable embeddable = (YEmbeddable) affected.iterator().next();
			YLayout layout = (YLayout) embeddable.eContainer();
			// Only alignment containers accept an alignment; other layouts keep the new child's
			// default.
			if (layout instanceof YAlignmentContainer) {
				((YAlignmentContainer) layout).applyAlignment(embeddable, YAlignment.FILL_FILL);
			}
		}

	}

	/**
	 * Handles button clicks; only checks for a selected row.
	 */
	@Override
	public void buttonClick(Button.ClickEvent event) {
		Row itemId = (Row) grid.getSelectedRow();
		if (itemId == null) {
			return;
		}
	}

	/**
	 * Gets the layouts.
	 *
	 * @return the layouts
	 */
	public List<Row> getLayouts() {
		List<Row> result = new ArrayList<Row>();
		// A null sibling asks for every child descriptor the model accepts; the double cast turns
		// the untyped collection into CommandParameters.
		Collection<CommandParameter> descriptors = (Collection<CommandParameter>) (Collection<?>) modelingContext.getEditingDomain().getNewChildDescriptors(model,
				null);
		for (CommandParameter param : descriptors) {
			EObject eObject = (EObject) param.getValue();
			// Only descriptors whose value is a YLayout or a YTabSheet become rows; a text-field
			// descriptor, for example, is skipped.
			if (!(eObject instanceof YLayout) && !(eObject instanceof YTabSheet)) {
				continue;
			}
			IItemLabelProvider labelProvider = (IItemLabelProvider) modelingContext.getAdapterFactory().adapt(eObject,
					IItemLabelProvider.class);
			// Values with no label provider adapter get no row, since both the label and the icon
			// come from it.
			if (labelProvider == null) {
				continue;
			}

			Row row = new Row(param);
			URL url = (URL) labelProvider.getImage(eObject);
			row.setLabel(labelProvider.getText(eObject));
			// The image from the label provider is cast to a URL, and its string form is handed to
			// the resource provider to get the Vaadin Resource for the icon column.
			row.setIcon(resourceProvider.getResource(url.toString()));
			result.add(row);
		}
		Collections.sort(result);
		return result;
	}

}
