/*
 * Builds and runs a report query over work items joined through assignee and person to company,
 * shaped by the user's filter choices and by per-user id restrictions. renderFilters opens the
 * shared connection, runs each selectable filter's own SQL to fill its list of choices, then
 * closes the connection. getResults calls applyFilters, which puts the filter conditions into the
 * placeholders of the main statement and adds by-id and user id conditions; it then runs the query
 * and wraps the rows in a cell set described by the axis, alias, id and primary maps. The
 * connection field is opened lazily by connect and set back to null by disconnect at the end of
 * each of these two calls.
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
import org.eclipse.osbp.ui.api.datamart.DatamartFilter.FilterType;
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

public class WorkitemsDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * The column aliases here must match the keys of axisMap, aliasMap and idMap. The #...# tokens
	 * are placeholders that applyFilters replaces. A '*' value for person or item name makes its
	 * test true for every row, and the company token sits inside "in (...)" so it can take several
	 * values.
	 */
	private String statement = "select Company_company.SHORTNAME as \"companyName\",Person_person.SHORTNAME as \"personName\",Assignee_assignee.SHORTNAME as \"shortname\",Workitem.ITEM_NAME as \"itemName\",Workitem.LONGDESCRIPTION as \"longdescription\",Workitem.START_DATE as \"startDate\",Workitem.END_DATE as \"endDate\",Workitem.DURATION as \"duration\",Company_company.id as \"__Company__ID__\",Person_person.id as \"__Person__ID__\",Assignee_assignee.id as \"__Assignee__ID__\",Workitem.id as \"__Workitem__ID__\" from WORKITEM Workitem  left join ASSIGNEE Assignee_assignee on /*createJoin many2one */ (Assignee_assignee.id=Workitem.ASSIGNEE_ID /*2*/)   left join PERSON Person_person on /*createJoin many2one */ (Person_person.id=Assignee_assignee.PERSON_ID /*2*/)   left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=Person_person.COMPANY_ID /*2*/)  where (Company_company.SHORTNAME in (#Company_company.SHORTNAME#)) and ((#Person_person.SHORTNAME#='*' or Person_person.SHORTNAME = #Person_person.SHORTNAME#)) and ((#Workitem.ITEM_NAME#='*' or Workitem.ITEM_NAME = #Workitem.ITEM_NAME#)) order by Company_company.SHORTNAME ASC,Person_person.SHORTNAME ASC,Workitem.START_DATE ASC,Workitem.ITEM_NAME ASC";
	/**
	 * Ties each hidden id column of the result to a DTO class and its id attribute.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().add("net.pelnono.helpdesk.dtos.CompanyDto",
			"id", EType.NONE, "__Company__ID__")
			.add("net.pelnono.helpdesk.dtos.PersonDto", "id", EType.NONE, "__Person__ID__")
			.add("net.pelnono.helpdesk.dtos.AssigneeDto", "id", EType.NONE, "__Assignee__ID__")
			.add("net.pelnono.helpdesk.dtos.WorkitemDto", "id", EType.NONE, "__Workitem__ID__");
	/**
	 * Shared by connect, disconnect, renderFilters and getResults; null means no connection is
	 * open.
	 */
	private Connection connection = null;
	/**
	 * Axis 0 lists every result column alias, including the four id columns.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>(){
				{
					add("companyName");
					add("personName");
					add("itemName");
					add("longdescription");
					add("startDate");
					add("endDate");
					add("duration");
					add("shortname");
					add("__Company__ID__");
					add("__Person__ID__");
					add("__Assignee__ID__");
					add("__Workitem__ID__");
				}
			});
		}
	};
	/**
	 * Result alias to entity attribute; personName and companyName both point at a shortname
	 * attribute of their own entity.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("itemName", "net.pelnono.helpdesk.entities.Workitem.itemName");
			put("longdescription", "net.pelnono.helpdesk.entities.Workitem.longdescription");
			put("startDate", "net.pelnono.helpdesk.entities.Workitem.startDate");
			put("endDate", "net.pelnono.helpdesk.entities.Workitem.endDate");
			put("duration", "net.pelnono.helpdesk.entities.Workitem.duration");
			put("shortname", "net.pelnono.helpdesk.entities.Assignee.shortname");
			put("personName", "net.pelnono.helpdesk.entities.Person.shortname");
			put("companyName", "net.pelnono.helpdesk.entities.Company.shortname");
		}
	};
	private Map<String, AttributeVisibility> hiddenMap = new LinkedHashMap<String, AttributeVisibility>() {
		{
		}
	};
	/**
	 * Marks the hidden id columns and their type; contains walks these keys in this order.
	 */
	private Map<String, EType> idMap = new LinkedHashMap<String, EType>() {
		{
			put("__Company__ID__", EType.STRING);
			put("__Person__ID__", EType.STRING);
			put("__Assignee__ID__", EType.STRING);
			put("__Workitem__ID__", EType.STRING);
		}
	};
	/**
	 * One entry per id column, keyed the same as idMap, so getPrimaryListKeys and contains can
	 * find the keys for a column.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Company__ID__",
					new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company", false));
			put("__Person__ID__",
					new DatamartPrimary("__Person__ID__", "id", "net.pelnono.helpdesk.entities.Person", false));
			put("__Assignee__ID__",
					new DatamartPrimary("__Assignee__ID__", "id", "net.pelnono.helpdesk.entities.Assignee", false));
			put("__Workitem__ID__",
					new DatamartPrimary("__Workitem__ID__", "id", "net.pelnono.helpdesk.entities.Workitem", false));
		}
	};
	private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
		{
			put("Company.companyName", EType.STRING);
			put("Person.personName", EType.STRING);
			put("Assignee.shortname", EType.STRING);
			put("Workitem.itemName", EType.STRING);
			put("Workitem.longdescription", EType.RICHTEXTAREA);
			put("Workitem.startDate", EType.DATE);
			put("Workitem.endDate", EType.DATE);
			put("Workitem.duration", EType.DOUBLE);
		}
	};
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
			put("longdescription", "richTextArea");
		}
	};
	/**
	 * Passed to SqlCellSet in getResults and read back by getResultAttribute.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * Set only by getResults, and only a limited query can set it to true.
	 */
	private boolean moreToLoad = false;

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

	public Map<String, AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}

	public Map<String, String> getTypesProp() {
		return typesProp;
	}

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public String getName() {
		return "Workitems";
	}

	/**
	 * An unknown column id gives a new empty list rather than null.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	/**
	 * Checks the key lists of the id columns in idMap order, skipping columns with no entry or a
	 * null key list, and returns true at the first list that holds the key.
	 */
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null) {
				if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Order matters: applyFilters uses only the first BY_ID or BY_HISTUUID filter here
	 * (Company_company.id) as the owner of a by-id condition, and it checks only the last filter
	 * (Workitem.id, BY_ID) for a history condition.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// The union with a one-row '*' adds the wildcard choice that the statement's "='*'
				// or" test accepts; "order by 1" sorts on the single returned column.
				this.add(new DatamartFilter(MultipleType.SINGLE, FilterType.SQL, "Workitem.ITEM_NAME",
						"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct Workitem.ITEM_NAME as \"itemName\" from WORKITEM Workitem  left join ASSIGNEE Assignee_assignee on /*createJoin many2one */ (Assignee_assignee.id=Workitem.ASSIGNEE_ID /*2*/)   left join PERSON Person_person on /*createJoin many2one */ (Person_person.id=Assignee_assignee.PERSON_ID /*2*/)   left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=Person_person.COMPANY_ID /*2*/)  order by 1",
						true));
				this.add(new DatamartFilter(MultipleType.SINGLE, FilterType.SQL, "Person_person.SHORTNAME",
						"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct Person_person.SHORTNAME as \"shortname\" from WORKITEM Workitem  left join ASSIGNEE Assignee_assignee on /*createJoin many2one */ (Assignee_assignee.id=Workitem.ASSIGNEE_ID /*2*/)   left join PERSON Person_person on /*createJoin many2one */ (Person_person.id=Assignee_assignee.PERSON_ID /*2*/)   left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=Person_person.COMPANY_ID /*2*/)  order by 1",
						true));
				// Company has no '*' row and allows several choices, because its placeholder sits
				// in an "in (...)" list rather than an equality test.
				this.add(new DatamartFilter(MultipleType.MULTIPLE, FilterType.SQL, "Company_company.SHORTNAME",
						"select distinct Company_company.SHORTNAME as \"shortname\" from WORKITEM Workitem  left join ASSIGNEE Assignee_assignee on /*createJoin many2one */ (Assignee_assignee.id=Workitem.ASSIGNEE_ID /*2*/)   left join PERSON Person_person on /*createJoin many2one */ (Person_person.id=Assignee_assignee.PERSON_ID /*2*/)   left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=Person_person.COMPANY_ID /*2*/)  order by 1",
						false));
				// By-id filters carry empty SQL; renderFilters skips them, so they never get a
				// list of choices.
				this.add(new DatamartFilter(MultipleType.SINGLE, FilterType.BY_ID, "Company_company.id", "Company.id",
						"", false));
				this.add(new DatamartFilter(MultipleType.SINGLE, FilterType.BY_ID, "Person_person.id", "Person.id", "",
						false));
				this.add(new DatamartFilter(MultipleType.SINGLE, FilterType.BY_ID, "Assignee_assignee.id",
						"Assignee.id", "", false));
				this.add(
						new DatamartFilter(MultipleType.SINGLE, FilterType.BY_ID, "Workitem.id", "Workitem.id", "", false));
			}
		};
	}

	/**
	 * applyFilters takes the part before the dot, "Workitem", as the entity for its last user
	 * filter.
	 */
	public String getPrimaryFilterId() {
		return "Workitem.id";
	}

	/**
	 * Nothing is cached in this class, so there is nothing to clear.
	 */
	public void clearCache() {
	}

	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	public Map<String, EType> getTypesMap() {
		return typesMap;
	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	/**
	 * Opens only when no connection is held. If the persistence service throws, the error is
	 * logged and the field is returned still null, so callers must check for null.
	 */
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

	/**
	 * The field is set to null only after a successful close; if close throws, the old connection
	 * stays in the field.
	 */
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
	 * Inserts before "order by", or before "group by" when that comes earlier or "order by" is at
	 * position 0, and cuts one character early so the condition lands before the space. Example:
	 * "select x from T order by x" with " where a" finds index 16 and gives "select x from T where
	 * a order by x". With no index found, the condition is appended.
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
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		} else {
			return filteredStatement + condition;
		}
	}

	/**
	 * Wraps the existing where clause in parentheses and ANDs the new condition after it. Example:
	 * "select x from T where a=1 order by x" with "(h)" gives "select x from T where (a=1 ) and
	 * (h) order by x".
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
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1)
						+ ") and ";
				return filteredStatement + oldCondition + condition;
			}
		} else {
			if (indexMin > 0) {
				oldCondition = "where ";
				return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ";
				return filteredStatement + oldCondition + condition;
			}
		}
	}

	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Doubles embedded quotes and wraps the result in single quotes, so O'Neil becomes 'O''Neil';
	 * null becomes ''.
	 */
	private static String quoteLiteral(String value) {
		return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
	}

	/**
	 * Requires user to be set, because user is dereferenced at once. An in-filter map, when
	 * present, takes precedence and the not-filter map is then ignored.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		if (user.getUserFilter() == null) {
			return retSql;
		}
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			// A key matches whenever it contains the entity name as a substring, so several keys
			// can add ids to the same list.
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += quoteLiteral(entry);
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
						idList += quoteLiteral(entry);
					}
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}
		// The same condition text is not added twice; applyFilters calls this once per filter on
		// the same growing statement, and this check keeps it from repeating the condition.
		if (condition != "" && !retSql.contains(condition)) {
			// The test looks for " where " with spaces on both sides in lower case, so a where
			// clause already in the statement gets an " and " joint.
			if (retSql.toLowerCase().contains(" where ")) {
				retSql = insertCondition(retSql, " and " + condition);
			} else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}
		return retSql;
	}

	/**
	 * Only SQL-driven filters are loaded: BY_ID, BY_HISTUUID, BETWEEN and BETWEEN_DATE filters are
	 * skipped.
	 */
	public void renderFilters() {
		connect();
		if (this.connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				if (FilterType.BY_ID != filter.getType() && FilterType.BY_HISTUUID != filter.getType()
						&& FilterType.BETWEEN != filter.getType() && FilterType.BETWEEN_DATE != filter.getType()) {
					String sql = filter.getSql();
					// Every filter's entity and alias are applied to each filter's SQL. The
					// restricted SQL is then stored back with setSql, so a later call starts from
					// the already restricted text.
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					filter.setSql(sql);
					try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								// Only the first column is read, and its type decides display and
								// value. Example: an INTEGER 42 is added as "42" and "42" with the
								// flag false; strings use the flag true.
								int type = rs.getMetaData().getColumnType(1);
								switch (type) {
								case Types.BIGINT:
								case Types.INTEGER:
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)),
											false);
									break;
								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)),
											false);
									break;
								case Types.DOUBLE:
								case Types.NUMERIC:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)),
											false);
									break;
								// Null decimals, timestamps and dates are skipped, so they add no
								// choice.
								case Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if(bigDecimal!=null){
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
									}
									break;
								case Types.NCHAR:
								case Types.NVARCHAR:
								case Types.VARCHAR:
								case Types.LONGVARCHAR:
								case Types.CHAR:
									String displayString = rs.getString(1);
									// The filter name must contain a dot. Example:
									// "Person_person.SHORTNAME" gives the key
									// "Person_person.shortname".
									String[] split = (filter.getName()).split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									if(typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum){
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
									}
									filter.addItem(displayString, rs.getString(1), true);
									break;
								// Shows a LONGDATE in the user's locale, or toString when there is
								// no user. The stored value is the vendor SQL form of the
								// timestamp.
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
									if(timestamp!=null){
										if (user == null) {
											filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
										}
									}
									break;
								case Types.DATE:
									Date date = rs.getDate(1);
									if(date!=null){
										if (user == null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
										}
									}
									break;
								default:
									break;
								}
							}
						}
					} catch (SQLException e) {
						log.error("{}", e);
					}
				}
			}
		}
		// Runs even when connect failed, so the shared connection is always dropped after loading.
		disconnect();
	}

	/**
	 * Returns "" when a placeholder filter has no condition, which getResults treats as no query.
	 * computeConditions is called before any getCondition is read.
	 */
	public String applyFilters() {
		String filteredStatement = statement;
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		// Only the first by-id filter in list order may add its condition.
		DatamartFilter relevantOwner = null;
		for (DatamartFilter filter : filters) {
			if (FilterType.BY_ID == filter.getType() || FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
		for (DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			// With no where clause yet, a condition that already contains "where " is inserted as
			// it is; otherwise " where " is put in front. With a where clause, a condition that
			// starts with "and " or "or " keeps its own joint; any other gets " and ".
			if (FilterType.BY_ID == filter.getType() || FilterType.BY_HISTUUID == filter.getType()) {
				if (filter.equals(relevantOwner) && filter.getCondition() != null) {
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
						filteredStatement = insertCondition(filteredStatement," " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					} else {
						if (filter.getCondition().trim().toLowerCase().startsWith("and ")
								|| filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement,filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement,
									" and " + filter.getCondition());
						}
					}
				}
			} else {
				if(filter.getCondition() != null){
					// replace changes every occurrence, which matters because the person and item
					// placeholders each appear twice in the statement.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Workitems:{}", filteredStatement);
					return "";
				}
			}
		}
		// Only the last filter is checked. Example: the name "Workitem.id" gives
		// "Workitem.HIST_CURRENT" as the current-row alias.
		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (FilterType.BY_HISTUUID == filter.getType()) {
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug("Workitems:" + filteredStatement);
		// Example: "Workitem.id" gives "Workitem"; a name like "Company_company.id" would give
		// "Company".
		String entity = getPrimaryFilterId().split("\\.")[0];
		if(entity.contains("_")){
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Returns null when there is no connection, applyFilters gives "", the result set is closed,
	 * or SQL fails. Each path except the successful return reaches disconnect at the end.
	 */
	public DerivedCellSet getResults(boolean limited,Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (this.connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}",query, limited);
					Statement stmt = this.connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					// A limited query is capped at 500 rows, which is the same number that the
					// moreToLoad test below compares against.
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(),
								getAliasMap(), getHiddenMap(), this.datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(),DatamartsServiceBinder.getUserAccessService(),false);
						moreToLoad = false;
						if (limited) {
							// Exactly 500 fetched rows sets moreToLoad, even when the table holds
							// exactly 500 matching rows.
							if (cellSet.getFetchedRows() == 500L) {
								moreToLoad = true;
							}
						}
						// Disconnect runs only after the cell set has been built and its fetched
						// row count read.
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
					}
				} catch (SQLException e1) {
					log.error("Statement: {}  error {}", query, e1);
				}
			}
		}
		disconnect();
		return null;
	}

	/**
	 * Needs a user set and a persistence service reachable through DatamartsServiceBinder; with no
	 * user, addUserFilter fails once a connection is open.
	 */
	@Test
	public void TestWorkitems(){
		this.renderFilters();
		Assert.assertNotNull(this.getResults(true, null, null));
	}
}
