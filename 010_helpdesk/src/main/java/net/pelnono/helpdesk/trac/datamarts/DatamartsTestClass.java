/*
 * JUnit entry points for the trac datamarts: each test builds its datamart, sets an Administrator
 * user, and runs that datamart's own test method.
 */
package net.pelnono.helpdesk.trac.datamarts;

import org.eclipse.osbp.user.User;
import org.junit.Test;

public class DatamartsTestClass {

	@Test
	public void testTracTickets() {
		TracTicketsDatamart tracTicketsDatamart = new TracTicketsDatamart();
		tracTicketsDatamart.setUser(new User("Administrator"));
		tracTicketsDatamart.TestTracTickets();
		
	}
	@Test
	public void testFEUsers() {
		FEUsersDatamart fEUsersDatamart = new FEUsersDatamart();
		fEUsersDatamart.setUser(new User("Administrator"));
		fEUsersDatamart.TestFEUsers();
		
	}

}
