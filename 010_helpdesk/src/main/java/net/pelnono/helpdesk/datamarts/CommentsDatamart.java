/*
 * Builds and runs one fixed SQL query that lists ticket comments with their time, subject, author
 * and text, joined to their ticket, company and commenting person, and wraps the rows in a cell
 * set for display. applyFilters starts from the base statement and rewrites it with the filter
 * conditions and with the current user's in or not-in id lists. getResults runs that query over a
 * connection that connect opens lazily and disconnect closes again. renderFilters loads selectable
 * values for list-type filters through the same connection cycle. The axis, alias, id, primary and
 * type maps go to SqlCellSet so it can label columns and tie rows to entities. A user must be set
 * before applyFilters runs, since addUserFilter reads it without a null check.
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

public class CommentsDatamart extends AEntityDatamart {

		
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * The quoted column aliases are the keys used by axisMap, aliasMap, idMap, primaryList and the
	 * DTO mapper, so renaming one here means renaming it there too. Left joins keep comments that
	 * have no ticket, company or author. The two spaces before "order by" leave one space in place
	 * after insertCondition cuts at the character before that keyword.
	 */
	private String statement = 
		"select TicketComment.COMMENTED as \"commented\",TicketComment.SHORTNAME as \"subject\",Person_commentedby.SHORTNAME as \"commentyBy\",TicketComment.LONGDESCRIPTION as \"longdescription\",Company_company.id as \"__Company__ID__\",PelnonoTicket_ticket.id as \"__PelnonoTicket__ID__\",Person_commentedby.id as \"__Person__ID__\",TicketComment.id as \"__TicketComment__ID__\" from TICKET_COMMENT TicketComment  left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=TicketComment.TICKET_ID /*2*/)   left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=PelnonoTicket_ticket.COMPANY_ID /*2*/)   left join PERSON Person_commentedby on /*createJoin many2one */ (Person_commentedby.id=TicketComment.COMMENTEDBY_ID /*2*/)  order by Company_company.SHORTNAME ASC,PelnonoTicket_ticket.NUM ASC,TicketComment.COMMENTED ASC";
	/**
	 * Ties each hidden id column to the id field of a DTO class, so the cell set can link a result
	 * row to DTO instances.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
		.add("net.pelnono.helpdesk.dtos.CompanyDto","id", IDataMart.EType.NONE, "__Company__ID__")
		.add("net.pelnono.helpdesk.dtos.PelnonoTicketDto","id", IDataMart.EType.NONE, "__PelnonoTicket__ID__")
		.add("net.pelnono.helpdesk.dtos.PersonDto","id", IDataMart.EType.NONE, "__Person__ID__")
		.add("net.pelnono.helpdesk.dtos.TicketCommentDto","id", IDataMart.EType.NONE, "__TicketComment__ID__")
	;
	/**
	 * Null whenever no connection is open; connect fills it and disconnect clears it.
	 */
	private Connection connection = null;
	/**
	 * Axis 0 holds all eight select aliases in select order, id columns included.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {{
	    put(0,new ArrayList<String>() {{
		    add("commented");
		    add("subject");
		    add("commentyBy");
		    add("longdescription");
		    add("__Company__ID__");
		    add("__PelnonoTicket__ID__");
		    add("__Person__ID__");
		    add("__TicketComment__ID__");
   		}});
	}};

	/**
	 * Maps the visible column aliases to fully qualified entity attributes; "subject" and
	 * "commentyBy" differ from the attribute names they point at.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {{
			{
		put("commented",  "net.pelnono.helpdesk.entities.TicketComment.commented");
		put("subject",  "net.pelnono.helpdesk.entities.TicketComment.shortname");
		put("longdescription",  "net.pelnono.helpdesk.entities.TicketComment.longdescription");
		put("commentyBy",  "net.pelnono.helpdesk.entities.Person.shortname");
		}
	}};
	/**
	 * Empty, so no column is marked hidden.
	 */
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {};
	/**
	 * Its keys are the id columns that contains walks when looking up a key.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {{
		put("__Company__ID__",IDataMart.EType.STRING);
		put("__PelnonoTicket__ID__",IDataMart.EType.STRING);
		put("__Person__ID__",IDataMart.EType.STRING);
		put("__TicketComment__ID__",IDataMart.EType.STRING);
	}};
	/**
	 * One primary descriptor per id column, keyed by the same alias; getPrimaryListKeys and
	 * contains read their key lists.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {{
		put("__Company__ID__", new DatamartPrimary("__Company__ID__","id","net.pelnono.helpdesk.entities.Company",false));
		put("__PelnonoTicket__ID__", new DatamartPrimary("__PelnonoTicket__ID__","id","net.pelnono.helpdesk.entities.PelnonoTicket",false));
		put("__Person__ID__", new DatamartPrimary("__Person__ID__","id","net.pelnono.helpdesk.entities.Person",false));
		put("__TicketComment__ID__", new DatamartPrimary("__TicketComment__ID__","id","net.pelnono.helpdesk.entities.TicketComment",false));
	}};
	/**
	 * Keys take the form Entity.alias; renderFilters builds the same form from a filter name to
	 * decide whether to translate a value.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {{
		put("Person.commentyBy",IDataMart.EType.STRING);
		put("TicketComment.commented",IDataMart.EType.TIMESTAMP);
		put("TicketComment.subject",IDataMart.EType.STRING);
		put("TicketComment.longdescription",IDataMart.EType.RICHTEXTAREA);
	}};
	/**
	 * Extra type properties per column alias: MINUTE for the comment timestamp and richTextArea
	 * for the long description.
	 */
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {{
		put("commented",  "MINUTE");
		put("longdescription",  "richTextArea");
	}};
	/**
	 * Empty until SqlCellSet, which receives this map, adds to it; getResultAttribute reads it.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * Set only by getResults: true when a limited query came back with exactly its 500-row cap.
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
	
	public IUser getUser(){
		return user;
	}

	public void setUser(IUser user){
		this.user = user;
	}

	public String getName(){
		return "Comments";
	}
	/**
	 * Returns a fresh empty list for an unknown column, so callers need no null check.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if(primaryList.get(columnId)!=null)
			return primaryList.get(columnId).getKeys();
		return new ArrayList<Object>();
	}
	
	/**
	 * True if any id column's primary descriptor lists the key; columns whose descriptor or key
	 * list is null are skipped.
	 */
	public boolean contains(Object key) {
		for(String primaryKeyName : idMap.keySet()) {
			if(primaryList.get(primaryKeyName)!=null && primaryList.get(primaryKeyName).getKeys()!=null && primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * One single-select by-id filter for each of the four joined entities, naming the SQL alias
	 * column and the entity id attribute.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap(){
		return new ArrayList<DatamartFilter>() {{
		   		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID, "Company_company.id", "Company.id", "", false));
		   		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID, "PelnonoTicket_ticket.id", "PelnonoTicket.id", "", false));
		   		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID, "Person_commentedby.id", "Person.id", "", false));
		   		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID, "TicketComment.id", "TicketComment.id", "", false));
			}};
	}
	/**
	 * applyFilters takes the part before the first dot of this value ("TicketComment") as the
	 * entity for the closing user filter.
	 */
	public String getPrimaryFilterId() {
		return "TicketComment.id";
	}
	
	public void clearCache()
	{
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
	 * Reuses an open connection. If the persistence service throws, the error is logged and null
	 * is returned, which every caller here checks for.
	 */
	@Override
	public Connection connect() {
		if(connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch(SQLException e) {
				log.error("{}",e);
			}
		}
		return connection;
	}
	
	/**
	 * Clears the field after closing so the next connect opens a fresh connection.
	 */
	public void disconnect() {
		try{
			if(connection != null) {
				connection.close();
				connection = null;
			}
		} catch(SQLException e) {
			log.error("{}",e);
		}}
		
	public boolean isMoreToLoad(){
		return moreToLoad;
	}
	
	/**
	 * Inserts the condition at the earlier of "group by" and "order by". For "... x  order by y"
	 * with condition " where a=1", the cut falls one character before "order" and gives "... x
	 * where a=1 order by y". If neither keyword is found, the condition is appended at the end.
	 */
	public String insertCondition(String filteredStatement, String condition){
		
		// insert the condition before a grouping or ordering clause, if any
		
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy ;
		if(indexOrderBy==0)
			index = indexGroupBy;
		else if(indexGroupBy>0 && indexGroupBy<indexOrderBy)
			index = indexGroupBy;
		if(index >-1 )
			filteredStatement = filteredStatement.substring(0, index-1)+condition+filteredStatement.substring(index-1);
		else
			filteredStatement = filteredStatement+condition;
		return filteredStatement;
	}
	
	/**
	 * If the statement already has a where clause, the old condition text between "where " and the
	 * first grouping or ordering keyword is wrapped in parentheses and joined to the new one with
	 * "and". For example, "where a=1 order by x" becomes "where (a=1 ) and C order by x". Without
	 * a where clause, "where " plus the condition is inserted before those keywords or appended.
	 */
	public String insertHistCondition(String filteredStatement, String condition){
		
		// check if 'where' is present,if so search for other conditions keywords
		// if grouping  take position before them.
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy ;
		if(indexOrderBy==0)
			indexMin = indexGroupBy;
		else if(indexGroupBy>0 && indexGroupBy<indexOrderBy)
			indexMin = indexGroupBy;
		String oldCondition="";
		if(indexAfterWhere >0){
			indexAfterWhere = indexAfterWhere+"where ".length();//beyond where
			if(indexMin>0){
				oldCondition = "("+filteredStatement.substring(indexAfterWhere, indexMin)+") and ";
				filteredStatement = filteredStatement.substring(0, indexAfterWhere)+oldCondition+condition+filteredStatement.substring(indexMin-1);
			}else{
				oldCondition = "where ("+filteredStatement.substring(indexAfterWhere, filteredStatement.length()-1)+") and ";
				filteredStatement = filteredStatement+oldCondition+condition;
			}
		}else{
			if(indexMin>0){
				oldCondition =  "where ";
				filteredStatement = filteredStatement.substring(0, indexMin-1)+oldCondition+condition+filteredStatement.substring(indexMin-1);
			}else{
				oldCondition = "where ";
				filteredStatement = filteredStatement+oldCondition+condition;
			}
		}
		
		return filteredStatement;
	}
	
	/**
	 * Uses the entity name as the SQL alias, as for the primary entity in applyFilters.
	 */
	public String addUserFilter(String sql, String entity){
		return addUserFilter( sql,  entity, entity);
	}	
	/**
	 * Builds a quoted id list from every user-filter entry whose key contains the entity name; the
	 * in-map is used when present, otherwise the not-in map. Ids a and O'Neil on alias T give "
	 * (T.id in ('a','O''Neil')) ", with quotes doubled for SQL. The clause joins an existing where
	 * with "and", or else starts one.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias){	
		String idList= "";
		String condition= "";
		String retSql = sql;
		String entry;
		
		// With no user filter the statement is returned unchanged.
		if(user.getUserFilter()== null)
			return retSql; 
		
		if(user.getUserFilter().getInFilterMap() != null){
		    for (Map.Entry<String,List<String>>uf : user.getUserFilter().getInFilterMap().entrySet()) {
		    	if(uf.getKey().contains(entity)){
		    		for(Iterator<String> v = uf.getValue().iterator(); v.hasNext();){
		    			entry = v.next(); 
		    			if(!idList.equals(""))
		    				idList = idList + ",";
		    			idList = idList + "'" + entry.replace("'", "''") + "'";
		    		}
					idList= "(" + idList + ")";
		    	}
		    }
		    if(!idList.equals(""))
				 condition = " (" + entityAlias + ".id in " + idList+") ";
		} else if(user.getUserFilter().getNotFilterMap() != null){
			for (Map.Entry<String,List<String>>uf : user.getUserFilter().getNotFilterMap().entrySet()) {
		    	if(uf.getKey().contains(entity)){
		    		for(Iterator<String> v = uf.getValue().iterator(); v.hasNext();){
		    			entry = v.next(); 
		    			if(!idList.equals(""))
		    				idList = idList + ",";
		    			idList = idList + "'" + entry.replace("'", "''") + "'";
		    		}
		    		idList= "(" + idList + ")";
		    	}
		    }
			if(!idList.equals(""))
				 condition = " (" + entityAlias + ".id not in " + idList+") ";
		}else{
			return retSql;
		}
			
		// Skips a condition already contained in the SQL, since applyFilters calls this once per
		// filter and again at the end with the same user lists.
		if(condition != "" && !retSql.contains(condition))
			if(retSql.toLowerCase().contains(" where "))
				retSql = insertCondition(retSql, " and " + condition);
			else
				retSql = insertCondition(retSql, " where " + condition);
		return retSql;
	}	
	
	/**
	 * Filters of the by-id, hist-uuid and between kinds get no item list. Each other filter has
	 * its own SQL narrowed by the user filters of every filter's entity and run once, and the JDBC
	 * type of column 1 decides how each row becomes a display string and a value.
	 */
	public void renderFilters() {
		connect();
		if(connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for(DatamartFilter filter : filters) {
				if(DatamartFilter.FilterType.BY_ID != filter.getType() &&
						DatamartFilter.FilterType.BY_HISTUUID != filter.getType() &&
						DatamartFilter.FilterType.BETWEEN != filter.getType() &&
						DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()) {
					String sql = filter.getSql();
					for(DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}",sql);
					filter.setSql(sql);
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null)
						while (rs.next()) {
							switch (rs.getMetaData().getColumnType(1)) {
							case Types.CHAR:
							case Types.VARCHAR:
							case Types.LONGVARCHAR:
							case Types.NCHAR:
							case Types.NVARCHAR:	
								/*
								 * first check if the getString delivers correct results an then if it is an enum
								 * translate it.
								 */
								String displayString = rs.getString(1);
								// Needs a filter name with at least two dot-separated parts; the
								// second is lower-cased to match typesMap keys such as
								// "TicketComment.subject".
								String[] split = filter.getName().split("\\.");
								String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
								// When typesMap knows the attribute and its type is an Enum, the
								// raw string is translated into the user's language for display,
								// while the raw string stays the item value.
								if(typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
									displayString =  DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
								}
								filter.addItem(displayString,rs.getString(1), true);
								break;
							case Types.INTEGER:
							case Types.BIGINT:
								// Both integer kinds are read through getInt; display and value
								// are the same decimal text.
								filter.addItem(Integer.toString(rs.getInt(1)),Integer.toString(rs.getInt(1)), false);
				
								break;
							case Types.DECIMAL:
								final BigDecimal bigDecimal = rs.getBigDecimal(1);
								if(bigDecimal != null) {
									// toPlainString keeps exponent notation out of the item, so
									// 1E+3 becomes "1000"; null decimals add no item.
									filter.addItem(bigDecimal.toPlainString(),bigDecimal.toPlainString(), false);
								}
				
								break;
							case Types.FLOAT:
								filter.addItem(Float.toString(rs.getFloat(1)),Float.toString(rs.getFloat(1)), false);
				
								break;
							case Types.DOUBLE:
							case Types.NUMERIC:
								filter.addItem(Double.toString(rs.getDouble(1)),Double.toString(rs.getDouble(1)), false);
				
								break;
							case Types.DATE:
								final Date date = rs.getDate(1);
								if(date != null) {
									if(user == null) {
										// Without a user the display is the JDBC date text; with
										// one it is the LONGDATE format in the user's locale. In
										// both cases the value is the vendor SQL date literal.
										filter.addItem(date.toString(),vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date),vendorConvertToDateSQL(date), false);
									}
								}
				
								break;
							case Types.TIMESTAMP:
								final Timestamp timestamp = rs.getTimestamp(1);
								if(timestamp != null) {
									if(user == null) {
										// Same split as the date case, using a vendor timestamp
										// literal as the value.
										filter.addItem(timestamp.toString(),vendorConvertToTimestampSQL(timestamp), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp),vendorConvertToTimestampSQL(timestamp), false);
									}
								}
				
								break;
				
							default:
								break;
							}
						}
				
					} catch (SQLException e) {
						log.error("{}",e);
					}
				}
			}
		}
		// Runs even when connect returned null, where it does nothing.
		disconnect();
	}
	
	public String applyFilters() {
		String filteredStatement = statement;
		// Refreshes every filter's condition before any is read below.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		// Only the first by-id or hist-uuid filter in the list contributes its condition as a
		// where clause; later ones of those kinds add nothing here.
		DatamartFilter relevantOwner = null;
		for(DatamartFilter filter : filters) {
			if(DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
		for(DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement,filter.getEntityName(), filter.getAliasName());
			// Other filter types carry a placeholder (their decorated name) inside the statement
			// that is replaced by the condition. A null condition ends the method with "", which
			// getResults treats as nothing to run.
			if(DatamartFilter.FilterType.BY_ID != filter.getType() && DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) {
				if(filter.getCondition() != null) {
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Comments:{}",filteredStatement);
					return "";
				}
			} else if(filter.equals(relevantOwner) && filter.getCondition() != null) {
				// Without a where clause, the owner's condition is inserted as is if it already
				// holds "where ", otherwise with " where " in front. With one, it is joined by "
				// and " unless it already starts with "and" or "or".
				if(!filteredStatement.toLowerCase().contains(" where ")){
					if((" "+filter.getCondition()).toLowerCase().contains("where ")){
						filteredStatement = insertCondition(filteredStatement, " "+ filter.getCondition());
					}else{
						filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
					}
				}else {
					if(!filter.getCondition().trim().toLowerCase().startsWith("and ") 
						&& !filter.getCondition().trim().toLowerCase().startsWith("or ")){
						filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
					}else{
						filteredStatement = insertCondition(filteredStatement, filter.getCondition());
					} 
				}
			}
		}
		if(filters.size() > 0){
			DatamartFilter filter = filters.get(filters.size() - 1);
			if(DatamartFilter.FilterType.BY_HISTUUID == filter.getType()){
				// The alias swaps the last dotted segment of the filter name for HIST_CURRENT, so
				// "PelnonoTicket.id" gives "PelnonoTicket.HIST_CURRENT".
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias)+ ")");
			}
		}
		log.debug("Comments:{}",filteredStatement);
		// "TicketComment.id" gives "TicketComment"; an alias such as "Person_commentedby.id" would
		// be cut to "Person".
		String entity = getPrimaryFilterId().split("\\.")[0];
		if(entity.contains("_"))
			entity = entity.split("\\_")[0];
		filteredStatement = addUserFilter( filteredStatement,  entity);
		return filteredStatement;
	}
		
	public DerivedCellSet getResults() {
		// Unlimited run with no operative DTOs.
		return getResults(false, null, null);
	}	
	
	/**
	 * Returns null when there is no connection, the filtered query is empty, the result set is
	 * closed, or the query throws. A limited run caps rows and fetch size at 500 and sets
	 * moreToLoad when exactly 500 rows come back. The connection is closed after the cell set is
	 * built, on every path.
	 */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;

		connect();
		if(connection != null) {
			String query = applyFilters();
			if(query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					// Scroll-sensitive and read-only, as the cell set gets the live result set
					// rather than a copy made here.
					Statement stmt = (Statement) connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if(limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs,metaData,user, resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if(limited && cellSet.getFetchedRows() == 500) {
							moreToLoad = true;
						}
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
					}
				} catch(SQLException e) {
					log.error("Statement: {}  error {}", query, e);
				}
			}
		}
		disconnect();
		return null;
	}	
	

	/**
	 * Fills the filter items and then runs a limited query against whatever persistence service
	 * DatamartsServiceBinder supplies, expecting a non-null cell set.
	 */
	@Test
	public void TestComments() {
		
		this.renderFilters();
		DerivedCellSet results = getResults(true, null, null);
		Assert.assertNotNull(results);
		
	}
}
