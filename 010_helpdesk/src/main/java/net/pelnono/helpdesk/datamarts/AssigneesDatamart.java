/*
 * Defines the Assignees datamart on top of EntityDatamartBase. The constructor fills the inherited
 * fields: one SQL statement, plus maps tying its columns to DTOs, entities, ids and types. The
 * overrides supply the name, the filters, the primary filter and the persistence unit. The
 * statement reads each assignee with its ticket's domain key and its person's short name, sorted
 * by ticket and then by person, and returns the three ids as extra columns. TestAssignees renders
 * the filters and checks that getResults returns something.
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
public class AssigneesDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public AssigneesDatamart() {
		// The quoted aliases keep their case, matching the keys used in the maps below. The left
		// joins keep an assignee with no ticket or person and leave those columns null.
		statement = "select PelnonoTicket_ticket.DOMAINKEY_NAME as \"ticketName\",Assignee.SHORTNAME as \"assigneeName\",Person_person.SHORTNAME as \"personName\",PelnonoTicket_ticket.id as \"__PelnonoTicket__ID__\",Person_person.id as \"__Person__ID__\",Assignee.id as \"__Assignee__ID__\" from ASSIGNEE Assignee  left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=Assignee.TICKET_ID /*2*/)   left join PERSON Person_person on /*createJoin many2one */ (Person_person.id=Assignee.PERSON_ID /*2*/)  order by PelnonoTicket_ticket.DOMAINKEY_NAME ASC,Person_person.SHORTNAME ASC";

		// Links each id column to the id property of its DTO class: ticket, person or assignee.
		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.dtos.PelnonoTicketDto", "id", IDataMart.EType.NONE, "__PelnonoTicket__ID__")
				.add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE, "__Person__ID__")
				.add("net.pelnono.helpdesk.dtos.AssigneeDto", "id", IDataMart.EType.NONE, "__Assignee__ID__");

		// Axis 0 holds all six columns in the statement's order, ids included.
		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("ticketName");
						add("assigneeName");
						add("personName");
						add("__PelnonoTicket__ID__");
						add("__Person__ID__");
						add("__Assignee__ID__");
					}
				});
			}
		};

		// Only the three name columns get an entity attribute; the id columns have none.
		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("ticketName", "net.pelnono.helpdesk.entities.PelnonoTicket.domainkeyName");
				put("assigneeName", "net.pelnono.helpdesk.entities.Assignee.shortname");
				put("personName", "net.pelnono.helpdesk.entities.Person.shortname");
			}
		};

		// Each id column is registered under its own alias with the key "id" and the entity it
		// belongs to.
		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__PelnonoTicket__ID__",
						new DatamartPrimary("__PelnonoTicket__ID__", "id", "net.pelnono.helpdesk.entities.PelnonoTicket", false));
				put("__Person__ID__",
						new DatamartPrimary("__Person__ID__", "id", "net.pelnono.helpdesk.entities.Person", false));
				put("__Assignee__ID__",
						new DatamartPrimary("__Assignee__ID__", "id", "net.pelnono.helpdesk.entities.Assignee", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__PelnonoTicket__ID__", IDataMart.EType.STRING);
				put("__Person__ID__", IDataMart.EType.STRING);
				put("__Assignee__ID__", IDataMart.EType.STRING);
			}
		};

		// Type keys prefix the alias with its entity, e.g. "Person.personName", unlike the bare
		// aliases of the other maps.
		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("PelnonoTicket.ticketName", IDataMart.EType.STRING);
				put("Assignee.assigneeName", IDataMart.EType.STRING);
				put("Person.personName", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "Assignees";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"PelnonoTicket_ticket.id", "PelnonoTicket.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Person_person.id", "Person.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Assignee.id", "Assignee.id", "", false));
			}
		};
	}

	/**
	 * Matches the second name of the Assignee filter, making the assignee's own id the primary
	 * filter.
	 */
	public String getPrimaryFilterId() {
		return "Assignee.id";

	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Test
	public void TestAssignees() {
		// The filters are rendered before getResults is called with true and two nulls; the test
		// only checks that a result object comes back.
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
