/*
 * Provides the Customers datamart, which lists persons whose discriminator is CUSTOMER, with
 * company short name, last and first name, gender, portrait and the company and customer ids,
 * sorted by last then first name. renderFilters fills the option lists of the selectable filters
 * by running each filter's own SQL. getResults calls applyFilters, which places filter conditions
 * and the current user's id restrictions into the base statement, then runs it and wraps the rows
 * in an SqlCellSet and a DerivedCellSet. Both renderFilters and getResults open the shared
 * connection field through connect and release it through disconnect, and the user must be set
 * beforehand.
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

@SuppressWarnings("restriction")
public class CustomersDatamart extends AEntityDatamart {
	
	/**
	 * Every datamart that uses the "datamarts" logger category shares this logger, so one log
	 * setting covers them all.
	 */
	private static Logger log = LoggerFactory.getLogger("datamarts");
	/**
	 * addUserFilter calls getUserFilter on this field without a null check, so setUser must come
	 * before applyFilters or renderFilters.
	 */
	private IUser user;

	/**
	 * Returns the field itself, so a caller that changes the map changes this datamart's id
	 * typing.
	 */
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

	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * Base query: Customer is joined to Person on the shared id, and Company is joined through
	 * Person.COMPANY_ID. Its column aliases match the axis 0 names in axisMap, and applyFilters
	 * always starts from this text.
	 */
	private String statement = "select Company_company.SHORTNAME as \"companyName\",Person.LAST_NAME as \"lastName\",Person.FIRST_NAME as \"firstName\",Person.GENDER as \"gender\",Person.PORTRAIT as \"portrait\",Company_company.id as \"__Company__ID__\",Customer.id as \"__Customer__ID__\" from PERSON Person left join CUSTOMER Customer on /*createSupertypeJoin*/ (Customer.id=Person.id)  left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=Person.COMPANY_ID /*2*/)  where (Person.disc='CUSTOMER' ) order by Person.LAST_NAME ASC,Person.FIRST_NAME ASC";
	/**
	 * Maps the id property of each DTO class to a hidden id column; __Person__ID__ is listed here
	 * even though the statement selects no column with that alias.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
	        .add("net.pelnono.helpdesk.dtos.CompanyDto","id",IDataMart.EType.NONE,"__Company__ID__")
		    .add("net.pelnono.helpdesk.dtos.PersonDto","id",IDataMart.EType.NONE,"__Person__ID__")
			.add("net.pelnono.helpdesk.dtos.CustomerDto","id",IDataMart.EType.NONE,"__Customer__ID__");	
	
    /**
     * Cached between connect and disconnect; connect reuses a non-null value instead of asking the
     * persistence service again.
     */
    private Connection connection = null;
    
	/**
	 * Axis 0 lists the selected columns in the same order as the select clause.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {{
	  put(0, new ArrayList<String>() {{
	  add("companyName");
	  add("lastName");
	  add("firstName");
	  add("gender");
	  add("portrait");
	  add("__Company__ID__");
	  add("__Customer__ID__");
	  }});
	}};  
	/**
	 * Maps the visible column aliases to their entity attributes; the id columns have no entry.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {{
	put("lastName", "net.pelnono.helpdesk.entities.Person.lastName");
	put("firstName", "net.pelnono.helpdesk.entities.Person.firstName");
	put("gender", "net.pelnono.helpdesk.entities.Person.gender");
	put("portrait", "net.pelnono.helpdesk.entities.Person.portrait");
	put("companyName", "net.pelnono.helpdesk.entities.Company.shortname");
	}};
    private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {{
	}};
	/**
	 * contains loops over these keys and looks each one up in primaryList, so a primary key column
	 * only counts if it is listed here.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {{
	put("__Company__ID__", IDataMart.EType.STRING);
	put("__Person__ID__", IDataMart.EType.STRING);
	put("__Customer__ID__", IDataMart.EType.STRING);
	}};
	/**
	 * Holds one DatamartPrimary per id column. getPrimaryListKeys and contains read the keys
	 * collected in these entries.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {{
	put("__Company__ID__",new DatamartPrimary("__Company__ID__","id","net.pelnono.helpdesk.entities.Company",false));
	put("__Person__ID__",new DatamartPrimary("__Person__ID__","id","net.pelnono.helpdesk.entities.Person",false));
	put("__Customer__ID__",new DatamartPrimary("__Customer__ID__","id","net.pelnono.helpdesk.entities.Customer",false));
	}};

	/**
	 * Keys have the form Entity.attribute with a lower-case attribute, the same form that
	 * renderFilters builds from a filter name before it decides whether to translate a string
	 * value.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {{
	put("Company.companyName",IDataMart.EType.STRING);
	put("Person.lastName",IDataMart.EType.STRING);
	put("Person.firstName",IDataMart.EType.STRING);
	put("Person.gender",IDataMart.EType.LENUM);
	put("Person.portrait",IDataMart.EType.BLOPMAPPING);}
	};
	
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {{
	put("portrait","1");
	}};
	/**
	 * Handed to SqlCellSet when results are built and read back through getResultAttribute.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * getResults resets this on each successful run and sets it again only when a limited fetch
	 * hits its 500-row cap.
	 */
	private boolean moreToLoad = false;

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	@Override
	public String getName() {
		return "Customers";
	}

	/**
	 * Returns a new empty list for an unknown column instead of null, so callers can iterate
	 * without a check.
	 */
	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			ArrayList<Object> emptyKeys = new ArrayList<Object>();
			return emptyKeys;
		}
	}
	
	/**
	 * Returns true as soon as any registered primary holds the key. Primaries whose key list is
	 * null are skipped.
	 */
	public boolean contains(Object key) {
		for(String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null) {
				if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Defines three single-select BY_ID filters, one each on the company, person and customer id.
	 * renderFilters skips BY_ID filters. applyFilters uses only the first BY_ID or BY_HISTUUID
	 * filter in list order as the owner condition, and in this list that is the company filter.
	 */
	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			private static final long serialVersionUID = 1L;

		{
		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Company_company.id","Company.id","",false));
		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Person.id","Person.id","",false));
		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Customer.id","Customer.id","",false));
		}};
	}

	/**
	 * applyFilters splits this value at the dot and adds a final user filter for the resulting
	 * entity, "Customer".
	 */
	@Override
	public String getPrimaryFilterId() {
		return "Customer.id";		
	}

	@Override
	public void clearCache() {
	}

	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

public Map<String, IDataMart.EType> getTypesMap() {
	return typesMap;
}

	@Override
	public String getPersistenceUnit() {
		return "helpdesk";
	}
    
	/**
	 * On SQLException the error is logged and null is returned; renderFilters and getResults check
	 * for null and skip their work.
	 */
	@Override
	public Connection connect() {
		
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
		return connection;
		
	}

	/**
	 * Setting the field back to null makes the next connect fetch a new connection. If close
	 * throws, the field keeps the old connection.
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
	 * Inserts the condition at the character just before the earlier of "group by" and "order by",
	 * or appends it when neither occurs. For example, "a where x order by y" with " and z" finds
	 * "order by" at 10 and returns "a where x" + " and z" + " order by y".
	 */
	public String insertCondition(String filteredStatement, String condition) {
		
		// search for an optional order by or group by
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		
		int index = indexOrderBy;
		// A position of 0 means the text starts with "order by"; in that case the group by
		// position is used instead.
		if (index == 0) {
			index = indexGroupBy;
		} else {
		    if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
		    	index = indexGroupBy;
		    }
		}

		// if we found one, we insert the given condition in front of it
		if (index > -1) {
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1); 
				
		} else {
			  return filteredStatement + condition;
		}			
	}

	/**
	 * Wraps the existing where condition in parentheses and ANDs the given condition to it. For
	 * example, "a where x order by y" with "(h)" gives indexAfterWhere 8 and indexMin 10, and the
	 * result is "a where (x ) and (h) order by y".
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		
		String oldCondition = "";
		
		// Find index of the where clause: 
		int indexAfterWhere = filteredStatement.indexOf("where ");
		// search for an optional order by or group by
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		
		int indexMin = indexOrderBy;
		if (indexMin == 0) {
			indexMin = indexGroupBy;
		} else {
		    if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
		    	indexMin = indexGroupBy;
		    }
		}

		// if we found a where clause, we combine the given condition with it
		if (indexAfterWhere > 0) {
			// start the existing condition after the where key word 
			indexAfterWhere += "where ".length();
			
			// indexMin is the position of the earlier of "group by" and "order by" found above;
			// the old condition is the text between "where " and that keyword.
			if (indexMin > 0) {
				// insert histCondition in the middle of a where clause
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1); 
			} else {
				// insert histCondition in a clause without order by and group by conditions
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and ";
				return filteredStatement + oldCondition + condition; 				
			}						
		} else if (indexMin > 0) {
			// create where clause in the middle of other conditions 
			
				oldCondition = "where ";
				return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition + filteredStatement.substring(indexMin - 1); 

		} else {
			// create where clause and starting at end of a clause without order by group by 
			oldCondition = "where ";
			return filteredStatement + oldCondition + condition;
		}
	}

	/**
	 * Uses the entity name as the table alias as well.
	 */
	public String addUserFilter(String sql, String entity) {
		
		return addUserFilter(sql, entity, entity);	
	
	}

	/**
	 * Builds an id restriction for one entity from the user's filter. The in-map takes precedence,
	 * so the not-map is read only when the in-map is null. Map keys match when they contain the
	 * entity name, and ids are single-quoted and comma-joined. For example, {"Customer":
	 * ["7","9"]} with alias Customer gives " (Customer.id in ('7','9')) ". That condition is ANDed
	 * into an existing where clause, or a new where clause is started.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		
		String condition = "";
		String retSql = sql;
		
		// With no user filter, the SQL is returned unchanged.
		if (user.getUserFilter() == null) {
			return retSql;
		}
		// build the id condition:
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String> > uf : user.getUserFilter().getInFilterMap().entrySet()) {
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
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
			for (Map.Entry<String, List<String> > uf : user.getUserFilter().getNotFilterMap().entrySet()) {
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
		
		// The contains check stops the same restriction being added twice, because applyFilters
		// calls this once per filter and again at the end.
		if (condition != "" && !retSql.contains(condition)) {
			if (retSql.toLowerCase().contains(" where ")) {
				// amend existing where clause:
				retSql = insertCondition(retSql," and " + condition);
			} else {
				// create new where clause:
				retSql = insertCondition(retSql," where " + condition);
			}
		}
		return retSql;
	}

	/**
	 * Only filters that are not BY_ID, BY_HISTUUID, BETWEEN or BETWEEN_DATE get option lists. For
	 * each one, the user restrictions for every filter's entity and alias are applied to its SQL.
	 * The rewritten SQL is stored back on the filter and run, and each first-column value is added
	 * as an item.
	 */
	public void renderFilters() {

		connect();
		if (this.connection != null) {
			
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				if ((DatamartFilter.FilterType.BY_ID != filter.getType()) && (DatamartFilter.FilterType.BY_HISTUUID != filter.getType())
				&& (DatamartFilter.FilterType.BETWEEN != filter.getType()) && (DatamartFilter.FilterType.BETWEEN_DATE != filter.getType())) {

					// The SQL stored back on the filter keeps these user restrictions for later
					// calls.
					String sql = filter.getSql();

					for (DatamartFilter filterById : filters) {
						// set global filters: on each active column
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
						
					final String tempSql = sql;
					log.debug("renderFilter: {}", tempSql);
					filter.setSql(tempSql);
					
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								switch (rs.getMetaData().getColumnType(1)) {
								case 2: // NUMERIC
								case 8: // DOUBLE
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
									break;
								case 3: // DECIMAL
									BigDecimal num = rs.getBigDecimal(1);
									if (num != null) {
										filter.addItem(num.toPlainString(), num.toPlainString(), false);
									}
									break;
								case 6: // FLOAT
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
									break;
								case 4: // INTEGER
								case -5: // BIGINT
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
									break;
								case 1: // CHAR
								case 12: // VARCHAR 
								case -15: // NCHAR
								case -9: // NVARCHAR
								case -1: // LONGVARCHAR 
									String displayString = rs.getString(1); 
									// The filter name must contain a dot, otherwise split[1]
									// throws. For example, "Person.GENDER" becomes the key
									// "Person.gender".
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1]
											.toLowerCase());
									// When the typesMap entry for the key is an Enum instance, the
									// display text is translated for the user's locale tag. The
									// raw value is still used as the item value.
									if (typesMap.containsKey(mapKey)
											&& typesMap.get(mapKey) instanceof Enum<?>) {
										displayString = DatamartsServiceBinder.getDSLMetadataService()
												.translate(user.getLocale().toLanguageTag(),
														displayString);
									}									
									filter.addItem(displayString, rs.getString(1), true);
									break;
								case 91: // DATE
									Date date = rs.getDate(1);
									if (date != null) {
										// Without a user, the date is shown through toString.
										// Otherwise it is shown in the LONGDATE format for the
										// user's locale. In both cases the item value is the
										// vendor SQL date literal.
										if (user == null) { 
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);								
										}
									}
									break;
								case 93: // TIMESTAMP
									Timestamp timestamp = rs.getTimestamp(1);
									if (timestamp != null) {
										if (user == null) { 
											filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);										
										} else {
											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
										}
									}
									break;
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
		} 
		// Runs even when connect failed, where it does nothing because the field is null.
		disconnect();
	}

	/**
	 * Returns the statement with all filter conditions in place, or an empty string when a non-id
	 * filter has no condition. getResults treats that empty string as a reason not to query.
	 */
	public String applyFilters() {
		String filteredStatement = this.statement;
		// Must run before the loops so that getCondition returns the current selections.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		// first find the owning filter, if there is one available
		for (DatamartFilter filter : filters) {
			// Only the first id-type filter is applied as a where condition; other BY_ID filters
			// add only user restrictions.
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				relevantOwner = filter;
				break;
			}
		}
		// add combo box and static filters first
		for (DatamartFilter filter : filters) {

			// filter.getEntityName is the table on which we need to set the filter
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());

			if ((DatamartFilter.FilterType.BY_ID != filter.getType()) && (DatamartFilter.FilterType.BY_HISTUUID != filter.getType())) {
				if (filter.getCondition() != null) {
					// Non-id filters are applied by replacing their decorated placeholder name in
					// the statement text with the condition.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Customers:{}",filteredStatement);
					return "";
				}
			} else if (filter.equals(relevantOwner)) {
				if (filter.getCondition() != null) {
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						// The text is prefixed with a space so that a condition that already
						// starts with "where " is recognised and not given a second where.
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							filteredStatement = insertCondition(filteredStatement," " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement," where " + filter.getCondition());
						}
					} else {
						// A condition that already starts with "and " or "or " is inserted as is;
						// otherwise " and " is put in front of it.
						if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement,filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement," and " + filter.getCondition());
						}
					}					
				}
			}
				
		}
		// apply the history condition of a trailing History UUID filter
		if (filters.size() > 0) {
			// The history condition is applied only when the last filter in the list is
			// BY_HISTUUID.
			DatamartFilter filter = filters.get(filters.size() - 1 );
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Replaces the part from the last dot onward with ".HIST_CURRENT", so a name such
				// as "Customer.id" gives "Customer.HIST_CURRENT".
				final String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");									

			} 
		}
		log.debug("Customers:"+filteredStatement);
		// "Customer.id" gives "Customer". For an aliased name such as "Company_company.id", the
		// underscore split would give "Company".
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}			
		filteredStatement = addUserFilter(filteredStatement, entity);

		return filteredStatement;
	}

	/**
	 * Runs without a row limit and without operative DTOs.
	 */
	public DerivedCellSet getResults() {
		return getResults(false , null, null);
	}
	
	/**
	 * A limited query caps both max rows and fetch size at 500. Null is returned when there is no
	 * connection, the query is empty, the result set is closed, or an SQLException is logged.
	 */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSet rs = null;
		ResultSetMetaData metaData = null;
		
		connect();
		if (this.connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}",query,limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);					
					}
					rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, this.resultAttributes, getAxisMap(), getIdMap(), 
								getAliasMap(), getHiddenMap(), 
								this.datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;					
						// Exactly 500 fetched rows marks the result as possibly incomplete,
						// because the cap hides whether more rows exist.
						if (limited && (cellSet.getFetchedRows() == 500)) {
							moreToLoad = true;					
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
	 * Fills the filter lists, then requires a non-null limited result. This needs a reachable
	 * "helpdesk" persistence unit.
	 */
	@Test
	public void TestCustomers() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
