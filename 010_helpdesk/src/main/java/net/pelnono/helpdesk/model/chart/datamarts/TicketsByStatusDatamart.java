/*
 * Lists tickets with status, company name, number and title, sorted by status and then by number,
 * for the datamart machinery of EntityDatamartBase. The constructor builds the SQL and the
 * alias-keyed maps. Two id filters cover the company and the ticket, and the ticket id is primary.
 * The three service getters are overridden to read from the chart package's
 * DatamartsServiceBinder, so queries depend on that binder having been bound.
 */
package net.pelnono.helpdesk.model.chart.datamarts;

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
public class TicketsByStatusDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public TicketsByStatusDatamart() {
		// The left join keeps tickets without a company, whose companyName and __Company__ID__ are
		// then null. Ordering by TSTATUS first groups the tickets of one status together, with NUM
		// ascending inside each group.
		statement = "select PelnonoTicket.TSTATUS as \"tstatus\",Company_company.SHORTNAME as \"companyName\",PelnonoTicket.NUM as \"num\",PelnonoTicket.SHORTNAME as \"shortname\",Company_company.id as \"__Company__ID__\",PelnonoTicket.id as \"__PelnonoTicket__ID__\" from PELNONO_TICKET PelnonoTicket  left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=PelnonoTicket.COMPANY_ID /*2*/)  order by PelnonoTicket.TSTATUS ASC,PelnonoTicket.NUM ASC";

		// Two DTOs are matched: CompanyDto through the company id alias, and PelnonoTicketDto
		// through the ticket id alias.
		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE, "__Company__ID__")
				.add("net.pelnono.helpdesk.dtos.PelnonoTicketDto", "id", IDataMart.EType.NONE, "__PelnonoTicket__ID__");

		// Visible columns first in select order, then the company id and the ticket id.
		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("tstatus");
						add("companyName");
						add("num");
						add("shortname");
						add("__Company__ID__");
						add("__PelnonoTicket__ID__");
					}
				});
			}
		};

		// companyName maps to Company.shortname because the SQL renames that column; the other
		// three keep their ticket attribute names.
		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("tstatus", "net.pelnono.helpdesk.entities.PelnonoTicket.tstatus");
				put("companyName", "net.pelnono.helpdesk.entities.Company.shortname");
				put("num", "net.pelnono.helpdesk.entities.PelnonoTicket.num");
				put("shortname", "net.pelnono.helpdesk.entities.PelnonoTicket.shortname");
			}
		};

		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__Company__ID__",
						new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company", false));
				put("__PelnonoTicket__ID__",
						new DatamartPrimary("__PelnonoTicket__ID__", "id", "net.pelnono.helpdesk.entities.PelnonoTicket", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__Company__ID__", IDataMart.EType.STRING);
				put("__PelnonoTicket__ID__", IDataMart.EType.STRING);
			}
		};

		// tstatus is typed LENUM and num LONG; the other two columns are strings.
		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("PelnonoTicket.tstatus", IDataMart.EType.LENUM);
				put("Company.companyName", IDataMart.EType.STRING);
				put("PelnonoTicket.num", IDataMart.EType.LONG);
				put("PelnonoTicket.shortname", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "TicketsByStatus";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// The company filter is listed before the ticket filter; both are single-selection
				// id filters.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Company_company.id", "Company.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"PelnonoTicket.id", "PelnonoTicket.id", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		// The ticket id is primary, matching the second filter's SQL column.
		return "PelnonoTicket.id";

	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	/**
	 * This package has its own DatamartsServiceBinder, so the services come from it.
	 */
	@Override
	protected IPersistenceService getPersistenceService() {
		return DatamartsServiceBinder.getPersistenceService();
	}

	/**
	 * Returns null until the chart binder has received a DSL metadata service.
	 */
	@Override
	protected IDSLMetadataService getDSLMetadataService() {
		return DatamartsServiceBinder.getDSLMetadataService();
	}

	/**
	 * Returns null until the chart binder has received a user access service.
	 */
	@Override
	protected IUserAccessService getUserAccessService() {
		return DatamartsServiceBinder.getUserAccessService();
	}

	@Test
	public void TestTicketsByStatus() {
		// Only checks that some result object is returned.
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
