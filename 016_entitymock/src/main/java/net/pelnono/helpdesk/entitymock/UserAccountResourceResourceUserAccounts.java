/*
 * Holds six user-account rows as a mock resource; the constructor sets seven column names, then
 * adds each row keyed by an id.
 */
package net.pelnono.helpdesk.entitymock;

import org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource;

/**
 * The Class UserAccountResourceResourceUserAccounts.
 */
public class UserAccountResourceResourceUserAccounts extends ABaseMockResource {

	/**
	 * Instantiates a new user account resource resource user accounts.
	 */
	public UserAccountResourceResourceUserAccounts() {
 		// Rows give values in this column order, and flags such as enabled and superuser are the
 		// strings "true" or "false".
 		setAttributes(new String[] { "userName", "password", "position", "enabled", "localeTag", "superuser", "email" });
 		 		// Only this row has superuser "true"; every row has enabled "false".
 		 		addDataRow("ADMIN", new String[] { "Admin", "Admin", "Supervisor", "false", "en-US", "true", "admin@test.local" });
 		 		addDataRow("PELNONO", new String[] { "Vendorix", "Vendorix", "External Employee", "false", "en-US", "false", "vendorix@test.local" });
 		 		addDataRow("John", new String[] { "John", "John", "Employee", "false", "en-US", "false", "john@test.local" });
 		 		addDataRow("GUEST", new String[] { "Guest", "Guest", "Guest", "false", "en-US", "false", "guest@test.local" });
 		 		addDataRow("CHARLES", new String[] { "Charles", "Charles", "Project Lead", "false", "en-US", "false", "charles@test.local" });
 		 		addDataRow("DORRIT", new String[] { "Dorrit", "Dorrit", "External Project Lead", "false", "en-US", "false", "dorrit@test.local" });
		}

}
