/*
 * Each test builds one datamart, sets an Administrator user on it, and then calls that datamart's
 * own test method.
 */
package net.pelnono.helpdesk.cclegacy.datamarts;

import org.eclipse.osbp.user.User;
import org.junit.Test;

@SuppressWarnings("all")
public class DatamartsTestClass {

	@Test
	public void testadre() {
		// The user has to be set before the datamart's test method runs.
		adreDatamart datamart0 = new adreDatamart();
		datamart0.setUser(new User("Administrator"));
		datamart0.Testadre();
	}

	@Test
	public void testauft() {
		auftDatamart datamart0 = new auftDatamart();
		datamart0.setUser(new User("Administrator"));
		datamart0.Testauft();
	}

	@Test
	public void testppdb() {
		ppdbDatamart datamart0 = new ppdbDatamart();
		datamart0.setUser(new User("Administrator"));
		datamart0.Testppdb();
	}

}
