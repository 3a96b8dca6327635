/*
 * JUnit entry points for the chart datamarts: each test creates a datamart, sets a user named
 * Administrator on it, and then calls the datamart's own test method.
 */
package net.pelnono.helpdesk.model.chart.datamarts;

import org.eclipse.osbp.user.User;
import org.junit.Test;

public class DatamartsTestClass {

	@Test
	public void testTicketsByStatus() {
		TicketsByStatusDatamart ticketsByStatusDatamart = new TicketsByStatusDatamart();
		ticketsByStatusDatamart.setUser(new User("Administrator"));
		ticketsByStatusDatamart.TestTicketsByStatus();
	}
	@Test
	public void testTicketsCube() {
		TicketsCubeDatamart ticketsCubeDatamart = new TicketsCubeDatamart();
		ticketsCubeDatamart.setUser(new User("Administrator"));
		ticketsCubeDatamart.TestTicketsCube();
	}

}
