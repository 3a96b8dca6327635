/*
 * Runs three JUnit tests; each creates one report datamart, gives it a User named Administrator,
 * and then calls that datamart's own test method.
 */
package net.pelnono.helpdesk.report.datamarts;

import org.eclipse.osbp.user.User;
import org.junit.Test;

public class DatamartsTestClass {
	
	@Test
	public void testWorksSelected4Report() {
		WorksSelected4ReportDatamart worksSelected4ReportDatamart = new WorksSelected4ReportDatamart();
	
		User user = new User("Administrator");
		worksSelected4ReportDatamart.setUser(user);
		// There is no assertion, so the test fails only if the called method throws.
		worksSelected4ReportDatamart.TestWorksSelected4Report();
	}
	
	@Test
	public void testTickets4Report() {
		Tickets4ReportDatamart tickets4ReportDatamart = new Tickets4ReportDatamart();
		
		User user = new User("Administrator");
		
		tickets4ReportDatamart.setUser(user);
		tickets4ReportDatamart.TestTickets4Report();
	}
	
	@Test
	public void testTickets4ReportSav() {
		Tickets4ReportSavDatamart tickets4ReportSavDatamart = new Tickets4ReportSavDatamart();
		
		User user = new User("Administrator");
		
		tickets4ReportSavDatamart.setUser(user);
		tickets4ReportSavDatamart.TestTickets4ReportSav();
	}
	

}
