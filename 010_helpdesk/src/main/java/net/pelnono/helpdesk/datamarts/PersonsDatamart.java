/*
 * Builds and runs a fixed SQL query over the PERSON table, sorted by last name and then first
 * name, and wraps the rows in a DerivedCellSet. Maps declared as fields describe the result
 * columns (axis, aliases, types, id columns), and getResults hands them to SqlCellSet together
 * with the rows. renderFilters fills the selectable items of value filters by running each
 * filter's own SQL. applyFilters splices the current filter conditions and per-user id
 * restrictions into a copy of the base statement. getResults connects, applies filters, executes
 * and disconnects, and connect and disconnect share one cached Connection field.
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

@SuppressWarnings("all")
public class PersonsDatamart extends AEntityDatamart {

	// predefine needed utils
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;
	private IDSLMetadataService dslMetadataService;

	// pre defined bequest from data mart
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * Every column alias here must match a key used in axisMap, idMap, primaryList and the DTO
	 * mapper. The trailing order by clause is where insertCondition and insertHistCondition splice
	 * new conditions, so it must stay at the end of the statement.
	 */
	private String statement = "" +
			"select Person.LAST_NAME as \"lastName\"," +
			"Person.FIRST_NAME as \"firstName\",Person.GENDER as \"gender\",Person.PORTRAIT as \"portrait\",Person.id as \"__Person__ID__\" " +
			"from PERSON Person order by Person.LAST_NAME ASC,Person.FIRST_NAME ASC";
	// dto mappings
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE, "__Person__ID__");

	/**
	 * Shared by connect and disconnect, where null means no open connection; each query method
	 * checks this field after calling connect.
	 */
	private Connection connection = null;
	
	/**
	 * Axis 0 lists the result columns in the same order as the select list, including the id
	 * column, so each row can be tied to its Person.
	 */
	@SuppressWarnings({"serial"})
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("lastName");
					add("firstName");
					add("gender");
					add("portrait");
					add("__Person__ID__");
				}
			});
		}
	};

	@Override
	public Map<String, IDataMart.EType> getIdMap() {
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

	/**
	 * Links each visible column alias to its full entity attribute path; the id column has no
	 * entry here.
	 */
	@SuppressWarnings({"serial"})
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("lastName", "net.pelnono.helpdesk.entities.Person.lastName");
			put("firstName", "net.pelnono.helpdesk.entities.Person.firstName");
			put("gender", "net.pelnono.helpdesk.entities.Person.gender");
			put("portrait", "net.pelnono.helpdesk.entities.Person.portrait");
		}
	};

	@Override
	public Map<String, String> getAliasMap() {
		return aliasMap;
	}

	@SuppressWarnings({"serial"})
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
	};

	@Override
	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}

	/**
	 * Names the id columns; contains iterates over these keys to pick which primaryList entries to
	 * search.
	 */
	@SuppressWarnings({"serial"})
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__Person__ID__", IDataMart.EType.STRING);
		}
	};

	/**
	 * Holds the primary key collection for the id column, which getPrimaryListKeys and contains
	 * read through getKeys.
	 */
	@SuppressWarnings({"serial"})
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Person__ID__", new DatamartPrimary("__Person__ID__", "id", "net.pelnono.helpdesk.entities.Person", false));
		}
	};

	// types needed for value types, differ data via in memory from sql
	// correctly which is handles by CellSet

	@SuppressWarnings({"serial"})
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			// Keys use the Entity.attribute form; renderFilters rebuilds the same form from a
			// filter name to look up the type of that filter's column.
			put("Person.lastName", IDataMart.EType.STRING);
			put("Person.firstName", IDataMart.EType.STRING);
			put("Person.gender", IDataMart.EType.LENUM);
			put("Person.portrait", IDataMart.EType.BLOPMAPPING);
		}
	};

	@Override
	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	// some types are influenced by special implementations for properties
	// property = {
	// 0 BOOLEAN_NONE,
	// 1 BOOLEAN_ICON,
	// 2 BOOLEAN_CHECK,
	// 3 BOOLEAN_NUMBER,
	// 4 BOOLEAN_TRUEFALSE;
	// }

	@SuppressWarnings({"serial"})
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
			put("portrait", "1");
		}
	};

	@SuppressWarnings({"serial"})
	@Override
	public Map<String, String> getTypesProp() {
		return typesProp;
	}

	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	private boolean moreToLoad = false;

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public PersonsDatamart() {
		super();
	}

	public String getName() {
		return "Persons";
	}

	/**
	 * Returns an empty list instead of null when the column has no primary entry, so callers can
	 * iterate without a null check.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	/*
	 * From nestings here have only keys and no values
	 */
	@Override
	public boolean contains(Object key) {
		// Returns true as soon as any id column's key list holds the given key. A missing entry or
		// a null key list is skipped rather than failing.
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null
					&& primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings({"serial"})
	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// This is the single BY_ID filter, on Person.id. renderFilters queries no items
				// for it, and applyFilters treats it as the owner whose condition gets appended.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Person.id",
						"Person.id", "", false));
			}
		};
	}

	@Override
	public String getPrimaryFilterId() {
		// has to be the first column of this map
		return "Person.id";
	}

	@Override
	public void clearCache() {
	}

	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	@Override
	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Override
	public Connection connect() {
		// Reuses the cached connection. On SQLException the error is logged and null is returned,
		// leaving the field null so the next call tries again.
		if (connection != null) {
			return connection;
		} else {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
			}
			return connection;
		}
	}
	
	@Override
    public void disconnect() {
		// The field is cleared only after a successful close. If close throws, the same connection
		// object stays cached and connect returns it again.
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
	 * Splices the condition in front of the first of order by or group by. It cuts one character
	 * before the keyword, so the space preceding the keyword follows the condition. With the base
	 * statement, a condition ' and x' lands between 'from PERSON Person' and ' order by ...'. When
	 * neither keyword is found, the condition is appended at the end.
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");

		int index = indexOrderBy;
		// A keyword at index 0 counts as absent here, so group by is used instead.
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			// both found, group by is first
			index = indexGroupBy;
		}

		if (index > -1) {
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		} else {
			return filteredStatement + condition;
		}
	}

	/**
	 * Works like insertCondition but merges into an existing where clause. The text between 'where
	 * ' and the first order by or group by is wrapped in parentheses and joined to the condition
	 * with ' and '. Without a where clause, 'where ' plus the condition is placed before that
	 * keyword, or appended when there is no keyword.
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");

		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			// both found, group by is first
			indexMin = indexGroupBy;
		}

		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere + "where ".length();
			if (indexMin > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and ";
				return filteredStatement + oldCondition + condition;
			}
		} else {
			if (indexMin > 0) {
				oldCondition = "where ";
				return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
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
	 * Builds an id condition from the user's filter maps. The in-map takes precedence, and the
	 * not-map is read only when the in-map is null. Every map key that contains the entity name
	 * adds its ids, quoted and comma-joined. For example, in-map {Person: [7, 9]} with alias
	 * Person gives ' (Person.id in ('7','9')) '. The condition is added with ' and ' if the SQL
	 * already has ' where ', otherwise with ' where '.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;

		// Without any user filter the SQL is returned untouched.
		if (user.getUserFilter()==null) {
			return retSql;
		}
		
		if (null != user.getUserFilter().getInFilterMap()) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += "'" + entry + "'";
					}
					matched = true;
				}
			}
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (null != user.getUserFilter().getNotFilterMap()) {
			String idList = "";
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += "'" + entry + "'";
					}
					// Each matching key wraps the list collected so far in parentheses, ready to
					// follow 'not in'.
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}

		if (condition != "") {
			// Skips the condition when the identical text is already present, since applyFilters
			// calls this method once per filter and once more at the end.
			if (!retSql.contains(condition)) {
				if (retSql.toLowerCase().contains(" where ")) {
					retSql = insertCondition(retSql, " and " + condition);
				} else {
					retSql = insertCondition(retSql, " where " + condition);
				}
			}
		}

		return retSql;
	}

	/**
	 * Opens the shared connection, fills item lists for value filters and closes the connection at
	 * the end. ID, history and between filters are skipped here.
	 */
	public void renderFilters() {
		ArrayList<DatamartFilter> filters;
		connect();
		if (this.connection != null) {
			String sql;
			filters = getFilters();
            for (DatamartFilter filter : filters) {
                if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType() || DatamartFilter.FilterType.BETWEEN == filter.getType()
                        || DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()) {
                    // no need for render filter here
                } else {
                    sql = filter.getSql();
                    // decorate with already preselected filters
                    for (DatamartFilter filterById : filters) {
                        // Every filter's entity restricts this filter's query, so only values that
                        // pass the user's filters are offered.
                        sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
                    }
                    log.debug("renderFilter: {}", sql);
                    filter.setSql(sql);
                    try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))) {
                        if (null != rs) {
                            while (rs.next()) {
                                // Only column 1 is read, and its SQL type decides how the display
                                // text and the stored value are produced.
                                int type = rs.getMetaData().getColumnType(1);
                                switch (type) {
                                // conversion part in case of CHAR/VARCHAR
                                // 1,12,-15,-1,-9 ->
                                // String;
                                case Types.CHAR:
                                case Types.VARCHAR:
                                case Types.NCHAR:
                                case Types.NVARCHAR:
                                case Types.LONGVARCHAR:
                                    String displayString = rs.getString(1);
                                    String[] split = filter.getName().split("\\.");
                                    // needed to get only the second Type
                                    // string to check and exclude String
                                    String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
                                    // When typesMap has the key and its value is an Enum, the
                                    // display text is translated for the user's locale, while the
                                    // raw string stays as the item value.
                                    if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
                                        displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
                                    }
                                    filter.addItem(displayString, rs.getString(1), true);
                                    break;
                                // integer numbers: -5,4 -> String
                                case Types.BIGINT:
                                case Types.INTEGER:
                                    filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
                                    break;
                                // numeric and double: 2,8 -> String
                                case Types.NUMERIC:
                                case Types.DOUBLE:
                                    filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
                                    break;
                                case Types.DECIMAL:
                                    BigDecimal bigDecimal = rs.getBigDecimal(1);
                                    if (bigDecimal != null) {
                                        filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
                                    }
                                    break;
                                case Types.FLOAT:
                                    filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
                                    break;
                                // dates are built with formatter -> String
                                case Types.DATE:
                                    // Dates are shown in the user's LONGDATE format, or with
                                    // toString when there is no user. The stored value is the
                                    // result of vendorConvertToDateSQL.
                                    java.sql.Date date = rs.getDate(1);
                                    if (date != null)
                                        if (user == null)
                                            filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
                                        else
                                            filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
                                    break;

                                case Types.TIMESTAMP:
                                    Timestamp timestamp = rs.getTimestamp(1);
                                    if (timestamp != null)
                                        if (user == null)
                                            filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
                                        else
                                            filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
                                    break;
                                // all other column types are not rendered
                                default:
                                    break;
                                }
                            }
                        }
                    } catch (SQLException sqlEx) {
                        log.error("{}", sqlEx);
                    }
                }
            }
		}
		disconnect();
	}

	/**
	 * Builds the SQL to run from a copy of statement. computeConditions refreshes each filter's
	 * condition first, then user filters and filter conditions are spliced in. Returns an empty
	 * string when a value filter has no condition, which getResults treats as no rights to query.
	 */
	public String applyFilters() {
		// create copy of statement in case
		String filteredStatement = statement;
		DatamartFilter relevantOwner = null;

		// replace conditions
		computeConditions();

		ArrayList<DatamartFilter> filters = getFilters();

		// filtering
		// decide for which filter to
		// render extra information
		// first receive filter with highest possible information
		for (DatamartFilter filter : filters) {
			// The first ID or history filter in list order becomes the owner. Only its condition
			// is appended; other ID filters add only user restrictions.
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}

		for (DatamartFilter filter : filters) {
			//todo check where to add negative user filter

			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {

				// apply additional information from selected until now filters
				// for display
				if (filter.equals(relevantOwner)) {
					if (filter.getCondition() != null) {
						if (filteredStatement.toLowerCase().contains(" where ")) {
							if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
								filteredStatement = insertCondition(filteredStatement, filter.getCondition());
							}
							// todo if starts with other
							// logical operations
							else {
								filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
							}
						} else {
							// A condition that carries its own where keyword is inserted as it is.
							if((" " + filter.getCondition()).toLowerCase().contains("where ")) {
								filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
							} else {
								filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
							}
						}
					}
				}
			} else {
				// no display filter
				if (filter.getCondition() != null) {
					// replace original expression
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					// take whole line out, but
					// actually its used everywhere like
					// this
					log.debug("condition was null in Persons:{}", filteredStatement);
					return "";
				}
			}

		}
		if (filters.size() > 0) {
			// The history condition is added only when the last filter is a history filter. For
			// example, the name Person.id becomes Person.HIST_CURRENT, the alias passed to
			// getHistCondition.
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug("Persons:" + filteredStatement);

		// apply global user filter at last
		// user filter is needed only at one place of all
		String entity = getPrimaryFilterId().split("\\.")[0];
		if(entity.contains("_")) {
			entity =  entity.split("\\_")[0];
		}
		
		// Because addUserFilter skips text that is already present, this global pass adds nothing
		// when the filter loop already applied the same condition.
		filteredStatement = addUserFilter(filteredStatement, entity);

		return filteredStatement;
	}

	@Override
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Returns null when no connection can be opened, the query is empty, the result set is already
	 * closed or the query fails, so callers must handle null.
	 */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		ResultSetMetaData metaData = null;
		
		SqlCellSet cellSet = null;

		connect();
		if (this.connection != null) {

			String query = applyFilters();
			// an empty query means the user has no rights
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					// A scrollable, read-only statement is created and its result set is handed to
					// SqlCellSet.
					Statement stmt = this.connection.createStatement(//
	                            ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
					// limit here with limit first rows and fetchSize, but ONLY FOR
					// Tests because SQL access is direct in Views
					if(limited) {
						// Limited runs are capped at 500 rows. moreToLoad becomes true when
						// exactly 500 rows were fetched, since more may remain.
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						// now convert SQL format to CellSet own format
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, //
								resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, //
								operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited && cellSet.getFetchedRows() == 500L)
							moreToLoad = true;

						// The connection is closed before the DerivedCellSet is built, and that
						// object receives the metaData already fetched and the SqlCellSet.
						disconnect();
						//return an IOrderedCellSet (DerivedCellSet)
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
	
	/**
	 * Exercises the limited path: it renders filter items, then expects a non-null cell set built
	 * from at most 500 rows.
	 */
	@Test
	public void TestPersons() {
		renderFilters();
		DerivedCellSet cellSet = getResults(true, null, null);
		Assert.assertNotNull(cellSet);
	}
	
}
