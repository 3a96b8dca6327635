/*
 * Builds the contexts an open part would have without running a workbench. A page context holds
 * the dispatcher, the perspective and a UI whose Page records each opened resource in the opened
 * list. The part child holds the part, its layout and the host's TableExport. The test puts a
 * filtered table with a collapsed column into that layout, runs the action through injection, and
 * reads the recorded download back with POI. Later runs add to the same list, so its size counts
 * the downloads over the whole test.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.pelnono.helpdesk.actions.ExportAsXLSAction;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.HostEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.TableExport;
import org.eclipse.osbp.xtext.table.common.CellSetFilterTable;
import org.junit.Test;

import com.vaadin.data.util.IndexedContainer;
import com.vaadin.data.util.filter.Compare;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.shared.ui.ui.PageState;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/** 008's ExportAsXLS on an open table part downloads a workbook with the rows and headers the table shows. */
public class TableExportTest {

	/**
	 * Filled by the fake Page.open of every context that tablePart builds for this test instance.
	 */
	private final List<Resource> opened = new ArrayList<>();

	@Test
	public void exportAsXlsGivesTheShownRowsOfTheOpenTable() throws Exception {
		IEclipseContext context = tablePart("Customers");
		CellSetFilterTable table = new CellSetFilterTable();
		IndexedContainer rows = new IndexedContainer();
		rows.addContainerProperty("LASTNAME", Object.class, null);
		rows.addContainerProperty("TICKETS", Object.class, null);
		rows.addContainerProperty("__PERSON__ID__", Object.class, null);
		// The filter below keeps rows with TICKETS > 0: Miller (3) and Young (7) stay and Smith
		// (0) drops out. The sheet then holds a header and two data rows.
		Object[][] data = { { "Miller", 3, "p1" }, { "Smith", 0, "p2" }, { "Young", 7, "p3" } };
		for (int i = 0; i < data.length; i++) {
			rows.addItem(i);
			rows.getContainerProperty(i, "LASTNAME").setValue(data[i][0]);
			rows.getContainerProperty(i, "TICKETS").setValue(data[i][1]);
			rows.getContainerProperty(i, "__PERSON__ID__").setValue(data[i][2]);
		}
		table.setContainerDataSource(rows);
		table.setColumnHeader("LASTNAME", "Last name");
		// The expected sheet header for this column is the property id TICKETS, so an empty header
		// must fall back to the id.
		table.setColumnHeader("TICKETS", "");
		table.setColumnCollapsingAllowed(true);
		// Vaadin's Table throws IllegalStateException here unless collapsing was allowed first.
		// The expected export leaves this collapsed id column out.
		table.setColumnCollapsed("__PERSON__ID__", true);
		rows.addContainerFilter(new Compare.Greater("TICKETS", 0));
		// Nested one layout down inside the part's layout, so the export has to find the table
		// below the top level.
		context.get(VerticalLayout.class).addComponent(new VerticalLayout(table));

		run(context);
		assertEquals(1, opened.size());
		StreamResource file = (StreamResource) opened.get(0);
		assertEquals("Customers.xls", file.getFilename());
		// HSSFWorkbook reads the binary .xls format, which matches the Customers.xls name taken
		// from the part label.
		try (InputStream in = file.getStreamSource().getStream(); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals(List.of("Last name", "TICKETS"), cells(sheet.getRow(0)));
			assertEquals(List.of("Miller", "3"), cells(sheet.getRow(1)));
			assertEquals(List.of("Young", "7"), cells(sheet.getRow(2)));
			// getLastRowNum is zero-based, so 2 means exactly the header and two data rows.
			assertEquals(2, sheet.getLastRowNum());
		}

		// a part without a table, or a closed one, has nothing to export
		run(tablePart("Empty"));
		IEclipseContext page = context.getParent();
		// Copied to the page before the part context is disposed. The run at page level still sees
		// the toolbar id, but no longer sees the part or its table.
		page.set("TOOLBAR_UUID", context.get("TOOLBAR_UUID"));
		context.dispose();
		run(page);
		// Still one: neither the empty part nor the closed one opened a download.
		assertEquals(1, opened.size());
	}

	/** The part context the host gives an open part (child of the page's), with the host's export made in it. */
	private IEclipseContext tablePart(String label) {
		// Values set on the page are found by lookups in its child, because Eclipse contexts
		// search up the parent chain.
		IEclipseContext page = EclipseContextFactory.create("page");
		IEclipseContext context = page.createChild(label);
		page.set(IEventDispatcher.class, new HostEventDispatcher());
		page.set(MPerspective.class, MAdvancedFactory.INSTANCE.createPerspective());
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setLabel(label);
		context.set(MPart.class, part);
		context.set(VerticalLayout.class, new VerticalLayout());
		// getPage is overridden so that downloads are captured instead of sent to a browser; init
		// stays empty because no request ever arrives.
		page.set(UI.class, new UI() {
			private final Page page = new Page(this, new PageState()) {
				@Override
				public void open(Resource resource, String windowName, boolean tryToOpenAsPopup) {
					opened.add(resource);
				}
			};

			@Override
			protected void init(VaadinRequest request) {
			}

			@Override
			public Page getPage() {
				return page;
			}
		});
		// Made last, once the part, layout, UI, dispatcher and perspective can be resolved from
		// the part context or its parent.
		ContextInjectionFactory.make(TableExport.class, context);
		return context;
	}

	private static void run(IEclipseContext context) {
		ContextInjectionFactory.invoke(ContextInjectionFactory.make(ExportAsXLSAction.class, context), Execute.class,
				context);
	}

	/**
	 * Row.forEach visits only cells that exist in the row. DataFormatter gives each cell's text as
	 * shown, so the number 3 becomes "3".
	 */
	private static List<String> cells(Row row) {
		List<String> cells = new ArrayList<>();
		row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
		return cells;
	}
}
