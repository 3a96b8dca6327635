/*
 * Describes one flat query over TICKET_STATUS_CX for the datamart machinery in EntityDatamartBase.
 * The constructor fills the inherited fields with the SQL, the column order, the entity attribute
 * paths, the id column and the value types. The overrides name the datamart, its id filter and its
 * persistence unit. Every map keys on the column aliases of the SQL, so renaming an alias means
 * changing it in each map. Rows come back sorted by NUM ascending.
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
public class TicketStatusCxDatamart extends EntityDatamartBase {

	/**
	 * The anonymous map and list subclasses below declare no serialVersionUID; this annotation
	 * silences that warning.
	 */
	@SuppressWarnings("serial")
	public TicketStatusCxDatamart() {
		// The technical id is aliased __TicketStatusCx__ID__ so the DTO mapper, primaryList and
		// idMap can find it. The double-quoted aliases keep their exact case in the result.
		statement = "select TicketStatusCx.NUM as \"num\",TicketStatusCx.SHORTNAME as \"shortname\",TicketStatusCx.DOMAINKEY_NAME as \"domainkeyName\",TicketStatusCx.LONGDESCRIPTION as \"longdescription\",TicketStatusCx.id as \"__TicketStatusCx__ID__\" from TICKET_STATUS_CX TicketStatusCx  order by TicketStatusCx.NUM ASC";

		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.dtos.TicketStatusCxDto", "id", IDataMart.EType.NONE, "__TicketStatusCx__ID__");

		// Axis 0 lists the columns in the same order as the select list, with the id last.
		// LinkedHashMap keeps that insertion order.
		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("num");
						add("shortname");
						add("domainkeyName");
						add("longdescription");
						add("__TicketStatusCx__ID__");
					}
				});
			}
		};

		// Only the four visible columns get entity attribute paths; the id alias has none.
		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("num", "net.pelnono.helpdesk.entities.TicketStatusCx.num");
				put("shortname", "net.pelnono.helpdesk.entities.TicketStatusCx.shortname");
				put("domainkeyName", "net.pelnono.helpdesk.entities.TicketStatusCx.domainkeyName");
				put("longdescription", "net.pelnono.helpdesk.entities.TicketStatusCx.longdescription");
			}
		};

		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__TicketStatusCx__ID__",
						new DatamartPrimary("__TicketStatusCx__ID__", "id", "net.pelnono.helpdesk.entities.TicketStatusCx", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__TicketStatusCx__ID__", IDataMart.EType.STRING);
			}
		};

		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("TicketStatusCx.num", IDataMart.EType.STRING);
				put("TicketStatusCx.shortname", IDataMart.EType.STRING);
				put("TicketStatusCx.domainkeyName", IDataMart.EType.STRING);
				put("TicketStatusCx.longdescription", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "TicketStatusCx";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// A single-selection filter by id on TicketStatusCx.id, the same column that
				// getPrimaryFilterId returns.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"TicketStatusCx.id", "TicketStatusCx.id", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		return "TicketStatusCx.id";

	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Test
	public void TestTicketStatusCx() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
