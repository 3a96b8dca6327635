/*
 * Runs the TaskMenu datamart's own test method with an Administrator user set beforehand.
 */
package net.pelnono.helpdesk.blip.datamarts;

import org.eclipse.osbp.user.User;
import org.junit.Test;

public class DatamartsTestClass {

	@Test
	public void testTaskMenu() {
		TaskMenuDatamart datamart0 = new TaskMenuDatamart();
		datamart0.setUser(new User("Administrator"));
		datamart0.TestTaskMenu();
	}

}
