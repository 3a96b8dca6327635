/*
 * Gathers work items with their company, assigned person, start and end time, and duration, for
 * the datamart machinery in EntityDatamartBase. The SQL starts at WORKITEM and follows two
 * many-to-one chains with left joins: through WORKITEM_SET and PELNONO_TICKET to COMPANY, and
 * through ASSIGNEE to PERSON. The constructor records the five entity ids it selects, so results
 * can map to DTOs and be filtered by id. initializeFilterMap offers one id filter per entity, and
 * rows are ordered by start date, then by item name.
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
public class WorkitemsSelectedDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public WorkitemsSelectedDatamart() {
		// Left joins keep a work item even when its set, ticket, company, assignee or person is
		// missing; those columns then come back null. PELNONO_TICKET is only a step toward
		// COMPANY, so its id is not selected. Two rows with the same START_DATE are ordered by
		// ITEM_NAME.
		statement = "select Company_company.SHORTNAME as \"companyName\",Workitem.ITEM_NAME as \"itemName\",Person_person.SHORTNAME as \"assignedPerson\",Workitem.START_DATE as \"startDate\",Workitem.END_DATE as \"endDate\",Workitem.DURATION as \"duration\",Company_company.id as \"__Company__ID__\",Person_person.id as \"__Person__ID__\",Assignee_assignee.id as \"__Assignee__ID__\",WorkitemSet_workitemset.id as \"__WorkitemSet__ID__\",Workitem.id as \"__Workitem__ID__\" from WORKITEM Workitem  left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem.WORKITEMSET_ID /*2*/)   left join ASSIGNEE Assignee_assignee on /*createJoin many2one */ (Assignee_assignee.id=Workitem.ASSIGNEE_ID /*2*/)   left join PERSON Person_person on /*createJoin many2one */ (Person_person.id=Assignee_assignee.PERSON_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=PelnonoTicket_ticket.COMPANY_ID /*2*/)  order by Workitem.START_DATE ASC,Workitem.ITEM_NAME ASC";

		// Each DTO is matched through the id alias of its own entity, in the same order as the id
		// columns in the select.
		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE, "__Company__ID__")
				.add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE, "__Person__ID__")
				.add("net.pelnono.helpdesk.dtos.AssigneeDto", "id", IDataMart.EType.NONE, "__Assignee__ID__")
				.add("net.pelnono.helpdesk.dtos.WorkitemSetDto", "id", IDataMart.EType.NONE, "__WorkitemSet__ID__")
				.add("net.pelnono.helpdesk.dtos.WorkitemDto", "id", IDataMart.EType.NONE, "__Workitem__ID__");

		// The six shown columns come first and the five id columns after them, as in the select
		// list.
		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("companyName");
						add("itemName");
						add("assignedPerson");
						add("startDate");
						add("endDate");
						add("duration");
						add("__Company__ID__");
						add("__Person__ID__");
						add("__Assignee__ID__");
						add("__WorkitemSet__ID__");
						add("__Workitem__ID__");
					}
				});
			}
		};

		// companyName and assignedPerson both map to a shortname attribute, of Company and Person
		// respectively, because the SQL renames those columns.
		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("companyName", "net.pelnono.helpdesk.entities.Company.shortname");
				put("itemName", "net.pelnono.helpdesk.entities.Workitem.itemName");
				put("assignedPerson", "net.pelnono.helpdesk.entities.Person.shortname");
				put("startDate", "net.pelnono.helpdesk.entities.Workitem.startDate");
				put("endDate", "net.pelnono.helpdesk.entities.Workitem.endDate");
				put("duration", "net.pelnono.helpdesk.entities.Workitem.duration");
			}
		};

		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__Company__ID__",
						new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company", false));
				put("__Person__ID__",
						new DatamartPrimary("__Person__ID__", "id", "net.pelnono.helpdesk.entities.Person", false));
				put("__Assignee__ID__",
						new DatamartPrimary("__Assignee__ID__", "id", "net.pelnono.helpdesk.entities.Assignee", false));
				put("__WorkitemSet__ID__",
						new DatamartPrimary("__WorkitemSet__ID__", "id", "net.pelnono.helpdesk.entities.WorkitemSet", false));
				put("__Workitem__ID__",
						new DatamartPrimary("__Workitem__ID__", "id", "net.pelnono.helpdesk.entities.Workitem", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__Company__ID__", IDataMart.EType.STRING);
				put("__Person__ID__", IDataMart.EType.STRING);
				put("__Assignee__ID__", IDataMart.EType.STRING);
				put("__WorkitemSet__ID__", IDataMart.EType.STRING);
				put("__Workitem__ID__", IDataMart.EType.STRING);
			}
		};

		// Keys join the entity with the alias, as in Company.companyName. The two dates are
		// TIMESTAMP, duration is DOUBLE, and the rest are strings.
		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("Company.companyName", IDataMart.EType.STRING);
				put("Workitem.itemName", IDataMart.EType.STRING);
				put("Person.assignedPerson", IDataMart.EType.STRING);
				put("Workitem.startDate", IDataMart.EType.TIMESTAMP);
				put("Workitem.endDate", IDataMart.EType.TIMESTAMP);
				put("Workitem.duration", IDataMart.EType.DOUBLE);
			}
		};

		// Only the two timestamp columns carry a display format, and they are keyed by alias
		// alone.
		typesProp = new LinkedHashMap<String, String>() {
			{
				put("startDate", "SHORTDATESHORTTIME");
				put("endDate", "SHORTDATESHORTTIME");
			}
		};
	}

	public String getName() {
		return "WorkitemsSelected";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// There is one single-selection id filter per selected entity id. The first
				// argument is the SQL column and the second the entity and attribute.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Company_company.id", "Company.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Person_person.id", "Person.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Assignee_assignee.id", "Assignee.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"WorkitemSet_workitemset.id", "WorkitemSet.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Workitem.id", "Workitem.id", "", false));
			}
		};
	}

	/**
	 * Work item ids are the primary filter, although the other four id filters also exist.
	 */
	public String getPrimaryFilterId() {
		return "Workitem.id";

	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Test
	public void TestWorkitemsSelected() {
		// Passes whenever getResults returns any object, so an empty result also passes.
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
