/*
 * Runs one fixed SQL query against the "configurationData" persistence unit, listing each
 * configuration with its group's name, ordered by group name and then name, and wraps the rows in
 * a cell set. applyFilters builds the final statement: before the order by clause it splices the
 * condition of the first id filter and the current user's id filters. getResults opens the
 * connection, runs that statement and closes the connection again. renderFilters fills the item
 * lists of filters that are not of the id, history or between kinds by running each filter's own
 * SQL. The maps describe the result columns to the cell set.
 */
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

@SuppressWarnings("restriction")
public class ConfigurationDatamart extends AEntityDatamart {

	private static Logger log = LoggerFactory.getLogger("datamarts");
	/**
	 * Must be set before applyFilters or getResults, since addUserFilter reads its user filter
	 * directly.
	 */
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * The two __..._ID__ columns carry the row ids that the DTO mapper, primaryList and idMap are
	 * keyed on; the trailing "order by" is where conditions are spliced in.
	 */
	private String statement = "select ConfigurationGroup_group.NAME as \"groupName\",Configuration.NAME as \"name\",Configuration.DESCRIPTION as \"description\",ConfigurationGroup_group.id as \"__ConfigurationGroup__ID__\",Configuration.id as \"__Configuration__ID__\" from CONFIGURATION Configuration  left join CONFIGURATION_GROUP ConfigurationGroup_group on /*createJoin many2one */ (ConfigurationGroup_group.id=Configuration.CONFIGURATION_GROUP_ID /*2*/)  order by ConfigurationGroup_group.NAME ASC,Configuration.NAME ASC";

	/**
	 * Maps each id column to its DTO class and that class's "id" attribute.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("org.eclipse.osbp.system.configuration.dtos.ConfigurationGroupDto", "id", IDataMart.EType.NONE, "__ConfigurationGroup__ID__")
			.add("org.eclipse.osbp.system.configuration.dtos.ConfigurationDto", "id", IDataMart.EType.NONE, "__Configuration__ID__");

	/**
	 * Null until connect() succeeds, and set back to null by disconnect().
	 */
	private Connection connection = null;
	@SuppressWarnings("serial")
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("groupName");
					add("name");
					add("description");
					add("__ConfigurationGroup__ID__");
					add("__Configuration__ID__");
				}
			});
		}
	};

	@SuppressWarnings("serial")
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("groupName", "org.eclipse.osbp.system.configuration.entities.ConfigurationGroup.name");
			put("name", "org.eclipse.osbp.system.configuration.entities.Configuration.name");
			put("description", "org.eclipse.osbp.system.configuration.entities.Configuration.description");

		}
	};

	@SuppressWarnings("serial")
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{

		}
	};

	@SuppressWarnings("serial")
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__ConfigurationGroup__ID__",
					new DatamartPrimary("__ConfigurationGroup__ID__", "id", "org.eclipse.osbp.system.configuration.entities.ConfigurationGroup", false));
			put("__Configuration__ID__",
					new DatamartPrimary("__Configuration__ID__", "id", "org.eclipse.osbp.system.configuration.entities.Configuration", false));
		}
	};

	@SuppressWarnings("serial")
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__ConfigurationGroup__ID__", IDataMart.EType.STRING);
			put("__Configuration__ID__", IDataMart.EType.STRING);
		}
	};

	@SuppressWarnings("serial")
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("ConfigurationGroup.groupName", IDataMart.EType.STRING);
			put("Configuration.name", IDataMart.EType.STRING);
			put("Configuration.description", IDataMart.EType.STRING);
		}
	};

	@SuppressWarnings("serial")
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
		}
	};

	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * Set by each getResults call and read through isMoreToLoad.
	 */
	private boolean moreToLoad = false;

	public Map<String, IDataMart.EType> getIdMap() {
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

	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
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
		return "Configuration";
	}

	/**
	 * Gives a new empty list when the column has no primary entry.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			return new ArrayList<Object>();
		}
	}

	/**
	 * True if the key is in the key list of any id column; entries that are missing or have a null
	 * key list are skipped.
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

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"ConfigurationGroup_group.id", "ConfigurationGroup.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Configuration.id", "Configuration.id", "", false));
			}
		};
	}

	/**
	 * applyFilters cuts this down to "Configuration" to apply the user filter of the primary
	 * entity.
	 */
	public String getPrimaryFilterId() {
		return "Configuration.id";

	}

	public void clearCache() {
	}

	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	public String getPersistenceUnit() {
		return "configurationData";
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

	/**
	 * After a failed close the connection keeps its value, so the next connect() reuses it.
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
	 * Inserts the condition before the character just before "order by", or before "group by" if
	 * that comes first; with neither, the condition is appended. For "select a from T order by a"
	 * and " where x", index 16 gives "select a from T where x order by a".
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int index;
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
			index = indexGroupBy;
		}
		if (index > -1) {
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		}
		return filteredStatement + condition;
	}

	/**
	 * When the statement already has a where clause, the old condition is wrapped in parentheses
	 * and the new one ANDed. For "select a from T where b=1 order by a" and "(h)", the result is
	 * "select a from T where (b=1 ) and (h) order by a".
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		String oldCondition = "";
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
			indexMin = indexGroupBy;
		}

		if (indexAfterWhere > 0) {
			indexAfterWhere += "where ".length();
			if (indexMin > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			}
			oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1)
					+ ") and ";
			return filteredStatement + oldCondition + condition;
		}
		if (indexMin > 0) {
			oldCondition = "where ";
			return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition
					+ filteredStatement.substring(indexMin - 1);
		}
		oldCondition = "where ";

		return filteredStatement + oldCondition + condition;
	}

	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Any in-filter entry whose key contains the entity name adds its ids, quoted, with single
	 * quotes doubled: ["1","o'k"] gives "'1','o''k'". The not-in map is used only when there is no
	 * in-map. The condition is added with " and " if the statement has " where ", otherwise with "
	 * where ", and it is skipped if the statement already holds it, so repeated calls add it only
	 * once.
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
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += "'" + entry.replace("'", "''") + "'";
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
						idList += "'" + entry.replace("'", "''") + "'";
					}
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}

		if (condition != "" && !retSql.contains(condition)) {
			if (retSql.toLowerCase().contains(" where ")) {
				retSql = insertCondition(retSql, " and " + condition);
			} else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}

		return retSql;
	}

	/**
	 * For each listed filter, this ANDs in the user filters of every filter's entity, runs the
	 * filter's vendor SQL, and adds one item per row from column 1, formatted by its SQL type.
	 */
	public void renderFilters() {
		connect();
		if (connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				if (DatamartFilter.FilterType.BY_ID != filter.getType()
						&& DatamartFilter.FilterType.BY_HISTUUID != filter.getType()
						&& DatamartFilter.FilterType.BETWEEN != filter.getType()
						&& DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()) {
					String sql = filter.getSql();
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					filter.setSql(sql);
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								switch (rs.getMetaData().getColumnType(1)) {
								case Types.NCHAR:
								case Types.NVARCHAR:
								case Types.LONGVARCHAR:
								case Types.CHAR:
								case Types.VARCHAR: {
									String displayString = rs.getString(1);
									// A filter name such as "Configuration.Name" gives the key
									// "Configuration.name"; a name with no dot would throw
									// ArrayIndexOutOfBoundsException here.
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									// Text values of typed attributes are translated into the
									// user's language before they are shown.
									if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
										displayString = DatamartsServiceBinder.getDSLMetadataService()
												.translate(user.getLocale().toLanguageTag(), displayString);
									}
									filter.addItem(displayString, rs.getString(1), true);
									break;
								}
								case Types.TIMESTAMP: {
									Timestamp timestamp = rs.getTimestamp(1);
									if (timestamp != null) {
										// Without a user, the timestamp's own toString is shown;
										// otherwise it uses the LONGDATE format for the user's
										// locale.
										if (user == null) {
											filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp),
													false);
										} else {
											filter.addItem(
													SimpleDateFormatter.getFormat("LONGDATE", user.getLocale())
															.format(timestamp),
													vendorConvertToTimestampSQL(timestamp), false);
										}
									}
									break;
								}
								case Types.DATE: {
									Date date = rs.getDate(1);
									if (date != null) {
										if (user == null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale())
													.format(date), vendorConvertToDateSQL(date), false);
										}
									}
									break;
								}
								case Types.DECIMAL: {
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if (bigDecimal != null) {
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
									}
									break;
								}
								case Types.BIGINT:
								case Types.INTEGER: {
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)),
											false);
									break;
								}
								case Types.FLOAT: {
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)),
											false);
									break;
								}
								case Types.NUMERIC:
								case Types.DOUBLE: {
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)),
											false);
									break;
								}
								}
							}
						}
					} catch (SQLException e) {
						log.error("{}", e);
					}
				}
			}
		}
		// Runs even when connect() failed, and then does nothing.
		disconnect();
	}

	public String applyFilters() {
		String filteredStatement = statement;
		// Runs first so that each filter's condition reflects its current selection.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		// Only the first id or history filter has its condition spliced in; any later id filter
		// adds only its user filter.
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
		for (DatamartFilter filter : filters) {
			// Repeated for every filter; addUserFilter skips a condition the statement already
			// holds.
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				if (filter.equals(relevantOwner)) {
					if (filter.getCondition() != null) {
						if (!filteredStatement.toLowerCase().contains(" where ")) {
							// If the statement has no where clause yet, the condition supplies one
							// itself or gets " where " in front of it.
							if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
								filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
							} else {
								filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
							}
						} else if (filter.getCondition().trim().toLowerCase().startsWith("and ")
								|| filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
						}
					}
				}
			} else if (filter.getCondition() != null) {
				// The filter's decorated name is a placeholder in the statement, and it is
				// replaced by the filter's condition.
				filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
			} else {
				log.debug("condition was null in Configuration:{}", filteredStatement);
				// A missing condition gives an empty statement, which getResults treats as nothing
				// to run.
				return "";
			}
		}

		// The history condition is taken only from the last filter. For a name "Configuration.id"
		// the alias becomes "Configuration.HIST_CURRENT".
		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				String CurrentAlias = filter.getName().replace(
						filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias)
						+ ")");
			}
		}
		log.debug("Configuration:" + filteredStatement);
		// Reduces "Configuration.id" to "Configuration", dropping anything after an underscore, to
		// apply the user filter for the primary entity last.
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;

	}

	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Returns null when there is no connection, when the statement is empty, when the result set
	 * is closed, or when the query fails. The connection is closed on every path.
	 */
	public DerivedCellSet getResults(boolean limited, @SuppressWarnings("rawtypes") Class operativeDtoClass,
			List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					// A limited run asks the driver for at most 500 rows.
					if (limited) {
	                    stmt.setMaxRows(500);
	                    stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(),
								getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos,
								getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited) {
							// Reaching exactly 500 rows only shows that the cap was hit, so a
							// table of exactly 500 rows also sets moreToLoad.
							if (cellSet.getFetchedRows() == 500l) {
								// batchLimit has been reached
								moreToLoad = true;
							}
						}
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(),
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
	 * Needs a reachable "configurationData" persistence unit and a user set beforehand.
	 */
	@Test
	public void TestConfiguration() {
		// Filter items are filled before the limited query runs.
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
