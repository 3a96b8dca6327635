package org.eclipse.osbp.system.configuration.datamarts;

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

/**
 * Datamart over the CONFIGURATION_GROUP table. Each query call opens the connection, applies the
 * filters and the user filter to the select statement, and closes the connection again.
 */
@SuppressWarnings("all")
public class ConfigurationGroupDatamart extends AEntityDatamart {

	// default logger
	private static Logger log = LoggerFactory
			.getLogger("datamarts." + ConfigurationGroupDatamart.class.getName());

	// current context user
	private IUser user;
	private IDSLMetadataService dslMetadataService;

	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	// details of ConfigurationGroup
	private String statement = "select ConfigurationGroup.NAME as \"name\",ConfigurationGroup.DESCRIPTION as \"description\","
			+ "ConfigurationGroup.ID as \"__ConfigurationGroup__ID__\" from CONFIGURATION_GROUP ConfigurationGroup";
	/**
	 * Maps the "__ConfigurationGroup__ID__" column to the id property of ConfigurationGroupDto.
	 * The column name must match the alias in the select statement.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().add(
			"org.eclipse.osbp.system.configuration.dtos.ConfigurationGroupDto", "id", IDataMart.EType.NONE,
			"__ConfigurationGroup__ID__");

	// jdbc connection, null while disconnected
	private Connection connection = null;

	// mapping of axis,attributeList
	@SuppressWarnings("serial")
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
	};

	@SuppressWarnings("serial")
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
	};

	@SuppressWarnings("serial")
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
	};

	// Initialize all id fields which should be delivered from the backend
	// (database)
	@SuppressWarnings("serial")
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			// The key is the id column alias from the select statement. contains() only looks up
			// primaries under keys listed here.
			put("__ConfigurationGroup__ID__", IDataMart.EType.STRING);
		}
	};

	@SuppressWarnings("serial")
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__ConfigurationGroup__ID__", new DatamartPrimary("__ConfigurationGroup__ID__", "id",
					"org.eclipse.osbp.system.configuration.entities.ConfigurationGroup", false));
		};
	};

	// Initialize Types
	@SuppressWarnings("serial")
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{

			// Keys are "Entity.attribute" with a lowercase attribute. renderFilters builds its
			// lookup key the same way from the filter name.
			put("ConfigurationGroup" + "." + "name", IDataMart.EType.STRING);
			put("ConfigurationGroup" + "." + "description", IDataMart.EType.STRING);
		}
	};

	// Initialize types properties
	@SuppressWarnings("serial")
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
	};

	/**
	 * Handed to every SqlCellSet built in getResults. This class itself never writes to it.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * Set only by getResults. It is true when a limited load fetched exactly 500 rows, so a table
	 * of exactly 500 rows also reports more to load.
	 */
	private boolean moreToLoad = false;

	/**
	 * Get mapping of id columns to their types
	 */
	@Override
	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	@Override
	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	/**
	 * Get mapping of axis->attributes
	 */
	@Override
	public Map<Integer, ArrayList<String>> getAxisMap() {
		return axisMap;
	}

	/**
	 * Get map aliasName->Name
	 */
	@Override
	public Map<String, String> getAliasMap() {
		return aliasMap;
	}

	/**
	 * Get map Attribute visibility
	 */
	@Override
	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}

	/**
	 * Get map Attribute properties type
	 */
	@Override
	public Map<String, String> getTypesProp() {
		return typesProp;
	}

	/**
	 * Get current context user
	 */
	public IUser getUser() {
		return user;
	}

	/**
	 * Set current context user
	 */
	public void setUser(IUser user) {
		this.user = user;
	}

	/**
	 * Get datamart name
	 */
	@Override
	public String getName() {
		return "ConfigurationGroup";
	}

	/**
	 * Returns a new empty list rather than null when the column has no primary.
	 */
	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	@Override
	public boolean contains(Object key) {
		// A key matches only if its column is in idMap and has a primary with a non-null key list.
		for (String primaryKeyName : idMap.keySet())
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null
					&& primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		return false;
	}

	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{

				// The single by-id filter on the primary key. In applyFilters it becomes the
				// primary list owner unless it is flagged select-by-id.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"ConfigurationGroup.id", "ConfigurationGroup.id", "", false, false));
			}
		};
	}

	@Override
	public String getPrimaryFilterId() {
		return "ConfigurationGroup.id";
	}

	@Override
	public void clearCache() {
		// nothing is cached
	}

	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	/**
	 * Get data type map for attributes/columns
	 */
	@Override
	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	/**
	 * ConfigurationGroup persistence unit name
	 */
	public String getPersistenceUnit() {
		return "configurationData";
	}

	/**
	 * Connects to a database using jdbc
	 */
	@Override
	public Connection connect() {
		// The connection is opened lazily and reused until disconnect. If opening fails, the field
		// stays null, so callers must check it.
		if (connection == null) {
			try {
				connection = ((DatamartsServiceBinder.getPersistenceService())
						.getPersistenceUnitConnection(getPersistenceUnit()));
			} catch (SQLException e) {
				log.error("{}", e);
				return connection;
			}
		}
		return connection;
	}

	/**
	 * Close any used jdbc connection
	 */
	@Override
	public void disconnect() {
		// The field is cleared only after a successful close. If close throws, the next connect
		// reuses the same connection object.
		if (connection != null) {
			try {
				connection.close();
				connection = null;
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
	}

	/**
	 * Is more to load
	 * 
	 * @return true if a new rendering step is needed to load all filtered data
	 */
	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Insert a condition to current sql query
	 * 
	 * @return modified sql query
	 */
	@Override
	public String insertCondition(String filteredStatement, String condition) {
		// Inserts the condition one character before whichever of "order by" or "group by" comes
		// first, so a space is expected before the keyword. "select a from T order by a" with "
		// where x" becomes "select a from T where x order by a". Matching is case sensitive.
		// "group by" is only used when an "order by" follows it or "order by" is at position 0.
		// Otherwise the condition is appended.
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else {
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
				index = indexGroupBy;
			}
		}
		if (index > -1) {
			return filteredStatement.substring(0, index - 1) + condition
					+ filteredStatement.substring(index - 1);
		} else {
			return filteredStatement + condition;
		}
	}

	/**
	 * Insert a condition to current sql query using history
	 * 
	 * @return modified sql query
	 */
	@Override
	public String insertHistCondition(String filteredStatement, String condition) {
		// With an existing where clause followed by order or group by, the old condition is
		// bracketed and the new one is joined with and. "select * from T where a=1 order by b"
		// with "c" becomes "select * from T where (a=1 ) and c order by b".
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else {
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
				indexMin = indexGroupBy;
			}
		}
		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere + "where ".length();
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

	/**
	 * Dynamically add a user filter for selected data. The filter is applied on
	 * top level entity primary key. This is done dynamic for derived/sub table
	 * cases.
	 *
	 * @param sql
	 *            : The sql query to decorate
	 * @param entity
	 *            : The entity to use for filter check
	 * @return modified sql statement
	 */
	@Override
	public String addUserFilter(String sql, String entity) {
		// The entity name doubles as the alias in the condition.
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Dynamically add a user filter for selected data. The filter is applied on
	 * top level entity primary key. This is done dynamic for derived/sub table
	 * cases.
	 *
	 * @param sql
	 *            : The sql query to decorate
	 * @param entity
	 *            : The entity to use for filter check
	 * @param entityAlias
	 *            : the entity alias to use in the condition
	 * @return modified sql statement
	 */
	@Override
	public String addUserFilter(String sql, String entity, String entityAlias) {
		// The in-filter map wins. The not-in map is consulted only when the in map is null. Keys
		// are matched by substring against the entity. Without a user filter the SQL is returned
		// unchanged.
		String condition = "";
		String retSql = sql;
		if (user.getUserFilter() == null) {
			return retSql;
		}
		if (user.getUserFilter().getInFilterMap() != null) {
			// user ids are id list
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						// quotes inside an id are doubled to keep the literal intact
						idList += "'" + String.valueOf(entry).replace("'", "''") + "'";
					}
					matched = true;
				}
			}
			if (matched) {
				// Produces, for example, " (ConfigurationGroup.id in ('1','2')) ". The exact text
				// is what the duplicate check below compares against.
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (user.getUserFilter().getNotFilterMap() != null) {
			// user ids are id list but inverse
			String idList = "";
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						// quotes inside an id are doubled to keep the literal intact
						idList += "'" + String.valueOf(entry).replace("'", "''") + "'";
					}
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}
		// Check for user dependent filter
		// Insert user condition to use
		if (condition != "") {
			if (!retSql.contains(condition)) {
				// avoide double insert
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
	 * Render the ConfigurationGroup filter. This method prevents recursions inside
	 * rendering process of several filters
	 */
	public void renderFilters() {
		// Only list-type filters get items. The by-id, history, between and between-date filters
		// are skipped. The connection is closed at the end on every path.
		connect();
		if (connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			// only list filters are filled with items
			for (DatamartFilter filter : filters) {
				if (DatamartFilter.FilterType.BY_ID == filter.getType()
						|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()) {
				} else {
					String sql = filter.getSql();
					// Every filter's entity and alias is applied, so the item list is restricted
					// the same way as the main statement.
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					// The decorated SQL is stored in the filter before the query is built from the
					// filter.
					filter.setSql(sql);
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								int type = rs.getMetaData().getColumnType(1);
								switch (type) {
								case Types.NCHAR:
								case Types.NVARCHAR:
								case Types.LONGVARCHAR:
								case Types.CHAR:
								case Types.VARCHAR:
									String displayString = rs.getString(1);
									// The filter name must have at least two dot-separated parts,
									// otherwise split[1] throws. The second part is lowercased to
									// match the typesMap keys.
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									if (typesMap.containsKey(mapKey) && (typesMap.get(mapKey)) instanceof Enum<?>) {
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(
												user.getLocale().toLanguageTag(), displayString);
									}
									filter.addItem(displayString, rs.getString(1), true);
									break;
								case Types.DATE:
									Date date = rs.getDate(1);
									if (date != null) {
										// With no user the raw date text is the label. The value
										// is always the vendor SQL literal.
										if (user == null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										} else if (date.toString().length() > 10) {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale())
													.format(date), vendorConvertToDateSQL(date), false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("SHORTDATE", user.getLocale())
													.format(date), vendorConvertToDateSQL(date), false);
										}
									}
									break;
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
									if (timestamp != null) {
										if (user == null) {
											filter.addItem(timestamp.toString(),
													vendorConvertToTimestampSQL(timestamp), false);
										} else {
											filter.addItem(
													SimpleDateFormatter.getFormat("LONGDATE", user.getLocale())
															.format(timestamp),
													vendorConvertToTimestampSQL(timestamp), false);
										}
									}
									break;
								case Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if (bigDecimal != null) {
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(),
												false);
									}
									break;
								case Types.FLOAT:
									// getFloat, getDouble and getInt return 0 for SQL NULL, so a
									// null row yields an item "0", unlike the null-checked date
									// and decimal cases.
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)),
											false);
									break;
								case Types.NUMERIC:
								case Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)),
											false);
									break;
								case Types.BIGINT:
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)),
											false);
									break;
								case Types.INTEGER:
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)),
											false);
									break;
								default:
									break;
								}
							}
						}
					} catch (SQLException e1) {
						log.error("{}", sql, e1);
					}
				}
			}
		}
		disconnect();
	}

	/**
	 * Applay the ConfigurationGroup filter to local statement
	 *
	 */
	@Override
	public String applyFilters() {
		// Prevent concurency problems
		String filteredStatement = statement;
		// Conditions are recomputed before the filters are read, so each call sees the current
		// selections. The statement field stays the unfiltered template.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		// Only first id filter will be used for primary list filter
		DatamartFilter relevantOwner = null;
		for (DatamartFilter filter : filters) {
			if (!filter.isSelectbyid() && (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				relevantOwner = filter;
				break;
			}
		}
		for (DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Only select-by-id filters and the first other id filter contribute a condition.
				// Any further id filters are ignored.
				if ((filter.isSelectbyid() || ((filter).equals(relevantOwner))) && filter.getCondition() != null) {
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							// condition already brings its own where
							filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					} else {
						// A condition that already starts with "and " or "or " is inserted as is.
						// Otherwise " and " is prepended.
						if (filter.getCondition().trim().toLowerCase().startsWith("and ")
								|| filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
						}
					}
				}
			} else if (filter.getCondition() != null) {
				// Replaces every occurrence of the filter's decorated name in the statement text
				// with its condition.
				filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
			} else {
				// will be changed by sub table id filter that is not set and
				// not setable
				log.debug("condition was null in ConfigurationGroup:{}", filteredStatement);
				// An empty statement tells getResults to skip the query and return null.
				return "";
			}
		}
		if (filters.size() > 0) {
			// handle history case
			DatamartFilter filter = filters.get(filters.size() - 1);
			// Only the last filter decides whether the history condition is added.
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Swaps the last name segment for ".HIST_CURRENT", for example "Foo.id" becomes
				// "Foo.HIST_CURRENT".
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug("ConfigurationGroup:" + filteredStatement);

		// dynamically add user filter condition
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	/**
	 * getResults()
	 *
	 * Return the unlimited results produced from this datamart.
	 */
	@Override
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Load details of ConfigurationGroup
	 * 
	 * @param: limited
	 * @return: the cellset containing the result set.
	 */
	@Override
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet sqlcs = null;
		ResultSetMetaData metaData = null;
		connect();
		if (connection != null) {
			String query = applyFilters();
			// It is possible on wrong filter that the apply nulls the statement
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						// The limit and the 500 checked for moreToLoad below must stay equal.
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					// Returns null when there is no connection, the query is empty, the result set
					// is closed, or an SQLException occurs.
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						sqlcs = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(),
								getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos,
								getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited && (sqlcs.getFetchedRows() == 500)) {
							moreToLoad = true;
						}
						// The cell set is built from the open result set before disconnect closes
						// the connection.
						disconnect();
						return new DerivedCellSet(sqlcs, metaData, DatamartsServiceBinder.getDSLMetadataService(),
								user);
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
	 * called by junit
	 *
	 */

	@Test
	public void TestConfigurationGroup() {
		renderFilters();

		DerivedCellSet results = getResults(true, null, null);
		Assert.assertNotNull(results);
	}
}
