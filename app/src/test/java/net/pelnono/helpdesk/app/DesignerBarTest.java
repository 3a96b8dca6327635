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

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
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
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DragAndDropWrapper;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Tree;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import fi.jasoft.dragdroplayouts.DDFormLayout;

/**
 * J18: the page's designer menu runs the designer's handlers, given by their context functions, in the
 * started bundles: design mode, a field's settings with undo and redo, a new perspective, its download.
 */
public class DesignerBarTest {

	private static Start start;

	@BeforeClass
	public static void launch() throws Exception {
		start = new Start();
		start.launch(Files.createTempDirectory("designer").toFile(), false);
		start.openPersistenceUnits();
		start.openWorkbench();
	}

	@AfterClass
	public static void stop() {
		start.stop();
	}

	@Test
	public void designModeSettingsUndoRedoAndPerspectives() throws Exception {
		UI ui = ui();
		IEclipseContext page = start.getWorkbench().getContext().createChild("page");
		page.set(UI.class, ui);
		MPerspective perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setElementId("page");
		MPart part = MBasicFactory.INSTANCE.createPart();
		TextField name = new TextField("Name");
		perspective.getChildren().add(part);
		DesignerBar bar = new DesignerBar(ui, page, perspective);
		part.setWidget(new VerticalLayout(name)); // the part opens after the page
		MenuBar menu = (MenuBar) bar.getComponent(1);
		com.vaadin.ui.Label perspectives = (com.vaadin.ui.Label) bar.getComponent(0);

		assertFalse(item(menu, "Undo").isEnabled());
		assertFalse(item(menu, "Settings").isEnabled());
		select(item(menu, "Design mode"));
		assertTrue(item(menu, "Design mode").isChecked());
		assertTrue(ui.getStyleName().contains("o-designer-active"));

		// the field's settings: its label becomes the caption; undo and redo go through the command stack
		select(item(menu, "Settings").getChildren().get(0));
		Window dialog = ui.getWindows().iterator().next();
		find(dialog, Button.class, "Field common").click();
		find(dialog, TextField.class, "label").setValue("Full name");
		find(dialog, Button.class, "accept").click();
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
		templates.setValue(templates.getItemIds().iterator().next());
		TextField perspectiveName = find(dialog, TextField.class, "Name");
		perspectiveName.setValue("");
		assertFalse(find(dialog, Button.class, "OK").isEnabled());
		perspectiveName.setValue("Sales");
		find(dialog, Button.class, "OK").click();
		assertEquals("Perspective: Sales (2)", perspectives.getValue());

		// the active perspective renamed, and the rename undone
		select(item(menu, "Change perspective"));
		dialog = ui.getWindows().iterator().next();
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
		for (com.vaadin.server.Extension extension : find(dialog, Button.class, "Download").getExtensions()) {
			file = (StreamResource) ((FileDownloader) extension).getFileDownloadResource();
		}
		assertEquals("Sales.perspective", file.getFilename());
		try (InputStream in = file.getStreamSource().getStream()) {
			String xmi = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(xmi, xmi.contains("label=\"Sales\"") && xmi.contains("org.pelnono.perspective.Sales"));
		}
		// without a debug workspace location the export saves into the data folder
		select(item(menu, "Export perspective"));
		assertTrue(new File(start.getFramework().getBundleContext().getProperty("pelnono.data"),
				"perspectives/org.pelnono.perspective.Sales.perspective").isFile());
	}

	@Test
	public void propertiesDroppedIntoTheDialogsForm() {
		UI ui = ui();
		IEclipseContext page = start.getWorkbench().getContext().createChild("dialog page");
		page.set(UI.class, ui);
		MPerspective perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setContext(page);
		page.set(MPerspective.class, perspective);
		DesignerBar bar = new DesignerBar(ui, page, perspective);
		MPart part = MBasicFactory.INSTANCE.createPart(); // opened as the host opens a DTO's dialog
		part.setLabel("Devices");
		part.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DtoDialog.class).getSymbolicName() + "/"
				+ DtoDialog.class.getName());
		part.getTransientData().put(DtoDialog.DTO_CLASS,
				start.getWorkbench().loadClass("net.pelnono.app.it.model.dtos.DevicesDto"));
		perspective.getChildren().add(part);
		VerticalLayout parent = new VerticalLayout();
		page.get(IPresentationEngine.class).createGui(part, parent, page);
		MenuBar menu = (MenuBar) bar.getComponent(1);
		DDFormLayout form = find(parent, DDFormLayout.class, null);
		int fields = form.getComponentCount();

		select(item(menu, "Design mode"));
		DragAndDropWrapper zone = (DragAndDropWrapper) form.getComponent(fields);
		select(item(menu, "Fields"));
		Window properties = ui.getWindows().iterator().next();
		Tree tree = find(properties, Tree.class, null);
		DataBoundTransferable dragged = new DataBoundTransferable(tree, Map.of()) { // as the tree gives a node
			@Override
			public Object getItemId() {
				return tree.getItemIds().stream().filter(id -> "checkStatus".equals(tree.getItemCaption(id))).findAny()
						.get();
			}

			@Override
			public Object getPropertyId() {
				return null;
			}
		};
		zone.getDropHandler().drop(
				new DragAndDropEvent(dragged, zone.translateDropTargetDetails(Map.of("verticalLocation", "TOP"))));
		assertEquals("checkStatus", ((CheckBox) field(form, fields)).getCaption());
		assertEquals(zone, form.getComponent(fields + 1));
		ui.removeWindow(properties);
		select(item(menu, "Undo"));
		assertEquals(zone, form.getComponent(fields));
		select(item(menu, "Redo"));
		assertEquals("checkStatus", field(form, fields).getCaption());

		// the first field, dragged below the third, moves there
		Component inventoryNr = field(form, 0);
		DragAndDropWrapper third = (DragAndDropWrapper) form.getComponent(2);
		third.getDropHandler().drop(new DragAndDropEvent(((DragAndDropWrapper) form.getComponent(0)).getTransferable(Map.of()),
				third.translateDropTargetDetails(Map.of("verticalLocation", "BOTTOM"))));
		assertEquals(inventoryNr, field(form, 2));

		// the form's settings: its margin follows the layout's model
		select(item(menu, "Settings").getChildren().get(0));
		Window dialog = ui.getWindows().iterator().next();
		find(dialog, Button.class, "FormLayout").click();
		find(dialog, CheckBox.class, "margin").setValue(false);
		find(dialog, Button.class, "accept").click();
		assertFalse(form.getMargin().hasAll());
		select(item(menu, "Design mode"));
		assertEquals(fields + 1, form.getComponentCount());
		assertEquals(inventoryNr, form.getComponent(2));
	}

	/** In design mode a field of the form sits in a handle that drags it. */
	private static Component field(DDFormLayout form, int index) {
		return ((DragAndDropWrapper) form.getComponent(index)).iterator().next();
	}

	private static UI ui() {
		return new UI() {
			@Override
			protected void init(VaadinRequest request) {
			}
		};
	}

	private static MenuBar.MenuItem item(MenuBar menu, String text) {
		for (MenuBar.MenuItem item : menu.getItems()) {
			if (item.getText().equals(text)) {
				return item;
			}
		}
		throw new AssertionError(text);
	}

	private static void select(MenuBar.MenuItem item) {
		item.getCommand().menuSelected(item);
	}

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
