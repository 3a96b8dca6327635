/*
 * Builds, filters and runs a SQL query over the PPDB table for the datamart named "ppdb", and
 * wraps the rows in a cell set for display. The maps below describe the query's column aliases,
 * their types, the axis layout and the row id column; the cell set and the filter code read them.
 * A caller can first run renderFilters, which fills the filter items from the database, and then
 * getResults, which composes the statement through applyFilters, runs it and returns the wrapped
 * rows. Both methods share the one connection field, open it through connect and close it again
 * through disconnect before they return.
 */
package net.pelnono.helpdesk.cclegacy.datamarts;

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

public class ppdbDatamart extends AEntityDatamart {
	
	private static Logger log = LoggerFactory.getLogger("datamarts");
	
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Base query with no where, group by or order by clause; applyFilters works on a copy of it.
	 * Its aliases match the axis 0 entries, and the alias __Ppdb__ID__ is the key used by idMap,
	 * primaryList and the DTO mapper.
	 */
	private String statement="select Ppdb.KUNDENNUMMER as \"kundennummer\",Ppdb.MELDENUMMER as \"meldenummer\",Ppdb.KURZBEZEICHNUNG as \"kurzbezeichnung\",Ppdb.GEMELDET_AM as \"gemeldetAm\",Ppdb.seq as \"__Ppdb__ID__\" from compex.PPDB Ppdb";
	
	// datamart mapper
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.cclegacy.dtos.PpdbDto", "seq", IDataMart.EType.NONE, "__Ppdb__ID__")
	;

	/**
	 * Opened lazily by connect and set back to null by disconnect only once close succeeds.
	 */
	private Connection connection = null;

	/**
	 * Axis 0 lists every selected alias in select order, the id column included.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0,new ArrayList<String>(){
				{
					add("kundennummer");
					add("meldenummer");
					add("kurzbezeichnung");
					add("gemeldetAm");
					add("__Ppdb__ID__");
			}});
		}

	};
	
	/**
	 * Maps result aliases to entity attribute paths; the id alias has no entry here.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("kundennummer", "net.pelnono.helpdesk.cclegacy.entities.Ppdb.kundennummer");
			put("meldenummer", "net.pelnono.helpdesk.cclegacy.entities.Ppdb.meldenummer");
			put("kurzbezeichnung", "net.pelnono.helpdesk.cclegacy.entities.Ppdb.kurzbezeichnung");
			put("gemeldetAm", "net.pelnono.helpdesk.cclegacy.entities.Ppdb.gemeldetAm");
		}

	};
	
	/**
	 * Empty, so no result column is given a visibility setting.
	 */
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{
		}

	};
		
	/**
	 * The only id column; contains walks these keys to find the primary-key lists it checks.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__Ppdb__ID__", IDataMart.EType.DOUBLE);
		}

	};
	
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Ppdb__ID__", new DatamartPrimary("__Ppdb__ID__", "seq", "net.pelnono.helpdesk.cclegacy.entities.Ppdb", false));
		}

	};
	
	/**
	 * Keyed by entity and attribute name; renderFilters looks up filter names here to decide
	 * whether a string value gets translated.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("Ppdb.kundennummer", IDataMart.EType.DOUBLE);
			put("Ppdb.meldenummer", IDataMart.EType.DOUBLE);
			put("Ppdb.kurzbezeichnung", IDataMart.EType.STRING);
			put("Ppdb.gemeldetAm", IDataMart.EType.DATE);
		}

	};
	/**
	 * Display patterns for the two numeric columns only; the other columns have no entry.
	 */
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
			put("kundennummer", "##########");
			put("meldenummer", "##########");
		}
	};
	/**
	 * Starts empty; it is handed to each SqlCellSet built in getResults and read back by
	 * getResultAttribute.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<>();
	
	/**
	 * Set only by getResults; it stays false for unlimited queries.
	 */
	private boolean moreToLoad = false;
	
	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}
	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	public Map<Integer, ArrayList<String>> getAxisMap(){
		return axisMap;
	}
	public Map<String, String> getAliasMap() { return aliasMap; }

	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() { return hiddenMap; }

	public Map<String, String> getTypesProp() { return typesProp; }
	
	public IUser getUser() {
		return user;
	}
	
	public void setUser(IUser user){
		this.user=user;
	}

	public String getName() {
		return "ppdb";
	}

	/**
	 * Returns a new empty list when no primary is registered under columnId, so a missing column
	 * never yields null.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if(primaryList.get(columnId)!=null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<>();
	}
	
	/**
	 * True when the key appears in the key list of any id column that has a primary with a
	 * non-null list; false when none match or no lists exist.
	 */
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			if(primaryList.get(primaryKeyName)!=null && primaryList.get(primaryKeyName).getKeys()!=null) {
				if(primaryList.get(primaryKeyName).getKeys().contains(key)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * One filter: a single-selection BY_ID filter on the Ppdb.seq column.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap(){
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE , DatamartFilter.FilterType.BY_ID, "Ppdb.seq", "Ppdb.seq", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		return "Ppdb.seq";
	}
	
	public void clearCache() {
	}
	
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}
	
	public Map<String, IDataMart.EType> getTypesMap() { return typesMap; }
	
	public String getPersistenceUnit() {
		return "cc";
	}

	/**
	 * Reuses an open connection; when opening fails the error is logged and null is returned, so
	 * callers must check the field before use.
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

	/**
	 * If close throws, the field keeps its old reference and the error is only logged.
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
	 * Inserts the condition just before the first order by or group by clause, or appends it when
	 * neither occurs; the search is case-sensitive. Cutting at index-1 puts the condition before
	 * the space that precedes the keyword: "select a from T order by a" with " where x=1" gives
	 * "select a from T where x=1 order by a". Group by is chosen only when it comes before an
	 * existing order by.
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if(indexOrderBy==0) {
			index=indexGroupBy;
		}else if(indexGroupBy>0 && indexGroupBy<indexOrderBy) {
			index=indexGroupBy;
		}
		
		if(index>-1) {
			filteredStatement=filteredStatement.substring(0,index-1)+condition+filteredStatement.substring(index-1);
		}else {
			filteredStatement=filteredStatement+condition;
		}
		return filteredStatement;
	}

	/**
	 * ANDs a condition onto an existing where clause by putting the old clause in parentheses, or
	 * adds a where clause when none exists. Example: "select * from T where a=1 order by b" with
	 * "(h)" takes "a=1 " as the old text and gives "select * from T where (a=1 ) and (h) order by
	 * b".
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		String oldCondition="";
		
		if(indexOrderBy==0) {
			indexMin=indexGroupBy;
		}else if(indexGroupBy>0 && indexGroupBy<indexOrderBy) {
			indexMin=indexGroupBy;
		}
		if(indexAfterWhere>0) {	
			indexAfterWhere=indexAfterWhere+"where ".length();
			if(indexMin>0) {
				oldCondition="("+filteredStatement.substring(indexAfterWhere,indexMin)+") and ";
				filteredStatement=filteredStatement.substring(0,indexAfterWhere)+oldCondition+condition+filteredStatement.substring(indexMin-1);
			}else {
				oldCondition="where ("+filteredStatement.substring(indexAfterWhere,filteredStatement.length()-1)+") and ";
				filteredStatement=filteredStatement+oldCondition+condition;
			}
			
		}else {
			if(indexMin>0) {
				oldCondition="where ";
				filteredStatement=filteredStatement.substring(0,indexMin-1)+oldCondition+condition+filteredStatement.substring(indexMin-1);
			}else {
				oldCondition="where ";
				filteredStatement=filteredStatement+oldCondition+condition;
			}
		}
		return filteredStatement;
	}

	/**
	 * Uses the entity name as its own alias.
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql,entity,entity);
	}
	
	/**
	 * Restricts the statement by the current user's filter, so user must be set before this runs.
	 * The in-filter map is used whenever it exists, and the not-filter map only when it is null.
	 * Ids come from every entry whose key contains the entity name, each one quoted; for example
	 * alias "Ppdb" with ids 1 and 2 gives " (Ppdb.id in ('1','2')) ".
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
						if (!idList.equals(""))
							idList += ",";
						// quotes are doubled so an id cannot end the SQL literal
						idList += "'" + String.valueOf(entry).replace("'", "''") + "'";
					}
					matched = true;

				}
			}
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";

			}
		}else if (user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals(""))
							idList += ",";
						// quotes are doubled so an id cannot end the SQL literal
						idList += "'" + String.valueOf(entry).replace("'", "''") + "'";
					}
					// These parentheses stand in for the ones the not-in condition below does not
					// add.
					idList = "(" + idList + ")";

				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";

			}		}
		// The contains check stops repeated calls for the same entity, as applyFilters makes, from
		// adding the same condition twice; the joining word depends on whether a where clause
		// already exists.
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
	 * For each filter that is not BY_ID, BY_HISTUUID, BETWEEN or BETWEEN_DATE, this adds the user
	 * filters of every filter's entity to that filter's SQL and stores it back. It then runs the
	 * query and adds each first-column value as a selectable item. disconnect runs even when no
	 * connection could be opened.
	 */
	public void renderFilters() {
		connect();
		if (this.connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				if (!(DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType() ||
						DatamartFilter.FilterType.BETWEEN == filter.getType() || DatamartFilter.FilterType.BETWEEN_DATE == filter.getType())) {
					// add other user filters
					String sql = filter.getSql();
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					filter.setSql(sql);
					try(ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))){
						if (rs != null) {
							while (rs.next()) {
								// Only the first column is read; a column type not listed below
								// adds no item for that row.
								int type = rs.getMetaData().getColumnType(1);
								switch (type) {
								case Types.NCHAR:
								case Types.NVARCHAR:
								case Types.LONGVARCHAR:
								case Types.CHAR:
								case Types.VARCHAR:
									String displayString=rs.getString(1);
									// The filter name must have at least two dotted parts;
									// "Ppdb.Kurzbezeichnung" becomes the key
									// "Ppdb.kurzbezeichnung". When the key's type is an enum, the
									// label is translated for the user's locale while the raw
									// string stays the item value.
									String []split=filter.getName().split("\\.");
									String mapKey=split[0].concat(".").concat(split[1].toLowerCase());
									if(typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
									}
									filter.addItem(displayString, rs.getString(1), true);
									break;
								case Types.BIGINT:
								case Types.INTEGER:
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
									break;
								case Types.DECIMAL:
									// Null decimals add no item; toPlainString avoids exponent
									// form, so 1E+3 shows as "1000".
									BigDecimal bigDecimal=rs.getBigDecimal(1);
									if (bigDecimal!=null) {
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
								case Types.DATE:
									// The label is a LONGDATE format in the user's locale, or the
									// plain date string when no user is set; the item value is
									// always the vendor SQL date form, so the display text can
									// change without changing the query.
									Date date=rs.getDate(1);
									if (date!=null) {
										if(user==null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										}else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
										}
									}
									
									break;
								case Types.TIMESTAMP:
									Timestamp timestamp=rs.getTimestamp(1);
									if (timestamp!=null) {
										if(user==null) {
											filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
										}else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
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
		}
		disconnect();

	}
	
	/**
	 * computeConditions runs first so that each filter's condition is current before use. Every
	 * filter adds its entity's user filter. A non-id filter replaces its decorated name in the
	 * statement with its condition, and a null condition makes the method return "", which
	 * getResults treats as nothing to run. Only the first BY_ID or BY_HISTUUID filter adds its
	 * condition as a where or and clause.
	 */
	public String applyFilters() {
		String filteredStatement=statement;
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		// the first BY_ID or BY_HISTUUID filter is the owner of the parameters
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType() ||
					DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
				
		for (DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (!(DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				if (filter.getCondition() != null) {
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(),
							filter.getCondition());
				} else {
					// cancel operation
					log.debug("condition was null in ppdb:{}", filteredStatement);					
					return "";
				}
			} else
			// check if the current filter is the owner of the parameters
			if (filter.equals(relevantOwner)) {
				if (filter.getCondition() != null) {
					// Without a where clause the condition is prefixed with " where " unless it
					// already contains one; otherwise " and " is added unless it already starts
					// with and or or.
					if(!(filteredStatement.toLowerCase().contains(" where "))){
						if((" "+filter.getCondition()).toLowerCase().contains("where ")){
							filteredStatement = insertCondition(filteredStatement, " "+filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					}else {
						if(filter.getCondition().trim().toLowerCase().startsWith("and ")||filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						}else {
							filteredStatement= insertCondition(filteredStatement, " and "+filter.getCondition());
						}
					}
				}
			}
		}
		if(filters.size()>0) {
			DatamartFilter filter=filters.get(filters.size()-1);
			if(DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Swaps the last dotted part of the filter name for HIST_CURRENT, so "Ppdb.seq"
				// becomes "Ppdb.HIST_CURRENT".
				String CurrentAlias=filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "("+filter.getHistCondition(CurrentAlias)+")");
			}
		}	
		
		log.debug("ppdb:" + filteredStatement);
		// Takes the entity part of the primary filter id, cut at the first underscore: "Ppdb.seq"
		// gives "Ppdb", and "Ppdb_x.seq" would also give "Ppdb".
		String entity=getPrimaryFilterId().split("\\.")[0];	
		if(entity.contains("_")) {
			entity=entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement,entity);
		
		return filteredStatement;
	}
	
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}
	
	/**
	 * Returns null when no connection opens, applyFilters yields "", the result set is closed or
	 * the query throws. The cell set is built from the open result set before disconnect closes
	 * the connection.
	 */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet=null;
		ResultSetMetaData metaData=null;
		
		connect();
		if (this.connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}",query, limited);
					Statement stmt = this.connection.createStatement (ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						// The database returns at most 500 rows; the fetch size only hints how
						// many rows to fetch at a time.
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}					
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(),
								getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited) {
							// Exactly 500 fetched rows means the cap may have cut the result off,
							// so more may exist; a table with exactly 500 rows also sets the flag.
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
		}
		disconnect();
		return null;
	}

	/**
	 * Passes only if filters render and a limited query returns a cell set, which needs a working
	 * connection.
	 */
	@Test
	public void Testppdb() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}
	
}
