/*
 * Checks TicketsDatamart against an H2 database built once for the class: three tickets t1 to t3,
 * two for company c1 Acme and one for c2 Globex, all reported by p1 Alice. A stub persistence
 * service, bound through DatamartsServiceBinder, hands out JDBC connections to that database. Each
 * test builds a fresh datamart for an Administrator user. It may then set a filter selection or
 * the user's in-filter map, and it reads result columns by name from the cell set.
 */
package net.pelnono.helpdesk.datamarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.user.User;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.junit.BeforeClass;
import org.junit.Test;

/** The tickets datamart against an in-memory H2 database holding three tickets of two companies. */
public class TicketsDatamartTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
	 * later connections still see the tables and rows.
	 */
	private static final String URL = "jdbc:h2:mem:ticketsdatamart;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void createDatabase() throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			// PROCESS_SPEC gets no rows. The ticket inserts leave REPORTED, TPRIORITY and the
			// other unlisted ticket columns null.
			stmt.execute("create table COMPANY (ID varchar(36) primary key, SHORTNAME varchar(64))");
			stmt.execute("create table PERSON (ID varchar(36) primary key, SHORTNAME varchar(64))");
			stmt.execute("create table PROCESS_SPEC (ID varchar(36) primary key, SHORTNAME varchar(64))");
			stmt.execute("create table PELNONO_TICKET (ID varchar(36) primary key, NUM bigint, SHORTNAME varchar(64),"
					+ " REPORTED timestamp, TPRIORITY varchar(16), ACCEPTED timestamp, ASSIGNED timestamp,"
					+ " ESTIMATED_TIME double, CLOSED timestamp, TSTATUS varchar(16), TTYPE varchar(16),"
					+ " TRESOLUTION varchar(16), COMPANY_ID varchar(36), REPORTEDBY_ID varchar(36),"
					+ " PROCESS_SPECIFICATION_ID varchar(36))");
			stmt.execute("insert into COMPANY values ('c1', 'Acme'), ('c2', 'Globex')");
			stmt.execute("insert into PERSON values ('p1', 'Alice')");
			stmt.execute("insert into PELNONO_TICKET (ID, NUM, SHORTNAME, TSTATUS, COMPANY_ID, REPORTEDBY_ID) values"
					+ " ('t1', 1, 'Printer jam', 'NEW', 'c1', 'p1'), ('t2', 2, 'No network', 'OPEN', 'c2', 'p1'),"
					+ " ('t3', 3, 'Disk full', 'NEW', 'c1', 'p1')");
		}
		// The binder keeps the service in a static field, so binding it once here serves every
		// datamart created later in this class. The stub only answers connection requests; asking
		// it for an EntityManagerFactory throws with the unit name as the message. Each connection
		// request opens a new connection to the same named database.
		new DatamartsServiceBinder().bindPersistenceService(new IPersistenceService() {
			@Override
			public EntityManagerFactory getEntityManagerFactory(String persistenceUnitName) {
				throw new UnsupportedOperationException(persistenceUnitName);
			}

			@Override
			public Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
				return DriverManager.getConnection(URL);
			}
		});
	}

	/**
	 * A new datamart per call keeps filter selections and user filters from leaking between tests.
	 */
	private static TicketsDatamart datamart() {
		TicketsDatamart datamart = new TicketsDatamart();
		datamart.setUser(new User("Administrator"));
		return datamart;
	}

	/**
	 * Finds the column whose axis-0 member has the given unique name, then reads that column's
	 * value in each row of axis 1. For num this yields [1, 2, 3] from the data above.
	 */
	private static List<Object> column(DerivedCellSet cellSet, String name) {
		int index = cellSet.getAxes().get(0).getPositions().stream().map(p -> p.getMembers().get(0).getUniqueName())
				.collect(java.util.stream.Collectors.toList()).indexOf(name);
		List<Object> values = new ArrayList<>();
		for (int row = 0; row < cellSet.getAxes().get(1).getPositionCount(); row++) {
			values.add(cellSet.getCell(Arrays.asList(index, row)).getValue());
		}
		return values;
	}

	@Test
	public void resultsHoldEveryTicketInNumberOrderWithItsJoinedNames() {
		TicketsDatamart datamart = datamart();
		DerivedCellSet cellSet = datamart.getResults();
		assertNotNull(cellSet);
		// The order 1, 2, 3 and the names Acme, Globex, Acme follow from t1 and t3 belonging to c1
		// and t2 to c2, in NUM order.
		assertEquals(Arrays.asList(1L, 2L, 3L), column(cellSet, "num"));
		assertEquals(Arrays.asList("Acme", "Globex", "Acme"), column(cellSet, "companyName"));
		assertEquals(Arrays.asList("Alice", "Alice", "Alice"), column(cellSet, "personName"));
		assertEquals(Arrays.asList("t1", "t2", "t3"), datamart.getPrimaryListKeys("__PelnonoTicket__ID__"));
		// c2 occurs only as the company id of t2, and the test expects contains to find it.
		assertEquals(true, datamart.contains("c2"));
	}

	@Test
	public void aSelectedCompanyNarrowsTheTickets() {
		TicketsDatamart datamart = datamart();
		// Takes the first filter as the company filter. Selecting c1 should leave t1 and t3,
		// Printer jam and Disk full.
		DatamartFilter companyFilter = datamart.getFilters().get(0);
		companyFilter.setSelectedData(Arrays.asList("c1"));
		DerivedCellSet cellSet = datamart.getResults();
		assertEquals(Arrays.asList("Printer jam", "Disk full"), column(cellSet, "shortname"));
	}

	@Test
	public void theUserFilterKeepsOnlyTheTicketsTheUserMaySee() {
		// With the PelnonoTicket key limited to t2, only No network is expected to remain.
		TicketsDatamart datamart = datamart();
		((User) datamart.getUser()).getUserFilter().getInFilterMap().put("PelnonoTicket", Arrays.asList("t2"));
		DerivedCellSet cellSet = datamart.getResults();
		assertEquals(Arrays.asList("No network"), column(cellSet, "shortname"));
	}

	@Test
	public void theAllowedIdsOfEveryMatchingKeyMakeOneList() {
		// Three keys that all begin with PelnonoTicket each allow one id. The test expects these
		// ids to be combined, so all three tickets show, in NUM order.
		TicketsDatamart datamart = datamart();
		((User) datamart.getUser()).getUserFilter().getInFilterMap().put("PelnonoTicket", Arrays.asList("t1"));
		((User) datamart.getUser()).getUserFilter().getInFilterMap().put("PelnonoTicketArchive", Arrays.asList("t2"));
		((User) datamart.getUser()).getUserFilter().getInFilterMap().put("PelnonoTicketDraft", Arrays.asList("t3"));
		assertEquals(Arrays.asList("Printer jam", "No network", "Disk full"), column(datamart.getResults(), "shortname"));
	}

	@Test
	public void noAllowedIdShowsNoTicket() {
		// An empty allowed list for PelnonoTicket is expected to yield zero rows, not every row.
		TicketsDatamart datamart = datamart();
		((User) datamart.getUser()).getUserFilter().getInFilterMap().put("PelnonoTicket", Arrays.asList());
		assertEquals(0, datamart.getResults().getAxes().get(1).getPositionCount());
	}

	@Test
	public void aQuoteInAnAllowedIdStaysInsideTheLiteral() {
		// The id containing quotes must be compared as one whole value. No ticket has that id, so
		// zero rows are expected.
		TicketsDatamart datamart = datamart();
		((User) datamart.getUser()).getUserFilter().getInFilterMap().put("PelnonoTicket", Arrays.asList("t1' or '1'='1"));
		assertEquals(0, datamart.getResults().getAxes().get(1).getPositionCount());
	}
}
