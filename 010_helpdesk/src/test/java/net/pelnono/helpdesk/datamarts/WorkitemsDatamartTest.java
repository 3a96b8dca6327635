/*
 * Runs WorkitemsDatamart on an H2 database of two companies, two persons, two assignees and three
 * work items. w1 Analyse is assigned to Alice of Acme, and w2 Repair and w3 Test to Bob of Globex.
 * Before each test a fresh datamart is created and its filters are rendered, so selections from
 * one test never reach the next. Tests look up filters by name, set selections and compare the
 * resulting itemName column.
 */
package net.pelnono.helpdesk.datamarts;

import static org.junit.Assert.assertEquals;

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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The work items datamart, whose list filters are filled from the database and replaced into its SQL. */
public class WorkitemsDatamartTest {

	/**
	 * The named in-memory database survives between connections because of DB_CLOSE_DELAY=-1.
	 */
	private static final String URL = "jdbc:h2:mem:workitemsdatamart;DB_CLOSE_DELAY=-1";

	private WorkitemsDatamart datamart;

	@BeforeClass
	public static void createDatabase() throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			stmt.execute("create table COMPANY (ID varchar(36) primary key, SHORTNAME varchar(64))");
			stmt.execute("create table PERSON (ID varchar(36) primary key, SHORTNAME varchar(64), COMPANY_ID varchar(36))");
			stmt.execute("create table ASSIGNEE (ID varchar(36) primary key, SHORTNAME varchar(64), PERSON_ID varchar(36))");
			stmt.execute("create table WORKITEM (ID varchar(36) primary key, ITEM_NAME varchar(64),"
					+ " LONGDESCRIPTION varchar(255), START_DATE timestamp, END_DATE timestamp, DURATION double,"
					+ " ASSIGNEE_ID varchar(36))");
			stmt.execute("insert into COMPANY values ('c1', 'Acme'), ('c2', 'Globex')");
			stmt.execute("insert into PERSON values ('p1', 'Alice', 'c1'), ('p2', 'Bob', 'c2')");
			stmt.execute("insert into ASSIGNEE values ('a1', 'Alice on 1', 'p1'), ('a2', 'Bob on 2', 'p2')");
			// START_DATE and END_DATE are left null for every work item.
			stmt.execute("insert into WORKITEM (ID, ITEM_NAME, DURATION, ASSIGNEE_ID) values"
					+ " ('w1', 'Analyse', 2.0, 'a1'), ('w2', 'Repair', 3.5, 'a2'), ('w3', 'Test', 1.0, 'a2')");
		}
		// Bound once for the class. The stub only serves connections and throws if an
		// EntityManagerFactory is requested.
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

	@Before
	public void renderFilters() {
		datamart = new WorkitemsDatamart();
		datamart.setUser(new User("Administrator"));
		datamart.renderFilters();
	}

	/**
	 * Matches the filter name exactly. Throws IllegalArgumentException carrying the name when no
	 * filter has it.
	 */
	private DatamartFilter filter(String name) {
		for (DatamartFilter filter : datamart.getFilters()) {
			if (filter.getName().equals(name)) {
				return filter;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/**
	 * Scans axis 0 until it finds the itemName column, then collects that column's value from each
	 * row of axis 1.
	 */
	private List<Object> itemNames() {
		DerivedCellSet cellSet = datamart.getResults();
		int column = 0;
		while (!"itemName".equals(cellSet.getAxes().get(0).getPositions().get(column).getMembers().get(0).getUniqueName())) {
			column++;
		}
		List<Object> names = new ArrayList<>();
		for (int row = 0; row < cellSet.getAxes().get(1).getPositionCount(); row++) {
			names.add(cellSet.getCell(Arrays.asList(column, row)).getValue());
		}
		return names;
	}

	@Test
	public void listFiltersOfferTheStoredValuesAfterTheWildcard() {
		// The person filter is expected to start with the * wildcard and the company filter not,
		// each followed by its stored names in order.
		assertEquals(Arrays.asList("*", "Alice", "Bob"), filter("Person_person.SHORTNAME").getItems());
		assertEquals(Arrays.asList("Acme", "Globex"), filter("Company_company.SHORTNAME").getItems());
	}

	@Test
	public void withoutSelectionEveryWorkitemIsReturned() {
		// With no selection, all three items come back: Analyse, Repair, Test.
		assertEquals(Arrays.asList("Analyse", "Repair", "Test"), itemNames());
	}

	@Test
	public void aSelectedPersonNarrowsTheWorkitems() {
		// Bob is the person of assignee a2, who holds w2 and w3.
		filter("Person_person.SHORTNAME").setSelectedData(Arrays.asList("Bob"));
		assertEquals(Arrays.asList("Repair", "Test"), itemNames());
	}

	@Test
	public void selectedCompaniesAndItemCombine() {
		// Globex alone would give Repair and Test; adding the item Test leaves only Test, so the
		// two selections combine.
		filter("Company_company.SHORTNAME").setSelectedData(Arrays.asList("Globex"));
		filter("Workitem.ITEM_NAME").setSelectedData(Arrays.asList("Test"));
		assertEquals(Arrays.asList("Test"), itemNames());
	}
}
