/*
 * Lists software releases with the short name of their product, ordered by due date and then
 * release name, and hands the rows to the datamart UI as a cell set. getResults opens the cached
 * connection via connect, builds the query with applyFilters, runs it and wraps the result set in
 * a SqlCellSet and DerivedCellSet using the axis, id, alias, hidden and primary maps below, then
 * closes the connection. applyFilters splices filter conditions and per-user id restrictions into
 * the fixed statement through insertCondition, insertHistCondition and addUserFilter.
 * renderFilters separately runs each value-list filter's own query to fill its selectable items.
 * setUser must be called before either entry point, because addUserFilter reads the user's filter
 * without a null check.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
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

public class SWReleasesDatamart extends AEntityDatamart{
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * The quoted column aliases here must match the keys of axisMap, idMap, primaryList and the
	 * DTO mapper; the two __..._ID__ columns carry the row ids that are used as primary keys
	 * rather than as display values.
	 */
	private String statement = "select Product_product.SHORTNAME as \"productName\",SWRelease.DUE as \"releaseDate\",SWRelease.SHORTNAME as \"releaseName\",SWRelease.LONGDESCRIPTION as \"longdescription\",Product_product.id as \"__Product__ID__\",SWRelease.id as \"__SWRelease__ID__\" from SW_RELEASE SWRelease  left join PRODUCT Product_product on /*createJoin many2one */ (Product_product.id=SWRelease.PRODUCT_ID /*2*/)  order by SWRelease.DUE ASC,SWRelease.SHORTNAME ASC";

	/**
	 * Ties each hidden id column to the id property of its DTO, so a result row can be mapped back
	 * to a ProductDto or SWReleaseDto.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.dtos.ProductDto", "id", EType.NONE, "__Product__ID__")
			.add("net.pelnono.helpdesk.dtos.SWReleaseDto", "id", EType.NONE, "__SWRelease__ID__");
	
	/**
	 * Opened lazily by connect and set back to null by disconnect, so each render or result call
	 * works on a fresh connection.
	 */
	private Connection connection = null;

	private Map<String, EType> idMap = new LinkedHashMap<String, EType>() {
		{
			put("__Product__ID__", EType.STRING);
			put("__SWRelease__ID__", EType.STRING);

		}
	};

	/**
	 * Same id columns as idMap; each DatamartPrimary holds the key list that getPrimaryListKeys
	 * and contains read.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Product__ID__", new DatamartPrimary("__Product__ID__", "id", "net.pelnono.helpdesk.entities.Product", false));
			put("__SWRelease__ID__", new DatamartPrimary("__SWRelease__ID__", "id", "net.pelnono.helpdesk.entities.SWRelease", false));

		}
	};

	/**
	 * Axis 0 holds every result column in statement order, so the whole result is laid out along a
	 * single axis.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("productName");
					add("releaseDate");
					add("releaseName");
					add("longdescription");
					add("__Product__ID__");
					add("__SWRelease__ID__");

				}
			});
		}
	};

	/**
	 * Maps result aliases to entity attributes; productName and releaseName both resolve to the
	 * inherited shortname attribute, of Product and SWRelease respectively.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("releaseDate", "net.pelnono.helpdesk.entities.SWRelease.due");
			put("releaseName", "net.pelnono.helpdesk.entities.Named.shortname");
			put("longdescription", "net.pelnono.helpdesk.entities.Named.longdescription");
			put("productName", "net.pelnono.helpdesk.entities.Named.shortname");

		}
	};

	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{
		}
	};

	public Map<String, EType> getIdMap() {
		return this.idMap;
	}

	public Map<String, DatamartPrimary> getPrimaryList() {
		return this.primaryList;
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
	

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{

		}
	};

	public Map<String, String> getTypesProp() {
		return this.typesProp;
	}

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public String getName() {
		return "SWReleases";
	}

	@SuppressWarnings("unchecked")
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	public boolean contains(Object key) {
		Iterator iterator = idMap.keySet().iterator();
		while (iterator.hasNext()) {
			String primaryKeyName = (String) iterator.next();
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

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Product_product.id", "Product.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"SWRelease.id", "SWRelease.id", "", false));

			}
		};
	}

	public String getPrimaryFilterId() {
		return "SWRelease.id";
	}

	@Override
	public void clearCache() {
		// currently do nothing as we have no cache map implemented
	}

	private Map<String, String> resultAttributes = new LinkedHashMap<>();

	public String getResultAttribute(String attributeName){
		return resultAttributes.get(attributeName);
	}

	/**
	 * Keys have the form Entity.alias; renderFilters builds the same form from a filter name to
	 * decide whether an item label gets translated.
	 */
	private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
		{
			put("Product.productName", EType.STRING);
			put("SWRelease.releaseDate", EType.DATE);
			put("SWRelease.releaseName", EType.STRING);
			put("SWRelease.longdescription", EType.STRING);

		}
	};

	public Map<String, EType> getTypesMap() {
		return typesMap;
	}

	public String getPersistenceUnit(){
		return "helpdesk";
	}

	@Override
	public Connection connect() {

		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}",e);
				return connection;
			}
		}
		return connection;
	}

	@Override
	public void disconnect() {
		// The field is cleared only after close succeeds; if close throws, the old reference stays
		// cached and connect will hand it out again.
		if (connection != null) {
			try {
				connection.close();
				connection = null;
			} catch (SQLException e) {
				log.error("{}",e);
			}
		}
	}

	/**
	 * Set by getResults after a limited query; true means the 500-row cap was hit and more rows
	 * may exist.
	 */
	private boolean moreToLoad = false;

	public boolean isMoreToLoad() {
		return this.moreToLoad;
	}
	
	/**
	 * Inserts the condition before the space in front of "order by", or before "group by" when
	 * that comes earlier; with neither, it is appended. Example: "select a from T order by a" with
	 * " where x" finds "order by" at 16, joins "select a from T", " where x" and " order by a"
	 * into "select a from T where x order by a".
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		// A statement starting with "order by" has index 0, so the "group by" position is used
		// instead.
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else {
			if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
				index = indexGroupBy;
			}
		}
		if (index > -1) {
			return filteredStatement.substring(0, index - 1) + condition
					+ filteredStatement.substring(index - 1);
		}
		return filteredStatement +condition;
	}

	/**
	 * Combines an existing where clause with the new condition, wrapping the old one in
	 * parentheses. Example: "select a from T where x order by a" with "(h)" takes "x " between
	 * "where " and "order by" and yields "select a from T where (x ) and (h) order by a"; without
	 * a where clause it inserts "where (h)" before the ordering.
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		}
		else {
			if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
				indexMin = indexGroupBy;
			}
		}

		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere + "where ".length();
			if (indexMin > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin)
						+ ") and ";

				return filteredStatement.substring(0, indexAfterWhere)
						+ oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ("
						+ filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1)
						+ ") and ";
				return filteredStatement + oldCondition + condition;
			}
		} else {
			if (indexMin > 0) {
				oldCondition = "where ";
				return filteredStatement.substring(0, indexMin - 1) + oldCondition
						+ condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ";
				return filteredStatement + oldCondition + condition;
			}
		}
	}
	@Override
     public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
		}
	
	@Override
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		if(user.getUserFilter() == null) {
			// do not add any userfilter or collect authorized ids
			return retSql;
		} 
		// The not-in map is consulted only when the in map is null, so a user never gets both
		// kinds of restriction from one call.
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
						}
						idList = idList + "'" + entry + "'";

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
							idList = idList + ",";
						}
						idList = idList + "'" + entry + "'";
					}
					// Each matching key wraps the list collected so far in another pair of
					// parentheses, because the list is not reset between keys.
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}
		// Skipping a condition already present keeps repeated calls for the same entity, as made
		// from applyFilters and renderFilters, from adding it twice.
		if (condition != "" && !retSql.contains(condition)) {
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
		// Value-list filters need a live connection; if connect fails, no filter items are loaded.
		connect();
		if (this.connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				// Id and range filters get their values elsewhere, so only filters that list
				// values from their own query are executed here.
				if ((DatamartFilter.FilterType.BY_ID != filter.getType())
                      && (DatamartFilter.FilterType.BY_HISTUUID != filter.getType())
						&& (DatamartFilter.FilterType.BETWEEN != filter.getType())
						&& (DatamartFilter.FilterType.BETWEEN_DATE != filter.getType())) {
					
					String sql = filter.getSql();
					// The filter's query is narrowed by the user restrictions of every entity in
					// the filter list, not only its own.
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
                  					log.debug("renderFilter: {}",sql);
					filter.setSql(sql);
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								// Only the first column is read; its JDBC type decides how the
								// item label and value are produced, and unlisted types add
								// nothing.
								int type = rs.getMetaData().getColumnType(1);
								switch (type) {
								case Types.BIGINT:
								case Types.INTEGER:
									// rs.getInt returns 0 for an SQL NULL, so a null id shows up
									// as the item "0".
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
									break;
								case Types.VARCHAR:
								case Types.CHAR:
								case Types.LONGVARCHAR:
								case Types.NCHAR:
								case Types.NVARCHAR:
									String displayString = rs.getString(1);
									// The filter name must contain a dot; the part after it is
									// lowercased to build a typesMap key such as
									// "SWRelease.releasename".
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
	                                if(typesMap.containsKey(mapKey)){
    									if(typesMap.get(mapKey) instanceof Enum){
    										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
    									}
	                                }
									filter.addItem(displayString, rs.getString(1), true);
									break;

								case Types.DATE:
									Date date = rs.getDate(1);
								if(date != null) {
									if (user == null) {
										// Without a user the plain JDBC date text is shown; the
										// stored value is always the vendor-specific SQL date
										// literal so it can be spliced back into a condition.
										filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
									}
								}
								break;
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
								if(timestamp != null) {
									if (user == null) {
										filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
									}
								}
								break;
								case Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
								if(bigDecimal != null) {
									filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
								}
								break;
								case Types.NUMERIC:
								case Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
									break;
								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
									break;
								default:
								}
							}
						}} catch (SQLException e) {
					log.error("{}",e);
				}
			}
		}
	}
    disconnect();
} 

  @Override
	public String applyFilters() {
		String filteredStatement = statement;
      DatamartFilter relevantOwner = null;

		// Conditions must be computed from the current filter selections before any of them are
		// read below.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		for (DatamartFilter filter : filters) {
			// Only the first id or history filter is the relevant owner; later filters of those
			// types add user restrictions but not their own condition.
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
                           relevantOwner = filter;
                            break;
                          }
         }
		for (DatamartFilter filter : filters) {
		    filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
                if ( filter.equals(relevantOwner) && (filter.getCondition() != null) ){
                        if(!filteredStatement.toLowerCase().contains(" where ")){
							// A condition that already starts with where is inserted as-is,
							// otherwise a where is prefixed.
							if((" " + filter.getCondition()).toLowerCase().contains("where ")){
								filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
							}else{
								filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
							}
                        }else{
                                // With an existing where clause, a condition already starting with
                                // and or or is inserted unchanged; any other gets " and " in
                                // front.
                                if ((!filter.getCondition().trim().toLowerCase().startsWith("and "))
                                        && !filter.getCondition().trim().toLowerCase().startsWith("or ")) {
                                        filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
                                	}else{
                                        filteredStatement = insertCondition(filteredStatement, filter.getCondition());
                                	}
                        }
                    } 
			} else {
				if (filter.getCondition() != null) {
					// Other filters replace their decorated placeholder name in the statement; a
					// null condition means the selection is incomplete, and the empty string makes
					// getResults return null.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in SWReleases:{}" , filteredStatement);
					return "";
				}
			}
		}
		if(filters.size()>0){
          	DatamartFilter filter = filters.get(filters.size()-1);
          	// Only the last filter in the list can add the history restriction.
          	if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
            	// Swaps the attribute after the last dot for HIST_CURRENT, for example
            	// "SWRelease.id" becomes "SWRelease.HIST_CURRENT".
            	String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");          
            	filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
          	}
		}
		log.debug("SWReleases:" + filteredStatement);
		// Derives the primary entity from "SWRelease.id": the part before the first dot, cut at
		// the first underscore, gives "SWRelease", which serves as both entity and alias.
		String entity = getPrimaryFilterId().split("\\.")[0]; 
		if(entity.contains("_")){
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	public DerivedCellSet getResults() {
		return getResults(false,null, null);
	}
	

	/**
	 * Returns null if no connection can be opened, if applyFilters yields an empty query, if the
	 * result set is already closed or if the query throws; every path closes the connection before
	 * returning.
	 */
	public DerivedCellSet getResults(boolean limited,Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (this.connection == null) {
			disconnect();
			return null;
		}
		String query = applyFilters();
		if (query.length() <= 0) {
			disconnect();
			return null;
		}
		try {
			log.debug("statement:{} limited:{}", query, limited);
			Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			if (limited){
				// A limited query stops at 500 rows; moreToLoad below is raised when exactly that
				// many rows were fetched.
				stmt.setMaxRows(500);
				stmt.setFetchSize(500);
			}
			ResultSet rs = stmt.executeQuery(query);
			if (!rs.isClosed()) {
				metaData = rs.getMetaData();
				cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), this.getIdMap(),
						this.getAliasMap(), getHiddenMap(),datamartDtoMapper, operativeDtoClass, operativeDtos, this.getPrimaryList(),
						DatamartsServiceBinder.getUserAccessService(),false);
				moreToLoad = false;
				if (limited && cellSet.getFetchedRows() == 500) {
					moreToLoad = true;
				}
				// Disconnects right after the cell set is built, so the cell set must not rely on
				// the open result set after this call.
				disconnect();
				return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
			}
		} catch (SQLException e) {
			log.error("Statement: {}  error {}",query,e);
		}
		disconnect();
		return null;
	}

@Test
	public void TestSWReleases() {
	renderFilters();
	Assert.assertNotNull(getResults(true,null, null));
	}
}
