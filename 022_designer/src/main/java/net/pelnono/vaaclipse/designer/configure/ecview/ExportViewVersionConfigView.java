package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.data.util.FilesystemContainer;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Tree;
import com.vaadin.ui.VerticalLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;
import net.pelnono.vaaclipse.designer.configure.ConfigurationDialog;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.common.store.IViewStore;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.vaadin.gridutil.renderer.BooleanRenderer;

/**
 * The Class ExportViewVersionConfigView.
 */
@SuppressWarnings("serial")
public class ExportViewVersionConfigView extends AbstractSettingsView<YView> implements Property.ValueChangeListener {

	/** The user id. */
	@Inject
	@Named("userId")
	@Optional
	String userId;

	/** The modeling context. */
	@Inject
	IModelingContext modelingContext;

	/** The resource provider. */
	@Inject
	IResourceProvider resourceProvider;

	/** The view store. */
	@Inject
	IViewStore viewStore;

	/** The debug owner location. */
	@Inject
	@Optional
	@Named("debugOwnerWorkspaceLocation")
	private URI debugOwnerLocation;
	
	/** The dialog. */
	@Inject
	ConfigurationDialog dialog;

	/** The grid. */
	protected Grid grid;

	/** The layout. */
	protected HorizontalLayout layout;

	/** The container. */
	private BeanContainer<Row, Row> container;

	/** The tree. */
	private Tree tree;

	/** The file system container. */
	private FilesystemContainer fileSystemContainer;

	/**
	 * The Class Row.
	 */
	public static class Row {

		/** The view. */
		private final YView view;

		/** The version. */
		private String version;

		/** The view name. */
		private String viewName;
		
		/** The export view. */
		private boolean export;

		/** The generate dialog. */
		private boolean generateDialog;

		/**
		 * Instantiates a new row.
		 *
		 * @param view
		 *            the view
		 */
		public Row(YView view) {
			this.view = view;
			this.version = view.getVersion();
			this.viewName = view.getViewName();
		}

		/**
		 * Apply settings.
		 *
		 * @return the y view
		 */
		public YView applySettings() {
			view.setVersion(version);
			view.setViewName(viewName);
			return view;
		}

		/**
		 * Gets the version.
		 *
		 * @return the version
		 */
		public String getVersion() {
			return version;
		}

		/**
		 * Sets the version.
		 *
		 * @param value
		 *            the new version
		 */
		public void setVersion(String value) {
			this.version = value;
		}

		/**
		 * Gets the view name.
		 *
		 * @return the view name
		 */
		public String getViewName() {
			return viewName;
		}

		/**
		 * Sets the view name.
		 *
		 * @param value
		 *            the new view name
		 */
		public void setViewName(String value) {
			this.viewName = value;
		}
		
		/**
		 * Checks if is export.
		 *
		 * @return true, if is export
		 */
		public boolean isExport() {
			return export;
		}

		/**
		 * Sets the export.
		 *
		 * @param value
		 *            the new export
		 */
		public void setExport(boolean value) {
			this.export = value;
		}

		/**
		 * Checks if is generate dialog.
		 *
		 * @return true, if is generate dialog
		 */
		public boolean isGenerateDialog() {
			return generateDialog;
		}

		/**
		 * Sets the generate dialog.
		 *
		 * @param value
		 *            the new generate dialog
		 */
		public void setGenerateDialog(boolean value) {
			this.generateDialog = value;
		}

	}

	/**
	 * Data to ui.
	 */
	@Override
	protected void dataToUi() {
		// The dialog is resized and centred each time data is loaded, to fit grid and folder tree
		// side by side.
		dialog.setWidth("1200px");
		dialog.setHeight("500px");
		dialog.center();
		// getLayouts already adds each row to the container and returns an empty list, so this
		// loop adds nothing.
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
		layout = new HorizontalLayout();
		setCompositionRoot(layout);
		layout.setMargin(true);
		layout.setSpacing(true);

		/*
		 * create grid
		 */
		grid = new Grid();
		grid.setEditorEnabled(true);
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		layout.addComponent(grid);

		/*
		 * Prepare the data table
		 */
		container = new BeanContainer<Row, Row>(Row.class);
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<Row, Row>() {

			@Override
			public Row getIdForBean(Row bean) {
				// Each bean is its own item id, so rows are looked up by the Row object.
				return bean;
			}
		});
		// The wrapped view is kept off the grid; only name, version and the two flags become
		// columns.
		container.removeContainerProperty("view");

		grid.setContainerDataSource(container);
		// Name and version are read-only; only the export and dialog flags can be edited, as check
		// boxes.
		grid.setColumnOrder("viewName", "version", "export", "generateDialog");

		Grid.Column viewNameCol = grid.getColumn("viewName");
		viewNameCol.setEditable(false);
		viewNameCol.setSortable(true);

		Grid.Column versionCol = grid.getColumn("version");
		versionCol.setEditable(false);
		versionCol.setSortable(true);

		Grid.Column exportCol = grid.getColumn("export");
		exportCol.setEditable(true);
		exportCol.setSortable(true);
		exportCol.setRenderer(new BooleanRenderer());
		exportCol.setEditorField(new CheckBox(""));

		Grid.Column generateDialogCol = grid.getColumn("generateDialog");
		generateDialogCol.setEditable(true);
		generateDialogCol.setSortable(true);
		generateDialogCol.setRenderer(new BooleanRenderer());
		generateDialogCol.setEditorField(new CheckBox(""));

		Panel panel = new Panel();
		panel.setSizeFull();
		layout.addComponent(panel);
		
		VerticalLayout content = new VerticalLayout();
		panel.setContent(content);
		content.setSizeUndefined();
		content.setSpacing(true);
		content.setMargin(true);

		tree = new Tree();
		tree.setSizeFull();
		tree.setSelectable(true);
		tree.setImmediate(true);
		content.addComponent(tree);

		// The tree lists only folders under the debug workspace location, recursively; without
		// that location the tree stays empty.
		if (debugOwnerLocation != null) {
			fileSystemContainer = new FilesystemContainer(new File(debugOwnerLocation.toFileString()),
					FileFilterUtils.directoryFileFilter(), true);
			tree.setContainerDataSource(fileSystemContainer);
			tree.setItemCaptionPropertyId(FilesystemContainer.PROPERTY_NAME);
		}
		tree.addValueChangeListener(this);
	}

	/**
	 * Do accept.
	 */
	@Override
	public void doAcceptSettings() {
		// store
		File folder = (File) tree.getValue();
		// Without a chosen target folder nothing is exported.
		if (folder == null) {
			return;
		}
		// Only rows ticked for export are written, each with its own dialog flag.
		for (Row row : container.getItemIds()) {
			if (!row.isExport()) {
				continue;
			}
			viewStore.export(row.view, folder.toString(), row.generateDialog);
		}
	}

	/**
	 * Gets the layouts.
	 *
	 * @return the layouts
	 */
	public List<Row> getLayouts() {
		List<Row> result = new ArrayList<Row>();
		// Every stored version of this view id for the current user becomes one row.
		for (YView view : viewStore.getAllViewVersions(userId, model.getId())) {
			Row row = new Row(view);
			container.addBean(row);
		}
		return result;
	}

	@Override
	public void valueChange(Property.ValueChangeEvent event) {

	}
}
