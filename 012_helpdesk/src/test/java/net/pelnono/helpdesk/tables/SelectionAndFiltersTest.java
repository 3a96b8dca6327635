/*
 * Fills a named in-memory H2 database once and binds a persistence service that hands out
 * connections to it. It then opens generated table parts into Vaadin layouts through
 * TablesTest.open and reads the rows back through findTable. The tests cover a row selection
 * passed from the customer and employee tables to the persons table over a shared event
 * dispatcher, a workitems table with no rows, and a from/to date filter on the customer orders.
 */
package net.pelnono.helpdesk.tables;

import static net.pelnono.helpdesk.tables.TablesTest.findTable;
import static net.pelnono.helpdesk.tables.TablesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.persistence.EntityManagerFactory;

import net.pelnono.helpdesk.datamarts.DatamartsServiceBinder;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.HostEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.HostUser;
import org.eclipse.osbp.xtext.table.common.CellSetFilterTable;
import org.junit.BeforeClass;
import org.junit.Test;

import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.VerticalLayout;

/** Row selections sent to other tables, and the filters of the Workitems and CustomerOrders tables. */
public class SelectionAndFiltersTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
	 * every later connection sees the same tables and rows.
	 */
	private static final String URL = "jdbc:h2:mem:selectionandfilters;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void database() throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			stmt.execute("create table COMPANY (ID varchar(36) primary key, SHORTNAME varchar(64))");
			// PERSON holds the common columns, and DISC marks each row as CUSTOMER or EMPLOYEE.
			stmt.execute("create table PERSON (ID varchar(36) primary key, LAST_NAME varchar(64), FIRST_NAME varchar(64),"
					+ " SHORTNAME varchar(64), GENDER varchar(8), PORTRAIT varchar(64), DISC varchar(32), COMPANY_ID varchar(36))");
			stmt.execute("create table CUSTOMER (ID varchar(36) primary key)");
			stmt.execute("create table EMPLOYEE (ID varchar(36) primary key, BIRTHDATE date)");
			stmt.execute("insert into COMPANY values ('k1', 'Acme')");
			// Four persons, all in one company: the first two are customers and the last two are
			// employees.
			stmt.execute("insert into PERSON (ID, LAST_NAME, DISC, COMPANY_ID) values ('p1', 'Adams', 'CUSTOMER', 'k1'),"
					+ " ('p2', 'Baker', 'CUSTOMER', 'k1'), ('p3', 'Clark', 'EMPLOYEE', 'k1'), ('p4', 'Dunn', 'EMPLOYEE', 'k1')");
			stmt.execute("insert into CUSTOMER values ('p1'), ('p2')");
			stmt.execute("insert into EMPLOYEE (ID) values ('p3'), ('p4')");
			// ASSIGNEE and WORKITEM stay empty, which is the situation the workitems test relies
			// on.
			stmt.execute("create table ASSIGNEE (ID varchar(36) primary key, SHORTNAME varchar(64), PERSON_ID varchar(36))");
			stmt.execute("create table WORKITEM (ID varchar(36) primary key, ITEM_NAME varchar(64), LONGDESCRIPTION varchar(255),"
					+ " START_DATE timestamp, END_DATE timestamp, DURATION double, ASSIGNEE_ID varchar(36))");
			stmt.execute("create table PROJECT_PHASE (ID varchar(36) primary key, SHORTNAME varchar(64))");
			stmt.execute("create table PURCHASE_ORDER (ID varchar(36) primary key, ORDER_NUMBER varchar(16), ORDER_DATE date,"
					+ " NET_AMOUNT double, PAYMENT_DATE date, COMPANY_ID varchar(36), PROJECT_PHASE_ID varchar(36))");
			// One order per month: A-1 on Jan 5, A-2 on Feb 10 and A-3 on Mar 15.
			stmt.execute("insert into PURCHASE_ORDER (ID, ORDER_NUMBER, ORDER_DATE, COMPANY_ID) values"
					+ " ('o1', 'A-1', date '2024-01-05', 'k1'), ('o2', 'A-2', date '2024-02-10', 'k1'),"
					+ " ('o3', 'A-3', date '2024-03-15', 'k1')");
		}
		new DatamartsServiceBinder().bindPersistenceService(new IPersistenceService() {
			@Override
			public EntityManagerFactory getEntityManagerFactory(String persistenceUnitName) {
				// The tables must get their rows through the JDBC connection below. Any request
				// for an EntityManagerFactory fails with the unit's name.
				throw new UnsupportedOperationException(persistenceUnitName);
			}

			@Override
			public Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
				// Each request opens a new connection to the same named database, and the caller
				// owns it.
				return DriverManager.getConnection(URL);
			}
		});
	}

	private static List<Object> column(CellSetFilterTable table, String column) {
		List<Object> values = new ArrayList<>();
		// The values come out in the table's current row order, so list comparisons also check the
		// sort order.
		for (Object row : table.getItemIds()) {
			values.add(table.getContainerProperty(row, column).getValue());
		}
		return values;
	}

	/**
	 * Depth-first search that stops descending at a match, so a matching component's children are
	 * never searched.
	 */
	private static <T extends Component> List<T> find(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		} else if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				find(child, type, found);
			}
		}
		return found;
	}

	private static Date day(String date) {
		// Local midnight of the given day, in the JVM's default time zone.
		return Date.from(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	public void aCustomerOrEmployeeSelectedNarrowsThePersonsTableToThatPerson() {
		// All three parts share one dispatcher, so a selection made in the customer or employee
		// table reaches the persons table.
		IEventDispatcher eventDispatcher = new HostEventDispatcher();
		VerticalLayout persons = new VerticalLayout();
		open(PersonsTable.class, persons, new HostUser("tester", Locale.ENGLISH, null), eventDispatcher);
		VerticalLayout customers = new VerticalLayout();
		open(CustomersTable.class, customers, new HostUser("tester", Locale.ENGLISH, null), eventDispatcher);
		VerticalLayout employees = new VerticalLayout();
		open(EmployeesTable.class, employees, new HostUser("tester", Locale.ENGLISH, null), eventDispatcher);
		assertEquals(4, findTable(persons).size());

		// the customer's and the employee's person id is the id of their row
		CellSetFilterTable customerTable = findTable(customers);
		// Selecting the last customer row narrows the persons table to that single person.
		customerTable.setValue(customerTable.lastItemId());
		assertEquals(List.of("Baker"), column(findTable(persons), "lastName"));
		CellSetFilterTable employeeTable = findTable(employees);
		// Selecting the first employee row replaces the earlier customer selection rather than
		// adding to it.
		employeeTable.setValue(employeeTable.firstItemId());
		assertEquals(List.of("Clark"), column(findTable(persons), "lastName"));
	}

	@Test
	public void workitemsWithNothingToSelectShowAnEmptyTable() {
		VerticalLayout parent = new VerticalLayout();
		// Opened without an event dispatcher, so nothing is selected for it.
		open(WorkitemsTable.class, parent, new HostUser("tester", Locale.ENGLISH, null));
		assertNotNull(findTable(parent));
		assertEquals(0, findTable(parent).size());
		// The table is present, and no label in its place shows the securityMessage text.
		for (Label label : find(parent, Label.class, new ArrayList<>())) {
			assertNotEquals("securityMessage", label.getValue());
		}
	}

	@Test
	public void aDateRangeNarrowsTheCustomerOrdersToTheOrdersOfItsDays() {
		VerticalLayout parent = new VerticalLayout();
		open(CustomerOrdersTable.class, parent, new HostUser("tester", Locale.ENGLISH, null));
		// With no dates set, all three orders are shown.
		assertEquals(3, findTable(parent).size());
		List<PopupDateField> range = find(parent, PopupDateField.class, new ArrayList<>());
		// The first field is the start of the range and the second is the end.
		assertEquals(2, range.size());

		// From Feb 1 onward, A-3 and A-2 remain, listed newest first.
		range.get(0).setValue(day("2024-02-01"));
		assertEquals(List.of("A-3", "A-2"), column(findTable(parent), "orderNumber"));
		// the last day counts whole
		range.get(1).setValue(day("2024-02-10"));
		assertEquals(List.of("A-2"), column(findTable(parent), "orderNumber"));
		// Clearing the start leaves only the Feb 10 upper bound, which keeps A-2 and A-1.
		range.get(0).setValue(null);
		assertEquals(List.of("A-2", "A-1"), column(findTable(parent), "orderNumber"));
	}
}
