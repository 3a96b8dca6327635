/*
 * Reads SEQTABLE rows (key name, long value and a keycol id) as a datamart sorted by key name, and
 * describes each result column to the cell-set classes through fixed metadata maps. connect caches
 * one JDBC connection for the "helpdesk" persistence unit. renderFilters and getResults each
 * connect, run their queries and then disconnect. applyFilters builds the final SQL from the base
 * statement by splicing in the id filter condition, placeholder conditions, the history condition
 * and the user's in or not-in id lists ahead of the order by clause. getResults runs that SQL,
 * wraps the rows in a SqlCellSet and a DerivedCellSet, and records whether a 500-row limit was
 * reached.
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

public class SequencesDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");

	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * The column aliases "keyname", "valuecol" and "__Seqtable__ID__" are the keys used by
	 * axisMap, aliasMap, idMap, primaryList and datamartDtoMapper, so renaming one means renaming
	 * it in all of them; the statement has no where clause, so filters must insert one before
	 * "order by".
	 */
	private String statement = "select Seqtable.KEYNAME as \"keyname\",Seqtable.VALUECOL as \"valuecol\",Seqtable.keycol as \"__Seqtable__ID__\" from SEQTABLE Seqtable order by Seqtable.KEYNAME ASC";

	/**
	 * Maps the "__Seqtable__ID__" result column to the keycol attribute of the Seqtable DTO.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
		.add("net.pelnono.helpdesk.dtos.SeqtableDto", "keycol", IDataMart.EType.NONE, "__Seqtable__ID__");

	/**
	 * Cached by connect and reset to null by disconnect after a successful close; if close throws,
	 * the field keeps the old connection.
	 */
	private Connection connection = null;

	/**
	 * Axis 0 lists every selected column alias in statement order.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("keyname");
					add("valuecol");
					add("__Seqtable__ID__");
				}
			});
		}
	};

	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("keyname", "net.pelnono.helpdesk.entities.Seqtable.keyname");
			put("valuecol", "net.pelnono.helpdesk.entities.Seqtable.valuecol");
		}
	};

	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{}
	};

	/**
	 * The id column is typed STRING; contains only searches the primary lists named here.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__Seqtable__ID__", IDataMart.EType.STRING);
		}
	};

	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Seqtable__ID__", new DatamartPrimary("__Seqtable__ID__", "keycol", "net.pelnono.helpdesk.entities.Seqtable", false));
		}
	};

	/**
	 * Keys use the "Entity.attribute" form with a lowercase attribute, which renderFilters
	 * rebuilds from filter names when it looks up types.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("Seqtable.keyname", IDataMart.EType.STRING);
			put("Seqtable.valuecol", IDataMart.EType.LONG);
		}
	};

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
		}
	};

	public Map<String, IDataMart.EType> getIdMap() {
		return this.idMap;
	}

	public Map<String, DatamartPrimary> getPrimaryList() {
		return this.primaryList;
	}

	public Map<Integer, ArrayList<String>> getAxisMap() {
		return this.axisMap;
	}

	public Map<String, String> getAliasMap() {
		return this.aliasMap;
	}

	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
		return this.hiddenMap;
	}

	public Map<String, String> getTypesProp() {
		return this.typesProp;
	}

	public IUser getUser() {
		return this.user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public String getName() {
		return "Sequences";
	}

	/**
	 * Returns an empty list rather than null for a column that has no primary entry.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (this.primaryList.get(columnId) != null) {
			return this.primaryList.get(columnId).getKeys();
		}

		return new ArrayList<Object>();
	}

	/**
	 * Returns true as soon as any id column's primary key list holds the key; a missing entry or a
	 * null key list counts as no match.
	 */
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null) {
				if (primaryList.get(primaryKeyName).getKeys() != null) {
					if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Declares a single-value filter by id on Seqtable.keycol, the same id getPrimaryFilterId
	 * returns.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Seqtable.keycol", "Seqtable.keycol", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		return "Seqtable.keycol";
	}

	public void clearCache() {
	}

	/**
	 * Passed to SqlCellSet in getResults and read back by getResultAttribute, which returns null
	 * for unknown names.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	/**
	 * Reuses the cached connection; on SQLException it logs and returns null, so every caller
	 * checks the field for null before querying.
	 */
	@Override
	public Connection connect() {
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
				return connection;
			}
		}
		return connection;
	}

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
	 * Reset to false on each successful getResults run; an empty query or a failed run leaves the
	 * previous value.
	 */
	private boolean moreToLoad = false;

	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Inserts the condition at the character before the first "group by" or "order by", or appends
	 * it when neither is found. Example: with " where C" and the base statement, "... from
	 * SEQTABLE Seqtable order by ..." becomes "... from SEQTABLE Seqtable where C order by ...".
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int index = -1;

		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");

		index = indexOrderBy;
		if (index == 0) {
			index = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			index = indexGroupBy;
		}

		if (index > -1) {
			// index - 1 is taken to be the space before the keyword, so the condition is placed
			// before it.
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1); // insert
		} else {
			return filteredStatement + condition;
		}
	}

	/**
	 * Joins a history condition to an existing where clause or adds a new one, again placed before
	 * group by or order by.
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");

		int indexMin = indexOrderBy;
		if (indexMin == 0) {
			indexMin = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			indexMin = indexGroupBy;
		}

		String oldCondition = "";

		if (indexAfterWhere > 0) {

			indexAfterWhere += "where ".length();

			if (indexMin > 0) {

				// Example: "select a from T where x=1 order by a" becomes "select a from T where
				// (x=1 ) and H order by a", with H as the condition.
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";

				// insert
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {

				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and ";

				// insert
				return filteredStatement + oldCondition + condition;
			}

		} else {
			if (indexMin > 0) {

				oldCondition = "where ";

				// insert
				return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {

				oldCondition = "where ";

				// insert
				return filteredStatement + oldCondition + condition;
			}

		}
	}

	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Adds the user's id restriction for an entity as "alias.id in (...)" or "alias.id not in
	 * (...)". Map keys match when they contain the entity name as a substring.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {

		String condition = "";
		String retSql = sql;
		if (user.getUserFilter() == null) {
			return retSql;
		}

		// When the in-filter map is present the not-in map is never consulted.
		if (user.getUserFilter().getInFilterMap() != null) {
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
				// Example: an entry "Seqtable" -> ["1","2"] with alias Seqtable gives "
				// (Seqtable.id in ('1','2')) ".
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

						idList += "'" + entry + "'";

					}
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}
		// Skipping a condition that is already present keeps this idempotent, since applyFilters
		// calls it once per filter and again at the end.
		if (condition != "" && !retSql.contains(condition)) {
			if (retSql.toLowerCase().contains(" where "))
				retSql = insertCondition(retSql, " and " + condition);
			else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}

		return retSql;
	}

	/**
	 * Fills the selectable items of each value-list filter by running its own SQL and reading
	 * column 1 of every row. Id, history and between filters are skipped because they have no item
	 * list to load.
	 */
	public void renderFilters() {

		connect();
		// disconnect is safe here because it does nothing when the connection is null.
		if (this.connection == null) {
			disconnect();
			return;
		}

		ArrayList<DatamartFilter> filters = getFilters();
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType() || DatamartFilter.FilterType.BETWEEN == filter.getType()
					|| DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()) {
				continue;
			}

			// Each filter's SQL gets the user restriction for every filter's entity and alias
			// before it runs, and the rewritten SQL is stored back on the filter.
			String sql = filter.getSql();

			// apply outer user filter
			for (DatamartFilter filterById : filters) {
				sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
			}

			log.debug("renderFilter: {}", sql);
			filter.setSql(sql);

			try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))) {
				if (rs != null) {
					while (rs.next()) {
						// The item's display and value strings depend on the JDBC type of column
						// 1; other types add no item. An SQLException is logged and the loop moves
						// on to the next filter.
						switch (rs.getMetaData().getColumnType(1)) {
						case java.sql.Types.CHAR:
						case java.sql.Types.VARCHAR:
						case java.sql.Types.LONGVARCHAR:
						case Types.NVARCHAR:
						case Types.NCHAR:
							String displayString = rs.getString(1);

							// translate Enums of Attributes used in Filters
							String[] split = filter.getName().split("\\.");
							// Filter names need at least two dot-separated parts. Example:
							// "Seqtable.KEYNAME" gives the key "Seqtable.keyname".
							String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
							if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
								displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
							}

							filter.addItem(displayString, rs.getString(1), true);
							break;
						case java.sql.Types.INTEGER:
						case Types.BIGINT:
							// getInt returns 0 for SQL NULL, so a null integer becomes the item
							// "0".
							filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
							break;
						case Types.NUMERIC:
						case Types.DOUBLE:
							filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
							break;
						case java.sql.Types.FLOAT:
							filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
							break;
						case java.sql.Types.DECIMAL:
							BigDecimal bigDecimal = rs.getBigDecimal(1);
							if (bigDecimal != null) {
								filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
							}
							break;
						case java.sql.Types.DATE:
							Date date = rs.getDate(1);
							if (date != null) {
								// Without a user the date's toString is shown; with one it uses
								// the LONGDATE format for the user's locale. The stored value is
								// always the vendor SQL literal.
								if (user == null) {
									filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
								} else {
									filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
								}
							}
							break;
						case java.sql.Types.TIMESTAMP:
							Timestamp timestamp = rs.getTimestamp(1);
							if (timestamp != null) {
								if (user == null) {
									filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
								} else {
									filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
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
		disconnect();
	}

	/**
	 * Returns the executable SQL, or "" when a non-id filter has no condition, which getResults
	 * treats as nothing to run.
	 */
	public String applyFilters() {

		String filteredStatement = statement;

		// The inherited computeConditions runs before any getCondition call below reads a
		// condition.
		computeConditions();

		// find filterById
		DatamartFilter relevantOwner = null;
		ArrayList<DatamartFilter> filters = getFilters();
		// Only the first id or history filter is the one whose condition is spliced in.
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}

		for (DatamartFilter filter : filters) {
			// apply outer user filter
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				if (filter.equals(relevantOwner)) {
					if (filter.getCondition() != null) {
						// Adds " where " unless the statement already has one or the condition
						// carries its own; with an existing where, conditions starting with "and "
						// or "or " go in as they are, and others get " and ".
						if (!filteredStatement.toLowerCase().contains(" where ")) {
							if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
								filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
							} else {
								filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
							}
						} else {
							if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
								filteredStatement = insertCondition(filteredStatement, filter.getCondition());
							} else {
								filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
							}
						}
					}
				}
			} else {
				if (filter.getCondition() != null) {
					// Other filters replace their decorated-name placeholder in the statement text
					// with their condition.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Sequences:{}", filteredStatement);
					return "";
				}
			}
		}

		/*
		 * handle history filter here
		 */
		if (filters.size() > 0) {
			// Only a history filter in the last position adds a history condition.
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// The last ".attribute" of the filter name becomes ".HIST_CURRENT". Example:
				// "Seqtable.keycol" gives "Seqtable.HIST_CURRENT".
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}

		log.debug("Sequences:" + filteredStatement);

		// The entity is the part of the primary filter id before the first dot, cut again at the
		// first underscore. Example: "Seqtable.keycol" gives "Seqtable", which also serves as the
		// alias.
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}

		// apply outer user filter based on primary filter
		filteredStatement = addUserFilter(filteredStatement, entity);

		return filteredStatement;
	}

	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Returns null when there is no connection, the query is empty, the result set is closed or
	 * the query fails.
	 */
	@SuppressWarnings("unchecked")
	public DerivedCellSet getResults(boolean limited, @SuppressWarnings("rawtypes") final Class operativeDtoClass, List<IDto> operativeDtos) {

		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;

		connect();
		if (this.connection == null) {
			disconnect();
			return null;
		}

		String query = applyFilters();
		if (query.length() > 0) {
			ResultSet rs;
			try {
				log.debug("statement:{} limited:{}", query, limited);
				Statement stmt = this.connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				// A limited run caps both the rows returned and the fetch size at 500.
				if (limited) {
					stmt.setMaxRows(500);
					stmt.setFetchSize(500);
				}

				rs = stmt.executeQuery(query);

				if (!rs.isClosed()) {
					metaData = rs.getMetaData();
					cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos,
							getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
					moreToLoad = false;
					if (limited) {
						// moreToLoad is set when exactly 500 rows were fetched, meaning the cap
						// was reached, even if the table holds exactly 500 rows.
						if (cellSet.getFetchedRows() == 500) {
							moreToLoad = true;
						}
					}
					disconnect();
					return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
				}
			} catch (SQLException e) {
				log.error("Statement: {}  error {}", query, e);
			}
		}
		disconnect();
		return null;
	}

	/**
	 * Runs renderFilters and then a limited getResults against the live persistence unit, and
	 * expects a non-null result.
	 */
	@Test
	public void TestSequences() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
