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
 * The Class ProductsDatamart.
 *
 */
public class ProductsDatamart extends AEntityDatamart {

	/** The log. */
	private static Logger log = LoggerFactory.getLogger("datamarts");

	/** The user. */
	private IUser user;

	/** The dsl metadata service. */
	private IDSLMetadataService dslMetadataService;

	/** The date filter attribute properties. */
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<>();

	/** The statement. */
	private String statement = "select Product.SHORTNAME as \"shortname\"" + ",Product.LONGDESCRIPTION as \"longdescription\"" + ",Product.id as \"__Product__ID__\"" + " from PRODUCT Product" + " order by Product.SHORTNAME ASC";

	/** The DTO mapper */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			// map the primary key of the datamart synthetic column to the target dto id attribute
			.add("net.pelnono.helpdesk.dtos.ProductDto", "id", IDataMart.EType.NONE, "__Product__ID__");

	/** The connection. */
	private Connection connection = null;

	/** The axis map. */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			// The column order on axis 0 follows the select aliases in the statement.
			// "__Product__ID__" is the synthetic id column.
			put(0, new ArrayList<String>() {
				{
					add("shortname");
					add("longdescription");
					add("__Product__ID__");
				}
			});
		}
	};

	/** Mapping of aliases to fqn string. */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("shortname", "net.pelnono.helpdesk.entities.Named.shortname");
			put("longdescription", "net.pelnono.helpdesk.entities.Named.longdescription");
		}
	};

	/** The hidden map. */
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{
		}
	};

	/** The id map. */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			// The key must equal the id alias in the statement and the DTO mapper's column name.
			put("__Product__ID__", IDataMart.EType.STRING);
		}
	};

	/** The primary list. */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			// Ties the synthetic id column to the Product entity's "id" attribute.
			put("__Product__ID__", new DatamartPrimary("__Product__ID__", "id", "net.pelnono.helpdesk.entities.Product", false));
		}
	};

	/** The types map. */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("Product.shortname", IDataMart.EType.STRING);
			put("Product.longdescription", IDataMart.EType.STRING);
		}
	};

	/** The types prop. */
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
		}
	};

	/** The result attributes. */
	private Map<String, String> resultAttributes = new LinkedHashMap<>();

	/** The more to load. */
	private boolean moreToLoad = false;

	/**
	 * Gets the id map
	 * 
	 * @return the id map
	 */
	@Override
	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	/**
	 * Gets the primary list
	 * 
	 * @return the primary list
	 */
	@Override
	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	/**
	 * Gets the axis map
	 * 
	 * @return the axis map
	 */
	@Override
	public Map<Integer, ArrayList<String>> getAxisMap() {
		return axisMap;
	}

	@Override
	public Map<String, String> getAliasMap() {
		return aliasMap;
	}

	/**
	 * Gets the hidden map
	 * 
	 * @return the hidden map
	 */
	@Override
	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}

	/**
	 * Gets the types prop
	 * 
	 * @return the types prop
	 */
	@Override
	public Map<String, String> getTypesProp() {
		return typesProp;
	}

	/**
	 * Gets the user
	 * 
	 * @return the user
	 */
	@Override
	public IUser getUser() {
		return user;
	}

	/**
	 * Sets the user
	 * 
	 * @param user
	 */
	@Override
	public void setUser(IUser user) {
		this.user = user;
	}

	/**
	 * Gets the name
	 * 
	 * @return the name
	 */
	@Override
	public String getName() {
		return "Products";
	}

	/**
	 * Gets the primary list keys
	 * 
	 * @param columnId
	 * @return List<Object> the primary list keys
	 */
	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			// An unknown column yields an empty list instead of null.
			return new ArrayList<>();
		}
	}

	/**
	 * Checks if this datamart contains the primary key.
	 * 
	 * @param key
	 * 
	 */
	@Override
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			// A key is found if any id column's primary entry holds it in its key list.
			if ((primaryList.get(primaryKeyName) != null) && (primaryList.get(primaryKeyName).getKeys() != null) && (primaryList.get(primaryKeyName).getKeys().contains(key))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Initializes the filter objects.
	 * 
	 * @return ArrayList<DatamartFilter>
	 * 
	 */
	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{

				// This is the single BY_ID filter, so it becomes the relevant owner in
				// applyFilters.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Product.id", "Product.id", "", false));

			}
		};
	}

	/**
	 * The primary filter id identifies the entity the filter conditions are computed for.
	 * 
	 * @return the Name of the Id
	 */
	@Override
	public String getPrimaryFilterId() {
		return "Product.id";
	}

	/**
	 * Does nothing; this datamart keeps no cache.
	 */
	public void clearCache() {
	}

	/**
	 * Returns the result attribute value by attribute name.
	 * 
	 * @param attributeName
	 */
	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	/**
	 * Returns the current statement type map.
	 * 
	 * @return
	 */
	@Override
	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	/**
	 * gets the name of the persistence unit
	 * 
	 * @return
	 */

	@Override
	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Override
	public Connection connect() {
		// Opens the connection lazily and reuses it until disconnect. If opening fails, the error
		// is logged and null is returned, which callers check for.
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {

				log.error("{}", e);
			}
		}
		return connection;
	}

	@Override
	public void disconnect() {
		try {
			if (connection != null) {
				connection.close();
				// Clearing the field makes the next connect open a fresh connection.
				connection = null;
			}
		} catch (SQLException e) {
			log.error("{}", e);
		}
	}

	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by"); // returns -1 if order by is not in statement
		int indexGroupBy = filteredStatement.indexOf("group by"); // returns -1 if group by is not in statement
		int index = indexOrderBy;
		// An "order by" at position 0 is treated as absent and the "group by" position is used.
		// Otherwise the earlier of the two clauses wins.
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else {
			if (indexGroupBy > 0) {
				if (indexGroupBy < indexOrderBy) {
					index = indexGroupBy;
				}
			}
		}

		if (index > -1) {// exists the order by or group by in the statement?
			// Splices the condition in just before the clause, cutting at index - 1 so the blank
			// that precedes "order by" or "group by" stays in front of that clause. For this
			// datamart's statement the condition lands before " order by Product.SHORTNAME ASC".
			// With neither clause present it is appended at the end.
			filteredStatement = filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		} else {
			filteredStatement = filteredStatement + condition;
		}
		return filteredStatement;
	}

	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere = filteredStatement.indexOf("where "); // returns -1 if where is not in statement
		int indexOrderBy = filteredStatement.indexOf("order by"); // returns -1 if order by is not in statement
		int indexGroupBy = filteredStatement.indexOf("group by"); // returns -1 if group by is not in statement
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else {
			if (indexGroupBy > 0) {
				if (indexGroupBy < indexOrderBy) {
					indexMin = indexGroupBy;
				}

			}
		}
		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere += "where ".length();
			if (indexMin > 0) {
				// The existing where text, up to the first order by or group by, is wrapped in
				// parentheses and joined with "and". This keeps any "or" inside it from binding to
				// the new condition.
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				filteredStatement = filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and ";
				filteredStatement = filteredStatement + oldCondition + condition;
			}
		} else {
			if (indexMin > 0) {
				oldCondition = "where ";
				filteredStatement = filteredStatement.substring(0, indexMin - 1) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ";
				filteredStatement = filteredStatement + oldCondition + condition;
			}
		}
		return filteredStatement;

	}

	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		// With no user filter, the sql is returned unchanged.
		if (user.getUserFilter() == null) {
			return retSql;
		}
		// ---- get the users filter lists for this entity and join them into one id list
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (java.util.Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				// Keys are matched by substring, so every key containing the entity name
				// contributes its ids to the same list.
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!(idList.equals(""))) {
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
		} else {
			if (user.getUserFilter().getNotFilterMap() != null) {
				String idList = "";
				for (java.util.Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
					if (uf.getKey().contains(entity)) {
						for (String entry : uf.getValue()) {
							if (!(idList.equals(""))) {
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

		}
		// The condition is added only once. applyFilters calls this for every filter and again for
		// the primary entity, so the contains check stops the same id list from being repeated.
		if ((condition != "")) {
			if (!(retSql.contains(condition))) {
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
	 * Renders the entries(sql) for the filters. To be applied on every filter that is based on sql.
	 *
	 */
	@Override
	public void renderFilters() {

		connect();

		if (connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {

				// Only filters that list their choices from SQL are rendered here. BY_ID,
				// BY_HISTUUID, BETWEEN and BETWEEN_DATE filters get no items.
				if (!((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) && ((DatamartFilter.FilterType.BETWEEN != filter.getType()) && (DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()))) {
					String sql = filter.getSql();
					for (DatamartFilter filterById : filters) {
						// The user filter of every filter's entity is applied to this filter's
						// sql, so the choices offered respect the same restrictions as the result.
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					filter.setSql(sql);

					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter));) {

						if (rs != null) {

							while (rs.next()) {

								// Only the first column of the filter query is read. Its JDBC type
								// decides how the display text and the value are produced.
								switch (rs.getMetaData().getColumnType(1)) {

								case java.sql.Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if (bigDecimal != null) {
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
									}
									break;
								case java.sql.Types.NUMERIC:
								case java.sql.Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
									break;
								case java.sql.Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
									break;
								case java.sql.Types.BIGINT:
								case java.sql.Types.INTEGER:
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
									break;
								case java.sql.Types.CHAR:
								case java.sql.Types.NCHAR:
								case java.sql.Types.NVARCHAR:
								case java.sql.Types.VARCHAR:
								case java.sql.Types.LONGVARCHAR:
									String displayString = rs.getString(1);

									String[] split = filter.getName().split("\\.");
									// Builds a typesMap key such as "Product.shortname" from the
									// filter name. The name must have at least two dot-separated
									// parts.
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());

									if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {

										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
									}
									// String items are the only ones added with the final flag
									// true.
									filter.addItem(displayString, rs.getString(1), true);
									break;

								case java.sql.Types.DATE:
									Date date = rs.getDate(1);
									if (date != null) {
										if (user == null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										} else {
											// Dates are shown in the user's LONGDATE format. The
											// stored value is the vendor SQL literal, so the
											// filter can be placed straight into the statement.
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

					} catch (SQLException e1) {
						log.error("{}", e1);

					}

				}
			}
		}
		// Runs on every path, so the connection is always closed after rendering, even when no
		// connection could be opened.
		disconnect();
	}

	/**
	 * Appends the filter(according to its sql) within the statement.
	 * 
	 * @return the filtered statement, or an empty string if a filter has no condition
	 * 
	 */
	@Override
	public String applyFilters() {

		String filteredStatement = statement;
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		// 1.step: find the relevant filter being responsible for the conditions.
		DatamartFilter relevantOwner = null;
		// Only the first BY_ID or BY_HISTUUID filter has its condition appended. Later ones of
		// those types are skipped in step 2.
		for (DatamartFilter filter : filters) {
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				relevantOwner = filter;
				break;
			}
		}
		// 2.step: replace decorated filter names with their sql conditions
		for (DatamartFilter filter : filters) {

			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());

			if ((DatamartFilter.FilterType.BY_ID != filter.getType()) && (DatamartFilter.FilterType.BY_HISTUUID != filter.getType())) {
				if (filter.getCondition() != null) {

					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Products:{}", filteredStatement);
					// An empty string tells getResults not to run any query. That happens as soon
					// as any filter other than BY_ID or BY_HISTUUID has no condition yet.
					return "";
				}

			}

			else {
				// append the conditions of the relevant filter
				if (filter.equals(relevantOwner)) {
					if (filter.getCondition() != null) {
						if (!(filteredStatement.toLowerCase().contains(" where "))) {
							if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
								filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
							} else {
								filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
							}
						} else {
							// A condition that already starts with "and" or "or" is inserted as it
							// stands, so no second connector is added.
							if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
								filteredStatement = insertCondition(filteredStatement, filter.getCondition());
							} else {
								filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
							}
						}
					}
				}
			}

		}
		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size() - 1);
			// Only the last filter in the list is checked for the history condition.
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Builds the history alias by replacing the last dotted segment of the filter
				// name. For example, "Product.id" becomes "Product.HIST_CURRENT".
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug("Products:" + filteredStatement);
		// apply the user filter for the primary entity
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;

	}

	/**
	 * Execute the result query and arrange the SqlCellSet accordingly.<br>
	 * The SqlCellSet is filled with the results of the filtered statement.
	 *
	 * @return DerivedCellSet
	 */

	@Override
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	@Override
	public DerivedCellSet getResults(boolean limited, @SuppressWarnings("rawtypes") Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSet rs;
		Statement stmt;
		String query;
		ResultSetMetaData metaData = null;

		connect();

		if (connection != null) {
			query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						// A limited query fetches at most 500 rows.
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					rs = stmt.executeQuery(query);

					// A result set that is already closed yields null instead of a cell set.
					if (rs.isClosed()) {
						disconnect();
						return null;
					} else {
						metaData = rs.getMetaData();

						cellSet = new SqlCellSet(rs, metaData, // ResultSetMetaData extracts attribute types
								user, resultAttributes, // map for attribute values
								getAxisMap(), // sequence of attributes will result in tree path
								getIdMap(), // synthetic columns for the datamart dto
								getAliasMap(), // maps table attributes to entity attributes, if declared in the datamart
								getHiddenMap(), // synthetic columns to be ignored in a displayable tree structure
								datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);

						moreToLoad = false;
						// Exactly 500 fetched rows is taken as a sign that more rows exist. A
						// table with exactly 500 matching rows also sets the flag.
						if (limited && cellSet.getFetchedRows() == 500) {

							moreToLoad = true;
						}
						// The connection is closed only after the SqlCellSet has been built from
						// the open result set.
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
					}

				} catch (SQLException e) {

					// After an SQL error, control falls through to the disconnect below and null
					// is returned.
					log.error("Statement: {}  error {}", query, e);
				}

			}
		}
		disconnect();
		return null;
	}

	@Test
	public void TestProducts() {
		// The filters are rendered first, so the results query runs with their SQL already set.
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));

	}
}
