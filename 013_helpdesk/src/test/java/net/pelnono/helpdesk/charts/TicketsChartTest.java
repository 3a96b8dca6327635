/*
 * Creates a company and ticket table in a named in-memory H2 database and binds a persistence
 * service that returns connections to it. It then builds an e4 context holding the layout, the
 * user and the host services, and lets ContextInjectionFactory create TicketsChart, which puts its
 * chart into that layout. The DCharts component is found by walking the layout, and its data
 * series must hold one entry for each numeric column of each ticket, labelled with the company
 * name, the ticket short name and the column name.
 */
package net.pelnono.helpdesk.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Locale;

import javax.persistence.EntityManagerFactory;

import net.pelnono.helpdesk.model.chart.datamarts.DatamartsServiceBinder;

import org.dussan.vaadin.dcharts.DCharts;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.vaaclipse.host.HostEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.HostMetadataService;
import org.eclipse.osbp.vaaclipse.host.HostThemeResourceService;
import org.eclipse.osbp.vaaclipse.host.HostUser;
import org.junit.Test;

import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.VerticalLayout;

/** The tickets chart part as the host opens it, over its datamart on an in-memory database. */
public class TicketsChartTest {

	private static final String URL = "jdbc:h2:mem:ticketschart;DB_CLOSE_DELAY=-1";

	/**
	 * Returns the first DCharts found depth-first, or null if the tree has none.
	 */
	private static DCharts findChart(Component component) {
		if (component instanceof DCharts) {
			return (DCharts) component;
		}
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				DCharts chart = findChart(child);
				if (chart != null) {
					return chart;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheNumericValuesOfEveryTicketNamedByItsTexts() throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			stmt.execute("create table COMPANY (ID varchar(36) primary key, SHORTNAME varchar(64))");
			// the status is kept as the number of its enum constant
			stmt.execute("create table PELNONO_TICKET (ID varchar(36) primary key, TSTATUS int, NUM bigint,"
					+ " SHORTNAME varchar(64), COMPANY_ID varchar(36))");
			stmt.execute("insert into COMPANY values ('c1', 'ACME')");
			// One company with two tickets: Printer with status 3 and number 7, and Mail with
			// status 0 and number 8.
			stmt.execute("insert into PELNONO_TICKET values ('t1', 3, 7, 'Printer', 'c1'), ('t2', 0, 8, 'Mail', 'c1')");
		}
		new DatamartsServiceBinder().bindPersistenceService(new IPersistenceService() {
			@Override
			public EntityManagerFactory getEntityManagerFactory(String persistenceUnitName) {
				// The chart's datamart has to work over the JDBC connection alone. Asking for an
				// EntityManagerFactory fails.
				throw new UnsupportedOperationException(persistenceUnitName);
			}

			@Override
			public Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
				return DriverManager.getConnection(URL);
			}
		});
		IEclipseContext context = EclipseContextFactory.create();
		VerticalLayout parent = new VerticalLayout();
		context.set(VerticalLayout.class, parent);
		// Set explicitly to null so these keys exist in the context when the part is injected.
		context.set(MApplication.class, null);
		context.set(IPresentationEngine.class, null);
		context.set(IUser.class, new HostUser("tester", Locale.ENGLISH, null));
		context.set(IEventDispatcher.class, new HostEventDispatcher());
		context.set(IDSLMetadataService.class, new HostMetadataService());
		context.set(IThemeResourceService.class, new HostThemeResourceService());

		// make constructs the part and injects it from the context. The part builds its chart into
		// the VerticalLayout it finds there.
		ContextInjectionFactory.make(TicketsChart.class, context);

		DCharts chart = findChart(parent);
		assertNotNull(chart);
		List<Object[]> slices = chart.getDataSeries().getSeries();
		// per ticket its status and number, no company name, text or id
		assertEquals(4, slices.size());
		// Mail's entries come before Printer's. The int column arrives as an Integer and the
		// bigint column as a Long, so the expected 0 and 8L differ in type.
		assertArrayEquals(new Object[] { "ACME Mail tstatus", 0 }, slices.get(0));
		assertArrayEquals(new Object[] { "ACME Mail num", 8L }, slices.get(1));
		assertArrayEquals(new Object[] { "ACME Printer tstatus", 3 }, slices.get(2));
		assertArrayEquals(new Object[] { "ACME Printer num", 7L }, slices.get(3));
	}
}
