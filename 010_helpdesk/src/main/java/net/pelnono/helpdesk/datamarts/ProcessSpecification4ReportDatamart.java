/*
 * Runs a fixed SQL report that lists process specifications, each left-joined to its company and
 * ordered by short name, and hands the rows to the UI layer as a cell set. A set of maps describes
 * the result columns: their axis order, the entity attributes behind the aliases, the id columns
 * with their primary-key holders, and the column types. The usual call order is renderFilters,
 * which fills filter choice lists, and then getResults, which calls applyFilters to merge filter
 * conditions and per-user id restrictions into the statement before running it. Both calls open
 * the connection through connect and close it through disconnect before they return, so the
 * connection field is shared only within a single call.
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
import java.util.Map.Entry;
import java.util.Set;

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

public class ProcessSpecification4ReportDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	
	/**
	 * The left join keeps process specifications that have no company. The two hidden id aliases
	 * feed idMap, primaryList and the DTO mapper. insertCondition searches for the lowercase
	 * "order by" text to decide where new conditions go.
	 */
	private String statement = "select Company_company.SHORTNAME as \"companyName\",ProcessSpec.SHORTNAME as \"PSname\",ProcessSpec.LONGDESCRIPTION as \"longdescription\",Company_company.id as \"__Company__ID__\",ProcessSpec.id as \"__ProcessSpec__ID__\" from PROCESS_SPEC ProcessSpec  left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=ProcessSpec.COMPANY_ID /*2*/)  order by ProcessSpec.SHORTNAME ASC";

	/**
	 * Ties the id field of each DTO class to the hidden id column that carries it in the result;
	 * SqlCellSet receives this mapper.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
.add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE, "__Company__ID__")
.add("net.pelnono.helpdesk.dtos.ProcessSpecDto", "id", IDataMart.EType.NONE, "__ProcessSpec__ID__")
;
	/**
	 * Opened lazily by connect and set back to null by disconnect after a successful close.
	 */
	private Connection connection = null;

	/**
	 * Axis 0 lists all five selected aliases, in the same order as the select clause, including
	 * the two id columns.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
{
put(0, new java.util.ArrayList<String>() {
{
add("companyName");
 add("PSname");
 add("longdescription");
 add("__Company__ID__");
 add("__ProcessSpec__ID__");
}
});}};

	/**
	 * Only the three visible columns have an entry here, each mapped to a fully qualified entity
	 * attribute. The id aliases are absent.
	 */
	private Map<String, String> aliasMap= new LinkedHashMap<String,String>() {
{
put("PSname","net.pelnono.helpdesk.entities.ProcessSpec.shortname");
 put("longdescription","net.pelnono.helpdesk.entities.ProcessSpec.longdescription");
 put("companyName","net.pelnono.helpdesk.entities.Company.shortname");}};

	/**
	 * Empty, so this class marks no column as hidden.
	 */
	private Map<String, IDataMart.AttributeVisibility> hiddenMap= new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
{
}};

	/**
	 * Its keys are the id columns that contains() walks when it looks up primaryList.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
{
put("__Company__ID__", IDataMart.EType.STRING);
 put("__ProcessSpec__ID__", IDataMart.EType.STRING);
}};
	/**
	 * Keyed by the same id aliases as idMap. The keys held by each DatamartPrimary are what
	 * getPrimaryListKeys and contains read.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
{
put("__Company__ID__", new DatamartPrimary("__Company__ID__","id","net.pelnono.helpdesk.entities.Company",false));
 put("__ProcessSpec__ID__", new DatamartPrimary("__ProcessSpec__ID__","id","net.pelnono.helpdesk.entities.ProcessSpec",false));
}};

	/**
	 * Keys combine the entity name with the column alias. renderFilters looks values up here by a
	 * key derived from the filter name.
	 */
	private Map<String,IDataMart.EType> typesMap= new LinkedHashMap<String,IDataMart.EType>() {
{
put("Company.companyName",IDataMart.EType.STRING);
 put("ProcessSpec.PSname",IDataMart.EType.STRING);
 put("ProcessSpec.longdescription",IDataMart.EType.STRING);
};};
	private Map<String,String> typesProp= new LinkedHashMap<String,String>() {
{
};};
	/**
	 * Passed to SqlCellSet and read back through getResultAttribute; nothing in this class fills
	 * it directly.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<>();
	/**
	 * Set only by getResults: true when a limited fetch returned exactly 500 rows.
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

	public Map<String,String> getAliasMap() {
		return aliasMap;
	}

	public Map<String,IDataMart.AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}

	public Map<String,String> getTypesProp(){
		return typesProp;
	}

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public String getName() {
		return "ProcessSpecification4Report";
	}

	/**
	 * For a column with no primary entry, such as "companyName", the result is a new empty list,
	 * never null.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}
	
	/**
	 * Returns true as soon as the keys of any id column contain the key. Entries that are missing,
	 * or whose key list is null, are skipped.
	 */
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null
					&& primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Declares one single-choice BY_ID filter per id column. Each pairs the SQL expression, which
	 * uses the table alias, with the Entity.attribute name. Because both are BY_ID, renderFilters
	 * loads no choice list for them.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
{
add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, 
			DatamartFilter.FilterType.BY_ID, 
			"Company_company.id", 
			"Company.id",
			"",false));
 add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, 
			DatamartFilter.FilterType.BY_ID, 
			"ProcessSpec.id", 
			"ProcessSpec.id",
			"",false));
}};
	}

	/**
	 * Its entity part, "ProcessSpec", becomes the entity for the final user filter in
	 * applyFilters.
	 */
	public String getPrimaryFilterId() {
		return "ProcessSpec.id";
	}
	
	@Override
	public void clearCache() {
	}

	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	@Override
	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	@Override
	public String getPersistenceUnit() {
		return "helpdesk";
	}

	
	@Override
	public Connection connect() {
		// An open connection is reused. If the service throws, the error is logged and null is
		// returned, which every caller checks for.
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService()
						.getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
		return connection;
	}

	
	@Override
	public void disconnect() {
		// The field is cleared only after close succeeds. If close throws, the old reference
		// stays.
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
	
	public String insertCondition(String filteredStatement, String condition){

			String orderBy = "order by";
			String groupBy = "group by";
			int indexOrderBy = filteredStatement.indexOf(orderBy);
			int indexGroupBy = filteredStatement.indexOf(groupBy);
			int index = indexOrderBy;
			
			// A statement that begins with "order by" falls back to the "group by" position
			// instead.
			if (index == 0){
				index = indexGroupBy;
			}else{
				// "group by" wins only when it is found at a positive index ahead of "order by".
				if ( indexGroupBy>0 && indexGroupBy < indexOrderBy){
					index = indexGroupBy;
				}
			}
			if (index > -1) {
				return filteredStatement.substring(0, index-1) + condition + 
						filteredStatement.substring(index-1);
			} else {
				return filteredStatement += condition;
			}
	}
	
	/**
	 * Adds a condition for the history-current row. An existing where clause is wrapped in
	 * parentheses and ANDed with the new condition; with no where clause, "where " plus the
	 * condition is inserted. Clause detection follows insertCondition.
	 */
	public String insertHistCondition(String filteredStatement, String condition){
		//handle where - condition
		String where = "where ";
		int indexAfterWhere  = filteredStatement.indexOf(where);

		//handle group by and order by
		String orderBy = "order by";
		String groupBy = "group by";
		int indexOrderBy = filteredStatement.indexOf(orderBy);
		int indexGroupBy = filteredStatement.indexOf(groupBy);
		int index = indexOrderBy;
		
		if (index == 0){
			index = indexGroupBy;
		}else{
			if ( indexGroupBy>0 && indexGroupBy < indexOrderBy){
				index = indexGroupBy;
			}
		}
		
		String oldCondition = "";
		if (indexAfterWhere > 0 ){
			indexAfterWhere += where.length();
			
			// where condition will be enlarged and condition will be appended
			if (index > 0) {
				//insert condition behind where
				oldCondition = "("+filteredStatement.substring(indexAfterWhere, index) + ") and ";
				// Example: "select x from t where a=1 order by y" with "(h)" becomes "select x
				// from t where (a=1 ) and (h) order by y". The parentheses keep an OR in the old
				// clause from binding with the new condition.
				return filteredStatement.substring(0, indexAfterWhere) + 
						oldCondition + 
						condition + 
						filteredStatement.substring(index-1);					
			} else {
				//insert where and condition behind original filteredStatement
				//original condition (beginning with where) will be included into brackets
				oldCondition = where +"("+filteredStatement.substring(indexAfterWhere, filteredStatement.length()-1) + ") and ";
				return filteredStatement += oldCondition + condition;									
			}	
		} else {
			// no where found, create a new where statement and insert in index position
			if (index > 0) {
				//insert condition behind where
				oldCondition = where;
				return filteredStatement.substring(0, index-1) + 	
						oldCondition + 
						condition + 
						filteredStatement.substring(index-1);					
			} else {
				//insert where and condition behind original filteredStatement
				oldCondition = where;
				return filteredStatement += oldCondition + condition;									
			}	
		}
	}	

	/**
	 * Uses the entity name as the SQL alias as well; applyFilters calls it this way for the
	 * primary entity.
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Quotes a value as an SQL string literal and doubles any embedded single quote, so a'b
	 * becomes 'a''b'. A null value becomes the text 'null' through String.valueOf.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Builds an "id in" or "id not in" restriction from the user filter and merges it into the
	 * SQL. The in-map takes precedence; the not-in map is read only when the in-map is null. A map
	 * key matches when it contains the entity name as a substring.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		
		// The user must be set before any filtering call, because its filter is read here first.
		if (user.getUserFilter() == null) {
			return retSql;
		}

		if (user.getUserFilter().getInFilterMap() != null) {
			// handle in condition
			// value list has to be a list of entity ids.

			// so we fill the list
			String idList = "";
			boolean matched = false;
			Set<Entry<String, List<String>>> set = user.getUserFilter().getInFilterMap().entrySet();
			Iterator<Entry<String, List<String>>> iter = set.iterator();
			while (iter.hasNext()) {
				Entry<String, List<String>> uf = iter.next();
				if (uf.getKey().contains(entity)) {
					Iterator<String> idIter = uf.getValue().iterator();
					while (idIter.hasNext()) {
						String entry = idIter.next();
						// Adds a comma only between items, so ids a and b give 'a','b'.
						idList = (!idList.equals("")) ? idList.concat(",") : idList;
						idList = idList.concat(toSqlLiteral(entry));
					}
					matched = true;
				}
			}

			if (matched) {
				// build the condition

				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (user.getUserFilter().getNotFilterMap() != null) {
			// handle not in condition
			// value list has to be a list of entity ids.

			// so we fill the list
			String idList = "";
			Set<Entry<String, List<String>>> set = user.getUserFilter().getNotFilterMap().entrySet();
			Iterator<Entry<String, List<String>>> iter = set.iterator();
			while (iter.hasNext()) {
				Entry<String, List<String>> uf = iter.next();
				if (uf.getKey().contains(entity)) {
					Iterator<String> idIter = uf.getValue().iterator();
					while (idIter.hasNext()) {
						String entry = idIter.next();
						idList = (!idList.equals("")) ? idList.concat(",") : idList;
						idList = idList.concat(toSqlLiteral(entry));
					}
					// With one matching key, ids a and b give ('a','b'), which then forms "
					// (alias.id not in ('a','b')) ".
					idList = "(" + idList + ")";
				}
			}

			if (!idList.equals("")) {
				// build the condition
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}

		}

		if (condition != "") {
			// applyFilters calls this once per filter and again at the end; this check keeps an
			// identical restriction from being inserted twice.
			if (!retSql.contains(condition)) {
				// The case-insensitive search for " where " decides whether the restriction
				// extends an existing clause or opens a new one.
				if (retSql.toLowerCase().contains(" where ")) {
					retSql = insertCondition(retSql, " and " + condition);
				} else {
					retSql = insertCondition(retSql, " where " + condition);
				}
			}
		}
		return retSql;
	}	
	
	@Override
	public void renderFilters() {
		connect();
		// When no connection could be opened, the filters are left untouched.
		if (this.connection == null) {
			disconnect();
			return;
		}

		ArrayList<DatamartFilter> filters = getFilters();
		for (DatamartFilter filter : filters) {
			if (	(DatamartFilter.FilterType.BY_ID != filter.getType()) &&
					(DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) &&
					(DatamartFilter.FilterType.BETWEEN != filter.getType()) &&
					(DatamartFilter.FilterType.BETWEEN_DATE != filter.getType())) {
				
				String sql = filter.getSql();

				// Every filter's entity restriction is applied to each list query, so a list
				// offers only values that the user's id filters permit.
				for (DatamartFilter filterById : filters) {		
					sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
				}
				log.debug("renderFilter: {}", sql);
				filter.setSql(sql);
				// The ResultSet is closed by try-with-resources. A failing query is logged and the
				// loop moves on to the next filter.
				try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))) {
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
								// special case -> populate with top model concept's literal != name for enums!
								String[] split = filter.getName().split("\\.");
								// The filter name must have at least two dot-separated parts. For
								// "Company.Name" the key becomes "Company.name".
								String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
								// Values in typesMap are IDataMart.EType constants, so any key
								// that matches passes this check and the text is translated for
								// the user's locale.
								if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum<?>) {
									displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);								
								}
								filter.addItem(displayString, rs.getString(1), true);
								break;
							case Types.DATE:
								Date date = rs.getDate(1);
								if (date != null) {
									if (user == null) {
										// Without a user, the date's own toString is shown. With a
										// user, the locale's LONGDATE format is shown. In both
										// cases the SQL value comes from the vendor date
										// conversion.
										filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(
												SimpleDateFormatter.getFormat("LONGDATE",
														user.getLocale()).format(date),
												vendorConvertToDateSQL(date), false);
									}
								}
								break;
							case Types.TIMESTAMP:
								Timestamp timestamp = rs.getTimestamp(1);
								if (timestamp != null) {
									if (user == null) {
										filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
									} else {
										filter.addItem(
												SimpleDateFormatter.getFormat("LONGDATE",
														user.getLocale()).format(timestamp),
												vendorConvertToTimestampSQL(timestamp), false);
									}
								}
								break;
							case Types.BIGINT:
							case Types.INTEGER:
								filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
								break;
							case Types.FLOAT:
								filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
								break;
							case Types.DECIMAL:
								BigDecimal bigDecimal = rs.getBigDecimal(1);
								// Null decimals add no item.
								if (bigDecimal != null) {
									filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
								}
								break;
							case Types.NUMERIC:
							case Types.DOUBLE:
								filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
								break;
							// Columns of any other SQL type add no item.
							default:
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
	
	@Override
	public String applyFilters() {

		String filteredStatement = this.statement;

		computeConditions();

		ArrayList<DatamartFilter> filters = getFilters();

		// search for primary filter
		DatamartFilter idFilter = null;
		// The primary filter is the first BY_ID or BY_HISTUUID filter. Only its condition is
		// inserted; other id filters add only user restrictions.
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || 
					DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				idFilter = filter;
				break;
			}
		}

		for (DatamartFilter filter : filters) {	
			
			// add user filter first
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) ||
				(DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) )	{
				
				if (filter.equals(idFilter) && (filter.getCondition() != null)) {
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						// Prepending a space lets a condition that starts with "where " match as
						// well.
						if ((" "+filter.getCondition()).toLowerCase().contains("where ")) {
							// Condition starts with where, no brackets
							filteredStatement = insertCondition(filteredStatement, " "+filter.getCondition());
						} else {
							// Condition doesn't start with where, add where
							// no brackets
							filteredStatement = insertCondition(filteredStatement, " where "+ filter.getCondition());
						}
					} else {
						// A condition that already starts with and/or is inserted as it is; any
						// other condition gets " and " in front of it.
						if (filter.getCondition().trim().toLowerCase().startsWith("and ") ||
							filter.getCondition().trim().toLowerCase().startsWith("or ")){								
							// Condition contains where, add other condition without 
							// brackets						
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						}	
						else{
							// Condition contains where, but no and or or,  
							// add other condition without brackets	and and						
							filteredStatement = insertCondition(filteredStatement, " and "+filter.getCondition());

						}						
					}
				}
			}else{
				if (filter.getCondition() != null) {
					// A non-id filter's decorated name acts as a placeholder in the statement and
					// is replaced with its condition.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in {}:{}", getName(), filteredStatement);
					return "";
				}
			}
		}

		// Only the last filter is checked, and only when it is BY_HISTUUID does it add the
		// current-history condition.
		if (filters.size()>0){
			DatamartFilter filter = filters.get(filters.size()-1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()	){				
				// Swaps the last dotted segment of the filter name, so "ProcessSpec.id" becomes
				// "ProcessSpec.HIST_CURRENT".
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")),".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "("+filter.getHistCondition(CurrentAlias)+")");
			}
		}			


		log.debug("{}:{}", getName(), filteredStatement);
		String entity = getPrimaryFilterId().split("\\.")[0];

		// Keeps the part before an underscore, so "Company_company" would become "Company".
		if (entity.contains("_"))
			entity = entity.split("\\_")[0];
		
		filteredStatement = addUserFilter(filteredStatement, entity);
		
		return filteredStatement;
	}	

	
	@Override
	public DerivedCellSet getResults() {return getResults(false, null, null);}
	
	@Override
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (this.connection == null) {
			disconnect();
			return null;
		}

		String statement = applyFilters();
		if (statement.length() <= 0)	{
			disconnect();
			return null;
		}

		ResultSet rs = null;
		try {
			log.debug("statement:{} limited:{}", statement, limited);
			Statement stmt = this.connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// A limited read caps the row count and fetch size at 500.
			if (limited) {
				stmt.setMaxRows(500);
				stmt.setFetchSize(500);
			}


				rs = stmt.executeQuery(statement);
				if (!rs.isClosed()) {
					metaData = rs.getMetaData();
					cellSet = new SqlCellSet(rs, metaData, this.user,
							resultAttributes,
							getAxisMap(),
							getIdMap(),
							getAliasMap(), 
							getHiddenMap(), 
							datamartDtoMapper,
							operativeDtoClass,
							operativeDtos,
							getPrimaryList(),DatamartsServiceBinder.getUserAccessService()
							,false
							);
					this.moreToLoad = false;
					// Exactly 500 fetched rows means the cap was hit, so more rows may exist.
					// Fewer than 500 rows means everything was read.
					if (limited && cellSet.getFetchedRows() == 500) {
						this.moreToLoad = true;
					}
					disconnect();
					return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), this.user);
				} else {
					disconnect();
					return null;
				}
			

		} catch (SQLException e) {
			log.error("Statement: {}  error {}", statement, e);
		}

		disconnect();
		return null;
	}
	

	@Test
	public void TestProcessSpecification4Report() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}
}
