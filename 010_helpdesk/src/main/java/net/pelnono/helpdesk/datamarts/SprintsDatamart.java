/*
 * Builds a report of sprints with their milestone and software release by running one fixed SQL
 * join, narrowing it with filters and per-user id restrictions, and turning the rows into a cell
 * set. The map fields describe the result columns to the cell set: column order, aliases to entity
 * attributes, id columns and the entities behind them. renderFilters fills the selectable filter
 * items by running each list filter's own query, and getResults calls applyFilters to build the
 * final statement, executes it and wraps the rows. Both open the shared connection with connect
 * and close it again with disconnect before returning.
 */
package net.pelnono.helpdesk.datamarts;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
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

public class SprintsDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;	
	private IDSLMetadataService dslMetadataService;

	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * Left joins keep sprints that have no milestone, with null milestone and release columns.
	 * Rows are ordered by release due date, then milestone due date, then sprint name. The three
	 * "__X__ID__" columns feed the DTO mapper, idMap and primaryList. insertCondition and
	 * insertHistCondition find the literal text "order by" to place new conditions.
	 */
	private String statement = "select SWRelease_swrelease.SHORTNAME as \"releaseName\""+
			",SWRelease_swrelease.DUE as \"releaseDate\""+
			",Milestone_milestone.SHORTNAME as \"milestoneName\""+
			",Sprint.SHORTNAME as \"sprintName\""+
			",Sprint.LONGDESCRIPTION as \"longdescription\""+
			",SWRelease_swrelease.id as \"__SWRelease__ID__\""+
			",Milestone_milestone.id as \"__Milestone__ID__\""+
			",Sprint.id as \"__Sprint__ID__\""+
			" from SPRINT Sprint " +
			" left join MILESTONE Milestone_milestone on /*createJoin many2one */ (Milestone_milestone.id=Sprint.MILESTONE_ID /*2*/) " +
			" left join SW_RELEASE SWRelease_swrelease on /*createJoin many2one */ (SWRelease_swrelease.id=Milestone_milestone.SWRELEASE_ID /*2*/) "+
			" order by SWRelease_swrelease.DUE ASC,Milestone_milestone.DUE ASC,Sprint.SHORTNAME ASC";
/**
 * Ties each hidden id column to the id property of a DTO class, so the cell set can link a result
 * row to the release, milestone and sprint it came from.
 */
private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
					.add("net.pelnono.helpdesk.dtos.SWReleaseDto","id",IDataMart.EType.NONE,"__SWRelease__ID__")
					.add("net.pelnono.helpdesk.dtos.MilestoneDto","id",IDataMart.EType.NONE,"__Milestone__ID__")
					.add("net.pelnono.helpdesk.dtos.SprintDto","id",IDataMart.EType.NONE,"__Sprint__ID__");
	/**
	 * Null means no open connection. connect opens it lazily and disconnect closes it and resets
	 * it to null.
	 */
	private Connection connection = null;
	/**
	 * Axis 0 lists the column aliases in the same order as the select list, hidden id columns
	 * included.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("releaseName");
					add("releaseDate");
					add("milestoneName");
					add("sprintName");
					add("longdescription");
					add("__SWRelease__ID__");
					add("__Milestone__ID__");
					add("__Sprint__ID__");
				}
			});
		}
	};

	/**
	 * Links visible column aliases to entity attributes. Three aliases share Named.shortname
	 * because release, milestone and sprint all take their name from that attribute.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("sprintName", "net.pelnono.helpdesk.entities.Named.shortname");
			put("longdescription", "net.pelnono.helpdesk.entities.Named.longdescription");
			put("milestoneName", "net.pelnono.helpdesk.entities.Named.shortname");
			put("releaseName", "net.pelnono.helpdesk.entities.Named.shortname");
			put("releaseDate", "net.pelnono.helpdesk.entities.SWRelease.due");
		}
	};
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
	};

	/**
	 * The keys are the id column aliases, and contains walks exactly these keys to find matching
	 * primary entries.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__SWRelease__ID__", IDataMart.EType.STRING);
			put("__Milestone__ID__", IDataMart.EType.STRING);
			put("__Sprint__ID__", IDataMart.EType.STRING);
		}
	};

	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}
	/**
	 * One DatamartPrimary per id column. Its key list is what getPrimaryListKeys returns and what
	 * contains searches.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__SWRelease__ID__", new DatamartPrimary("__SWRelease__ID__", "id",
					"net.pelnono.helpdesk.entities.SWRelease", false));
			put("__Milestone__ID__", new DatamartPrimary("__Milestone__ID__", "id",
					"net.pelnono.helpdesk.entities.Milestone", false));
			put("__Sprint__ID__", new DatamartPrimary("__Sprint__ID__", "id",
					"net.pelnono.helpdesk.entities.Sprint", false));
		}
	};
	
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

	/**
	 * Keys have the form "Entity.alias". renderFilters builds keys of the same shape from a filter
	 * name to decide whether a value needs translating.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("SWRelease.releaseName", IDataMart.EType.STRING);
			put("SWRelease.releaseDate", IDataMart.EType.DATE);
			put("Milestone.milestoneName", IDataMart.EType.STRING);
			put("Sprint.sprintName", IDataMart.EType.STRING);
			put("Sprint.longdescription", IDataMart.EType.STRING);
		}
	};

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
	};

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
		return "Sprints";
	}

	/**
	 * An unknown column id gives an empty list rather than null, so callers can iterate the result
	 * directly.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			return new ArrayList<Object>();
		}
	}

	/**
	 * Returns true as soon as any id column's key list holds the key. Entries with no key list are
	 * skipped rather than failing.
	 */
	public boolean contains(Object key) {
		// search for builtin key
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null && primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates one single-select by-id filter each for release, milestone and sprint. renderFilters
	 * runs no query for these, and applyFilters adds the condition of only the first by-id filter
	 * it finds.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		ArrayList<DatamartFilter> map = new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "SWRelease_swrelease.id", "SWRelease.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Milestone_milestone.id", "Milestone.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Sprint.id", "Sprint.id", "", false));
			}
		};
		return map;
	}

	/**
	 * applyFilters takes the part before the dot, "Sprint", as the entity for the final user
	 * filter.
	 */
	public String getPrimaryFilterId() {
		return "Sprint.id";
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
		return "helpdesk";
	}
	
	/**
	 * If opening fails, the error is logged and null is returned, so every caller checks the
	 * connection for null before using it.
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
	 * The field is reset only after close succeeds, so a failed close leaves the old connection in
	 * place.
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

	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

	/**
	 * Set by getResults: true only when a limited query filled its whole 500-row cap.
	 */
	private boolean moreToLoad = false;

	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	

// inserts the condition in front of an order by or group by clause, or appends it
public String insertCondition(String filteredStatement, String condition){
	// Example: with " where a" and "select x from T order by y", "order by" is at 16, so the text
	// is split at 15 and the result is "select x from T where a order by y". A "group by" that
	// comes earlier is used instead. With neither clause, the condition is appended.
	int indexOrderBy = filteredStatement.indexOf("order by");
	int indexGroupBy = filteredStatement.indexOf("group by");
	int index = indexOrderBy;
	if (indexOrderBy == 0 ){
		index = indexGroupBy;
	} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy){
		index = indexGroupBy;
	}
	
	if (index > -1) {
		return filteredStatement.substring(0,index-1) + condition + filteredStatement.substring(index-1);
	} else {
		return filteredStatement  + condition;
	}
}
/**
 * ANDs a new condition onto an existing where clause by wrapping the old one in parentheses.
 * Example: with "c" and "select x from T where a order by y", the where text ends at 22 and "order
 * by" is at 24, giving "select x from T where (a ) and c order by y".
 */
public String insertHistCondition(String filteredStatement, String condition){
	int indexAfterWhere = filteredStatement.indexOf("where ");
	int indexOrderBy = filteredStatement.indexOf("order by");
	int indexGroupBy = filteredStatement.indexOf("group by");
	int indexMin = indexOrderBy;
	if (indexOrderBy == 0){
		indexMin = indexGroupBy;
	} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
		indexMin = indexGroupBy;
	}
	String oldCondition = "";
	if (indexAfterWhere > 0){
		indexAfterWhere = indexAfterWhere + "where ".length();
		if (indexMin > 0) {
			oldCondition = "(" + filteredStatement.substring(indexAfterWhere,indexMin) + ") and ";
			return filteredStatement.substring(0,indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1);		
		} else {
			oldCondition = "where (" + filteredStatement.substring(indexAfterWhere,filteredStatement.length()-1) + ") and ";
			return filteredStatement  + oldCondition + condition;
		}
	} else {
		if (indexMin > 0) {
			oldCondition = "where ";
			return filteredStatement.substring(0,indexMin-1) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
		} else {
			oldCondition = "where ";		
			return filteredStatement  + oldCondition + condition;
		}
	}
}
public String addUserFilter(String sql,String entity){
	return addUserFilter(sql, entity,entity);
}
/**
 * The user must be set before this is called. An in-filter map takes precedence over a not-filter
 * map. Every map key that contains the entity name adds its ids, quoted and comma-joined. Example:
 * entity "Sprint" with ids a and b gives " (Sprint.id in ('a','b')) ".
 */
public String addUserFilter(String sql,String entity,String entityAlias){
	String condition = "";
	String retSql = sql;
	if (user.getUserFilter() == null){
		return retSql;
	}
	
	if (user.getUserFilter().getInFilterMap() != null) {
		String idList = "";
		boolean matched = false;
		for (Map.Entry <String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
			if (uf.getKey().contains(entity)) {
				for (String entry : uf.getValue()) {
					if (! idList.equals("")) {
						idList = idList + ",";
					}
					idList = idList + "'" + entry + "'";
				}
				matched = true;
			}
		}
		if (matched){
			condition = " (" + entityAlias + ".id" + " in (" + idList + ")) ";
		}
	} else if (user.getUserFilter().getNotFilterMap() != null) {
		String idList = "";
		for (Map.Entry <String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
			if (uf.getKey().contains(entity)) {
				for (String entry : uf.getValue()) {
					if (! idList.equals("")) {
						idList = idList + ",";
					}
					idList = idList + "'" + entry + "'";
				}
				idList = "(" + idList + ")";
			}
		}
		if (! idList.equals("")){
			condition = " (" + entityAlias + ".id" + " not in " + idList + ") ";
		}
	}
	
	// A condition already present word for word is not added again, so repeated calls for the same
	// entity do not stack duplicates. " and " or " where " is chosen by whether the SQL already
	// has a where clause.
	if (condition != "" &&  ! retSql.contains(condition)){
		if (retSql.toLowerCase().contains(" where ")){
			retSql = insertCondition(retSql, " and " + condition);
		} else {
			retSql = insertCondition(retSql, " where " + condition);
		}
	}
	
	return retSql;
	
}

	
	/**
	 * Only list-style filters run a query: by-id, history, between and date-between filters are
	 * skipped. Each query is first narrowed by the user filter of every filter's entity. Each
	 * row's first column becomes one item, converted according to its JDBC type.
	 */
	public void renderFilters() {
		connect();
		if (this.connection != null) {
			
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				int type;
				if (DatamartFilter.FilterType.BY_ID != filter.getType() && DatamartFilter.FilterType.BY_HISTUUID != filter.getType() && DatamartFilter.FilterType.BETWEEN != filter.getType() && DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()) {
					String sql = filter.getSql(); 
					for (DatamartFilter filterById : filters){
						sql = addUserFilter(sql,filterById.getEntityName(),filterById.getAliasName());
					}	
					log.debug("renderFilter: {}", sql);
					filter.setSql(sql);
					try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								type = rs.getMetaData().getColumnType(1);
								switch (type) {
									// Numeric items use the same text for display and value. Only
									// character columns pass true as the third argument.
									case Types.INTEGER : {
										filter.addItem(Integer.toString(rs.getInt(1)),Integer.toString(rs.getInt(1)),false);
										continue;
									}
									case Types.BIGINT : {
										filter.addItem(Integer.toString(rs.getInt(1)),Integer.toString(rs.getInt(1)),false);
										continue;
									}
									case Types.NCHAR :
									case Types.NVARCHAR :
									case Types.LONGVARCHAR :
									case Types.VARCHAR : {
										String displayString = rs.getString(1);
										// The filter name needs at least one dot. "Entity.Attr"
										// becomes the key "Entity.attr". When the mapped type is
										// an enum, the display text is translated for the user's
										// language tag while the stored value stays raw.
										String[] split = filter.getName().split("\\."); 
										String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
										if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
											displayString = DatamartsServiceBinder.getDSLMetadataService()
													                              .translate(user.getLocale().toLanguageTag(),displayString);
										}
										filter.addItem(displayString,rs.getString(1),true);
										continue;
									}
									case Types.CHAR : {
										String displayString = rs.getString(1);
										String[] split = filter.getName().split("\\."); 
										String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
										if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
											displayString = DatamartsServiceBinder.getDSLMetadataService()
													                              .translate(user.getLocale().toLanguageTag(),displayString);
										}
										filter.addItem(displayString,rs.getString(1),true);
										continue;
									}
									// Null dates add no item. With a user, the display is the
									// locale's LONGDATE format. The value is always the
									// vendor-specific SQL date literal, so it can go straight into
									// a condition.
									case Types.DATE : {
										java.sql.Date date = rs.getDate(1);
										if (date != null){
											if (user == null){
												filter.addItem(date.toString(),vendorConvertToDateSQL(date),false);
											} else {
												filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(date),
																			vendorConvertToDateSQL(date),false);
											}
										}
										continue;
									}
									case Types.TIMESTAMP : {
										java.sql.Timestamp timestamp = rs.getTimestamp(1);
										if (timestamp != null){
											if (user == null){
												filter.addItem(timestamp.toString(),vendorConvertToTimestampSQL(timestamp),false);
											} else {
												filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(timestamp),
																			vendorConvertToTimestampSQL(timestamp),false);
											}
										}
										continue;
									}
									// toPlainString avoids exponent notation, so 1E+3 is shown and
									// stored as 1000.
									case Types.DECIMAL : {
										BigDecimal bigDecimal = rs.getBigDecimal(1);
										if (bigDecimal != null) {
											filter.addItem(bigDecimal.toPlainString(),bigDecimal.toPlainString(),false);
										}
										continue;
									}
									case Types.NUMERIC :
									case Types.DOUBLE : {
										filter.addItem(Double.toString(rs.getDouble(1)),Double.toString(rs.getDouble(1)),false);
										continue;
									}
									case Types.FLOAT : {
										filter.addItem(Float.toString(rs.getFloat(1)),Float.toString(rs.getFloat(1)),false);
										continue;
									}
								}
							}
						}
					} catch (SQLException e) {
						log.error("{}",e);
					}
				}
			}
		}
		// Runs even when connect failed, because disconnect does nothing on a null connection.
		disconnect();
	}

	/**
	 * Starts from the fixed statement after computeConditions fills each filter's condition.
	 * Non-id filters replace their decorated placeholder with their condition. A null condition
	 * returns "", and getResults then runs no query. Only the first by-id or history filter adds
	 * its condition, so the other id filters add only user restrictions.
	 */
	public String applyFilters() {
		String filteredStatement = this.statement;
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
		for (DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement,filter.getEntityName(),filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID != filter.getType() && DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) {
				if (filter.getCondition() != null) {
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Sprints:{}", filteredStatement);
					return "";
				}
			} else {
				if (filter.equals(relevantOwner) && filter.getCondition() != null) {
					// With no where clause yet, "where" is added unless the condition already
					// carries it. Otherwise "and" is prefixed unless the condition already starts
					// with "and" or "or".
					if (! filteredStatement.toLowerCase().contains(" where ")){
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")){
							filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
						}  else {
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
		}
		// When the last filter is a history filter, the text after its final dot is replaced with
		// HIST_CURRENT, so "Sprint.id" becomes "Sprint.HIST_CURRENT" for the history condition.
		if (filters.size()>0){
			DatamartFilter filter = filters.get(filters.size()-1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")),".HIST_CURRENT");
				filteredStatement =  insertHistCondition(filteredStatement,"(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug("Sprints:" + filteredStatement);
		
		// "Sprint.id" gives "Sprint". A joined alias such as "SWRelease_swrelease" would be cut to
		// "SWRelease" at the underscore.
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}
		
		filteredStatement = addUserFilter(filteredStatement,entity);
		
		return filteredStatement;
	}

	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Returns null when there is no connection, when applyFilters gives an empty query, when the
	 * result set is closed, or when a SQLException occurs. A limited call caps rows and fetch size
	 * at 500. Exactly 500 fetched rows sets moreToLoad, because more rows may exist.
	 */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (this.connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					Statement stmt = this.connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);	
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
							cellSet = new SqlCellSet(rs,metaData,user,
														resultAttributes,
														getAxisMap(), 
														getIdMap(),
														getAliasMap(),
														getHiddenMap(), //used for visibility
														datamartDtoMapper,
														operativeDtoClass,operativeDtos,
														getPrimaryList(),DatamartsServiceBinder.getUserAccessService(),false);
						moreToLoad = false;
						if (limited && cellSet.getFetchedRows() == 500){
							moreToLoad = true;
						}
						disconnect();	
						return new DerivedCellSet(cellSet,metaData,DatamartsServiceBinder.getDSLMetadataService(),user);
					}	
				} catch (SQLException e) {
					log.error("Statement: {}  error {}" ,query, e);
				}
			}
		}
		disconnect();
		return null;
	}

	/**
	 * Runs the normal sequence, filter items first and then a limited query. The "helpdesk"
	 * persistence unit must be reachable through the service binder for it to pass.
	 */
	@Test
	public void TestSprints() {
		renderFilters();
		Assert.assertNotNull(getResults(true,null,null));
	}
}
