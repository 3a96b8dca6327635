/*
 * Opens generated table parts by Eclipse context injection with host services, over datamarts
 * bound once per class to an in-memory H2 database. findTable walks the Vaadin component tree
 * under the parent layout to reach the CellSetFilterTable each part builds. The persistence
 * service delays connections requested from threads other than the test thread, so a background
 * full load ends after the first rendering. Tests that depend on it install a UI whose access runs
 * the task at once, then poll until the rows arrive. The tests then act as a user would, by
 * reordering columns, selecting rows or typing into filter fields, and check row counts and
 * values.
 */
package net.pelnono.helpdesk.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManagerFactory;

import net.pelnono.helpdesk.datamarts.DatamartsServiceBinder;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.vaaclipse.host.HostBlobService;
import org.eclipse.osbp.vaaclipse.host.HostEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.HostMetadataService;
import org.eclipse.osbp.vaaclipse.host.HostThemeResourceService;
import org.eclipse.osbp.vaaclipse.host.HostUser;
import org.eclipse.osbp.xtext.table.common.CellSetFilterTable;
import org.junit.BeforeClass;
import org.junit.Test;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/** Table parts as the host opens them, over their datamarts on an in-memory database. */
public class TablesTest {

	/**
	 * All tests share this named database; DB_CLOSE_DELAY=-1 keeps it between connections.
	 */
	private static final String URL = "jdbc:h2:mem:helpdesktables;DB_CLOSE_DELAY=-1";

	/**
	 * Connections asked for from this thread are answered without delay.
	 */
	private static Thread testThread;

	@BeforeClass
	public static void database() throws SQLException {
		testThread = Thread.currentThread();
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			stmt.execute("create table PERSON (ID varchar(36) primary key, LAST_NAME varchar(64), FIRST_NAME varchar(64),"
					+ " GENDER varchar(8), PORTRAIT varchar(64))");
			stmt.execute("insert into PERSON values ('p1', 'Adams', 'Ann', 'F', null), ('p2', 'Baker', 'Bob', 'M', null)");
			stmt.execute("create table COUNTRY (ID varchar(36) primary key, SHORTNAME varchar(64), COUNTRY_CODE varchar(8),"
					+ " ALPHA2 varchar(2), ALPHA3 varchar(3), ISO_3166_2 varchar(16), REGION varchar(32), REGION_CODE varchar(8),"
					+ " SUB_REGION varchar(32), SUB_REGION_CODE varchar(8))");
			// SYSTEM_RANGE yields X from 1 to 501, so row X is, for example, ('c7', 'Country 7');
			// 501 is the full count the background tests wait for.
			stmt.execute("insert into COUNTRY (ID, SHORTNAME) select 'c' || X, 'Country ' || X from SYSTEM_RANGE(1, 501)");
		}
		// The binder is set once for the class, and every datamart opened by a test connects
		// through it.
		new DatamartsServiceBinder().bindPersistenceService(new IPersistenceService() {
			@Override
			public EntityManagerFactory getEntityManagerFactory(String persistenceUnitName) {
				// Throwing here makes any use of an entity manager factory fail the test.
				throw new UnsupportedOperationException(persistenceUnitName);
			}

			@Override
			public Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
				if (Thread.currentThread() != testThread) {
					// the full load in the background takes longer than building the table, as on
					// a database server
					try {
						// 300 ms is long enough for the part to render its first rows before the
						// full load arrives.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						// The interrupt flag is restored so the thread still shows it after the
						// sleep is cut short.
						Thread.currentThread().interrupt();
					}
				}
				return DriverManager.getConnection(URL);
			}
		});
	}

	static <T> T open(Class<T> part, VerticalLayout parent, IUser user) {
		// Each part opened this way gets its own dispatcher; for two parts to exchange events,
		// pass one dispatcher to both through the other overload.
		return open(part, parent, user, new HostEventDispatcher());
	}

	static <T> T open(Class<T> part, VerticalLayout parent, IUser user, IEventDispatcher eventDispatcher) {
		IEclipseContext context = EclipseContextFactory.create();
		context.set(MPart.class, MBasicFactory.INSTANCE.createPart());
		context.set(VerticalLayout.class, parent);
		// Setting a key to null lets injection resolve it to null, where a key left out would fail
		// as not found.
		context.set(MApplication.class, null);
		context.set(IPresentationEngine.class, null);
		context.set(IUser.class, user);
		context.set(IEventDispatcher.class, eventDispatcher);
		context.set(IDSLMetadataService.class, new HostMetadataService());
		context.set(IBlobService.class, new HostBlobService());
		context.set(IThemeResourceService.class, new HostThemeResourceService());
		return ContextInjectionFactory.make(part, context);
	}

	/**
	 * Searches depth-first and returns the first table found, or null when there is none.
	 */
	static CellSetFilterTable findTable(Component component) {
		if (component instanceof CellSetFilterTable) {
			return (CellSetFilterTable) component;
		}
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				CellSetFilterTable table = findTable(child);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheDatamartRowsAndPutsBackTheSavedColumnOrder() {
		VerticalLayout parent = new VerticalLayout();
		PersonsTable view = open(PersonsTable.class, parent, new HostUser("tester", Locale.ENGLISH, null));
		CellSetFilterTable table = findTable(parent);
		assertNotNull(table);
		assertEquals(2, table.size());

		// the user drags the columns into the reverse order; the table saves it
		List<Object> reordered = new ArrayList<>(Arrays.asList(table.getVisibleColumns()));
		// A reversed list is easy to compare exactly after the rebuild.
		Collections.reverse(reordered);
		table.setVisibleColumns(reordered.toArray());
		// The reorder listeners are called by hand with an event, as a client-side column drag
		// would trigger them, so the table stores the new order.
		for (Object listener : table.getListeners(Table.ColumnReorderEvent.class)) {
			((Table.ColumnReorderListener) listener).columnReorder(new Table.ColumnReorderEvent(table));
		}

		// renderData builds a new table, and the saved order should be applied to it.
		view.renderData();
		CellSetFilterTable rebuilt = findTable(parent);
		assertNotSame(table, rebuilt);
		assertEquals(reordered, Arrays.asList(rebuilt.getVisibleColumns()));
	}

	@Test
	public void showsTheFirstRowsThenAllRowsLoadedInTheBackgroundAndKeepsAllOnARefresh() throws InterruptedException {
		// access runs the task at once on the calling thread, so updates from the background load
		// reach the table at once.
		UI ui = new UI() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void init(VaadinRequest request) {
			}

			@Override
			public Future<Void> access(Runnable runnable) {
				runnable.run();
				return null;
			}
		};
		// The part looks up the UI through UI.getCurrent, so it must be set before opening.
		UI.setCurrent(ui);
		VerticalLayout parent = new VerticalLayout();
		CountriesTable view = open(CountriesTable.class, parent, new HostUser("tester", Locale.ENGLISH, null));
		// Polls every 20 ms for up to 10 seconds, since all 501 rows arrive only after the delayed
		// background load.
		long until = System.currentTimeMillis() + 10000;
		while (findTable(parent).size() != 501 && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		assertEquals(501, findTable(parent).size());

		// A refresh must keep all 501 rows rather than go back to the first batch.
		view.dataRefresh();
		assertEquals(501, findTable(parent).size());
		UI.setCurrent(null);
	}

	@Test
	public void aRowSelectedAfterTheBackgroundLoadIsSentOnce() throws InterruptedException {
		// Counts access calls, so the test can wait until the background load has delivered its
		// rows.
		AtomicInteger accessed = new AtomicInteger();
		UI.setCurrent(new UI() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void init(VaadinRequest request) {
			}

			@Override
			public Future<Void> access(Runnable runnable) {
				runnable.run();
				accessed.incrementAndGet();
				return null;
			}
		});
		HostEventDispatcher eventDispatcher = new HostEventDispatcher();
		List<Object> selected = new ArrayList<>();
		// Records the id of each SELECT event on the Country id topic.
		eventDispatcher.addEventReceiver(event -> {
			if (event.getCommand() == EventDispatcherEvent.EventDispatcherCommand.SELECT
					&& "net.pelnono.helpdesk.entities.Country.id".equals(event.getTopic())) {
				selected.add(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID));
			}
		});
		VerticalLayout parent = new VerticalLayout();
		open(CountriesTable.class, parent, new HostUser("tester", Locale.ENGLISH, null), eventDispatcher);
		long until = System.currentTimeMillis() + 10000;
		// The first access call marks the end of the background load.
		while (accessed.get() == 0 && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		CellSetFilterTable table = findTable(parent);
		assertEquals(501, table.size());

		table.setValue(table.firstItemId());
		// Exactly one event is expected for a single selection made after the reload.
		assertEquals(1, selected.size());
		UI.setCurrent(null);
	}

	@Test
	public void typingIntoAColumnsFilterFieldKeepsTheRowsThatContainTheText() {
		VerticalLayout parent = new VerticalLayout();
		open(PersonsTable.class, parent, new HostUser("tester", Locale.ENGLISH, null));
		CellSetFilterTable table = findTable(parent);
		TextField lastName = null;
		// The filter fields sit in the first component of the table's parent layout, each prompted
		// with its column name.
		for (Component field : (HasComponents) ((VerticalLayout) table.getParent()).getComponent(0)) {
			if ("lastName".equals(((TextField) field).getInputPrompt())) {
				lastName = (TextField) field;
			}
		}
		// Matching ignores case, so "AK" keeps Baker and drops Adams.
		lastName.setValue("AK");
		assertEquals(1, table.size());
		assertEquals("Baker", table.getContainerProperty(table.firstItemId(), "lastName").getValue());
		// An empty filter brings both rows back.
		lastName.setValue("");
		assertEquals(2, table.size());
	}

	@Test
	public void aCompanySelectedNarrowsTheCustomersTableToItsCustomers() throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			// The default CUSTOMER value marks both persons as customers; below, p1 goes to
			// company k1 (Acme) and p2 to k2 (Bolt).
			stmt.execute("alter table PERSON add column DISC varchar(32) default 'CUSTOMER'");
			stmt.execute("alter table PERSON add column COMPANY_ID varchar(36)");
			stmt.execute("update PERSON set COMPANY_ID = case ID when 'p1' then 'k1' else 'k2' end");
			stmt.execute("create table COMPANY (ID varchar(36) primary key, SHORTNAME varchar(64), NAME1 varchar(64), NAME2 varchar(64),"
					+ " LONGDESCRIPTION varchar(64), ADDRESS1 varchar(64), ADDRESS2 varchar(64), POSTAL_CODE varchar(8), CITY varchar(64),"
					+ " COUNTRY varchar(64))");
			stmt.execute("insert into COMPANY (ID, SHORTNAME) values ('k1', 'Acme'), ('k2', 'Bolt')");
			stmt.execute("create table CUSTOMER (ID varchar(36) primary key)");
			stmt.execute("insert into CUSTOMER values ('p1'), ('p2')");
		}
		// Both parts share this dispatcher, so a selection in the companies part reaches the
		// customers part.
		IEventDispatcher eventDispatcher = new HostEventDispatcher();
		VerticalLayout customersParent = new VerticalLayout();
		open(CustomersTable.class, customersParent, new HostUser("tester", Locale.ENGLISH, null), eventDispatcher);
		assertEquals(2, findTable(customersParent).size());
		VerticalLayout companiesParent = new VerticalLayout();
		open(SelectCompaniesSelect.class, companiesParent, new HostUser("tester", Locale.ENGLISH, null), eventDispatcher);

		// the user selects Bolt: the customers table shows Bolt's customers only
		CellSetFilterTable companies = findTable(companiesParent);
		// The companies table takes a set as its value; the last item is expected to be Bolt.
		companies.setValue(Collections.singleton(companies.lastItemId()));
		CellSetFilterTable customers = findTable(customersParent);
		// Only p2, Baker, belongs to Bolt.
		assertEquals(1, customers.size());
		assertEquals("Baker", customers.getContainerProperty(customers.firstItemId(), "lastName").getValue());
	}
}
