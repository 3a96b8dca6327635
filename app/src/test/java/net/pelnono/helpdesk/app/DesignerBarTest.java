/*
 * Starts the whole program once for the class in a temporary data folder: framework, persistence
 * units and workbench. It then drives the page's designer menu by calling the menu items' commands
 * directly instead of going through a browser. Each test builds its own UI and child context of
 * the workbench, often through dialogPage, which opens a DTO's dialog part the way the host does.
 * Helpers find menu items and components by caption, and simulate drag and drop by calling drop
 * handlers with built events. Results are read from the Vaadin components, from files under the
 * data folder and from the DTO service. All tests share one framework and one data folder, so
 * stored data and written files stay in place for later tests.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.pelnono.app.it.model.actions.SaveItemAction;
import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.FirmDto;
import net.pelnono.app.it.model.dtos.ManufacturerDto;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.vaaclipse.host.DesignerBar;
import org.eclipse.osbp.vaaclipse.host.DtoDialog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DragAndDropWrapper;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Tree;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import fi.jasoft.dragdroplayouts.DDFormLayout;
import fi.jasoft.dragdroplayouts.DDVerticalLayout;

/**
 * The page's designer menu runs the designer's handlers, given by their context functions, in the
 * started bundles: design mode, a field's settings with undo and redo, a new perspective, its download.
 */
public class DesignerBarTest {

	/**
	 * Created in launch and stopped in stop, for all tests together.
	 */
	private static Start start;
	private static VaadinSession session;

	@BeforeClass
	public static void launch() throws Exception {
		start = new Start();
		// A fresh temporary folder, so earlier runs leave no databases or files behind; false
		// keeps the shell non-interactive.
		start.launch(Files.createTempDirectory("designer").toFile(), false);
		start.openPersistenceUnits();
		start.openWorkbench();
		ReentrantLock lock = new ReentrantLock();
		// The test thread takes this lock and never releases it, so code that checks that the
		// current thread holds the session lock passes.
		lock.lock();
		// No service is given; the session only has to be current and to answer with the held
		// lock.
		session = new VaadinSession(null) { // its converters show the grids' values as in the page
			@Override
			public Lock getLockInstance() {
				return lock;
			}
		};
		// Current only for this thread, so the tests must run on the thread that ran launch.
		VaadinSession.setCurrent(session);
	}

	@AfterClass
	public static void stop() {
		start.stop();
	}

	@Test
	public void designModeSettingsUndoRedoAndPerspectives() throws Exception {
		UI ui = ui();
		// A child context, so values set for this page do not reach the workbench context or other
		// tests.
		IEclipseContext page = start.getWorkbench().getContext().createChild("page");
		page.set(UI.class, ui);
		MPerspective perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setElementId("page");
		MPart part = MBasicFactory.INSTANCE.createPart();
		TextField name = new TextField("Name");
		perspective.getChildren().add(part);
		DesignerBar bar = new DesignerBar(ui, page, perspective);
		// The part's widget is set only after the bar exists, so the bar must still find the field
		// later.
		part.setWidget(new VerticalLayout(name)); // the part opens after the page
		// The bar holds the perspective label at index 0 and the menu at index 1.
		MenuBar menu = (MenuBar) bar.getComponent(1);
		com.vaadin.ui.Label perspectives = (com.vaadin.ui.Label) bar.getComponent(0);

		// Before design mode nothing can be undone and there are no settings to open.
		assertFalse(item(menu, "Undo").isEnabled());
		assertFalse(item(menu, "Settings").isEnabled());
		select(item(menu, "Design mode"));
		assertTrue(item(menu, "Design mode").isChecked());
		assertTrue(ui.getStyleName().contains("o-designer-active"));

		// the field's settings: its label becomes the caption; undo and redo go through the command stack
		select(child(item(menu, "Settings"), "Name"));
		// The settings dialog is expected to be the first window of this new UI.
		Window dialog = ui.getWindows().iterator().next();
		find(dialog, Button.class, "Field common").click();
		find(dialog, TextField.class, "label").setValue("Full name");
		find(dialog, Button.class, "accept").click();
		// The field's label setting becomes its caption.
		assertEquals("Full name", name.getCaption());
		select(item(menu, "Undo"));
		assertEquals("Name", name.getCaption());
		assertTrue(item(menu, "Redo").isEnabled());
		select(item(menu, "Redo"));
		assertEquals("Full name", name.getCaption());

		// a new perspective: OK is refused while the name is empty
		select(item(menu, "New perspective"));
		dialog = ui.getWindows().iterator().next();
		Table templates = find(dialog, Table.class, null);
		// A template row must be selected before OK can apply.
		templates.setValue(templates.getItemIds().iterator().next());
		TextField perspectiveName = find(dialog, TextField.class, "Name");
		// An empty name keeps OK disabled.
		perspectiveName.setValue("");
		assertFalse(find(dialog, Button.class, "OK").isEnabled());
		perspectiveName.setValue("Sales");
		find(dialog, Button.class, "OK").click();
		assertEquals("Perspective: Sales (2)", perspectives.getValue());

		// the active perspective renamed, and the rename undone
		select(item(menu, "Change perspective"));
		dialog = ui.getWindows().iterator().next();
		// The change dialog starts with the active perspective's name.
		assertEquals("Sales", find(dialog, TextField.class, "Name").getValue());
		templates = find(dialog, Table.class, null);
		templates.setValue(templates.getItemIds().iterator().next());
		find(dialog, TextField.class, "Name").setValue("Sales 2");
		find(dialog, Button.class, "OK").click();
		assertEquals("Perspective: Sales 2 (2)", perspectives.getValue());
		select(item(menu, "Undo"));
		assertEquals("Perspective: Sales (2)", perspectives.getValue());

		select(item(menu, "Download perspective"));
		dialog = ui.getWindows().iterator().next();
		StreamResource file = null;
		// The loop keeps the last extension and casts each one to FileDownloader.
		for (com.vaadin.server.Extension extension : find(dialog, Button.class, "Download").getExtensions()) {
			file = (StreamResource) ((FileDownloader) extension).getFileDownloadResource();
		}
		// The download is named after the perspective's label.
		assertEquals("Sales.perspective", file.getFilename());
		try (InputStream in = file.getStreamSource().getStream()) {
			String xmi = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The XMI holds the label and an element id built from the name.
			assertTrue(xmi, xmi.contains("label=\"Sales\"") && xmi.contains("org.pelnono.perspective.Sales"));
		}
		// the export goes to a folder of the data folder, the workspace
		select(item(menu, "Export perspective"));
		// The newest window, since earlier dialogs may still be open in this UI.
		dialog = newest(ui);
		// The folder selected in the tree is where the export is written.
		find(dialog, Tree.class, null).setValue(new File(data(), "perspectives"));
		find(dialog, Button.class, "OK").click();
		// The written file is named after the element id and ends in .mperspective.
		assertTrue(new File(data(), "perspectives/org.pelnono.perspective.Sales.mperspective").isFile());
	}

	@Test
	public void propertiesDroppedIntoTheDialogsForm() {
		Page page = dialogPage(DevicesDto.class, "Devices");
		UI ui = page.ui();
		MenuBar menu = page.menu();
		DDFormLayout form = find(page.parent(), DDFormLayout.class, null);
		// Counted before design mode; in design mode each field is wrapped and index fields holds
		// the drop zone after the last field.
		int fields = form.getComponentCount();

		select(item(menu, "Design mode"));
		DragAndDropWrapper zone = (DragAndDropWrapper) form.getComponent(fields);
		drop(page, "checkStatus", zone);
		// The new field takes the zone's index, and the zone moves up one to fields + 1.
		assertEquals("checkStatus", ((CheckBox) field(form, fields)).getCaption());
		assertEquals(zone, form.getComponent(fields + 1));
		select(item(menu, "Undo"));
		assertEquals(zone, form.getComponent(fields));
		select(item(menu, "Redo"));
		assertEquals("checkStatus", field(form, fields).getCaption());

		// the first field, dragged below the third, moves there
		Component inventoryNr = field(form, 0);
		DragAndDropWrapper third = (DragAndDropWrapper) form.getComponent(2);
		// Dropping field 0 below the third wrapper turns A, B, C into B, C, A, so the moved field
		// lands at index 2.
		third.getDropHandler().drop(new DragAndDropEvent(((DragAndDropWrapper) form.getComponent(0)).getTransferable(Map.of()),
				third.translateDropTargetDetails(Map.of("verticalLocation", "BOTTOM"))));
		assertEquals(inventoryNr, field(form, 2));

		// the form's settings: its margin follows the layout's model
		select(child(item(menu, "Settings"), "Layout of Devices"));
		Window dialog = ui.getWindows().iterator().next();
		find(dialog, Button.class, "FormLayout").click();
		find(dialog, CheckBox.class, "margin").setValue(false);
		find(dialog, Button.class, "accept").click();
		// hasAll is false once the margin is turned off.
		assertFalse(form.getMargin().hasAll());
		select(item(menu, "Design mode"));
		// Leaving design mode removes the wrappers and zones: one field more than before, and the
		// moved field still at index 2.
		assertEquals(fields + 1, form.getComponentCount());
		assertEquals(inventoryNr, form.getComponent(2));
	}

	@Test
	public void perspectivePartAndViewSettingsShowTheirChangesAndUndoTakesThemBack() {
		Page page = dialogPage(FirmDto.class, "Firm");
		select(item(page.menu(), "Design mode"));
		com.vaadin.ui.Label perspective = (com.vaadin.ui.Label) page.bar().getComponent(0);
		// Opens the settings entry for this page's perspective, then its update page.
		Window dialog = settings(page, "Perspective: Default", "Update perspective");
		find(dialog, TextField.class, "Name").setValue("Sales");
		find(dialog, Button.class, "accept").click();
		assertEquals("Perspective: Sales (1)", perspective.getValue());
		select(item(page.menu(), "Undo"));
		assertEquals("Perspective: Default (1)", perspective.getValue());

		// the part's label shows as its caption
		dialog = settings(page, "Part: Firm", "Update part");
		find(dialog, TextField.class, "Name").setValue("Firms");
		find(dialog, Button.class, "accept").click();
		// The part's label is shown as the caption of the layout it was rendered into.
		assertEquals("Firms", page.parent().getCaption());
		select(item(page.menu(), "Undo"));
		assertEquals("Firm", page.parent().getCaption());

		// the view's root layout replaced by a vertical one without margin, and back
		Panel view = find(page.parent(), Panel.class, null);
		dialog = settings(page, "View: Firm", "Update view root");
		Grid layouts = find(dialog, Grid.class, null);
		// Selects the row whose label property equals "YVertical Layout"; get throws if no such
		// row exists.
		layouts.select(layouts.getContainerDataSource().getItemIds().stream().filter(row -> "YVertical Layout"
				.equals(layouts.getContainerDataSource().getItem(row).getItemProperty("label").getValue())).findAny().get());
		find(dialog, Button.class, "accept").click();
		assertTrue(view.getContent() instanceof DDVerticalLayout);
		assertFalse(((DDVerticalLayout) view.getContent()).getMargin().hasAll());
		// The form's first field, firmName, moves into the new layout inside its drag handle.
		assertEquals("firmName", ((DragAndDropWrapper) ((DDVerticalLayout) view.getContent()).getComponent(0))
				.iterator().next().getCaption());
		select(item(page.menu(), "Undo"));
		assertTrue(view.getContent() instanceof DDFormLayout);
		// Undo brings back the form layout, margin included.
		assertTrue(((DDFormLayout) view.getContent()).getMargin().hasAll());
	}

	@Test
	public void viewVersionsAreSavedExportedAndReadBack() throws Exception {
		Page page = dialogPage(FirmDto.class, "Firm");
		select(item(page.menu(), "Design mode"));
		Window dialog = settings(page, "View: Firm", "Manage versions");
		find(dialog, Button.class, "add").click();
		Grid versions = find(dialog, Grid.class, null);
		// Names the row that add created, the first one in the grid.
		versions.getContainerDataSource().getItem(versions.getContainerDataSource().getItemIds().iterator().next())
				.getItemProperty("version").setValue("v1");
		find(dialog, Button.class, "accept").click();
		// Accept writes the version under views/admin in a folder named after the DTO class.
		assertTrue(new File(data(), "views/admin/" + FirmDto.class.getName() + "/v1.ecview").isFile());

		// the export lists the stored version, read back from its file
		dialog = settings(page, "View: Firm", "Export versions");
		versions = find(dialog, Grid.class, null);
		com.vaadin.data.Item row = versions.getContainerDataSource()
				.getItem(versions.getContainerDataSource().getItemIds().iterator().next());
		assertEquals("v1", row.getItemProperty("version").getValue());
		assertEquals("Firm", row.getItemProperty("viewName").getValue());
		// Only rows marked for export are written to the folder chosen in the tree.
		row.getItemProperty("export").setValue(true);
		find(dialog, Tree.class, null).setValue(new File(data(), "views"));
		find(dialog, Button.class, "accept").click();
		// The exported file is named after the DTO class and the version.
		String exported = Files.readString(new File(data(), "views/" + FirmDto.class.getName() + "-v1.ecview").toPath());
		assertTrue(exported, exported.contains("version=\"v1\"") && exported.contains("label=\"firmName\""));
	}

	@Test
	public void aDroppedFieldShowsTheSelectedRowAndAValueTypedIntoItIsSaved() {
		IDTOService<ManufacturerDto> makers = DtoServiceAccess.getService(ManufacturerDto.class);
		ManufacturerDto maker = new ManufacturerDto();
		maker.setManufacturer("Maker0");
		// Persisted first, so the dialog's table has a row to select.
		makers.persist(maker);
		Page page = dialogPage(ManufacturerDto.class, "Manufacturer");
		DDFormLayout form = find(page.parent(), DDFormLayout.class, null);
		select(item(page.menu(), "Design mode"));
		// The last component in design mode is the trailing drop zone, so the field is appended.
		drop(page, "manufacturer", (DragAndDropWrapper) form.getComponent(form.getComponentCount() - 1));
		select(item(page.menu(), "Design mode"));
		// Design mode is off again, so the last component is the field itself and no longer a
		// wrapper.
		TextField dropped = (TextField) form.getComponent(form.getComponentCount() - 1);
		assertEquals("manufacturer", dropped.getCaption());

		find(page.parent(), Table.class, null).select(maker.getId());
		// The dropped field is bound to the selected row and shows its value.
		assertEquals("Maker0", dropped.getValue());
		dropped.setValue("Maker1");
		// Made with injection from the part's context, as the dialog's toolbar would make it.
		Object save = ContextInjectionFactory.make(SaveItemAction.class, page.part().getContext());
		// Editing the field is what makes saving possible.
		assertTrue((Boolean) ContextInjectionFactory.invoke(save, CanExecute.class, page.part().getContext()));
		ContextInjectionFactory.invoke(save, Execute.class, page.part().getContext());
		// Read back through the DTO service, so the value really reached the database.
		assertEquals("Maker1", makers.get(maker.getId()).getManufacturer());
	}

	/** The designer bar of a page and the dialog of a DTO class opened in it, as the host opens one. */
	private record Page(UI ui, DesignerBar bar, MenuBar menu, MPart part, VerticalLayout parent) {
	}

	/**
	 * Opens the DTO class's dialog the way the host opens a part, with a designer bar over its own
	 * perspective and context.
	 */
	private static Page dialogPage(Class<?> dtoClass, String label) {
		UI ui = ui();
		IEclipseContext context = start.getWorkbench().getContext().createChild(label + " page");
		context.set(UI.class, ui);
		MPerspective perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setContext(context);
		context.set(MPerspective.class, perspective);
		DesignerBar bar = new DesignerBar(ui, context, perspective);
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setElementId(dtoClass.getName());
		part.setLabel(label);
		// A bundleclass URI that names DtoDialog in the bundle that holds it, so the presentation
		// engine creates that class for the part.
		part.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DtoDialog.class).getSymbolicName() + "/"
				+ DtoDialog.class.getName());
		part.getTransientData().put(DtoDialog.DTO_CLASS, dtoClass);
		// Set in the transient data for creation and again in the part's context, which only
		// exists once createGui has run.
		part.getTransientData().put("TOOLBAR_UUID", label);
		perspective.getChildren().add(part);
		VerticalLayout parent = new VerticalLayout();
		// Renders the part into parent; parent is what tests search for the dialog's components.
		context.get(IPresentationEngine.class).createGui(part, parent, context);
		part.getContext().set("TOOLBAR_UUID", label);
		return new Page(ui, bar, (MenuBar) bar.getComponent(1), part, parent);
	}

	/** Drags the property from the designer's "Fields" onto the target, as the tree gives a node. */
	private static void drop(Page page, String property, DragAndDropWrapper target) {
		// Opens the designer's "Fields" window, which must be the UI's first window.
		select(item(page.menu(), "Fields"));
		Window properties = page.ui().getWindows().iterator().next();
		Tree tree = find(properties, Tree.class, null);
		// Stands in for a drag from the tree: the item id is the node whose caption matches the
		// property.
		DataBoundTransferable dragged = new DataBoundTransferable(tree, Map.of()) {
			@Override
			public Object getItemId() {
				// Throws if the tree holds no node with that caption.
				return tree.getItemIds().stream().filter(id -> property.equals(tree.getItemCaption(id))).findAny().get();
			}

			@Override
			public Object getPropertyId() {
				return null;
			}
		};
		target.getDropHandler().drop(
				new DragAndDropEvent(dragged, target.translateDropTargetDetails(Map.of("verticalLocation", "TOP"))));
		// Closed, so the next dialog found through the first window is the one the test expects.
		page.ui().removeWindow(properties);
	}

	/** Opens the settings of the page's element and the entry of the settings dialog. */
	private static Window settings(Page page, String element, String entry) {
		select(child(item(page.menu(), "Settings"), element));
		// The settings dialog is the latest window opened.
		Window dialog = newest(page.ui());
		find(dialog, Button.class, entry).click();
		return dialog;
	}

	private static Window newest(UI ui) {
		// Reduces to the last window; get throws when the UI has none.
		return ui.getWindows().stream().reduce((first, second) -> second).get();
	}

	private static File data() {
		// The data folder that launch stored as a framework property.
		return new File(start.getFramework().getBundleContext().getProperty("pelnono.data"));
	}

	/** In design mode a field of the form sits in a handle that drags it. */
	private static Component field(DDFormLayout form, int index) {
		// The field is the wrapper's first child.
		return ((DragAndDropWrapper) form.getComponent(index)).iterator().next();
	}

	private static UI ui() {
		// An empty init, since no request ever reaches these UIs.
		return new UI() {
			@Override
			protected void init(VaadinRequest request) {
			}
		};
	}

	/**
	 * Searches top-level items only; a missing text fails with that text.
	 */
	private static MenuBar.MenuItem item(MenuBar menu, String text) {
		for (MenuBar.MenuItem item : menu.getItems()) {
			if (item.getText().equals(text)) {
				return item;
			}
		}
		throw new AssertionError(text);
	}

	private static MenuBar.MenuItem child(MenuBar.MenuItem parent, String text) {
		return parent.getChildren().stream().filter(child -> child.getText().equals(text)).findAny()
				.orElseThrow(() -> new AssertionError(text));
	}

	private static void select(MenuBar.MenuItem item) {
		// Calls the item's command directly, as a click on it would.
		item.getCommand().menuSelected(item);
	}

	/**
	 * Searches depth first from the root itself and returns the first match; a null caption
	 * matches any component of the type.
	 */
	private static <T extends Component> T find(Component root, Class<T> type, String caption) {
		List<Component> all = new ArrayList<>();
		collect(root, all);
		for (Component component : all) {
			if (type.isInstance(component) && (caption == null || caption.equals(component.getCaption()))) {
				return type.cast(component);
			}
		}
		throw new AssertionError(type.getSimpleName() + " " + caption);
	}

	private static void collect(Component component, List<Component> all) {
		all.add(component);
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				collect(child, all);
			}
		}
	}
}
