/*
 * Lists user accounts with user name and email, sorted by user name, for the datamart machinery in
 * EntityDatamartBase. The rows come from USER_ACCOUNT through the authentication persistence unit
 * rather than the helpdesk one. The constructor sets the SQL and the maps keyed by its column
 * aliases. The overrides name the datamart, its single id filter and the unit, and results map
 * back to UserAccountDto through the __UserAccount__ID__ column.
 */
package net.pelnono.helpdesk.datamarts;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.xtext.datamart.common.DatamartDtoMapper;
import org.junit.Assert;
import org.junit.Test;

@SuppressWarnings("restriction")
public class UsersForSeletionDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public UsersForSeletionDatamart() {
		// __UserAccount__ID__ carries the account id. Every map below refers to columns by these
		// quoted aliases, not by table column names.
		statement = "select UserAccount.USER_NAME as \"userName\",UserAccount.EMAIL as \"email\",UserAccount.id as \"__UserAccount__ID__\" from USER_ACCOUNT UserAccount  order by UserAccount.USER_NAME ASC";

		datamartDtoMapper = new DatamartDtoMapper()
				.add("org.eclipse.osbp.authentication.account.dtos.UserAccountDto", "id", IDataMart.EType.NONE, "__UserAccount__ID__");

		// Column order follows the select list: userName, then email, then the id.
		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("userName");
						add("email");
						add("__UserAccount__ID__");
					}
				});
			}
		};

		// The id alias has no attribute path here; only the two visible columns are mapped to
		// UserAccount attributes.
		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("userName", "org.eclipse.osbp.authentication.account.entities.UserAccount.userName");
				put("email", "org.eclipse.osbp.authentication.account.entities.UserAccount.email");
			}
		};

		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__UserAccount__ID__",
						new DatamartPrimary("__UserAccount__ID__", "id", "org.eclipse.osbp.authentication.account.entities.UserAccount", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__UserAccount__ID__", IDataMart.EType.STRING);
			}
		};

		// Keys join the entity name with the alias; both visible columns are plain strings.
		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("UserAccount.userName", IDataMart.EType.STRING);
				put("UserAccount.email", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "UsersForSeletion";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// Narrows by UserAccount.id, matching the value getPrimaryFilterId returns.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"UserAccount.id", "UserAccount.id", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		return "UserAccount.id";

	}

	public String getPersistenceUnit() {
		return "authentication";
	}

	/**
	 * Needs a reachable "authentication" persistence unit and a user set beforehand.
	 */
	@Test
	public void TestUsersForSeletion() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
