/*
 * Lists the stored versions of the current YView. It lets the user add the current model as a new
 * version or mark stored versions for deletion, and applies both to the view store on accept.
 * buttonClick only records the added row and the removed rows, so nothing reaches the store until
 * doAcceptSettings runs.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.common.store.IViewStore;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;

/**
 * For saving and deleting stored versions of a YView.
 *
 */
@SuppressWarnings("serial")
public class SaveViewVersionConfigView
		extends
			AbstractSettingsView<YView>
		implements
			Button.ClickListener {
	/**
	 * Optional, so it may be null; it is passed unchanged to each view-store call.
	 */
	@Inject @Named("userId") @Optional
	String userId;
	@Inject
	IModelingContext modelingContext;
	@Inject
	IResourceProvider resourceProvider;
	@Inject
	IViewStore viewStore;

	protected Grid grid;
	protected VerticalLayout layout;

	private BeanContainer<Row, Row> container;
	private HorizontalLayout buttonBar;

	private Button add;
	private Button remove;

	/**
	 * Only one new version can be added per view instance, because the add button is disabled
	 * after its first use.
	 */
	private Row addedRow;
	private List<Row> removedRows = new ArrayList<Row>();

	/**
	 * Holds a YView plus editable copies of its name and version; grid edits change only the
	 * copies until applySettings writes them back.
	 */
	public static class Row {
		private final YView view;
		private String version;
		private String viewName;

		public Row(YView view) {
			this.view = view;
			this.version = view.getVersion();
			this.viewName = view.getViewName();
		}

		public YView applySettings() {
			this.view.setVersion(this.version);
			this.view.setViewName(this.viewName);
			return this.view;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getViewName() {
			return viewName;
		}

		public void setViewName(String viewName) {
			this.viewName = viewName;
		}

	}

	/**
	 * The constructor.
	 */
	public SaveViewVersionConfigView() {
	}

	@Override
	protected void dataToUi() {
		// getLayouts adds the rows to the container itself and returns an empty list, so this loop
		// adds nothing.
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

		add = new Button("add", this);
		add.addStyleName("add");
		buttonBar.addComponent(add);

		remove = new Button("remove", this);
		remove.addStyleName("remove");
		buttonBar.addComponent(remove);

		grid = new Grid();
		grid.setEditorEnabled(true);
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		layout.addComponent(grid);
		grid.setSizeFull();

		container = new BeanContainer<Row, Row>(Row.class);
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<Row, Row>() {
			@Override
			public Row getIdForBean(Row bean) {
				return bean;
			}
		});
		// Removing the "view" property leaves grid columns only for viewName and version.
		container.removeContainerProperty("view");
		grid.setContainerDataSource(container);
		grid.setColumnOrder("viewName", "version");

		Grid.Column col = grid.getColumn("viewName");
		col.setEditable(true);
		col.setSortable(true);

		col = grid.getColumn("version");
		col.setEditable(true);
		col.setSortable(true);
	}

	@Override
	public void doAcceptSettings() {
		// A row that was added and then removed is neither saved nor deleted: it is taken out of
		// the removal list and the pending add is dropped.
		if (removedRows.remove(addedRow)) {
			addedRow = null;
		}
		for (Row row : removedRows) {
			// Each deletion uses the id and the version still stored on the view, not a version
			// edited in the grid.
			viewStore.deleteView(userId, row.view.getId(), row.view.getVersion());
		}

		if (addedRow != null) {
			// applySettings writes the edited name and version into the view before it is saved.
			viewStore.saveView(userId, addedRow.applySettings());
		}
	}

	@Override
	public void buttonClick(Button.ClickEvent event) {

		if (event.getButton() == add) {
			// The new row wraps the model itself, so saving it later writes the grid's name and
			// version into the model.
			addedRow = new Row(model);
			container.addBean(addedRow);
			
			add.setEnabled(false);
		} else if (event.getButton() == remove) {
			Row row = (Row) grid.getSelectedRow();
			if (row != null) {
				removedRows.add(row);
				// The row leaves the grid now; its deletion from the store waits for
				// doAcceptSettings.
				container.removeItem(row);
			}
		}
	}

	/**
	 * Adds a row for each stored version of the current view to the
	 * container.
	 * 
	 * @return an empty list, since the rows are added to the container
	 *         directly
	 */
	public List<Row> getLayouts() {
		List<Row> result = new ArrayList<Row>();

		// One row for each stored version of the view with the model's id, for the current user.
		for (YView view : viewStore.getAllViewVersions(userId, model.getId())) {
			Row row = new Row(view);
			container.addBean(row);
		}

		return result;
	}

}
