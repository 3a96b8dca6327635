/*
 * Mock entity that turns each row of a UserAccountResourceResourceUserAccounts into a
 * UserAccountDto for the "authentication" unit. getDataRows() gives the row keys, and
 * generateEntity() reads each attribute for one key as a string, converting enabled and superuser
 * to booleans. Each call starts from reset() and a fresh DTO, so no values carry over from one row
 * to the next.
 */
package net.pelnono.helpdesk.entitymock;

import java.util.Set;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.xtext.entitymock.common.ABaseMockEntity;
import org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource;
import org.eclipse.osbp.xtext.entitymock.common.AEntityMockDataGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserAccountEntityMockUserAccount extends ABaseMockEntity {

	/** The log of this class. */
	private static Logger log = LoggerFactory.getLogger("mock");

	/**
	 * Static, so all instances read one resource built when the class loads.
	 */
	private static ABaseMockResource userAccounts_resource = new UserAccountResourceResourceUserAccounts();

	public UserAccountEntityMockUserAccount(AEntityMockDataGenerator mockDataGenerator) {
		super(mockDataGenerator, "authentication");
	}

	public final Set getDataRows() {
		return userAccounts_resource.getDataRows();
	}

	/**
	 * Builds one UserAccountDto from the resource row keyed by dataRow.toString().
	 */
	public final Object generateEntity(final Object dataRow) {
		this.reset();
		UserAccountDto theUserAccount = new UserAccountDto();
		entity = theUserAccount;
		generateData();

		try {
			theUserAccount.setUserName(asString(this.userAccounts_resource.getAttribute(dataRow.toString(), "userName")));

			theUserAccount.setPassword(asString(this.userAccounts_resource.getAttribute(dataRow.toString(), "password")));

			theUserAccount.setPosition(asString(this.userAccounts_resource.getAttribute(dataRow.toString(), "position")));

			// Boolean.parseBoolean gives true only for "true", ignoring case; any other text or
			// null gives false rather than an error.
			theUserAccount.setEnabled(
					Boolean.parseBoolean(asString(this.userAccounts_resource.getAttribute(dataRow.toString(), "enabled"))));

			theUserAccount.setLocaleTag(asString(this.userAccounts_resource.getAttribute(dataRow.toString(), "localeTag")));

			theUserAccount.setSuperuser(
					Boolean.parseBoolean(asString(this.userAccounts_resource.getAttribute(dataRow.toString(), "superuser"))));

			theUserAccount.setEmail(asString(this.userAccounts_resource.getAttribute(dataRow.toString(), "email")));

		} catch (Exception e) {
			// Reached when a lookup fails; the error is logged and the DTO is returned with the
			// fields set so far.
			log.error(e.getLocalizedMessage() + e.getCause());
		}

		return entity;
	}

	/**
	 * Does nothing; every field of the account comes from the resource in generateEntity().
	 */
	protected final void generateDataRow() {

	}
}
