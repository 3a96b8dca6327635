/*
 * Reads rows of the ENTITY1 table through a fixed SQL select and returns them as a cell set for a
 * datamart. The SQL is built in steps: the filter conditions, the first ID or history filter,
 * per-user IN or NOT IN id lists and, optionally, a history condition. The query runs on a
 * connection from the "helpdesk" persistence unit and the rows are wrapped in a SqlCellSet and
 * DerivedCellSet. The axis, alias, id, primary and type maps describe the columns to that cell
 * set. connect opens the shared connection lazily, and renderFilters and getResults each close it
 * when they finish. A user must be set before applyFilters runs, because addUserFilter reads the
 * user's filter without a null check.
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
public class EntitiesDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;
	@SuppressWarnings("unused")
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<>();

	/**
	 * Each column gets a quoted alias that matches the axisMap and aliasMap keys, and the id gets
	 * the alias __Entity1__ID__ so the cell set and DTO mapper can find it. There is no where
	 * clause, so each filtering step decides whether to add "where" or "and".
	 */
	private String statement = "select Entity1.IS_ALLWAYS_HERE as \"isAllwaysHere\",Entity1.IS_DISABLED as \"isDisabled\",Entity1.IS_INVISIBLE as \"isInvisible\",Entity1.IS_NOT_EDITABLE as \"isNotEditable\",Entity1.IS_BOOLEAN as \"isBoolean\",Entity1.LONGDESCRIPTION as \"longdescription\",Entity1.SHORTNAME as \"shortname\",Entity1.THIS_IS_LONG as \"thisIsLong\",Entity1.bean1_beanAttribute1 as \"bean1_beanAttribute1\",Entity1.bean1_beanAttribute2 as \"bean1_beanAttribute2\",Entity1.id as \"__Entity1__ID__\" from ENTITY1 Entity1";

	/**
	 * Maps the __Entity1__ID__ result column to the id attribute of the named DTO class; it is
	 * handed to SqlCellSet in getResults.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().add(
				"net.pelnono.helpdesk.dtos.Entity1Dto", "id", EType.NONE,
				"__Entity1__ID__");



	/**
	 * Stays null until connect succeeds and is set back to null by disconnect after a successful
	 * close.
	 */
	private Connection connection = null;

	/**
	 * Axis 0 (the columns) lists the aliases in the same order as the select list, including the
	 * id column.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("isAllwaysHere");
					add("isDisabled");
					add("isInvisible");
					add("isNotEditable");
					add("isBoolean");
					add("longdescription");
					add("shortname");
					add("thisIsLong");
					add("bean1_beanAttribute1");
					add("bean1_beanAttribute2");
					add("__Entity1__ID__");
				}
			});

		}
	};

	/**
	 * Maps each column alias except the id to its qualified attribute; longdescription and
	 * shortname belong to Named, not Entity1.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("isAllwaysHere", "net.pelnono.helpdesk.entities.Entity1.isAllwaysHere");
			put("isDisabled", "net.pelnono.helpdesk.entities.Entity1.isDisabled");
			put("isInvisible", "net.pelnono.helpdesk.entities.Entity1.isInvisible");
			put("isNotEditable", "net.pelnono.helpdesk.entities.Entity1.isNotEditable");
			put("isBoolean", "net.pelnono.helpdesk.entities.Entity1.isBoolean");
			put("longdescription", "net.pelnono.helpdesk.entities.Named.longdescription");
			put("shortname", "net.pelnono.helpdesk.entities.Named.shortname");
			put("thisIsLong", "net.pelnono.helpdesk.entities.Entity1.thisIsLong");
			put("bean1_beanAttribute1", "net.pelnono.helpdesk.entities.Bean1.beanAttribute1");
			put("bean1_beanAttribute2", "net.pelnono.helpdesk.entities.Bean1.beanAttribute2");
		}
	};

	private Map<String, AttributeVisibility> hiddenMap = new LinkedHashMap<String, AttributeVisibility>() {
		{

		}
	};

	/**
	 * Marks the id column as a STRING key; contains() walks only these keys.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__Entity1__ID__", IDataMart.EType.STRING);
		}
	};

	/**
	 * Holds the primary key column so getPrimaryListKeys and contains can read its collected keys.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Entity1__ID__",
					new DatamartPrimary("__Entity1__ID__", "id", "net.pelnono.helpdesk.entities.Entity1", false));
		}
	};

	/**
	 * Keys use the form "Entity1.attribute", the same form renderFilters builds from a filter name
	 * when it decides whether to translate a value.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("Entity1.isAllwaysHere", IDataMart.EType.STRING);
			put("Entity1.isDisabled", IDataMart.EType.STRING);
			put("Entity1.isInvisible", IDataMart.EType.STRING);
			put("Entity1.isNotEditable", IDataMart.EType.STRING);
			put("Entity1.isBoolean", IDataMart.EType.BOOLEAN);
			put("Entity1.longdescription", IDataMart.EType.STRING);
			put("Entity1.shortname", IDataMart.EType.STRING);
			put("Entity1.thisIsLong", IDataMart.EType.LONG);
			put("Entity1.bean1_beanAttribute1", IDataMart.EType.STRING);
			put("Entity1.bean1_beanAttribute2", IDataMart.EType.INTEGER);
		}
	};

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{

		}
	};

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
		return "Entities";
	}

	/**
	 * An unknown column id gives a new empty list rather than null, so callers can iterate the
	 * result directly.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {

		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			return new ArrayList<Object>();
		}
	}

	/**
	 * Returns true only when the key is among the keys of a primary that is also listed in idMap;
	 * primaries with null keys are passed over.
	 */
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

	/**
	 * Defines a single-select ID filter on Entity1.id. Being BY_ID, renderFilters skips it and
	 * applyFilters treats it as the relevant owner.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Entity1.id", "Entity1.id", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		return "Entity1.id";
	}

	public void clearCache() {

	}

	/**
	 * Passed to SqlCellSet with each query; getResultAttribute returns null for names not present.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<>();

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
	 * On SQLException the error is logged and the still-null field is returned, so every caller
	 * checks connection for null before using it.
	 */
	@Override
	public Connection connect() {
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(
						getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
				return connection;
			}
		}
		return connection;
	}

	/**
	 * The field is cleared only when close succeeds; if close throws, the old reference stays.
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

	/**
	 * Set by getResults whenever it builds a cell set: true means a limited fetch filled all 500
	 * rows.
	 */
	private boolean moreToLoad = false;

	public boolean isMoreToLoad() {
		return moreToLoad;
	}


	/**
	 * Inserts condition just before the earlier of "order by" and "group by", at index - 1,
	 * normally the space in front of the keyword; with neither keyword it is appended. Matching is
	 * case-sensitive, and a statement that begins with "order by" uses the group-by position.
	 * Example: "select a from T order by a" with " where x=1" finds "order by" at 16, keeps
	 * "select a from T", then gives "select a from T where x=1 order by a".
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
	 * When "where " is present, the existing condition text is wrapped in parentheses and joined
	 * to the new one with "and". Example: "select * from T where a=1" with "(h)" gives "select *
	 * from T where (a=1) and (h)". Without a where clause, "where " plus the condition is added
	 * before order by or group by, or at the end.
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere;
		int indexMin;
		int indexOrderBy;
		int indexGroupBy;
		String oldCondition = "";
		indexAfterWhere = filteredStatement.indexOf("where ");
		indexOrderBy = filteredStatement.indexOf("order by");
		indexGroupBy = filteredStatement.indexOf("group by");
		indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			indexMin = indexGroupBy;
		}

		if (indexAfterWhere > 0) { // there is already a where clause
			indexAfterWhere += "where ".length();
			if (indexMin > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere)
						+ ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition;
			}

		} else { // no where clause yet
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
	 * Uses the entity name as its own alias; applyFilters calls this form with the entity taken
	 * from the primary filter id.
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
	 * 'O''Neil'; null becomes ''.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
	}

	/**
	 * Returns sql unchanged when the user has no filter. The IN map takes precedence, and the NOT
	 * map is read only when the IN map is null. Map keys are matched by substring, so every key
	 * containing the entity name adds its values to one comma-separated list.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String idList;
		String condition = "";
		String retSql = sql;

		if (user.getUserFilter() == null) {
			return retSql;
		}

		// IN-User-Filter
		if (user.getUserFilter().getInFilterMap() != null) {
			idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += toSqlLiteral(entry);

					}
					matched = true;
				}
			}
			// The IN condition is built as soon as any key matched, using the alias given for the
			// entity.
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (user.getUserFilter().getNotFilterMap() != null) {
			// NOT-User-Filter
			idList = "";
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += toSqlLiteral(entry);

					}
					// For one matching key with values a and b this yields ('a','b') and the
					// condition " (E.id not in ('a','b')) ".
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}

		// Checking that the SQL does not already contain the condition stops repeated calls from
		// adding it twice, for example when renderFilters applies the filter of every entity to
		// each SQL. " and " is used when a " where " is already present, in any case, otherwise "
		// where ".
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
	 * fill the List for the Combos
	 */
	public void renderFilters() {
		connect();
		String sql;
		// Without a connection no filter gets items, but disconnect still runs.
		if (connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				// ID, history and range filters get no selectable item list; only the remaining
				// filters are queried.
				if (DatamartFilter.FilterType.BY_ID == filter.getType()
						|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN == filter.getType()) {
					continue;
				}
				if (DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()) {
					continue;
				}
				sql = filter.getSql();
				// Applies the user filter of every filter's entity to this filter's SQL, and
				// stores the result with setSql before getVendorSql reads it.
				for (DatamartFilter filterById : filters) {
					sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
				}
				log.debug("renderFilter: {}", sql);
				filter.setSql(sql);
				try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter));) {
					if (rs != null) {
						while (rs.next()) {
							// Each row is read by the JDBC type of its first column; types not
							// listed in the switch add no item.
							int type = rs.getMetaData().getColumnType(1);
							switch (type) {
							case Types.VARCHAR:
							case Types.LONGVARCHAR:
							case Types.NCHAR:
							case Types.CHAR:
							case Types.NVARCHAR:
								String displayString = rs.getString(1);
								// Builds the typesMap key from the first two dot parts with the
								// second lowercased, e.g. "Entity1.ShortName" becomes
								// "Entity1.shortname"; a name without a dot throws
								// ArrayIndexOutOfBoundsException.
								String[] split = filter.getName().split("\\.");
								String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
								if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum<?>) {
									// Translates the display text with the language tag of the
									// user's locale, while the raw string stays the item value.
									displayString = DatamartsServiceBinder.getDSLMetadataService().translate(
											user.getLocale().toLanguageTag(), displayString);
								}
								filter.addItem(displayString, rs.getString(1), true);
								break;
							case Types.INTEGER:
							case Types.BIGINT:
								filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
								break;
							case Types.NUMERIC:
							case Types.DOUBLE:
								filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
								break;
							case Types.FLOAT:
								filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
								break;
							case Types.DECIMAL:
								BigDecimal bigDecimal = rs.getBigDecimal(1);
								if (bigDecimal != null) {
									filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
								}
								break;
							// Null values add no item. With a user, the display uses the LONGDATE
							// format of the user's locale; the value is always the vendor SQL
							// timestamp literal.
							case Types.TIMESTAMP:
								Timestamp timestamp = rs.getTimestamp(1);
								if (timestamp != null) {
									if (user == null) {
										filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp),
												false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(
												timestamp), vendorConvertToTimestampSQL(timestamp), false);
									}
								}
								break;
							case Types.DATE:
								Date date = rs.getDate(1);
								if (date != null) {
									if (user == null) {
										filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(
												date), vendorConvertToDateSQL(date), false);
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
		disconnect();
	}

	/**
	 * computeConditions runs before the filters are read so each filter's condition is current. An
	 * empty return means a non-ID filter had no condition, and getResults then runs no query.
	 */
	public String applyFilters() {
		String filteredStatement;
		filteredStatement = statement;
		computeConditions();

		ArrayList<DatamartFilter> filters = getFilters();

		DatamartFilter relevantOwner = null;
		// first ID-filter is the relevant owner
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
		// first apply the user filters
		for (DatamartFilter filter : filters) {
			// The user filter is applied for each filter first; other filters then replace their
			// decorated name in the statement with their condition text.
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID != filter.getType()
					&& DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) {
				if (filter.getCondition() != null) {
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Entities:{}", filteredStatement);
					return "";
				}
			} else {
				// Only the first ID or history filter adds its condition; later filters of those
				// types are left out.
				if (filter.equals(relevantOwner) && filter.getCondition() != null) {
					// With no " where " yet, a condition that carries its own "where " is inserted
					// as is, otherwise " where " is put in front.
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						// all conditions containing where will be inserted directly
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					} else {
						// conditions starting with and or or will be inserted directly
						if (filter.getCondition().trim().toLowerCase().startsWith("and ")
								|| filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
						}
					}
				}
			}
		}
		// The history condition is added only when the last filter is BY_HISTUUID.
		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size() - 1);

			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Replaces the last dot segment of the filter name, so "Entity1.id" gives
				// "Entity1.HIST_CURRENT".
				String CurrentAlias = filter.getName().replace(
						filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");

				filteredStatement = insertHistCondition(filteredStatement,
						"(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug("Entities:" + filteredStatement);
		// Takes the entity from the primary filter id: "Entity1.id" gives "Entity1", and a name
		// like "Foo_x" would be cut to "Foo".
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
	 * Returns null when there is no connection, the filtered statement is empty, the result set is
	 * closed or the query throws; each of these paths ends with disconnect.
	 */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;

		ResultSet rs;
		connect();

		if (connection != null) {
			String statement = applyFilters();
			if (statement.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", statement, limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					// if only a limited number of elements is fetched, we use batch
					if (limited) {
						// A limited query stops at 500 rows and fetches them in one batch of 500.
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}

					rs = stmt.executeQuery(statement);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(),
								getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos,
								getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						// Exactly 500 fetched rows in a limited query means further rows may
						// exist, so moreToLoad is raised; any other count leaves it false.
						if (limited && cellSet.getFetchedRows() == 500) {
							moreToLoad = true;
						}
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(),
								user);
					}
				} catch (SQLException e) {
					log.error("Statement: {}  error {}", statement, e);
				}
			}
		}
		disconnect();
		return null;
	}

	/**
	 * Fills the filter items, then expects a limited query to return a cell set. It needs a
	 * persistence service in DatamartsServiceBinder and a user set, because applyFilters reads the
	 * user's filter.
	 */
	@Test
	public void TestEntities() {
		this.renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
