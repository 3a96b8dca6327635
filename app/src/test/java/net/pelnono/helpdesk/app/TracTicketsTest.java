/*
 * Writes two tickets through the trac persistence unit into an in-memory H2 database, then hands
 * that unit's factory to the datamarts binder as its persistence service. The datamart is built
 * for a user and its filters are rendered, and then its results are read. The component filter is
 * narrowed, and the results are read again. The factory is closed in finally, but the database
 * lives on.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import net.pelnono.helpdesk.trac.datamarts.DatamartsServiceBinder;
import net.pelnono.helpdesk.trac.datamarts.TracTicketsDatamart;
import net.pelnono.helpdesk.trac.entities.TracTicket;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.user.User;
import org.eclipse.osbp.vaaclipse.host.HostMetadataService;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.junit.Test;

/** The Trac tickets datamart reads the tickets table that the trac unit makes from the TracTicket entity. */
public class TracTicketsTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database for the JVM's life, so it survives em.close()
	 * before the datamart reads it, and factory.close() after. MODE=LEGACY is an H2 compatibility
	 * mode.
	 */
	private static final String URL = "jdbc:h2:mem:trac;DB_CLOSE_DELAY=-1;MODE=LEGACY";

	/**
	 * Only creation time, summary and component vary; every ticket gets the same owner and status.
	 */
	private static TracTicket ticket(long time, String summary, String component) {
		TracTicket ticket = new TracTicket();
		ticket.setCreationtime(BigDecimal.valueOf(time));
		ticket.setSummary(summary);
		ticket.setTcomponent(component);
		ticket.setTowner("admin");
		ticket.setTstatus("new");
		return ticket;
	}

	/**
	 * Walks the rows of axis 1 and takes column 1 of each row, where the summary is expected.
	 */
	private static List<Object> summaries(DerivedCellSet cellSet) {
		List<Object> summaries = new ArrayList<>();
		for (int row = 0; row < cellSet.getAxes().get(1).getPositionCount(); row++) {
			summaries.add(cellSet.getCell(Arrays.asList(1, row)).getValue());
		}
		return summaries;
	}

	@Test
	public void theTicketsAreListedAndTheirComponentNarrowsThem() {
		// a framework stopped by an earlier test took H2's driver out of the DriverManager
		org.h2.Driver.load();
		// The map overrides the unit's JDBC URL, so the unit uses this in-memory database.
		EntityManagerFactory factory = Persistence.createEntityManagerFactory("trac", Map.of("javax.persistence.jdbc.url", URL));
		EntityManager em = factory.createEntityManager();
		em.getTransaction().begin();
		em.persist(ticket(1, "Printer is on fire", "hardware"));
		em.persist(ticket(2, "Mail bounces", "mail"));
		em.getTransaction().commit();
		em.close();
		// as the start's persistence service: connections of the unit's factory
		DatamartsServiceBinder binder = new DatamartsServiceBinder();
		// The lambda ignores the unit name and returns the same factory for every unit.
		binder.bindPersistenceService((IPersistenceService) unit -> factory);
		binder.bindDSLMetadataService(new HostMetadataService());
		try {
			TracTicketsDatamart datamart = new TracTicketsDatamart();
			datamart.setUser(new User("Administrator"));
			datamart.renderFilters();
			// The ticket with creation time 2 is expected first, even though it was persisted
			// second.
			assertEquals(List.of("Mail bounces", "Printer is on fire"), summaries(datamart.getResults()));

			DatamartFilter component = datamart.getFilters().get(1);
			// "*" comes first, then the two components that were persisted.
			assertEquals(List.of("*", "hardware", "mail"), component.getItems());
			component.setSelectedData(List.of("mail"));
			// getResults is called again after the selection, and only the mail ticket remains.
			assertEquals(List.of("Mail bounces"), summaries(datamart.getResults()));
		} finally {
			factory.close();
		}
	}
}
