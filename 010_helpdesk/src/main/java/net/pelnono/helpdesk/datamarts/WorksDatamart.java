/*
 * Builds and runs a report of recorded working time. It uses one fixed SQL statement that reads
 * WORKING_TIME and left-joins the work item, item set, ticket, person and employee rows.
 * renderFilters fills the choices of each lookup filter from its own query, narrowed by the
 * current user's id restrictions. applyFilters then computes the filter conditions, puts them into
 * the statement's #...# placeholders and adds the by-id, history and user conditions. getResults
 * runs that text and wraps the rows in cell sets, using the axis, alias, id and primary-key maps
 * declared here. Both renderFilters and getResults open the shared connection field through
 * connect and close it through disconnect. The user must be set before getResults runs, because
 * applyFilters always ends in addUserFilter, which reads the user's filter without a null check.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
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

public class WorksDatamart extends AEntityDatamart {

	/**
	 * Shared by every instance; all errors and debug output go to the "datamarts" logger category.
	 */
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user; // current user
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * The quoted column aliases here must match the entries of axisMap, aliasMap and idMap,
	 * because result columns are looked up by those names. Each #table.COLUMN# token is replaced
	 * by applyFilters with the matching filter's condition text. When that text is '*', the left
	 * side of the or reads '*'='*', which is true, so that restriction drops out.
	 */
	private	String statement = "select PelnonoTicket_ticket.DOMAINKEY_NAME as \"ticket\",Workitem_workitem.ITEM_NAME as \"itemName\",Person_workedby.SHORTNAME as \"employeeName\",WorkingTime.START_DATE as \"startDate\",WorkingTime.END_DATE as \"endDate\",WorkingTime.SHORTDESCRIPTION as \"shortdescription\",WorkingTime.DURATION as \"duration\",WorkingTime.OUT_OF_OFFICE as \"outOfOffice\",WorkingTime.STAY_OVER_NIGHT as \"stayOverNight\",WorkitemSet_workitemset.ITEM_SET_NAME as \"itemSetName\",WorkitemSet_workitemset.LONGDESCRIPTION as \"longdescription\",PelnonoTicket_ticket.id as \"__PelnonoTicket__ID__\",WorkitemSet_workitemset.id as \"__WorkitemSet__ID__\",Workitem_workitem.id as \"__Workitem__ID__\",Employee_workedby.id as \"__Employee__ID__\",WorkingTime.id as \"__WorkingTime__ID__\" from WORKING_TIME WorkingTime  left join WORKITEM Workitem_workitem on /*createJoin many2one */ (Workitem_workitem.id=WorkingTime.WORKITEM_ID /*2*/)   left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join PERSON Person_workedby on /*createJoin many2one */ (Person_workedby.id=WorkingTime.WORKEDBY_ID /*2*/) left join EMPLOYEE Employee_workedby on /*createSupertypeJoin*/ (Employee_workedby.id=Person_workedby.id)  where ((#Workitem_workitem.ITEM_NAME#='*' or Workitem_workitem.ITEM_NAME = #Workitem_workitem.ITEM_NAME#)) and (Person_workedby.disc='EMPLOYEE' ) and ((#Person_workedby.SHORTNAME#='*' or Person_workedby.SHORTNAME = #Person_workedby.SHORTNAME#)) order by WorkingTime.START_DATE DESC,WorkingTime.SHORTDESCRIPTION ASC";
	/**
	 * Ties each DTO class's id field to the hidden id column that carries it, so that result rows
	 * can be matched to DTOs when getResults passes operative DTOs.
	 */
	private DatamartDtoMapper datamartDtoMapper = 
			new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.dtos.PelnonoTicketDto","id", IDataMart.EType.NONE, "__PelnonoTicket__ID__")
			.add("net.pelnono.helpdesk.dtos.WorkitemSetDto","id", IDataMart.EType.NONE, "__WorkitemSet__ID__")
			.add("net.pelnono.helpdesk.dtos.WorkitemDto","id", IDataMart.EType.NONE, "__Workitem__ID__")
			.add("net.pelnono.helpdesk.dtos.PersonDto","id", IDataMart.EType.NONE, "__Person__ID__")
			.add("net.pelnono.helpdesk.dtos.EmployeeDto","id", IDataMart.EType.NONE, "__Employee__ID__")
			.add("net.pelnono.helpdesk.dtos.WorkingTimeDto","id", IDataMart.EType.NONE, "__WorkingTime__ID__")

	;
	/**
	 * Opened lazily by connect and set back to null only by a successful disconnect; renderFilters
	 * and getResults share it.
	 */
	private Connection connection = null;
	/**
	 * Axis 0 lists every column alias in select order, the visible attributes first and then the
	 * technical id columns.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
						add("ticket");
						add("itemName");
						add("employeeName");
						add("startDate");
						add("endDate");
						add("shortdescription");
						add("duration");
						add("outOfOffice");
						add("stayOverNight");
						add("itemSetName");
						add("longdescription");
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
	 * Maps each visible column alias to its entity attribute path. The id columns are left out, so
	 * only user-facing attributes resolve to entity metadata.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			// regular attributes
									put("startDate", "net.pelnono.helpdesk.entities.WorkingTime.startDate");
									put("endDate", "net.pelnono.helpdesk.entities.WorkingTime.endDate");
									put("shortdescription", "net.pelnono.helpdesk.entities.WorkingTime.shortdescription");
									put("duration", "net.pelnono.helpdesk.entities.WorkingTime.duration");
									put("outOfOffice", "net.pelnono.helpdesk.entities.WorkingTime.outOfOffice");
									put("stayOverNight", "net.pelnono.helpdesk.entities.WorkingTime.stayOverNight");
									put("itemName", "net.pelnono.helpdesk.entities.Workitem.itemName");
									put("itemSetName", "net.pelnono.helpdesk.entities.WorkitemSet.itemSetName");
									put("longdescription", "net.pelnono.helpdesk.entities.WorkitemSet.longdescription");
									put("ticket", "net.pelnono.helpdesk.entities.PelnonoTicket.domainkeyName");
									put("employeeName", "net.pelnono.helpdesk.entities.Person.shortname");
												}
	};
	/**
	 * Empty, so no column of this report is hidden.
	 */
	private Map<String, AttributeVisibility> hiddenMap = new LinkedHashMap<String, AttributeVisibility>() {
		{
		}
	};
	/**
	 * Its key set is what contains() walks through, so an id column missing here is never searched
	 * even if primaryList holds keys for it.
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
	 * One DatamartPrimary per id column. Their key lists back getPrimaryListKeys and contains, and
	 * the whole map is handed to SqlCellSet in getResults.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
									put("__PelnonoTicket__ID__", new DatamartPrimary("__PelnonoTicket__ID__","id","net.pelnono.helpdesk.entities.PelnonoTicket",false));
									put("__WorkitemSet__ID__", new DatamartPrimary("__WorkitemSet__ID__","id","net.pelnono.helpdesk.entities.WorkitemSet",false));
									put("__Workitem__ID__", new DatamartPrimary("__Workitem__ID__","id","net.pelnono.helpdesk.entities.Workitem",false));
									put("__Person__ID__", new DatamartPrimary("__Person__ID__","id","net.pelnono.helpdesk.entities.Person",false));
									put("__Employee__ID__", new DatamartPrimary("__Employee__ID__","id","net.pelnono.helpdesk.entities.Employee",false));
									put("__WorkingTime__ID__", new DatamartPrimary("__WorkingTime__ID__","id","net.pelnono.helpdesk.entities.WorkingTime",false));
			
		}
	};
	/**
	 * Keys have the form Entity.alias. renderFilters builds a key from a filter name with the
	 * first segment kept and the second lower-cased, and uses this map to decide whether a string
	 * value gets translated.
	 */
	private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
		{
			put("PelnonoTicket.ticket", EType.STRING);
			put("WorkitemSet.itemSetName", EType.STRING);
			put("WorkitemSet.longdescription", EType.RICHTEXTAREA);
			put("Workitem.itemName", EType.STRING);
			put("Person.employeeName", EType.STRING);
			put("WorkingTime.startDate", EType.TIMESTAMP);
			put("WorkingTime.endDate", EType.TIMESTAMP);
			put("WorkingTime.shortdescription", EType.STRING);
			put("WorkingTime.duration", EType.DOUBLE);
			put("WorkingTime.outOfOffice", EType.BOOLEAN);
			put("WorkingTime.stayOverNight", EType.BOOLEAN);
		}
	};
	/**
	 * Display hints keyed by column alias: rich text for the long description, minute precision
	 * for both timestamps and a numeric pattern for the duration.
	 */
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
					put("longdescription","richTextArea");
					put("startDate","MINUTE");
					put("endDate","MINUTE");
					put("duration","###0");
		}
	};
	/**
	 * Filled while SqlCellSet is built in getResults and read back through getResultAttribute; it
	 * stays empty until the first query has run.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * Set to false and then recomputed on each successful getResults. It stays as it was when the
	 * query is never run.
	 */
	private boolean moreToLoad = false;

	@Override
	public Map<String, EType> getIdMap() {
		return idMap;
	}

	@Override
	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	@Override
	public Map<Integer, ArrayList<String>> getAxisMap() {
		return axisMap;
	}

	@Override
	public Map<String, String> getAliasMap() {
		return aliasMap;
	}

	@Override
	public Map<String, AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}
	
	@Override
	public Map<String, String> getTypesProp() {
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
		return "Works";
	}

	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			return new ArrayList<Object>();
		}
	}

	@Override
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null
					&& primaryList.get(primaryKeyName).getKeys() != null
					&& primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.SQL,"Workitem_workitem.ITEM_NAME",				"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct Workitem_workitem.ITEM_NAME as \"itemName\" from WORKING_TIME WorkingTime  left join WORKITEM Workitem_workitem on /*createJoin many2one */ (Workitem_workitem.id=WorkingTime.WORKITEM_ID /*2*/)   left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join PERSON Person_workedby on /*createJoin many2one */ (Person_workedby.id=WorkingTime.WORKEDBY_ID /*2*/) left join EMPLOYEE Employee_workedby on /*createSupertypeJoin*/ (Employee_workedby.id=Person_workedby.id)  order by 1",				true));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.SQL,"Person_workedby.SHORTNAME",				"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct Person_workedby.SHORTNAME as \"shortname\" from WORKING_TIME WorkingTime  left join WORKITEM Workitem_workitem on /*createJoin many2one */ (Workitem_workitem.id=WorkingTime.WORKITEM_ID /*2*/)   left join WORKITEM_SET WorkitemSet_workitemset on /*createJoin many2one */ (WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID /*2*/)   left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID /*2*/)   left join PERSON Person_workedby on /*createJoin many2one */ (Person_workedby.id=WorkingTime.WORKEDBY_ID /*2*/) left join EMPLOYEE Employee_workedby on /*createSupertypeJoin*/ (Employee_workedby.id=Person_workedby.id)  order by 1",				true));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,"PelnonoTicket_ticket.id","PelnonoTicket.id","",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,"WorkitemSet_workitemset.id","WorkitemSet.id","",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,"Workitem_workitem.id","Workitem.id","",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,"Person_workedby.id","Person.id","",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,"Employee_workedby.id","Employee.id","",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,"WorkingTime.id","WorkingTime.id","",false));
			}
		};
	}

	public String getPrimaryFilterId() {
		// applyFilters takes the part before the dot, "WorkingTime", as the entity for its final
		// user-filter pass.
		return "WorkingTime.id";
	}
	
	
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

	@Override
	public Connection connect() {
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService()
						.getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
				return connection;
			}
		} 
		return connection;
	}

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

	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Puts condition just before the first "group by" or "order by", whichever comes first.
	 * index-1 keeps the space in front of that keyword after the condition. Example: "select a
	 * from T where x=1 order by a" with " and y=2" gives "select a from T where x=1 and y=2 order
	 * by a". The search is case-sensitive and takes the first match anywhere in the text. With
	 * neither keyword found, the condition is appended at the end.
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
			return filteredStatement.substring(0, index-1) + condition + filteredStatement.substring(index-1);
		}
		// append to clause
		return filteredStatement + condition;
	}
	
	/**
	 * Wraps the existing where conditions in parentheses and ANDs the history condition after
	 * them, so an or in the old conditions cannot swallow it. Example: "select a from T where x=1
	 * order by a" with "(h)" becomes "select a from T where (x=1 ) and (h) order by a".
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		String oldCondition = "";
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			indexMin = indexGroupBy;
		}
		// The offset is moved past "where " so the substring taken below holds only the old
		// condition text.
		if (indexAfterWhere > 0) {
			indexAfterWhere += "where ".length();
			// statement contains where clause, wrap old conditition in ()
			if (indexMin > 0) {
				// statement contains order by
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ")" + " and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			}
			// append to clause
			oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ")" + " and ";
			return filteredStatement + oldCondition + condition;
		}
		// statement does not contain a where clause
		if (indexMin > 0) {
			// statement contains order by
			oldCondition = "where ";
			return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
		}
		// append to clause
		oldCondition = "where ";
		return filteredStatement + oldCondition + condition;
	}

	public String addUserFilter(String sql, String entity) {
		// Uses the entity name itself as the SQL alias, as applyFilters does for the primary
		// entity.
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * The in-map takes precedence: the not-map is read only when the in-map is null. Every map key
	 * that contains the entity name as a substring adds its ids to the list. Example: ids a and
	 * O'b for entity WorkingTime give " (WorkingTime.id in ('a','O''b')) ". When no condition
	 * results, the SQL is returned unchanged.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		// Without a user filter there is nothing to restrict, so the SQL comes back as passed.
		if (user.getUserFilter() == null) {
			return retSql;
		}
 		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
 			boolean matched = false;
 			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
 				if (uf.getKey().contains(entity)) {
 					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						// quotes inside an id are doubled so the literal stays closed
						idList += "\'" + (entry == null ? null : entry.replace("'", "''")) + "\'";
					}
					matched = true;
 				}
 			}
 			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
 		} else if (user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
 			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
 				if (uf.getKey().contains(entity)) {
 					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += "\'" + (entry == null ? null : entry.replace("'", "''")) + "\'";
					}
					// The collected ids are put in parentheses here because the not-in condition
					// below adds no brackets of its own.
					idList = "(" + idList + ")";
 				}
 			}
 			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}
		// condition still holds the literal it started with unless a filter matched, so the
		// reference comparison tells the two cases apart. The contains check stops the same
		// restriction from being added twice; renderFilters and applyFilters call this once for
		// every filter on the same text.
		if ((condition != "") && (!retSql.contains(condition))) {
			// Chooses between adding to an existing where clause and opening one. A " where "
			// inside a subquery also counts.
			if (retSql.toLowerCase().contains(" where ")) {
				retSql = insertCondition(retSql, " and " + condition);
			} else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}
		return retSql;
	}

	@Override
	public void renderFilters() {
		connect();
		if (connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				if (!( 
				 DatamartFilter.FilterType.BY_ID == filter.getType() 
				 || DatamartFilter.FilterType.BY_HISTUUID == filter.getType() 
				 || DatamartFilter.FilterType.BETWEEN == filter.getType() 
				 || DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()
				 )) {
					String sql = filter.getSql();
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					filter.setSql(sql); 
					// try-with-resources closes the result set even when reading a row throws. The
					// exception is logged, and the next filter is still rendered.
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
					if (rs != null) {
	 					while (rs.next()) {
	 						// The column type is read again for every row. All rows share it, so
	 						// the chosen branch is the same for each row.
	 						int type = rs.getMetaData().getColumnType(1);
							switch (type) {
								case Types.BIGINT:
								case Types.INTEGER:
									filter.addItem(Integer.toString(rs.getInt(1)),Integer.toString(rs.getInt(1)), false);
									break;
								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)),Float.toString(rs.getFloat(1)),false);
									break;
								// A null DECIMAL is skipped. toPlainString avoids exponent
								// notation, so a value stored as 1E+3 is offered as "1000".
								case Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if (bigDecimal != null) {
										filter.addItem(bigDecimal.toPlainString(),bigDecimal.toPlainString(),false);
									}
									break;
								case Types.NUMERIC:
								case Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)),Double.toString(rs.getDouble(1)),false);
									break;
								case Types.NCHAR:
								case Types.NVARCHAR:
								case Types.LONGVARCHAR:
								case Types.CHAR:
								case Types.VARCHAR:
									String displayString = rs.getString(1);
									// Assumes the filter name holds at least one dot;
									// "Workitem_workitem.ITEM_NAME" becomes the key
									// "Workitem_workitem.item_name".
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									if (typesMap.containsKey(mapKey) && typesMap.get(mapKey)instanceof Enum<?>) {
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
									}
									// The display text may be translated, but the raw string is
									// kept as the value, so the chosen item still matches the
									// column in SQL.
									filter.addItem(displayString,rs.getString(1),true);
									break;
								case Types.DATE:
									Date date = rs.getDate(1);
									if (date != null) {
										if (user == null) {
											// Without a user there is no locale, so the date's own
											// toString form is shown. The value is always the
											// vendor-specific SQL date literal.
											filter.addItem(date.toString(),vendorConvertToDateSQL(date), false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(date),vendorConvertToDateSQL(date), false);
										}
									}
									break;
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
									if (timestamp != null) {
										if (user == null) {
											filter.addItem(timestamp.toString(),vendorConvertToTimestampSQL(timestamp), false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(timestamp),vendorConvertToTimestampSQL(timestamp), false);
										}
									}
									break;
								// Column types not listed above add no items, so such a filter
								// offers no choices.
								default:
							}
	 					}
	 				}
					} catch (SQLException e) {
						log.error("{}", e);
					}
				}
			}
		}
		// Always runs, also when connect failed; with a null connection it does nothing.
		disconnect();
	}
	
	/**
	 * computeConditions must run first so each filter's getCondition reflects the current
	 * selection. A null condition on a placeholder filter returns "", and getResults treats that
	 * as nothing to run. Only the first by-id or history filter, the owner, adds its condition.
	 * Example: with the where clause already present, the condition WorkingTime.id='x' is inserted
	 * as " and WorkingTime.id='x'" before " order by".
	 */
	public String applyFilters() {
		String filteredStatement = statement;
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
		for (DatamartFilter filter : filters) {
			// The user restriction goes in before placeholder substitution for every filter;
			// addUserFilter's duplicate check keeps repeated passes from stacking it.
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (!(DatamartFilter.FilterType.BY_ID == filter.getType() 
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				if (filter.getCondition() != null) {
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Works:{}",filteredStatement);
					return "";
				}
			} else {
				if (filter.equals(relevantOwner) && filter.getCondition() != null) {
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					} else {
						// A condition that already begins with and or or is inserted as it is, so
						// no doubled connective is produced.
						if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
						}
					}
				}
			}
		}
		// Only the last filter is checked for the history type. Its name has the last dot segment
		// replaced, so "WorkingTime.id" becomes "WorkingTime.HIST_CURRENT" as the alias passed to
		// getHistCondition.
		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug("Works:"+filteredStatement);
		// Takes the part before the dot and, when there is an underscore, only the part before it;
		// "Workitem_workitem.id" would give "Workitem".
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_"))
			entity = entity.split("\\_")[0];
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	@Override
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}
	
	@Override
	public DerivedCellSet getResults(boolean limited, final Class operativeDtoClass, final List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					Statement stmt = connection.createStatement(
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(),
								getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited && cellSet.getFetchedRows() == 500L) {
							moreToLoad = true;
						}
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
					}
				} catch (SQLException e) {
					log.error("Statement: {}  error {}", query, e);
				}
			}
		} 				
		disconnect();
		return null;
	}
	@Test
	public void TestWorks() {
						renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
		}
}
