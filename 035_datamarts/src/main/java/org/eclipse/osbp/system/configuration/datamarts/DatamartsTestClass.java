/*
 * Drives datamart tests from JUnit: each test builds a datamart, gives it an Administrator user,
 * then calls that datamart's own test method.
 */
package org.eclipse.osbp.system.configuration.datamarts;

import org.eclipse.osbp.user.User;
import org.junit.Test;

/**
 * Runs the datamart tests.
 */
public class DatamartsTestClass {

	@Test
	public void testConfigurationGroup() {
		ConfigurationGroupDatamart configurationGroupDatamart = new ConfigurationGroupDatamart();
		// Set before testing, since addUserFilter reads the user without a null check while
		// filters render and results load.
		configurationGroupDatamart.setUser(new User("Administrator"));
		configurationGroupDatamart.TestConfigurationGroup();
	}
	
	@Test
	public void testConfiguration() {
		ConfigurationDatamart configurationDatamart = new ConfigurationDatamart();
		configurationDatamart.setUser(new User("Administrator"));
		configurationDatamart.TestConfiguration();
	}

}
