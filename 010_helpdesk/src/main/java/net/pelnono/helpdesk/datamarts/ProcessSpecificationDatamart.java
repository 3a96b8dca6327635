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

public class ProcessSpecificationDatamart extends AEntityDatamart {
  private static Logger		log = LoggerFactory.getLogger("datamarts");
  private IUser				user;
  private IDSLMetadataService	dslMetadataService;
  private Map<String, Map<String, String>>							dateFilterAttributeProperties			= new LinkedHashMap<String, Map<String, String>>();  			
  private String                      statement													= "select Company_company.SHORTNAME as \"companyName\",ProcessSpec.SHORTNAME as \"PSname\",ProcessSpec_standardPS.SHORTNAME as \"standardPS\",Company_company.id as \"__Company__ID__\",ProcessSpec_standardPS.id as \"__ProcessSpec__ID__\",ProcessSpec.id as \"__ProcessSpec__ID__\" from PROCESS_SPEC ProcessSpec  left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=ProcessSpec.COMPANY_ID /*2*/)   left join PROCESS_SPEC ProcessSpec_standardPS on /*createJoin many2one */ (ProcessSpec_standardPS.id=ProcessSpec.STANDARDPS_ID /*2*/)  order by ProcessSpec.SHORTNAME ASC";						
	private DatamartDtoMapper		datamartDtoMapper   = new DatamartDtoMapper()
		.add("net.pelnono.helpdesk.dtos.CompanyDto", "id",  IDataMart.EType.NONE,"__Company__ID__")
		.add("net.pelnono.helpdesk.dtos.ProcessSpecDto", "id",  IDataMart.EType.NONE,"__ProcessSpec__ID__");
		
	private Connection					connection	= null; 
	private Map<Integer, ArrayList<String>>									axisMap						= new LinkedHashMap<Integer, ArrayList<String>>() {{
											put(0, new ArrayList<String>() {{
										add("companyName");
										add("PSname");
										add("standardPS");
										add("__Company__ID__");
										add("__ProcessSpec__ID__");
									}});
									}};
	private Map<String, String>								aliasMap					= new LinkedHashMap<String, String>() {
									{
										put("PSname", "net.pelnono.helpdesk.entities.ProcessSpec.shortname");
										put("companyName", "net.pelnono.helpdesk.entities.Company.shortname");
										put("standardPS", "net.pelnono.helpdesk.entities.ProcessSpec.shortname");
									}
								};
	private Map<String, IDataMart.AttributeVisibility>							hiddenMap					= new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
									{
									}
								};
								
	private Map<String, IDataMart.EType>										idMap						= new LinkedHashMap<String, IDataMart.EType>() {{
										put("__Company__ID__", IDataMart.EType.STRING);
										put("__ProcessSpec__ID__", IDataMart.EType.STRING);
									 }};
	private Map<String, DatamartPrimary>						primaryList					= new LinkedHashMap<String, DatamartPrimary>() {{
										put("__Company__ID__", new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company", false));
										put("__ProcessSpec__ID__", new DatamartPrimary("__ProcessSpec__ID__", "id", "net.pelnono.helpdesk.entities.ProcessSpec", false));
									 }};
	private Map<String, IDataMart.EType>	typesMap					= new LinkedHashMap<String, IDataMart.EType>() {
									{
										put("Company.companyName", IDataMart.EType.STRING);
										put("ProcessSpec.standardPS", IDataMart.EType.STRING);
										put("ProcessSpec.PSname", IDataMart.EType.STRING);
									}
								};
	private Map<String, String>								typesProp					= new LinkedHashMap<String, String>() {
									{
									}
								};
	
	private Map<String, String>											resultAttributes			= new LinkedHashMap<String, String>();
	private boolean moreToLoad = false;
	
	/**
	 * A map of all ID based attributes with their type classes. The id row in
	 * <attribute-name>.<nested-class-name> syntax looks like:
	 * <attribute>.get<nested-class-name>().getId()
	 */
	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	/**
	 * A map of all ID based attributes with their primary datamart. The id row in
	 * <attribute-name>.<nested-class-name> syntax looks like:
	 * <attribute>.get<nested-class-name>().getId()
	 */
	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	/**
	 * the axismap of the current datamart. The key is the axis number
	 * syntax looks like: <axis-number>, <array-of-attributes>
	 */
	public Map<Integer, ArrayList<String>> getAxisMap() {
		return axisMap;
	}
	
	/**
	 * the alias map of the current datamart. 
	 * syntax looks like: <alias-name>, <encoded-name>
	 */
	public Map<String, String> getAliasMap() {
		return aliasMap;
	}

	/**
	 * The hiddenMap describes the visibility of the attributes.
	 * syntax looks like: <alias-name>, <hidden-indicator>
	 */
	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}

	/**
	 * A Map containing the additinal type informations
	 */
	public Map<String, String> getTypesProp() {
		return typesProp;
	};
	
	/**
	 * getter of the current user.
	 *
	 * @return the current user. Is set from the foreign framework.
	 */
	public IUser getUser() {
		return user;
	}

	/**
	 * setter of the current user.
	 *
	 * @param user
	 *            the current user. 
	 */
	public void setUser(IUser user) {
		this.user = user;
	}
	
	/**
	 * Returns the name of the current datamart
	 * 
	 * @return name of the datamart
	 */
	public String getName() {
		return "ProcessSpecification";
	}
	
	/**
	 * @param columnId
	 *            The alias name of the column.
	 * @return the list of all primary keys in the primary datamart referenced by
	 *         the requested column name.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	/**
	 * Implements the search function of this datamart.
	 * 
	 * @param key
	 *            The key to search. Type has to match the column
	 *            type of the datamart key
	 * @return true if the given key object is in the datamart primary
	 *         otherwise false
	 */
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			if ((primaryList.get(primaryKeyName) != null) && 
			    (primaryList.get(primaryKeyName).getKeys() != null) &&
				(primaryList.get(primaryKeyName).getKeys().contains(key))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds additional filter criteria to the widget
	 * 
	 * @return the additional criteria
	 */
	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {{
			add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Company_company.id", "Company.id", "", false));
			add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "ProcessSpec.id", "ProcessSpec.id", "", false));
		}};
	}
	
	/**
	 * the name of the filters primary datamart
	 * 
	 * @return the name
	 */
	public String getPrimaryFilterId() {
		return "ProcessSpec.id";
	}
	
	public void clearCache(){
	}

	/**
	 * getResultAttributes inquires an retrieved attribute of expression clause
	 * 
	 * @param attributeName
	 *            expression clause name
	 * @return value of the clause
	 */
	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	/**
	 * getTypesMap returns as map of additional type info of the datamart
	 * 
	 * @return the map type
	 */
	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}
  
 //--- STATEMENT APPLICATION-------------------------------------------------------------------	
	/**
	 * names the persistenceUnit of this datamart
	 * @return
	 */
	public String getPersistenceUnit(){
		return "helpdesk";
	}

	/**
	 * connects the datamarts database with the datamart 
	 * creates the connection object
	 */
	@Override
	public Connection connect(){
		if (connection==null){
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
                 log.error("{}",e);
			}				
		}
	    return connection;
	}

	/**
	 * resets the connection object for renewing the connection
	 */
	public void disconnect(){
		if (connection!=null){
			try {
				connection.close();
				connection = null;
			} catch (SQLException e) {
                 log.error("{}",e);
			}
		}
	}	
	
	/**
	 * isMoreToLoad indicates by a connection that more rows to load are due
	 * 
	 * @return true if more rows to load exists
	 */
	public boolean isMoreToLoad() {
		return moreToLoad;
	}
	
	/**
	 * insertCondition inserts into a statement string a condition expression 
	 * just before an order by or group by clause if present 	 
	 * @param filteredStatement the statement 
	 * @param condition the condition to insert
	 * @return the statement string with the inserted condition
	 */
	public String insertCondition(String filteredStatement, String condition) {
		// Only the first occurrence of each keyword is found, and the search is case-sensitive, so
		// an upper-case "ORDER BY" or a keyword inside a subquery or literal is matched literally
		// or not at all.
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		// A statement that starts with "order by" is treated as having no usable order-by
		// position, and the group-by position is used instead.
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} 
		else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy){
			index = indexGroupBy;
		}
		if (index > -1) {
			// Splitting at index - 1 cuts before the space that precedes the keyword. For "... x
			// order by y" with the condition " and c", the result is "... x and c order by y". The
			// condition must therefore carry its own leading separator and keyword.
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		}
		else {
			// With no order by or group by, the condition is appended unchanged, so it must begin
			// with a space.
			return filteredStatement + condition;
		}
	}
	
	/**
	 * insertHistCondition appends the given condition with the rest of the statement 
	 * after the existing where clause
	 * or before an order by or group by clause if there is no existing where clause
	 * or appends the condition at the end oe the statement if there be neither a where clause nor an order by nor a group by clause
	 * @param filteredStatement the statement
	 * @param condition the new condition
	 * @return  the statement with appended condition
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		// Only a lower-case "where " followed by a space is recognised. The first match is used,
		// even when it sits inside a join or subquery.
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} 
		else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy){
			index = indexGroupBy;
		}
		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere + "where ".length();
			// The existing where text up to the clause keyword is wrapped in parentheses and
			// and-ed with the new condition, so an existing "or" keeps its grouping.
			if (index > 0) {
				oldCondition = '(' + filteredStatement.substring(indexAfterWhere, index) + ") and ";
				// The tail is taken from index - 1, which keeps the space before the keyword. The
				// old where text is not removed, so the original condition is followed by the
				// wrapped copy.
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(index - 1);	
			}
			else  {
				// This path drops the last character of the statement from the wrapped copy and
				// appends a second "where" after the whole statement.
				oldCondition = "where " + '(' + filteredStatement.substring(indexAfterWhere,filteredStatement.length() - 1) + ") and ";
				return filteredStatement + oldCondition + condition;
			}

		}
		else {
			if (index > 0) {
				oldCondition = "where ";
				// Without an existing where, the new where is inserted just before order by or
				// group by, in the same way as insertCondition.
				return filteredStatement.substring(0, index - 1) + oldCondition + condition + filteredStatement.substring(index - 1);
			}
			else {
				oldCondition = "where ";
				return filteredStatement + oldCondition + condition;
			}
		}
	}	
	
	/**
	 * addUserFilter inserts the user filters for the given new one
	 * 
	 * @param sql
	 *            the actual sql string
	 * @param entity
	 *            the new sql part
	 * @return the sql string with the user filter
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}	
	
	/**
	 * addUserFilter inserts the user filters for the given new one
	 * 
	 * @param sql
	 *            the actual sql string
	 * @param entity
	 *            the new sql part
	 * @param entityAlias
	 *            entity alias
	 * @return the sql string with the user filter
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		// user must be set before this runs. A null user throws here, and renderFilters and
		// applyFilters both reach this call.
		if (user.getUserFilter()!=null){
			// The in-filter map takes precedence. The not-in map is consulted only when there is
			// no in-filter map at all, not when the in-map simply has no matching entry.
			if (user.getUserFilter().getInFilterMap() != null) {
	 			String idList = "";
	 			boolean matched = false;
	 			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
	 				// Keys are matched by substring, so an entity name contained in a longer key
	 				// also matches. When several keys match, their ids go into one list.
	 				if (uf.getKey().contains(entity)) {
	 					for (String entry : uf.getValue()) {
	 						if (!idList.equals(""))
	 							idList = idList + ",";
	 						// Ids are quoted as string literals and concatenated straight into the
	 						// SQL without escaping.
	 						idList = idList + "'"+entry+"'";
	 					}
	 					matched = true;
	 				}
	 			}	
	 			// Without a matching key condition stays empty, so no restriction is added. An entry
	 			// whose id list is empty produces "()", which is not valid SQL.
	 			if (matched) {
	 				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
	 			}
	 		} else if (user.getUserFilter().getNotFilterMap() != null) {
	 			String idList = "";
	 			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
	 				if (uf.getKey().contains(entity)) {
	 					for (String entry : uf.getValue()) {
	 						if (!idList.equals(""))
	 							idList = idList + ",";
	 						idList = idList + "'"+entry+"'";
	 					}
	 					idList = "(" + idList + ")";
	 				}
	 			}	
	 			if (!idList.equals("")) {
	 				condition = " (" + entityAlias + ".id not in " + idList + ") ";
	 			}
	 		}
			// The identity comparison works here only because condition is either the initial ""
			// literal or a newly built string.
			if (condition != "") {
				// The exact-substring check prevents adding the same restriction twice when this
				// method is called for several filters on the same statement.
				if(retSql.contains(condition)) {
					// already present
				} else {
					// The where check is case-insensitive, but insertCondition looks for
					// lower-case keywords only.
					if (retSql.toLowerCase().contains(" where ")) {
						retSql = insertCondition(retSql," and " + condition);
					} else {
						retSql = insertCondition(retSql," where " + condition);
					}
				}
			}
		}	
	
		return retSql;
	}	
	
	/**
	 * renderFilters renders the values of the filters
	 */
	public void renderFilters(){
		// execute a statement to show the filter inputs
		// connect to database
		connect();
		// No database connection means no filter values can be shown. In that case the method
		// returns without touching the filters.
		if (this.connection==null) {
			disconnect();
			return;
		}
		final ArrayList<DatamartFilter> _filters = getFilters();
		// bind the filter to the container to show the selectable
		// filter data
		for (DatamartFilter filter : _filters) {
			// Id, history-uuid and range filters get their values elsewhere. Only list-type
			// filters run their own SQL to fill their selectable items.
			if ((DatamartFilter.FilterType.BY_ID != filter.getType()) &&
				(DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) &&
				(DatamartFilter.FilterType.BETWEEN != filter.getType()) && 
				(DatamartFilter.FilterType.BETWEEN_DATE != filter.getType())){
				String sql = filter.getSql();	
				// Every filter's user restriction is applied to this filter's SQL, so the
				// selectable values respect the user's in/not-in lists.
				for (DatamartFilter filterById : _filters) {
				 	sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
				}
				log.debug("renderFilter: {}", sql);
				filter.setSql(sql);
				try (
					ResultSet rs=this.connection.createStatement().executeQuery(getVendorSql(filter));
					){
						if (rs != null) {
							// fill the select fields of the filters
							while (rs.next()) {
							// select fields must be created depending on the type of
							// attributes
								switch (rs.getMetaData().getColumnType(1)) {
									case java.sql.Types.NCHAR:
									case java.sql.Types.NVARCHAR:
									case java.sql.Types.LONGVARCHAR:
									case java.sql.Types.CHAR:
									case java.sql.Types.VARCHAR:
									    String displayString=rs.getString(1);
									    // translate values of attributes listed in the types map
									    String[] split = filter.getName().split("\\.");
									    // The filter name must contain at least one dot, otherwise
									    // split[1] throws. For a name such as
									    // "Company.companyName" the key becomes
									    // "Company.companyname", which matches typesMap only when
									    // the attribute part is already lower case.
									    String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									    // EType constants are themselves enums, so this test holds
									    // for any key that is present, not only for enum-typed
									    // attributes.
									    if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum)
 									       displayString=DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(),displayString);
									    filter.addItem(displayString, rs.getString(1), true);
									break;
									case java.sql.Types.BIGINT:
									case java.sql.Types.INTEGER:
										// BIGINT values are read through getInt, so values outside
										// the int range are truncated.
										filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
									break;
									case java.sql.Types.NUMERIC:
									case java.sql.Types.DOUBLE:
										filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
									break;
									case java.sql.Types.DECIMAL:
								    	BigDecimal bigDecimal = rs.getBigDecimal(1);
				    					if (bigDecimal != null)
                                         filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
									break;
									case java.sql.Types.FLOAT:
										filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
									break;
									case java.sql.Types.DATE:
										Date date = rs.getDate(1);
										if (date != null) {
											// Without a user, the display text falls back to
											// Date.toString(). The stored value is always the
											// vendor SQL literal, so filtering does not depend on
											// the display format.
											if (user==null)
												filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
											else {
                                                filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
											}	
										}	
									break;
									case java.sql.Types.TIMESTAMP:
										Timestamp timestamp = rs.getTimestamp(1);
										if (timestamp != null) {
											if (user==null)
												filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
											else	{
												filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
											}	
										}
									break;
								} // of switch
							} // of while
						} // of if
				}catch (SQLException e) {
                       log.error("{}",e);
				}
				// of try resources
			}	// of if
		} // of for
		// The connection is closed after every render, and the next call opens it again.
		disconnect();
	}

    
    /**
     * This method finalizes the statement by merging extra sql conditions with
     * the provided filter value conditions. 
     * This conditions are enclosed in parenthesis to maintain their logical 
     * meaning in the where clause. 
     * 
     * @return the statement with the conditions
     */
    public String applyFilters() {
        String filteredStatement = statement;
        // Conditions are computed before the loop because each filter's getCondition() is read
        // below.
        computeConditions();
        final ArrayList<DatamartFilter> filters = getFilters();
        DatamartFilter relevantOwner = null;
        // select owner for app filters depending on the first of the by id or by uuid
        for (DatamartFilter filter : filters) {
           if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || 
        	   (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())){
        	   relevantOwner = filter;
        	   break;
           }	 
        }	
        for (DatamartFilter filter : filters) {	 
           filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());	
           if ((DatamartFilter.FilterType.BY_ID != filter.getType()) &&
        	   (DatamartFilter.FilterType.BY_HISTUUID != filter.getType())){
        	   if (filter.getCondition() != null) {
        		  // A list or range filter is applied by replacing its decorated placeholder in
        		  // the statement text. The statement shown here contains no such placeholder, so
        		  // the replacement only has an effect when the text is present.
        		  filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
        	   } else {
        		  log.debug("condition was null in ProcessSpecification:{}",filteredStatement);
        		  // A filter without a condition aborts the whole query. getResults treats the
        		  // empty string as "run nothing" and returns null.
        		  return "";
        	   }
           } else if (filter.equals(relevantOwner)) {
        	  if (filter.getCondition() != null) {
        		  if (!filteredStatement.toLowerCase().contains(" where ")){
        			// A condition that already contains "where " is inserted as it stands.
        			// Otherwise the method supplies "where" when the statement has none, or "and"
        			// when it has one.
        			if (new StringBuilder(" ").append(filter.getCondition()).toString().toLowerCase().contains("where ")) {
        	             filteredStatement = insertCondition(filteredStatement, new StringBuilder(" ").append(filter.getCondition()).toString());}
        			else
        	          filteredStatement = insertCondition(filteredStatement, new StringBuilder(" where ").append(filter.getCondition()).toString());
        		  }	
        		  else {
        		     // Conditions that already start with and/or are inserted unchanged, which
        		     // avoids a doubled connector.
        		     if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
        		  		filteredStatement = insertCondition(filteredStatement, filter.getCondition());}
        		     else
        		     filteredStatement = insertCondition(filteredStatement, new StringBuilder(" and ").append(filter.getCondition()).toString());
        		  }	  
        	  }
           }
        }
        if (filters.size() > 0) {
	       	DatamartFilter filter = filters.get(filters.size()-1);   
	        // The history condition is added only when the last filter is a history-uuid filter.
	        // The last segment of its name is swapped for ".HIST_CURRENT", so "X.uuid" becomes
	        // "X.HIST_CURRENT".
	        if (DatamartFilter.FilterType.BY_HISTUUID ==  filter.getType()) {
	           String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
	           filteredStatement = insertHistCondition(filteredStatement, new StringBuilder("(").append(filter.getHistCondition(CurrentAlias)).append(")").toString());
	        }
        }
        log.debug(new StringBuilder("ProcessSpecification:").append(filteredStatement).toString());
        // The primary entity is the part before the first dot of "ProcessSpec.id", truncated at
        // the first underscore, so it yields "ProcessSpec".
        String entity = getPrimaryFilterId().split("\\.")[0];
        if (entity.contains("_")) {
    			entity = entity.split("\\_")[0];
    	}		
        filteredStatement = addUserFilter(filteredStatement, entity);       
        return filteredStatement;
    }
 
//----- OLAP-CONNECTION -------------------------------------------------------------

	/**
	 * getResults calculates the unlimited result from the filtered result set
	 * @return a result set derived from the sql result set
	 */
  public DerivedCellSet getResults() {
	return getResults(false, null, null);
 }
    
    /**
     * getResults calculates the result tree from the filtered result set
     * first step is to execute the extended statement with the applied filters
     * @return a result set derived from the sql result set
     */
     public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
  		   SqlCellSet cellSet=null;
  		   ResultSetMetaData metaData=null;
  		   connect();
  		   if (this.connection==null) {
  			return null;
		   }
  		   else {
  		       String query = applyFilters();
  		       if( query.length() > 0){
  		    	  Statement stmt;
				try {
					log.debug("statement:{} limited:{}",query, limited);
                  // A scrollable result set is requested so that SqlCellSet can move through the
                  // rows. Read-only concurrency is enough because nothing is written back.
                  stmt=this.connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                  if (limited) { 
                	  // The limit of 500 rows is used both here and in the moreToLoad test below.
                	  // Both must change together.
                	  stmt.setMaxRows(500);
                	  stmt.setFetchSize(500);
                  }
  		    	  ResultSet resultSet = stmt.executeQuery(query);
  		    	  if (!resultSet.isClosed()) {	
  		                            metaData=resultSet.getMetaData();	
  					     cellSet= new SqlCellSet(resultSet,
	  		                                           metaData,
	  		                                           user,
	  		                                           resultAttributes,    //name => Expression
	  		                                           getAxisMap(),        // axis number => attribute names
	  		                                           getIdMap(),
	  		                                           getAliasMap(),
	  		                                           getHiddenMap(),
	  		                                           datamartDtoMapper,
	  		                                           operativeDtoClass,
	  		                                           operativeDtos,
	  		                                           getPrimaryList(),
	  		                                           DatamartsServiceBinder.getUserAccessService(),
	  		                                           false);
	  		             moreToLoad=false;
	  		             // Exactly 500 fetched rows is taken to mean more rows may exist. A table
	  		             // with exactly 500 rows therefore also reports moreToLoad.
	  		             if (limited && cellSet.getFetchedRows()==500){
	  		                 moreToLoad= true;
	  		                 }
	  		             // The connection is closed before DerivedCellSet is built, so the cell
	  		             // set must already hold the rows it needs.
	  		             disconnect();
							return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
  		    	  }
				} catch (SQLException e) {
	                  log.error("Statement: {}  error {}",query,e);
				}
  		       }            
  		   }
  		   // This point is reached when there is no query, when the result set is closed, or after
  		   // an SQL error. In each case null is returned and moreToLoad keeps its previous value.
  		   disconnect();
  		   return null;
     }
	
	
 //--- UNIT TEST ------------
	@Test
	public void TestProcessSpecification() {
		renderFilters();
		final DerivedCellSet resultTree = getResults(true, null, null);
		Assert.assertNotNull(resultTree);
	}

}
