/*
 * Runs the whole host application once for the class and drives its pages as a user would. launch
 * starts it in a temporary data directory, opens the persistence units and the workbench, fills
 * the mocks, then writes fixture rows over JDBC: two companies, one person, two tickets and three
 * comments. Each test creates one or more HostUI pages with page(), each acting as a separate
 * browser window, and opens parts through the menu entry that names their class. It then clicks
 * toolbar buttons and types into fields by caption, and checks DTO counts, toolbars, table rows,
 * reports, printed files and sent mails. start and data are static and shared, so database changes
 * from one test remain for the tests after it. The helpers that act on a page first make it the
 * current UI.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.model.application.commands.MBindingTable;
import org.eclipse.e4.ui.model.application.commands.MKeyBinding;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.BPMEngine;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.eclipse.osbp.ui.api.table.ITableRowCheckListener;
import org.eclipse.osbp.vaaclipse.host.HostUI;
import org.eclipse.osbp.xtext.reportdsl.common.BaseReport;
import org.eclipse.osbp.xtext.table.common.CellSetFilterTable;
import org.eclipse.osbp.xtext.table.common.CellSetIndexedContainer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.UI;

/**
 * The host's pages and their selections (each page its own perspective, as two browser windows)
 * on the started bundles, driven through their menus and toolbars.
 */
public class HostUITest {

	/**
	 * start is set once in launch and stopped in stop; every test reaches the workbench through
	 * it.
	 */
	private static Start start;
	/**
	 * Holds the H2 database and the printer directory that the print test reads.
	 */
	private static File data;

	@BeforeClass
	public static void launch() throws Exception {
		data = Files.createTempDirectory("host").toFile();
		start = new Start();
		start.launch(data, false);
		start.openPersistenceUnits();
		start.openWorkbench();
		start.fillMocks();
		// AUTO_SERVER=TRUE lets this connection open the database file that the running
		// application also has open.
		try (Connection db = DriverManager.getConnection("jdbc:h2:" + data + "/helpdesk;AUTO_SERVER=TRUE", "sa", "");
				Statement sql = db.createStatement()) {
			sql.execute("insert into COMPANY (ID, SHORTNAME, VERSION) values ('c-1', 'ACME', 1), ('c-2', 'GLOBEX', 1)");
			sql.execute("insert into PERSON (ID, DISC, SHORTNAME, COMPANY_ID, VERSION) values ('p-1', 'PERSON', 'MILLER', 'c-1', 1)");
			// Ticket t-1 gets two comments and t-2 gets one, which the selection tests depend on:
			// selecting t-1 narrows the comments table to 2 rows and the report to t-1 only.
			sql.execute("insert into PELNONO_TICKET (ID, NUM, SHORTNAME, TSTATUS, COMPANY_ID, REPORTEDBY_ID, VERSION) values"
					+ " ('t-1', 1, 'Printer jams', 0, 'c-1', 'p-1', 1), ('t-2', 2, 'Mail is slow', 0, 'c-2', 'p-1', 1)");
			sql.execute("insert into TICKET_COMMENT (ID, SHORTNAME, TICKET_ID, COMMENTEDBY_ID, VERSION) values"
					+ " ('k-1', 'Tray checked', 't-1', 'p-1', 1), ('k-2', 'Roller replaced', 't-1', 'p-1', 1),"
					+ " ('k-3', 'Server restarted', 't-2', 'p-1', 1)");
		}
	}

	@AfterClass
	public static void stop() {
		start.stop();
	}

	@Test
	public void anActionInOneWindowLeavesTheOtherWindowsToolbar() {
		HostUI first = page();
		HostUI second = page();
		open(first, "net.pelnono.app.it.model.dtos.DevicesDto");
		open(second, "net.pelnono.app.it.model.dtos.DeviceTypeDto");
		// Records the second window's buttons and one button of the first window before any
		// action, so the assertions below can tell whether the toolbars were rebuilt.
		List<Button> secondButtons = new ArrayList<>(toolbar(second).values());
		Button firstImport = toolbar(first).get("importDevices");

		type(first, "deviceName", "server-01");
		click(first, "saveItem");
		// The list comparison checks that the same buttons are still there, in the same order.
		assertEquals(secondButtons, new ArrayList<>(toolbar(second).values())); // the same buttons
		assertSame(firstImport, toolbar(first).get("importDevices"));
		assertEquals(1, DtoServiceAccess.getService(dto("DevicesDto")).size(new Query()));

		type(second, "deviceType", "router");
		click(second, "saveItem");
		// newItem clears the first window's form, which is why deviceName reads null afterwards.
		click(first, "newItem");
		assertEquals(1, DtoServiceAccess.getService(dto("DeviceTypeDto")).size(new Query()));
		assertEquals(null, field(first, "deviceName").getValue());
	}

	@Test
	public void actionsAreOfferedWhereTheirReceiverIs() {
		// No menu entry may point at a part class whose name contains "Temperature".
		for (IUserMenuProvider menu : start.getWorkbench().getMenus()) {
			for (IUserMenuProvider.Entry entry : menu.getEntries()) {
				assertFalse(entry.getPartClassName().contains("Temperature"));
			}
		}
		HostUI page = page();
		open(page, "net.pelnono.app.it.model.dtos.DevicesDto");
		// Each part shows only the actions it receives, in toolbar order; the chart part shows
		// none.
		assertEquals(List.of("newItem", "newItemDevices", "importDevices", "exportDevices", "monitorNewItem"),
				new ArrayList<>(toolbar(page).keySet()));
		open(page, "net.pelnono.app.it.model.charts.ProgressionCurveChart");
		assertEquals(List.of(), new ArrayList<>(toolbar(page).keySet()));
		open(page, "net.pelnono.helpdesk.reports.CountriesReport");
		assertEquals(List.of("print", "printDownload", "importCountries"), new ArrayList<>(toolbar(page).keySet()));
		open(page, "net.pelnono.helpdesk.tables.TicketsByStatusTable");
		assertEquals(List.of("exportAsXLS"), new ArrayList<>(toolbar(page).keySet()));
	}

	@Test
	public void theDatabaseInfoKeySequenceRunsNoOtherCommand() {
		List<String> commands = new ArrayList<>();
		for (MBindingTable table : start.getWorkbench().getApplication().getBindingTables()) {
			for (MKeyBinding binding : table.getBindings()) {
				if ("CTRL+ALT+I".equals(binding.getKeySequence())) {
					commands.add(binding.getCommand().getCommandName());
				}
			}
		}
		assertEquals(List.of("databaseInfo"), commands);
	}

	@Test
	public void aReportPrintsOnTheServersPrinter() throws Exception {
		HostUI page = page();
		open(page, "net.pelnono.helpdesk.reports.TicketsReport");
		click(page, "print");
		// Printing writes a file into data/printer instead of sending it to a device; exactly one
		// file is expected there.
		File[] printouts = new File(data, "printer").listFiles();
		assertEquals(1, printouts.length);
		assertTrue(printouts[0].getName().startsWith("Tickets-"));
		// ISO-8859-1 maps each byte to one character, so the PDF header can be checked as text.
		String pdf = new String(Files.readAllBytes(printouts[0].toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF-"));
	}

	@Test
	public void aHelpdeskDialogRunsTheMonitoringActions() {
		HostUI page = page();
		open(page, "net.pelnono.helpdesk.dtos.CompanyDto");
		IDTOService<Object> companies = DtoServiceAccess.getService(dto("CompanyDto"));
		// The count is taken first because earlier tests in the shared database may already have
		// added companies.
		int before = companies.size(new Query());
		// The sequence new, save, cancel, delete exercises all four monitoring actions: save adds
		// one company, cancel empties name2, and delete brings the count back to the starting
		// value.
		click(page, "monitorNewItem");
		type(page, "name1", "Initech");
		click(page, "monitorSaveItem");
		assertEquals(before + 1, companies.size(new Query()));
		type(page, "name2", "Software");
		click(page, "monitorCancelItem");
		assertEquals(null, field(page, "name2").getValue());
		click(page, "monitorDeleteItem");
		assertEquals(before, companies.size(new Query()));
	}

	@Test
	public void aUserTaskIsDoneOnItsScreen() throws Exception {
		// The mail sink has to be running before the process starts, because it sets the host and
		// port the application mails to.
		GreenMail mail = smtpSink();
		BPMEngine engine = start.getWorkbench().services(BPMEngine.class, null).get(0);
		// The DTO class comes from the workbench's class loader, so it is created by reflection.
		IDto workload = (IDto) dto("net.pelnono.helpdeskmanual.dtos.UserWorkloadDto").getDeclaredConstructor().newInstance();
		// Starting the EnableUsers process yields a user task, whose id is used to open its screen
		// and later to complete it.
		Long task = engine.startProcess("EnableUsers", workload).getTask().getTaskId();
		HostUI page = page();
		page.openTask(task);
		MPart part = page.getOpenPart();
		assertTrue(part.getObject().getClass().getName().endsWith("UserSelectionSelect"));
		CellSetFilterTable table = find((Component) part.getWidget(), CellSetFilterTable.class);
		CellSetIndexedContainer accounts = (CellSetIndexedContainer) table.getContainerDataSource();
		// Row ids are Integer indexes into the container; the two named users are checked through
		// the part's rowChecked, as a checkbox click would do.
		for (Object row : accounts.getAllItemIds()) { // the user checks John and Dorrit
			if (List.of("John", "Dorrit").contains(accounts.getStringValueByProperty((Integer) row, "userName"))) {
				((ITableRowCheckListener.CheckRecipient) part.getObject()).rowChecked(row, true);
			}
		}
		page.completeTask(task);
		// Completing the task is expected to send one mail per checked user, two in all, within
		// 5000 ms.
		assertTrue(mail.waitForIncomingEmail(5000, 2));
		List<String> recipients = new ArrayList<>();
		for (javax.mail.internet.MimeMessage message : mail.getReceivedMessages()) {
			recipients.add(GreenMailUtil.getAddressList(message.getAllRecipients()));
		}
		mail.stop();
		IDTOService<UserAccountDto> users = DtoServiceAccess.getService(UserAccountDto.class);
		for (String name : List.of("John", "Dorrit")) {
			// Each checked user must now be enabled and must appear among the mail recipients,
			// while the unchecked Guest account stays disabled.
			UserAccountDto user = users.find(new Query(new LCompare.Equal("userName", name))).iterator().next();
			assertTrue(name, user.getEnabled());
			assertTrue(recipients.toString(), recipients.toString().contains(user.getEmail()));
		}
		assertFalse(users.find(new Query(new LCompare.Equal("userName", "Guest"))).iterator().next().getEnabled());
	}

	@Test
	public void aPartOpenedLaterGetsThePerspectivesLastSelection() {
		HostUI page = page();
		open(page, "net.pelnono.helpdesk.tables.CommentsTable");
		// With no selection in the perspective yet, the comments table shows no rows.
		assertEquals(0, rows(page).size());
		open(page, "net.pelnono.helpdesk.tables.TicketsByStatusTable");
		select(page, "Printer jams");
		open(page, "net.pelnono.helpdesk.tables.CommentsTable");
		// After selecting the ticket "Printer jams", a newly opened comments table shows that
		// ticket's two comments.
		assertEquals(2, rows(page).size());
	}

	@Test
	public void aSelectionInAnotherWindowLeavesMyReport() {
		HostUI mine = page();
		HostUI other = page();
		open(mine, "net.pelnono.helpdesk.reports.TicketsReport");
		BaseReport report = (BaseReport) mine.getOpenPart().getObject();
		String all = report.renderHtml();
		assertTrue(all.contains("Mail is slow"));
		open(other, "net.pelnono.helpdesk.tables.TicketsByStatusTable");
		select(other, "Printer jams");
		// The other window's selection must not re-render a report that is already open here.
		assertEquals(all, report.renderHtml());
		// A report opened later in the window that made the selection is narrowed to the selected
		// ticket.
		open(other, "net.pelnono.helpdesk.reports.TicketsReport"); // the other window's report is narrowed
		assertFalse(((BaseReport) other.getOpenPart().getObject()).renderHtml().contains("Mail is slow"));
	}

	/** A page as a browser window gets it. */
	private static HostUI page() {
		// The instance initializer calls init with a proxy request whose every method returns
		// null.
		HostUI page = new HostUI() {
			{
				init((VaadinRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { VaadinRequest.class }, (proxy, method, args) -> null));
			}
		};
		// The new page becomes the current UI, as it would be for the request that opened the
		// window.
		UI.setCurrent(page);
		return page;
	}

	/**
	 * Searches every menu's entries and opens the first one whose part class name matches exactly;
	 * if none matches, it fails with that class name.
	 */
	private static void open(HostUI page, String partClass) {
		UI.setCurrent(page);
		for (IUserMenuProvider menu : start.getWorkbench().getMenus()) {
			for (IUserMenuProvider.Entry entry : menu.getEntries()) {
				if (entry.getPartClassName().equals(partClass)) {
					page.open(entry);
					return;
				}
			}
		}
		throw new AssertionError(partClass);
	}

	@SuppressWarnings("unchecked")
	private static Class<Object> dto(String name) {
		// A name containing a dot is taken as fully qualified; otherwise names starting with
		// Device get the IT model package and all others the helpdesk package, so "CompanyDto"
		// becomes net.pelnono.helpdesk.dtos.CompanyDto.
		return (Class<Object>) start.getWorkbench().loadClass(
				name.contains(".") ? name : (name.startsWith("Device") ? "net.pelnono.app.it.model.dtos."
						: "net.pelnono.helpdesk.dtos.") + name);
	}

	/** The toolbar's buttons by caption, in their order. */
	private static Map<String, Button> toolbar(HostUI page) {
		// LinkedHashMap keeps the toolbar's order; find returns only the CssLayout with id
		// "toolbar", and each of its children is read as a Button keyed by caption.
		Map<String, Button> buttons = new LinkedHashMap<>();
		for (Component component : find(page, CssLayout.class)) {
			buttons.put(((Button) component).getCaption(), (Button) component);
		}
		return buttons;
	}

	private static void click(HostUI page, String action) {
		UI.setCurrent(page);
		Button button = toolbar(page).get(action);
		// On failure the message lists the captions that are offered.
		assertNotEquals(action + " not offered: " + toolbar(page).keySet(), null, button);
		button.click();
	}

	@SuppressWarnings("unchecked")
	private static AbstractField<Object> field(HostUI page, String caption) {
		// Returns the first field with that caption in breadth-first order from the page; if there
		// is none, it fails with the caption.
		for (Component component : all(page)) {
			if (component instanceof AbstractField && caption.equals(component.getCaption())) {
				return (AbstractField<Object>) component;
			}
		}
		throw new AssertionError(caption);
	}

	private static void type(HostUI page, String caption, String text) {
		UI.setCurrent(page);
		field(page, caption).setValue(text);
	}

	/** The rows the page's table shows; none where it shows no table. */
	private static List<Object> rows(HostUI page) {
		// Adds up the item ids of every CellSetFilterTable on the page; a page without a table
		// gives an empty list.
		List<Object> rows = new ArrayList<>();
		for (Component component : all(page)) {
			if (component instanceof CellSetFilterTable) {
				rows.addAll(((CellSetFilterTable) component).getItemIds());
			}
		}
		return rows;
	}

	/** Selects the table's row that shows the text, as a click on it does. */
	private static void select(HostUI page, String text) {
		UI.setCurrent(page);
		// Scans the first table's rows and, within each row, its columns, comparing each cell's
		// value as text; the first match becomes the table's value, which is its selection.
		CellSetFilterTable table = find(page, CellSetFilterTable.class);
		for (Object row : table.getItemIds()) {
			for (Object column : table.getContainerPropertyIds()) {
				if (text.equals(String.valueOf(table.getContainerProperty(row, column).getValue()))) {
					table.setValue(row);
					return;
				}
			}
		}
		throw new AssertionError(text);
	}

	private static <T extends Component> T find(Component root, Class<T> type) {
		for (Component component : all(root)) {
			// For CssLayout only the component with id "toolbar" counts; for any other type the
			// first instance in breadth-first order is returned.
			if (type.isInstance(component) && (type != CssLayout.class || "toolbar".equals(component.getId()))) {
				return type.cast(component);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	private static List<Component> all(Component root) {
		// Walks the tree breadth-first: the loop's bound grows as children are appended, so every
		// descendant is visited after its parent, starting with root.
		List<Component> all = new ArrayList<>();
		all.add(root);
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof HasComponents) {
				((HasComponents) all.get(i)).forEach(all::add);
			}
		}
		return all;
	}

	/** An SMTP server the mails go to (pelnono.email.port); it keeps the recipients it took. */
	static GreenMail smtpSink() throws Exception {
		int port;
		// Binding to port 0 gets a free port from the system; the socket is closed before
		// GreenMail binds that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// These properties point the application's mail settings at the sink.
		System.setProperty("pelnono.email.host", "127.0.0.1");
		System.setProperty("pelnono.email.port", String.valueOf(port));
		return mail;
	}
}
