/*
 * Lists front-end users with user name and email from FE_USERS through the trac persistence unit,
 * sorted by user name. The constructor fills the inherited SQL and alias-keyed maps. The three
 * service getters are overridden to read from the trac package's DatamartsServiceBinder. The
 * table's key column is UID, while the DTO mapping, primaryList and filter refer to the entity
 * attribute id.
 */
package net.pelnono.helpdesk.trac.datamarts;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.pelnono.helpdesk.datamarts.EntityDatamartBase;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.datamart.common.DatamartDtoMapper;
import org.junit.Assert;
import org.junit.Test;

@SuppressWarnings("restriction")
public class FEUsersDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public FEUsersDatamart() {
		// UID is aliased __fe_users__ID__, the alias the DTO mapper, primaryList and idMap use.
		statement = "select fe_users.USERNAME as \"username\",fe_users.EMAIL as \"email\",fe_users.UID as \"__fe_users__ID__\" from FE_USERS fe_users  order by fe_users.USERNAME ASC";

		// Rows map to fe_usersDto through attribute id, fed from the UID column.
		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.web.dtos.fe_usersDto", "id", IDataMart.EType.NONE, "__fe_users__ID__");

		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("username");
						add("email");
						add("__fe_users__ID__");
					}
				});
			}
		};

		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("username", "net.pelnono.helpdesk.web.entities.fe_users.username");
				put("email", "net.pelnono.helpdesk.web.entities.fe_users.email");
			}
		};

		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				// The primary column maps to attribute id of the fe_users entity, not to a column
				// named id.
				put("__fe_users__ID__",
						new DatamartPrimary("__fe_users__ID__", "id", "net.pelnono.helpdesk.web.entities.fe_users", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__fe_users__ID__", IDataMart.EType.STRING);
			}
		};

		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("fe_users.username", IDataMart.EType.STRING);
				put("fe_users.email", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "FEUsers";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// The SQL side filters on fe_users.UID and the entity side on fe_users.id.
				// getPrimaryFilterId returns the SQL form.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"fe_users.UID", "fe_users.id", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		return "fe_users.UID";

	}

	public String getPersistenceUnit() {
		// Queries go to the trac unit, served through the trac binder's persistence service.
		return "trac";
	}

	/**
	 * This package has its own DatamartsServiceBinder, so the services come from it.
	 */
	@Override
	protected IPersistenceService getPersistenceService() {
		return DatamartsServiceBinder.getPersistenceService();
	}

	@Override
	protected IDSLMetadataService getDSLMetadataService() {
		// Returns null until the trac binder has received a DSL metadata service.
		return DatamartsServiceBinder.getDSLMetadataService();
	}

	@Override
	protected IUserAccessService getUserAccessService() {
		// Returns null until the trac binder has received a user access service.
		return DatamartsServiceBinder.getUserAccessService();
	}

	/**
	 * Needs a reachable "trac" persistence unit and a user set beforehand.
	 */
	@Test
	public void TestFEUsers() {
		// Only checks that some result object is returned.
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
