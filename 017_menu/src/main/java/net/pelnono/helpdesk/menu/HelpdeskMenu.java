/*
 * Builds the Helpdesk menu once, after injection: init() adds entries group by group, and add()
 * translates the group and the entry key into the user's language and pairs them with the class to
 * open. Several loops derive class names from a package prefix, a name and a suffix.
 * getMenuTitle() translates on every call, while entry labels keep the language the user had when
 * init() ran.
 */
package net.pelnono.helpdesk.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;

/**
 * The menu of the Helpdesk application: its tables, chart, reports, trigger views, DTO dialogs and
 * the organization chart. The screens are named by class, so the host loads them from the bundle
 * that holds them when an entry is opened.
 */
public class HelpdeskMenu implements IUserMenuProvider {

	/**
	 * Prefixes for the derived class names; "Persons", for example, becomes
	 * net.pelnono.helpdesk.tables.PersonsTable.
	 */
	private static final String TABLES = "net.pelnono.helpdesk.tables.";
	private static final String REPORTS = "net.pelnono.helpdesk.reports.";
	private static final String DTOS = "net.pelnono.helpdesk.dtos.";

	@Inject
	private IUser user;

	@Inject
	private IDSLMetadataService dslMetadataService;

	/**
	 * Filled once by init(); entries keep the order in which they are added.
	 */
	private final List<Entry> entries = new ArrayList<>();

	/**
	 * Runs after both fields are injected; add() dereferences user and dslMetadataService, so
	 * calling it earlier would throw NullPointerException.
	 */
	@PostConstruct
	public void init() {
		for (String table : new String[] { "Persons", "Employees", "Customers", "Countries", "Comments", "Works",
				"WorksSelected", "Workitems", "WorkitemsSelected", "WorkitemSets", "Projects", "Phases", "Milestones",
				"Sprints", "SWReleases", "Sequences", "Causes", "CauseSets", "Assignees", "CustomerOrders",
				"ProcessSpecifications", "TicketsByStatus", "Entity1Table" }) {
			add("Tables", table, TABLES + table + "Table");
		}
		add("Tables", "CompanyGrid", TABLES + "CompanyGrid");
		add("Tables", "SelectCompanies", TABLES + "SelectCompaniesSelect");
		add("Tables", "UserSelection", TABLES + "UserSelectionSelect");
		add("Trac", "TracTickets", "net.pelnono.helpdesk.trac.tables.TracTicketsTable");
		add("Trac", "FrontendUserList", "net.pelnono.helpdesk.trac.tables.FrontendUserListTable");
		add("Legacy", "adre", "net.pelnono.helpdesk.cclegacy.tables.adreTable");
		add("Legacy", "auft", "net.pelnono.helpdesk.cclegacy.tables.auftTable");
		add("Charts", "Tickets", "net.pelnono.helpdesk.charts.TicketsChart");
		for (String report : new String[] { "Tickets", "Persons", "Employees", "Customers", "Countries", "Works",
				"ProcessSpecifications", "Entity1" }) {
			// "Tickets", for example, becomes net.pelnono.helpdesk.reports.TicketsReport.
			add("Reports", report, REPORTS + report + "Report");
		}
		add("Reports", "FeUsers", "net.pelnono.helpdesk.model.reports.trac.FeUsersReport");
		add("Reports", "Auft", "net.pelnono.helpdesk.legacy.reports.AuftReport");
		add("Data interchange", "Helpdesk", "net.pelnono.helpdesk.datainterchanges.HelpdeskTriggerView");
		add("Data interchange", "Legacy", "net.pelnono.helpdesk.datainterchanges.LegacyTriggerView");
		for (String dto : new String[] { "PelnonoTicket", "TicketComment", "Person", "Customer", "Company", "Employee" }) {
			// "Person", for example, becomes net.pelnono.helpdesk.dtos.PersonDto.
			add("Dialogs", dto, DTOS + dto + "Dto");
		}
		add("Organization", "Organization", "net.pelnono.xtext.organizationdsl.vaaclipse.OrganizationGraphPart");
	}

	private void add(String group, String key, String className) {
		// The user's language tag selects the translation for both labels of the entry.
		String tag = user.getLocale().toLanguageTag();
		entries.add(new Entry(dslMetadataService.translate(tag, group), dslMetadataService.translate(tag, key),
				className));
	}

	@Override
	public String getMenuTitle() {
		return dslMetadataService.translate(user.getLocale().toLanguageTag(), "Helpdesk");
	}

	@Override
	public List<Entry> getEntries() {
		// Callers get a read-only view and cannot add or remove entries.
		return Collections.unmodifiableList(entries);
	}
}
