/*
 * Runs a fixed SQL query that lists project phases with their project's short name, narrows it by
 * id filters and by the current user's in/not-in id lists, and wraps the rows as a cell set. The
 * metadata maps (axis, alias, id, primary, types) are built once with the object and passed to
 * SqlCellSet together with the result set. getResults connects, calls applyFilters to build the
 * final statement, runs it and disconnects; renderFilters follows the same connect-then-disconnect
 * pattern to fill filter choice items. A user must be set before applyFilters or renderFilters,
 * because addUserFilter reads it without a null check.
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
import org.eclipse.osbp.ui.api.datamart.DatamartFilter.FilterType;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter.MultipleType;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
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

public class PhasesDatamart extends AEntityDatamart {

	private static Logger log = LoggerFactory.getLogger("datamarts");

	private IUser user;

	private IDSLMetadataService dslMetadataService;

	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Base query: phases are left-joined to their project, so a phase with no project still
	 * appears with a null projectName, and the two __..._ID__ columns carry the primary keys. It
	 * has no where clause; its "order by" is the anchor that insertCondition splices conditions in
	 * front of.
	 */
	private String statement = "select Project_project.SHORTNAME as \"projectName\",ProjectPhase.SHORTNAME as \"shortname\",ProjectPhase.LONGDESCRIPTION as \"longdescription\",Project_project.id as \"__Project__ID__\",ProjectPhase.id as \"__ProjectPhase__ID__\" from PROJECT_PHASE ProjectPhase  left join PROJECT Project_project on /*createJoin many2one */ (Project_project.id=ProjectPhase.PROJECT_ID /*2*/)  order by ProjectPhase.SHORTNAME ASC";

	/**
	 * Binds each id column of the query to the id attribute of a DTO class; it is handed to
	 * SqlCellSet together with the operative DTOs.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
	.add("net.pelnono.helpdesk.dtos.ProjectDto",
		"id",EType.NONE,"__Project__ID__")
	.add("net.pelnono.helpdesk.dtos.ProjectPhaseDto",
		"id",EType.NONE,"__ProjectPhase__ID__");

	/**
	 * Opened lazily by connect and set back to null by disconnect; renderFilters and getResults
	 * both disconnect before returning.
	 */
	private Connection connection = null;

	/**
	 * Axis 0 lists the result columns by their SQL alias in select order, including the two id
	 * columns.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>(){
				{
					add("projectName");
					add("shortname");
					add("longdescription");
			        add("__Project__ID__");
			        add("__ProjectPhase__ID__");
				}
			});
		}
	};

	/**
	 * projectName and shortname both map to the same shortname attribute because each is the
	 * shortname of a different joined entity.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("shortname", "net.pelnono.helpdesk.entities.Named.shortname");
			put("longdescription", "net.pelnono.helpdesk.entities.Named.longdescription");
			put("projectName", "net.pelnono.helpdesk.entities.Named.shortname");
		}
	};

	private Map<String, AttributeVisibility> hiddenMap = new LinkedHashMap<String, AttributeVisibility>() {
		{
		}
	};

	/**
	 * Its keys are the id columns that contains walks when looking up a key.
	 */
	private Map<String, EType> idMap = new LinkedHashMap<String, EType>() {
		{
		     put("__Project__ID__",EType.STRING);
		     put("__ProjectPhase__ID__",EType.STRING);
		}
	};

	/**
	 * One DatamartPrimary per id column, naming the entity and its id attribute;
	 * getPrimaryListKeys and contains read the keys these objects hold.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Project__ID__",new DatamartPrimary("__Project__ID__", "id", "net.pelnono.helpdesk.entities.Project", false));
			put("__ProjectPhase__ID__",new DatamartPrimary("__ProjectPhase__ID__", "id", "net.pelnono.helpdesk.entities.ProjectPhase", false));
		}
	};

	/**
	 * Keyed as Entity.attribute; renderFilters builds the same key form from a filter name to
	 * decide whether a value is translated.
	 */
	private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
		{
			put("Project.projectName",EType.STRING);
			put("ProjectPhase.shortname",EType.STRING);
			put("ProjectPhase.longdescription",EType.STRING);
		}
	};

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
		}
	};

	/**
	 * Starts empty; it is passed to SqlCellSet and read back by getResultAttribute.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

	/**
	 * Set by getResults on each call; stays false for unlimited queries.
	 */
	private boolean moreToLoad = false;

	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	public Map<Integer, ArrayList<String>> getAxisMap() {
		return this.axisMap;
	}

	public Map<String, String> getAliasMap() {
		return this.aliasMap;
	}

	public Map<String, AttributeVisibility> getHiddenMap() {
		return this.hiddenMap;
	}

	public Map<String, String> getTypesProp() {
		return this.typesProp;
	}

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	@Override
	public String getName() {
		return "Phases";
	}

	/**
	 * Returns an empty list rather than null for a column id that has no primary entry.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (this.primaryList.get(columnId) != null) {
			return this.primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	@Override
	public boolean contains(Object key) {
		// Checks the key against every id column's key list and stops at the first match; false
		// when no list holds it or every list is null.
		for (String primaryKeyName : this.idMap.keySet()) {
			if(primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null && primaryList.get(primaryKeyName).getKeys().contains(key)){
				return true;
			}
		}
		return false;
	}

	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		// Two single-choice id filters, one on the project id and one on the phase id; being
		// first, the project filter is the one applyFilters lets add its condition.
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(MultipleType.SINGLE, FilterType.BY_ID, "Project_project.id", "Project.id" , "" , false));
				add(new DatamartFilter(MultipleType.SINGLE, FilterType.BY_ID, "ProjectPhase.id", "ProjectPhase.id" , "" , false));
			}
		};
	}

	/**
	 * applyFilters derives the entity name "ProjectPhase" from this value for the final user
	 * filter.
	 */
	public String getPrimaryFilterId() {
		return "ProjectPhase.id";
	}

	@Override
	public void clearCache() {
	}

	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	public Map<String, EType> getTypesMap() {
		return this.typesMap;
	}

	@Override
	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Override
	public Connection connect() {
		if (this.connection == null) {
			try {
				this.connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}",e);
				return this.connection;
			}
		}
		return this.connection;
	}

	public void disconnect() {
		// The field is reset only after close succeeds; a null connection makes this a no-op.
		if (this.connection != null) {
			try {
				this.connection.close();
				this.connection = null;
			} catch (SQLException e) {
				log.error("{}",e);
			}
		}
	}

	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Splices the condition in one character before the earlier of "order by" and "group by", so
	 * the space before the keyword ends up after the condition, or appends it when neither occurs.
	 * Example on the base statement: inserting " where X" yields "...)  where X order by
	 * ProjectPhase.SHORTNAME ASC".
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		// When "order by" sits at position 0 the "group by" position is used; otherwise "group by"
		// is chosen only if it comes before "order by".
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else {
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy){
				index = indexGroupBy;
			}
		}
		if (index > -1 ) {
			return filteredStatement.substring(0, index - 1)
					.concat(condition).concat(filteredStatement.substring(index - 1));
		} else {
			return filteredStatement.concat(condition);
		}
	}

	/**
	 * Adds a condition to the where clause: existing where text is wrapped in parentheses and
	 * joined with "and", and without a where the keyword and condition are inserted before
	 * order/group by or appended.
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		int indexAfterWhere = filteredStatement.indexOf("where "); 
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		String oldCondition = "";
		
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else {
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy){
				indexMin = indexGroupBy;
			}
		}
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere + "where ".length();
			if (indexMin > 0 ) {
				// Example: for "select a from T where x=1 order by a" the old text "x=1 " becomes
				// "(x=1 ) and ", giving "select a from T where (x=1 ) and C order by a".
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and "; 
				return filteredStatement.substring(0, indexAfterWhere)
						.concat(oldCondition).concat(condition).concat(filteredStatement.substring(indexMin - 1));
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and "; 
				return filteredStatement.concat(oldCondition).concat(condition);
			}
		} else {
			// No where clause yet, so "where " plus the condition go in ahead of order/group by.
			if (indexMin > 0 ) {
				oldCondition = "where "; 
				return filteredStatement.substring(0, indexMin - 1)
						.concat(oldCondition).concat(condition).concat(filteredStatement.substring(indexMin - 1));
			} else {
				oldCondition = "where "; 
				return filteredStatement.concat(oldCondition).concat(condition);
			}
		}
	}

	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Wraps the value in single quotes and doubles embedded quotes, so it's becomes 'it''s'; a
	 * null value turns into the quoted text null via String.valueOf.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Builds an id in/not-in condition for the entity from the user's filter maps and adds it to
	 * the SQL with "where" or "and". The not-in map is consulted only when the in-map is null, and
	 * map keys match when they contain the entity name as a substring.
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
				// Ids of all matching keys are merged into one list, e.g. ids a and b with alias P
				// give " (P.id in ('a','b')) ".
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
						}
						idList = idList + quoteLiteral(entry);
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
						idList = idList + quoteLiteral(entry);
					}
					idList = "(" + idList + ")";
				}				
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}
		// The condition is added only if that exact text is not already in the SQL, so repeated
		// calls for the same entity add it once.
		if (condition !="" && !retSql.contains(condition)) {
			// The " where " test is case-insensitive and decides whether the condition is joined
			// with "and" or starts the where clause.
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
		connect();
		if (this.connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				// Id, history and between filters are skipped here and get no item list.
				if(FilterType.BY_ID == filter.getType() ||
				   FilterType.BY_HISTUUID == filter.getType() ||
				   FilterType.BETWEEN == filter.getType() ||
				   FilterType.BETWEEN_DATE == filter.getType()){
					continue;
				}
				String sql = filter.getSql();
				for (DatamartFilter filterById : filters) {
					sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
				}
				log.debug("renderFilter: {}", sql);
				filter.setSql(sql);
				// The result set is closed by try-with-resources per filter; an SQLException is
				// logged and the loop goes on to the next filter.
				try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))){
					if (rs != null) {
						while (rs.next()) {
							// The column type decides display and value text; only string items
							// are flagged true in addItem, and unlisted types add nothing.
							int type = rs.getMetaData().getColumnType(1);
							switch(type){
								case Types.NCHAR:
								case Types.NVARCHAR:
								case Types.LONGVARCHAR:
								case Types.CHAR:
								case Types.VARCHAR:
									String displayString = rs.getString(1);
									// The filter name must contain a dot; e.g.
									// "ProjectPhase.SHORTNAME" gives the key
									// "ProjectPhase.shortname" for the typesMap lookup.
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									// When the key is in typesMap the shown text is translated for
									// the user's locale, while the raw string stays the item
									// value.
									if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum){
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(),displayString);
									}
									filter.addItem(displayString, rs.getString(1) ,true);
									break;
								case Types.BIGINT:
								case Types.INTEGER:
									// getInt returns 0 for SQL null, so null integers appear as
									// "0"; null decimals, dates and timestamps are skipped
									// instead.
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)),false);
									break;
								case Types.NUMERIC:
								case Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)) ,false);
									break;
								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)) ,false);
									break;
								case Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if(bigDecimal != null){
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString() ,false);
									}
									break;
								case Types.DATE:
									Date date = rs.getDate(1);
									if(date != null){
										// Without a user the JDBC toString form is shown, with one
										// the locale's LONGDATE format; the value is always the
										// vendor SQL literal.
										if (user == null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date) ,false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(date), vendorConvertToDateSQL(date) ,false);
										}
									}
									break;
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
									if(timestamp != null){
										if (user == null) {
											filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp) ,false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp) ,false);
										}
									}
									break;
								default:
									break;
							}
						}
					}
				} catch (SQLException e) {
					log.error("{}",e);
				}
			}
		}
		// Runs even when connect failed, since disconnect ignores a null connection.
		this.disconnect();
	}

	@Override
	public String applyFilters() {


		String filteredStatement = statement;
		// Called before any getCondition below, so the filters' conditions are in place when read.
		computeConditions();
		
		ArrayList<DatamartFilter> filters = getFilters();
		// only the first id filter contributes its condition to the where clause
		DatamartFilter relevantOwner = null;
		for (DatamartFilter filter : filters) {
			if(FilterType.BY_ID == filter.getType() ||
			   FilterType.BY_HISTUUID == filter.getType()){
				relevantOwner = filter;
				break;
			}
		}
		
		for (DatamartFilter filter : filters) {
			
			// The user filter for each filter's entity is added before that filter's own
			// condition, and duplicates are suppressed inside addUserFilter.
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());

			if(FilterType.BY_ID == filter.getType() || 
			   FilterType.BY_HISTUUID == filter.getType()){
				if (filter.equals(relevantOwner) && filter.getCondition() != null) {
					// Picks the joiner: "where" when the statement has none (unless the condition
					// already contains "where "), "and" when it has one and the condition does not
					// begin with and/or, else the condition goes in as is.
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					} else if(!filter.getCondition().trim().toLowerCase().startsWith("and ") && !filter.getCondition().trim().toLowerCase().startsWith("or ")){
						filteredStatement = insertCondition(filteredStatement, " and "  + filter.getCondition());
					} else {
						filteredStatement = insertCondition(filteredStatement, filter.getCondition());
					}
				}
				continue;
			}
			if (filter.getCondition() != null) {
				// Non-id filters appear as decorated placeholders in the SQL text, and each is
				// replaced by the filter's condition.
				filteredStatement = filteredStatement.replace(filter.getDecoratedName(),filter.getCondition());
			} else {
				log.debug("condition was null in Phases:{}", filteredStatement);
				// A missing condition aborts the build with an empty string, which getResults
				// treats as nothing to run.
				return "";
			}
		}
		
		if (filters.size() > 0) {
			// Only the last filter is checked for history; its last name segment is swapped, e.g.
			// "ProjectPhase.id" becomes "ProjectPhase.HIST_CURRENT".
			DatamartFilter filter = filters.get(filters.size() - 1);
			if(FilterType.BY_HISTUUID == filter.getType()){
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		
		log.debug("Phases:{}", filteredStatement);
			
		// "ProjectPhase.id" gives "ProjectPhase"; the underscore split would turn an alias such as
		// Project_project into Project.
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
	 * With limited set the statement is capped at 500 rows, and fetching exactly 500 sets
	 * moreToLoad. Returns null when connecting fails, the filtered query is empty or the query
	 * throws.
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
					if(limited){
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()){
						metaData = rs.getMetaData();
						// SqlCellSet is built from the open result set before the connection is
						// closed.
						cellSet = new SqlCellSet(rs, metaData ,user,resultAttributes,getAxisMap(),
								getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false ;
						if(limited && cellSet.getFetchedRows() == 500){
							moreToLoad = true;
						}
						this.disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
					}
				} catch (SQLException e) {
					log.error("Statement: {}  error {}", query, e);
				}
			}
		}
		this.disconnect();
		return null;
	}

	@Test
	public void TestPhases(){
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
