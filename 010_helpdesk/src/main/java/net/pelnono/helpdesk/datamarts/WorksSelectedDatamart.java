/*
 * Builds and runs a reporting query over booked working times, joining each entry to its work
 * item, work item set, ticket and the employee who worked it. The SQL template's where clause
 * carries #alias.COLUMN# placeholders that applyFilters swaps for the conditions of three
 * selection filters, then narrows further with the owning id filter and the current user's id
 * restrictions. renderFilters fills the selection filters' value lists from the database.
 * getResults runs the finished query and wraps the rows in a cell set described by the alias, id,
 * type and primary-key maps declared as fields. Each public operation opens the connection through
 * connect() and closes it again through disconnect() before returning.
 */
package net.pelnono.helpdesk.datamarts;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter.MultipleType;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart.AttributeVisibility;
import org.eclipse.osbp.ui.api.datamart.IDataMart.EType;
import org.eclipse.osbp.ui.api.date.SimpleDateFormatter;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datamart.common.AEntityDatamart;
import org.eclipse.osbp.xtext.datamart.common.DatamartDtoMapper;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.sql.SqlCellSet;
import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Datamart named "WorksSelected" on the "helpdesk" persistence unit. The maps declared below
 * describe the columns of the result set and are handed unchanged to SqlCellSet by getResults.
 */
public class WorksSelectedDatamart extends AEntityDatamart {
	/**
	 * Shared by all instances; SQL failures are logged here rather than thrown, so callers see
	 * null or empty results instead of exceptions.
	 */
	private static Logger log = LoggerFactory.getLogger("datamarts");
	/**
	 * Must be set through setUser before renderFilters, applyFilters or getResults run, because
	 * addUserFilter reads the user's filter without a null check.
	 */
	private IUser user;
	private IDSLMetadataService dslMetadataService;

	/**
	 * Keyed by attribute name, holding a property map per attribute.
	 */
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	
	// the source sql
	private String statement = "select PelnonoTicket_ticket.DOMAINKEY_NAME as \"ticketName\",WorkitemSet_workitemset.ITEM_SET_NAME as \"itemSetName\",Workitem_workitem.ITEM_NAME as \"itemName\",Person_workedby.SHORTNAME as \"workedBy\",WorkingTime.START_DATE as \"startDate\",WorkingTime.END_DATE as \"endDate\",WorkingTime.SHORTDESCRIPTION as \"shortdescription\",WorkingTime.DURATION as \"duration\",WorkingTime.PAUSE as \"pause\",WorkingTime.OUT_OF_OFFICE as \"outOfOffice\",WorkingTime.STAY_OVER_NIGHT as \"stayOverNight\",PelnonoTicket_ticket.id as \"__PelnonoTicket__ID__\",WorkitemSet_workitemset.id as \"__WorkitemSet__ID__\",Workitem_workitem.id as \"__Workitem__ID__\",Employee_workedby.id as \"__Employee__ID__\",WorkingTime.id as \"__WorkingTime__ID__\" from WORKING_TIME WorkingTime  left join WORKITEM Workitem_workitem on /*createJoin many2one */ (Workitem_workitem.id=WorkingTime.WORKITEM_ID /*2*/)   left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join PERSON Person_workedby on /*createJoin many2one */ (Person_workedby.id=WorkingTime.WORKEDBY_ID /*2*/) left join EMPLOYEE Employee_workedby on /*createSupertypeJoin*/ (Employee_workedby.id=Person_workedby.id)  where ((#PelnonoTicket_ticket.DOMAINKEY_NAME#='*' or PelnonoTicket_ticket.DOMAINKEY_NAME = #PelnonoTicket_ticket.DOMAINKEY_NAME#)) and ((#Workitem_workitem.ITEM_NAME#='*' or Workitem_workitem.ITEM_NAME = #Workitem_workitem.ITEM_NAME#)) and (Person_workedby.disc='EMPLOYEE' ) and ((#Person_workedby.SHORTNAME#='*' or Person_workedby.SHORTNAME = #Person_workedby.SHORTNAME#)) order by WorkingTime.START_DATE DESC,WorkingTime.SHORTDESCRIPTION ASC";

	// define all map needed to fill the data mart
	// this are the entities which may be edited
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.dtos.PelnonoTicketDto", // the absolute
															// qualified dto
															// name
					"id", // the id field name as defined in the dto
					EType.NONE,
					"__PelnonoTicket__ID__" // the column alias which is used in
											// the result
											// set
			)

			.add("net.pelnono.helpdesk.dtos.WorkitemSetDto", // the absolute
															// qualified dto
															// name
					"id", // the id field name as defined in the dto
					EType.NONE,
					"__WorkitemSet__ID__" // the column alias which is used in
											// the result
											// set
			)

			.add("net.pelnono.helpdesk.dtos.WorkitemDto", // the absolute
														// qualified dto
														// name
					"id", // the id field name as defined in the dto
					EType.NONE,
					"__Workitem__ID__" // the column alias which is used in
										// the result
										// set
			)

			.add("net.pelnono.helpdesk.dtos.PersonDto", // the absolute qualified
														// dto
														// name
					"id", // the id field name as defined in the dto
					EType.NONE,
					"__Person__ID__" // the column alias which is used in the
										// result set
			)

			.add("net.pelnono.helpdesk.dtos.EmployeeDto", // the absolute
														// qualified dto
														// name
					"id", // the id field name as defined in the dto
					EType.NONE,
					"__Employee__ID__" // the column alias which is used in
										// the result
										// set
			)

			.add("net.pelnono.helpdesk.dtos.WorkingTimeDto", // the absolute
															// qualified dto
															// name
					"id", // the id field name as defined in the dto
					EType.NONE,
					"__WorkingTime__ID__" // the column alias which is used in
											// the result
											// set
			);

	/**
	 * Opened lazily by connect() and reset to null by disconnect(), so a null value means "not
	 * connected" and the next connect() opens a fresh one.
	 */
	private Connection connection = null;

	/**
	 * axisMap holds the result column aliases per axis; axis 0 carries the
	 * attributes followed by the ids of the referenced objects.
	 */

	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			// Axis 0 lists the eleven attribute aliases in the same order as the select list,
			// followed by five of the hidden id aliases of the statement.
			put(0,
					new ArrayList<String>() {
						{

							// <attribute name>, ...
							add("ticketName");
							add("itemSetName");
							add("itemName");
							add("workedBy");
							add("startDate");
							add("endDate");
							add("shortdescription");
							add("duration");
							add("pause");
							add("outOfOffice");
							add("stayOverNight");

							// <reference object alias>._ID, ...
							add("__PelnonoTicket__ID__");
							add("__WorkitemSet__ID__");
							add("__Workitem__ID__");
							add("__Employee__ID__");
							add("__WorkingTime__ID__");
						}
					});
		}
	};

	/**
	 * Maps each visible result alias to its qualified entity attribute. The alias can differ from
	 * the attribute name: ticketName comes from PelnonoTicket.domainkeyName and workedBy from
	 * Person.shortname.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {

		{
			put("startDate", "net.pelnono.helpdesk.entities.WorkingTime.startDate");

			put("endDate", "net.pelnono.helpdesk.entities.WorkingTime.endDate");

			put("shortdescription", "net.pelnono.helpdesk.entities.WorkingTime.shortdescription");

			put("duration", "net.pelnono.helpdesk.entities.WorkingTime.duration");

			put("pause", "net.pelnono.helpdesk.entities.WorkingTime.pause");

			put("outOfOffice", "net.pelnono.helpdesk.entities.WorkingTime.outOfOffice");

			put("stayOverNight", "net.pelnono.helpdesk.entities.WorkingTime.stayOverNight");

			put("itemName", "net.pelnono.helpdesk.entities.Workitem.itemName");

			put("itemSetName", "net.pelnono.helpdesk.entities.WorkitemSet.itemSetName");

			put("ticketName", "net.pelnono.helpdesk.entities.PelnonoTicket.domainkeyName");

			put("workedBy", "net.pelnono.helpdesk.entities.Person.shortname");

		}
	};

	/**
	 * Empty, so no result column is given a visibility setting here.
	 */
	private Map<String, AttributeVisibility> hiddenMap=new LinkedHashMap<String, AttributeVisibility>() {

	};
	/**
	 * Every id column is reported as STRING, whatever type the database uses for it.
	 */
	private Map<String, EType> idMap = new LinkedHashMap<String, EType>() {
		{

			put("__PelnonoTicket__ID__", EType.STRING);
			put("__WorkitemSet__ID__", EType.STRING);
			put("__Workitem__ID__", EType.STRING);
			put("__Person__ID__", EType.STRING);
			put("__Employee__ID__", EType.STRING);
			put("__WorkingTime__ID__", EType.STRING);

		}
	};

	/**
	 * One DatamartPrimary per id alias, naming the id field "id" and the owning entity.
	 * getPrimaryListKeys and contains read the key lists these objects hold.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{

			put("__PelnonoTicket__ID__", new DatamartPrimary("__PelnonoTicket__ID__", "id",
					"net.pelnono.helpdesk.entities.PelnonoTicket", false));

			put("__WorkitemSet__ID__", new DatamartPrimary("__WorkitemSet__ID__", "id",
					"net.pelnono.helpdesk.entities.WorkitemSet", false));

			put("__Workitem__ID__", new DatamartPrimary("__Workitem__ID__", "id",
					"net.pelnono.helpdesk.entities.Workitem", false));

			put("__Person__ID__", new DatamartPrimary("__Person__ID__", "id",
					"net.pelnono.helpdesk.entities.Person", false));

			put("__Employee__ID__", new DatamartPrimary("__Employee__ID__", "id",
					"net.pelnono.helpdesk.entities.Employee", false));

			put("__WorkingTime__ID__", new DatamartPrimary("__WorkingTime__ID__", "id",
					"net.pelnono.helpdesk.entities.WorkingTime", false));

		}
	};

	/**
	 * Keys are "<entity>.<result alias>", for example "WorkingTime.duration", not the SQL table
	 * alias used in the statement.
	 */
	private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
		{
			/*
			 * <reference table alias>.<column alias>, <type>
			 */
			put("PelnonoTicket.ticketName", EType.STRING);

			put("WorkitemSet.itemSetName", EType.STRING);

			put("Workitem.itemName", EType.STRING);

			put("Person.workedBy", EType.STRING);

			put("WorkingTime.startDate", EType.TIMESTAMP);

			put("WorkingTime.endDate", EType.TIMESTAMP);

			put("WorkingTime.shortdescription", EType.STRING);

			put("WorkingTime.duration", EType.DOUBLE);

			put("WorkingTime.pause", EType.DOUBLE);

			put("WorkingTime.outOfOffice", EType.BOOLEAN);

			put("WorkingTime.stayOverNight", EType.BOOLEAN);

		}
	};
	/*
	 * needed to convert the incoming content-depending format(as String) to the
	 * correct typed format
	 */
	private Map<String, String> typesProp = new LinkedHashMap<String, String>(){
	
		{
			// Both date columns use the "MINUTE" setting, while duration uses the pattern "###0",
			// which has no fraction digits.
			put("startDate","MINUTE");
			put("endDate","MINUTE");
			put("duration","###0");
		}};
	/**
	 * Starts empty; it is passed to SqlCellSet in getResults and read back by getResultAttribute.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * Reflects only the last limited getResults call; it is reset to false on every successful
	 * query.
	 */
	private boolean moreToLoad = false;

	public WorksSelectedDatamart() {
		super();
	}

	public Map<String, EType> getIdMap() {
		return idMap;
	}

	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	public Map<Integer, ArrayList<String>> getAxisMap() {
		return axisMap;
	}

	public Map<String, String> getAliasMap() {
		return aliasMap;
	}

	public Map<String, AttributeVisibility> getHiddenMap(){
		return hiddenMap;
	}
	public Map<String, String> getTypesProp(){
		return typesProp;
	}
	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	@Override
	public String getName() {
		return "WorksSelected";
	}

	/**
	 * Returns an empty list rather than null when the column alias has no primary entry, so
	 * callers can iterate without a check.
	 */
	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null)
			return primaryList.get(columnId).getKeys();
		else {
			return new ArrayList<Object>();
		}
	}

	/**
	 * Walks the idMap keys in insertion order and tests each matching primary's key list,
	 * returning true on the first list that holds the key. Returns false when no list holds it or
	 * when all lists are null.
	 */
	@Override
	public boolean contains(Object key) {
		for (Iterator iterator = idMap.keySet().iterator(); iterator.hasNext();) {
			String primaryKeyName = (String) iterator.next();
			if (primaryList.get(primaryKeyName) != null)
				if (primaryList.get(primaryKeyName).getKeys() != null)
					if (primaryList.get(primaryKeyName).getKeys().contains(key))
						return true;
		}
		return false;
	}

	/**
	 * Builds three single-choice SQL filters and six by-id filters, one per joined alias. Each SQL
	 * filter lists the distinct values of its column plus '*', and the template's "#X#='*' or col
	 * = #X#" form makes '*' mean no restriction. Order matters: applyFilters takes the first BY_ID
	 * or BY_HISTUUID filter it meets as the owning filter, which is the PelnonoTicket_ticket.id
	 * filter if getFilters keeps this order.
	 */
	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.SQL, "Workitem_workitem.ITEM_NAME",
						 "select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct Workitem_workitem.ITEM_NAME as \"itemName\" from WORKING_TIME WorkingTime  left join WORKITEM Workitem_workitem on /*createJoin many2one */ (Workitem_workitem.id=WorkingTime.WORKITEM_ID /*2*/)   left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join PERSON Person_workedby on /*createJoin many2one */ (Person_workedby.id=WorkingTime.WORKEDBY_ID /*2*/) left join EMPLOYEE Employee_workedby on /*createSupertypeJoin*/ (Employee_workedby.id=Person_workedby.id)  order by 1",true));

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.SQL, "PelnonoTicket_ticket.DOMAINKEY_NAME",
						 "select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct PelnonoTicket_ticket.DOMAINKEY_NAME as \"domainkeyName\" from WORKING_TIME WorkingTime  left join WORKITEM Workitem_workitem on /*createJoin many2one */ (Workitem_workitem.id=WorkingTime.WORKITEM_ID /*2*/)   left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join PERSON Person_workedby on /*createJoin many2one */ (Person_workedby.id=WorkingTime.WORKEDBY_ID /*2*/) left join EMPLOYEE Employee_workedby on /*createSupertypeJoin*/ (Employee_workedby.id=Person_workedby.id)  order by 1",true));

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.SQL, "Person_workedby.SHORTNAME",
						 "select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct Person_workedby.SHORTNAME as \"shortname\" from WORKING_TIME WorkingTime  left join WORKITEM Workitem_workitem on /*createJoin many2one */ (Workitem_workitem.id=WorkingTime.WORKITEM_ID /*2*/)   left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join PERSON Person_workedby on /*createJoin many2one */ (Person_workedby.id=WorkingTime.WORKEDBY_ID /*2*/) left join EMPLOYEE Employee_workedby on /*createSupertypeJoin*/ (Employee_workedby.id=Person_workedby.id)  order by 1",true));

				// By-id filters carry an empty SQL and false as the last argument, whereas the
				// selection filters pass true.
				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "PelnonoTicket_ticket.id", "PelnonoTicket.id",
						"", false));

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "WorkitemSet_workitemset.id",
						"WorkitemSet.id", "", false));

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Workitem_workitem.id", "Workitem.id",
						"", false));

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Person_workedby.id", "Person.id",
						"", false));

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Employee_workedby.id", "Employee.id",
						"", false));

				add(new DatamartFilter(MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "WorkingTime.id", "WorkingTime.id",
						"", false));

			}

		};
	}
	
	
	/**
	 * applyFilters cuts this at the dot, so "WorkingTime.id" yields the entity "WorkingTime",
	 * which is also the table alias of WORKING_TIME in the statement.
	 */
	@Override
	public String getPrimaryFilterId() {
		return "WorkingTime.id";
	}

	/**
	 * No state is cached between calls, so there is nothing to clear.
	 */
	@Override
	public void clearCache() {
	}

	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	@Override
	public Map<String, EType> getTypesMap() {
		return typesMap;
	}

	@Override
	public String getPersistenceUnit() {
		return "helpdesk";
	}

	/**
	 * Reuses an open connection. On an SQLException it logs and returns the still-null field, so
	 * callers must check the connection for null, as renderFilters and getResults do.
	 */
	@Override
	public Connection connect() {
		if (connection == null)
			try {
				connection = DatamartsServiceBinder.getPersistenceService()
						.getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
				return connection;
			}
		return connection;
	}

	/**
	 * Sets the field to null only after a successful close; if close throws, the old reference is
	 * kept.
	 */
	@Override
	public void disconnect() {
		if (connection != null) {
			try {
				connection.close();
				connection = null;
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
	}

	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Splices a condition in front of the first "order by" or "group by" clause, or appends it
	 * when neither is present. It cuts at index - 1, the space before the keyword, so "select x
	 * from t order by x" with " and c" becomes "select x from t and c order by x"; the condition
	 * therefore needs its own leading keyword and spacing.
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			index = indexGroupBy;
		}
		if (index > -1) {

			return filteredStatement.substring(0, index - 1) + condition
					+ filteredStatement.substring(index - 1);
		} else {

			return filteredStatement + condition;
		}
	}

	/**
	 * Adds a condition to the where clause while keeping the old clause together. For "select a
	 * from t where x=1 order by a" with "c", indexAfterWhere is 22 and indexMin is 26, giving
	 * "select a from t where (x=1 ) and c order by a".
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			indexMin = indexGroupBy;
		}
		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere += "where ".length();
			if (indexMin > 0) {
				oldCondition = "("
						+ filteredStatement.substring(indexAfterWhere,
								indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere)
						+ oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ("
						+ filteredStatement.substring(indexAfterWhere,
								filteredStatement.length() - 1) + ") and ";
				return filteredStatement + oldCondition + condition;
			}
		} else {
			// Without a where clause, a fresh "where " is placed before the order or group by
			// clause, cut at its preceding space as in insertCondition.
			if (indexMin > 0) {
				oldCondition = "where ";
				return filteredStatement.substring(0, indexMin - 1)
						+ oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ";
				return filteredStatement + oldCondition + condition;
			}
		}
	}

	
	/**
	 * Uses the entity name itself as the SQL alias, which fits the WorkingTime table aliased as
	 * "WorkingTime".
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Adds the user's id restriction for an entity to the SQL. Keys of the user's filter maps are
	 * matched by substring against the entity name. For in-filter values 7 and 9 and the alias
	 * Workitem_workitem, the result contains " (Workitem_workitem.id in ('7','9')) ". The
	 * in-filter map takes priority: the not-in map is read only when the in map is null.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		if (user.getUserFilter() == null) {
			return retSql;
		}
		// for SQL in clause can't be parameterized
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Entry<String, List<String>> uf : user.getUserFilter()
					.getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals(""))
							idList += ",";
						idList += "'" + entry + "'";
					}
					matched = true;
				}
			}
			// An empty in-list still counts as a match and yields "in ()", which keeps every row
			// out rather than leaving the entity unrestricted.
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
			for (Entry<String, List<String>> uf : user.getUserFilter()
					.getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals(""))
							idList += ",";
						idList += "'" + entry + "'";
					}
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList
						+ ") ";
			}
		} 
		// The contains check stops the same restriction from being added twice, since applyFilters
		// calls this once per filter plus once more for the primary entity.
		if (condition != "" && !retSql.contains(condition)) {
			// Joins with "and" when the SQL already has a where clause and opens one otherwise;
			// insertCondition then places it ahead of order by or group by.
			if (retSql.toLowerCase().contains(" where ")) {
				retSql = insertCondition(retSql, " and " + condition);
			} else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}

		return retSql;
	}

	/**
	 * Fills the value lists of the SQL selection filters by running each filter's query and
	 * turning the first column of every row into an item. Each filter's query first receives the
	 * user restrictions of every filter's entity.
	 */
	@Override
	public void renderFilters() {
		connect();
		if (this.connection != null) {
			ArrayList<DatamartFilter> filters = this.getFilters();
			// only render select filters, not the by-id, history and between
			// filters
			for (DatamartFilter filter : filters) {
				// By-id, history and between filters have no value list to load, so they are
				// skipped.
				if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())|| (DatamartFilter.FilterType.BETWEEN == filter.getType())|| (DatamartFilter.FilterType.BETWEEN_DATE == filter.getType())){					
					continue;
				}
				String sql = filter.getSql();
				//dynamic filter handling
				for (DatamartFilter filter_ : filters) {
						sql = addUserFilter(sql, filter_.getEntityName(), filter_.getAliasName());
				}
				log.debug("renderFilter: {}", sql);
				// The extended SQL is written back to the filter, so a later render starts from
				// it; the duplicate check in addUserFilter keeps the conditions from repeating.
				filter.setSql(sql);
				try (ResultSet rs = this.connection.createStatement()
						.executeQuery(getVendorSql(filter))) {
					if (rs != null) {
						while (rs.next()) {
							String displayString;
							// The item type is chosen from the JDBC type of column 1, read again
							// for every row. Types not listed below add no item.
							int type = rs.getMetaData()
									.getColumnType(1);
							switch (type) {
							case java.sql.Types.BIGINT:
								filter.addItem(
										Integer.toString(rs.getInt(1)),
										Integer.toString(rs.getInt(1)), false);
								break;
							case java.sql.Types.DECIMAL:
								BigDecimal bigDecimal = rs.getBigDecimal(1);
								// A NULL decimal is left out of the list. The integer and double
								// branches have no such check, so a NULL there reads as 0 or 0.0.
								if(bigDecimal!=null){
									filter.addItem(bigDecimal.toPlainString(),
										bigDecimal.toPlainString(), false);
								}
								break;								
							case java.sql.Types.CHAR:
							case java.sql.Types.LONGVARCHAR:
							case java.sql.Types.NCHAR:
							case java.sql.Types.NVARCHAR:
							case java.sql.Types.VARCHAR:
								displayString = rs.getString(1);
								// The filter name is turned into "<first part>.<lowercased second
								// part>", for example "Person_workedby.shortname", and looked up
								// in typesMap.
								String[] split = filter.getName().split("\\.");
								String mapKey = split[0]
										.concat(".")
										.concat(split[1]
												.toLowerCase());
								if (typesMap.containsKey(mapKey)) {
									if (typesMap.get(mapKey) instanceof Enum) {
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(),
												displayString);
									}
								}
								// String items are the only ones given true as the third argument;
								// the raw string is kept as the value even when the display text
								// was translated.
								filter.addItem(displayString, rs.getString(1),
										true);
								break;
							case java.sql.Types.NUMERIC:
							case java.sql.Types.DOUBLE:
								filter.addItem(
										Double.toString(rs.getDouble(1)),
										Double.toString(rs.getDouble(1)), false);
								break;
							case java.sql.Types.FLOAT:
								filter.addItem(Float.toString(rs.getFloat(1)),
										Float.toString(rs.getFloat(1)), false);
								break;
							case java.sql.Types.INTEGER:
								filter.addItem(
										Integer.toString(rs.getInt(1)),
										Integer.toString(rs.getInt(1)), false);
								break;
							case java.sql.Types.DATE:
								// The display text is the date formatted as LONGDATE in the user's
								// locale, or toString() without a user. The value is always the
								// vendor-specific SQL date literal, so the chosen item can be
								// pasted into SQL.
								Date date = rs.getDate(1);
								if (date != null) {
									if (user == null) {
										filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(
												SimpleDateFormatter.getFormat(
														"LONGDATE",
														user.getLocale())
														.format(date),
												vendorConvertToDateSQL(date), false);
									}
								}
								break;
							case java.sql.Types.TIMESTAMP:
								Timestamp timestamp = rs.getTimestamp(1);
								if (timestamp != null) {
									if (user == null) {
										filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
									} else {
										filter.addItem(
												SimpleDateFormatter.getFormat(
														"LONGDATE",
														user.getLocale())
														.format(timestamp),
												vendorConvertToTimestampSQL(timestamp), false);
									}
								}
								break;
							}
						}

					}
				} catch (SQLException e) {
					log.error("{}", e);
				}
			}
		}
		// Runs even when connect() failed, in which case disconnect() finds a null connection and
		// does nothing.
		disconnect();
	}

	/**
	 * Turns the template into the runnable query. It returns "" when a selection filter has no
	 * condition, which getResults treats as nothing to run. computeConditions is called first so
	 * that every filter's getCondition reflects the current selections.
	 */
	@Override
	public String applyFilters() {
		String filteredStatement = statement;
		computeConditions();
		ArrayList<DatamartFilter> filters = this.getFilters();
		DatamartFilter relevantOwner = null;
		// Picks the first BY_ID or BY_HISTUUID filter as the owning filter; the conditions of
		// later id filters are never inserted.
		for (DatamartFilter filter : filters) {
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())){
				relevantOwner = filter;
				break;
			}
		}
		
		for (DatamartFilter filter : filters) {			
			// Each filter's entity gets the user restriction before its own condition is applied,
			// whatever the filter type.
			filteredStatement = addUserFilter(filteredStatement,
					filter.getEntityName(), filter.getAliasName());
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()))
			{
				//filter only with the primary (owning) filter in loop order.
				if (filter.equals(relevantOwner) && (filter.getCondition()!=null) ){
					// The template always contains " where ", so for it the "and" branch below is
					// taken. The first branch covers statements without a where clause and skips
					// adding "where" when the condition already brings one.
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							filteredStatement = insertCondition(filteredStatement,
										" " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement,
										" where " + filter.getCondition());
						}
					} else {
						// A condition that already starts with "and " or "or " is spliced in as it
						// is; any other gets " and " put in front.
						if ((filter.getCondition().trim().toLowerCase().startsWith("and ")) || (filter.getCondition().trim().toLowerCase().startsWith("or "))) {
							filteredStatement = insertCondition(filteredStatement,
										filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, 
										" and " + filter.getCondition());
						}
					}
				}
			}else{
				if (filter.getCondition() != null) {
					// Replaces every occurrence of the decorated name, so each placeholder pair in
					// the template receives the same value. Choosing '*' makes "'*'='*'" true and
					// lifts the restriction.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				}else{
					log.debug("condition was null in WorksSelected:{}", filteredStatement);
					// Stops early instead of running SQL that would still hold unreplaced
					// placeholders.
					return "";
				}
			}
		}

		if (filters.size() > 0) {
			// Only the last filter in the list is checked for a history restriction.
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// restrict to the current history entry
				String CurrentAlias = filter.getName().replace(
						filter.getName().substring(
								filter.getName().lastIndexOf(".")),
						".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "("
						+ filter.getHistCondition(CurrentAlias) + ")");
			}

		}

		log.debug("WorksSelected:" + filteredStatement);
	
		// For "WorkingTime.id" this gives "WorkingTime". A name like "Workitem_workitem.id" would
		// be cut to "Workitem" at the underscore.
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}

		// Adds the restriction for the primary entity last, after all filter conditions are in
		// place.
		filteredStatement = addUserFilter(filteredStatement, entity);

		return filteredStatement;
	}

	/**
	 * Unlimited fetch with no operative DTOs.
	 */
	@Override
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Returns null when the connection can't be opened, when applyFilters yields "", when the
	 * result set is already closed, or when the query fails. The connection is closed on every
	 * path.
	 */
	@Override
	public DerivedCellSet getResults(boolean limited,
			Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet=null;
		ResultSetMetaData metaData = null;
		connect();
		if (this.connection != null) {
			
			String query = applyFilters();
			
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					// A scrollable, read-only statement, so the cell set can move freely through
					// the rows.
					Statement stmt = this.connection.createStatement(
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					// A limited fetch caps the query at 500 rows, and the fetch size is set to
					// match.
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt
							.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();

						// Every column map of this datamart is handed over, together with the user
						// access service and the DTO mapper.
						cellSet = new SqlCellSet(rs, metaData,
								getUser(),
								resultAttributes, getAxisMap(),
								getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper,
								operativeDtoClass, operativeDtos,
								getPrimaryList(),
								DatamartsServiceBinder.getUserAccessService(),false);
						
						moreToLoad = false;
						if (limited) {
							// Exactly 500 fetched rows counts as "more to load", even if the table
							// holds exactly 500 matching rows; 499 rows leaves the flag false.
							if (cellSet.getFetchedRows() == 500) {
								moreToLoad = true;
							}
						}
						// The connection is closed before the derived cell set is built and
						// returned.
						disconnect();
						return new DerivedCellSet(
								cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(),
								getUser());
					}
				} catch (SQLException e) {
					log.error("Statement: {}  error {}", query, e);
				}
			}
		}
		disconnect();
		return null;
	}

	/*
	 * The test method renders the filter contents and reads the data for
	 * test purpose.
	 */
	@Test
	public void TestWorksSelected() {
		// Loads the filter values and then a limited result. This needs a reachable "helpdesk"
		// persistence unit and a user set on the instance, because addUserFilter reads it.
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
