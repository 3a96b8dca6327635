/*
 * Builds and runs one fixed SQL query that lists each project with its description, the employee
 * person linked to it and that person's company, sorted by company, employee and project name.
 * applyFilters rewrites that query by inserting the first ID-style filter's condition, replacing
 * placeholders for other filters, and adding the user's in or not-in id restrictions. getResults
 * opens the connection, runs the rewritten query, and wraps the rows in a SqlCellSet driven by the
 * axis, alias, id and primary maps. renderFilters fills the selection lists of the non-ID filters.
 * Both methods share one lazily opened connection and close it before returning; user must be set
 * before either is called.
 */
package net.pelnono.helpdesk.datamarts;

import java.sql.Connection;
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

/**
 * Also a JUnit test class, so the test runner can instantiate it directly and call TestProjects.
 */
public class ProjectsDatamart extends AEntityDatamart {
	private static org.slf4j.Logger log = org.slf4j.LoggerFactory
			.getLogger("datamarts");


	private IUser user;
	private IDSLMetadataService dslMetadataService;
	/**
	 * Keyed by attribute name, each value holding its own property map; insertion order is kept by
	 * the LinkedHashMap.
	 */
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	
	/**
	 * Left joins keep projects without an employee or company, but the where clause still drops
	 * rows whose joined person is not of discriminator EMPLOYEE. The quoted aliases must match the
	 * names in axisMap, aliasMap and idMap, because those maps address result columns by alias.
	 */
	private String statement = 
		"select Company_company.SHORTNAME as \"companyName\",Person_employee.SHORTNAME as \"employeeName\",Project.SHORTNAME as \"projectName\",Project.LONGDESCRIPTION as \"longdescription\",Company_company.id as \"__Company__ID__\",Employee_employee.id as \"__Employee__ID__\",Project.id as \"__Project__ID__\" from PROJECT Project  left join PERSON Person_employee on /*createJoin many2one */ (Person_employee.id=Project.EMPLOYEE_ID /*2*/) left join EMPLOYEE Employee_employee on /*createSupertypeJoin*/ (Employee_employee.id=Person_employee.id)   left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=Person_employee.COMPANY_ID /*2*/)  where (Person_employee.disc='EMPLOYEE' ) order by Company_company.SHORTNAME ASC,Person_employee.SHORTNAME ASC,Project.SHORTNAME ASC";
	
	/**
	 * Each entry ties a DTO class and its id attribute to the hidden id column that carries that
	 * id in the result set.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE,"__Company__ID__")
											.add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE,"__Person__ID__")
											.add("net.pelnono.helpdesk.dtos.EmployeeDto", "id", IDataMart.EType.NONE,"__Employee__ID__")
											.add("net.pelnono.helpdesk.dtos.ProjectDto", "id", IDataMart.EType.NONE,"__Project__ID__")
											;
private Connection connection = null; 

	/**
	 * Axis 0 holds every selected column in select order, including the three hidden id columns at
	 * the end.
	 */
	private Map<Integer,ArrayList<String>> axisMap = new LinkedHashMap<Integer,ArrayList<String>>() {
		{
					put(0, new ArrayList<String>() {
				{
						add("companyName");
						add("employeeName");
						add("projectName");
						add("longdescription");
						add("__Company__ID__");
						add("__Employee__ID__");
						add("__Project__ID__");
										}
			});
						};
	};

/**
 * Maps a visible result alias to the entity attribute it was read from; the hidden id columns have
 * no entry.
 */
private Map<String,String> aliasMap = new LinkedHashMap<String,String>() {
										{
													put("projectName","net.pelnono.helpdesk.entities.Named.shortname");
													put("longdescription","net.pelnono.helpdesk.entities.Named.longdescription");
													put("employeeName","net.pelnono.helpdesk.entities.Person.shortname");
													put("companyName","net.pelnono.helpdesk.entities.Company.shortname");
												};
									};

	private Map<String,IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String,IDataMart.AttributeVisibility>() {
												};

	/**
	 * Hidden id column names; contains walks these keys to find the primary key lists to search.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {{
									
												put("__Company__ID__", IDataMart.EType.STRING);
												put("__Person__ID__", IDataMart.EType.STRING);
												put("__Employee__ID__", IDataMart.EType.STRING);
												put("__Project__ID__", IDataMart.EType.STRING);
															}};											
											
/**
 * One DatamartPrimary per id column, each naming its entity and id attribute; getPrimaryListKeys
 * and contains read their collected keys.
 */
private Map<String,DatamartPrimary> primaryList = new LinkedHashMap<String,DatamartPrimary>() {
														{
												put("__Company__ID__", new DatamartPrimary("__Company__ID__","id","net.pelnono.helpdesk.entities.Company",false));
												put("__Person__ID__", new DatamartPrimary("__Person__ID__","id","net.pelnono.helpdesk.entities.Person",false));
												put("__Employee__ID__", new DatamartPrimary("__Employee__ID__","id","net.pelnono.helpdesk.entities.Employee",false));
												put("__Project__ID__", new DatamartPrimary("__Project__ID__","id","net.pelnono.helpdesk.entities.Project",false));
														};
													};

/**
 * Keyed as entity name, a dot, then result alias; renderFilters looks up entries in this form.
 */
private Map<String,IDataMart.EType> typesMap = new LinkedHashMap<String,IDataMart.EType>() {
													{
													put("Company.companyName", IDataMart.EType.STRING);
													put("Person.employeeName", IDataMart.EType.STRING);
													put("Project.projectName", IDataMart.EType.STRING);
													put("Project.longdescription", IDataMart.EType.STRING);
													};
												};

	
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
					};
	};


	
	/**
	 * Handed to SqlCellSet and read back through getResultAttribute.
	 */
	private Map<String,String> resultAttributes = new LinkedHashMap<String,String>();
	
	/**
	 * Set by getResults after a limited query; stays false after an unlimited one.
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




	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}


	public String getName() {
		return "Projects";
	}


	/**
	 * Returns an empty list for a column with no primary entry, so callers can iterate without a
	 * null check.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			return new ArrayList<Object>();
		}	
	}

	/**
	 * True as soon as any primary list registered for an id column holds the key; entries without
	 * a key list are skipped.
	 */
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			 if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null) {
						if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
							return true;
						}
					} 
		}
		return false;
	}

	/**
	 * Four single-choice BY_ID filters, one per joined table alias. In applyFilters only the first
	 * ID-style filter in the list contributes its condition to the query.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
			return new ArrayList<DatamartFilter>() {
				{
				add ( new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Company_company.id", "Company.id", "", false));
				add ( new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Person_employee.id", "Person.id", "", false));
				add ( new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Employee_employee.id", "Employee.id", "", false));
				add ( new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Project.id", "Project.id", "", false));
				}
			};
		}

	

	public String getPrimaryFilterId() {
		return "Project.id";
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
	 * Opens the connection once, through the persistence unit, and reuses it until disconnect. If
	 * opening fails, the error is logged and null is returned, so callers must check for null.
	 */
	@Override
	public Connection connect() {
				
			if ( connection == null) {
				try {				
					connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
				} catch (SQLException e) {
					log.error("{}", e);
				}
			}
		
		 return connection;
	}
	
	/**
	 * The field is cleared only after a successful close; if close throws, the old reference
	 * stays.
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

	/* (non-Javadoc)
	 * @see org.eclipse.osbp.xtext.datamart.common.AEntityDatamart#isMoreToLoad()
	 */
	public boolean isMoreToLoad() {
		return moreToLoad;
	}
	
	/**
	 * Places condition just before the earlier of "order by" and "group by", or appends it when
	 * neither occurs. The cut is one character before the keyword, which drops the space there.
	 * Example: "... where X order by Y" with " and C" becomes "... where X and C order by Y".
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		 
		if (indexOrderBy == 0)
			index = indexGroupBy;
		else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) 
			index  = indexGroupBy;

		String begin;
		if (index > -1) {
			// index - 1 assumes a character such as a space sits before the keyword.
			begin = filteredStatement.substring(0,index - 1);
			return begin + condition + filteredStatement.substring(index-1);
		}
		else 
			return filteredStatement + condition;
	}
	
	/*  add a condition combined with an existing where clause, before any order by / group by
	 * 
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		// With an existing where clause, the old condition is wrapped in parentheses and joined to
		// the new one with and. Example: "... where A order by B" with C gives "... where (A ) and
		// C order by B". Without a where clause, "where " plus the condition goes before order by,
		// or at the end.
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;

		if (indexOrderBy == 0)
			indexMin = indexGroupBy;
		else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy)
			indexMin = indexGroupBy;

		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere += "where ".length();
			if (indexMin > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			}
			oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1)
					+ ") and ";
			return filteredStatement + oldCondition + condition;
		}
		if (indexMin > 0) {
			oldCondition = "where ";
			return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition
					+ filteredStatement.substring(indexMin - 1);
		}
		oldCondition = "where ";
		return filteredStatement + oldCondition + condition;
	}
	
	/**
	 * Uses the entity name as the table alias too, as applyFilters does for the primary entity.
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Quotes by doubling embedded single quotes. Example: O'Brien becomes 'O''Brien'. A null value
	 * becomes the text null inside quotes.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Builds an id restriction for entityAlias from the user's filter maps, matching map keys that
	 * contain the entity name as a substring. Example: values 7 and 9 under a key containing
	 * Project give " (Project.id in ('7','9')) ". The not-in map is read only when the in-map is
	 * null. A condition already in the SQL is not added again, so repeated calls over the same
	 * filters leave one copy.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;

		// Dereferences user without a null check, so setUser must have been called first.
		if (user.getUserFilter() == null) {
			return retSql;
		}
			
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) { // filter within same entity
					for (String entry :uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
						}
						idList = idList + toSqlLiteral(entry);
					}
					matched = true;
				}
			}
			// Without a matching key, no in-condition is built and the SQL comes back unchanged.
			if (matched) {
				condition =  " ("+ entityAlias + ".id in (" + idList + ")) ";


			}
		}
		else if (user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
			for (Map.Entry<String, List<String>> uf : user
					.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) { // filter within same entity
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
						}
						idList = idList + toSqlLiteral(entry);
					}
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " ("+ entityAlias + ".id not in " + idList + ") ";
			}
		}

		if (condition != "" && !retSql.contains(condition)) {
			
			// Picks "and" or "where" depending on whether the SQL already has a where clause
			// anywhere in its text.
			if (retSql.toLowerCase().contains(" where ")) { 
					retSql = insertCondition(retSql," and " + condition);
			} 
			else {
				retSql = insertCondition(retSql," where " + condition);
			}
		}
				
		return retSql;
	}

	
	
	/*  let all filters render their sel lists
	 * 
	 */
	public void renderFilters() { 
		 
					 // render
					connect();
				// Without a connection, no filter list is filled; disconnect still runs.
				if ( connection != null) {
					
				ArrayList<DatamartFilter> filters = getFilters();

				for (DatamartFilter filter : filters) {
					// ID, history and range filters get no selection list from a query here.
					if (DatamartFilter.FilterType.BY_ID != filter.getType() && 
						DatamartFilter.FilterType.BY_HISTUUID != filter.getType() &&
						DatamartFilter.FilterType.BETWEEN != filter.getType() &&
						DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()) {
						String sql = filter.getSql();
							
							// Applies every filter's entity restriction to this filter's list
							// query, so the choices respect the user's id limits.
							for (DatamartFilter filterById : filters) {
								sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
							}
							log.debug("renderFilter: {}", sql);
							filter.setSql(sql);
							
							try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {

								if (rs != null) {
	
									while (rs.next()) {
										String displayString;
										// The first column's SQL type decides how each row becomes
										// an item: its display text, its value, and the last flag
										// passed to addItem.
										int type = rs.getMetaData().getColumnType(1);
										switch (type) {
										// BIGINT has no body of its own and uses the INTEGER
										// branch, so values are read with getInt.
										case java.sql.Types.BIGINT:
											
										case java.sql.Types.INTEGER:
											filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
											break;
										case java.sql.Types.NCHAR:
										case java.sql.Types.NVARCHAR:
										case java.sql.Types.LONGVARCHAR:
										case java.sql.Types.CHAR:
										case java.sql.Types.VARCHAR:
											displayString = rs.getString(1);
											// Expects a filter name shaped like entity.attribute;
											// the key is the entity part plus the lowercased
											// attribute.
											String[] split = filter.getName().split("\\.");
											String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
											if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum<?>) {
												displayString = DatamartsServiceBinder.getDSLMetadataService()
																			.translate(user.getLocale().toLanguageTag(), displayString);
												
											}
											// String items keep the raw column value and pass true
											// as the last flag, while the numeric and date
											// branches pass false.
											filter.addItem(displayString, rs.getString(1), true);
											break;
										case java.sql.Types.DECIMAL:
											java.math.BigDecimal bigDecimal = rs.getBigDecimal(1);
											if (bigDecimal != null) {
												filter.addItem(bigDecimal.toPlainString(),bigDecimal.toPlainString(), false);
											}
											break;
										case java.sql.Types.NUMERIC:
										case java.sql.Types.DOUBLE:
											filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs
													.getDouble(1)), false);
											break;
										case java.sql.Types.FLOAT:
	
											filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs
													.getFloat(1)), false);
											break;
										case java.sql.Types.DATE:
											java.sql.Date date = rs.getDate(1);
											if (date != null) {
												// Without a user, the display text uses the date's
												// own toString; with one, it uses LONGDATE in the
												// user's locale. Either way the value is the vendor
												// SQL form of the date.
												if (user == null) {
													filter.addItem(date.toString(),vendorConvertToDateSQL(date), false);
												} else {
													filter.addItem(SimpleDateFormatter.getFormat( "LONGDATE", user.getLocale())
															.format(date),vendorConvertToDateSQL(date), false);
												}
											}
											break;
										case java.sql.Types.TIMESTAMP:
											Timestamp timestamp = rs.getTimestamp(1);
											if (timestamp != null) {
												if (user == null) {
													filter.addItem(timestamp.toString(),vendorConvertToTimestampSQL(timestamp), false);
												} else {
													filter.addItem(SimpleDateFormatter.getFormat( "LONGDATE",user.getLocale()).format(timestamp),
															vendorConvertToTimestampSQL(timestamp), false);
												}
											}
											break;
										}

									}	
								}		
						    } 
							catch (SQLException e) { log.error("{}", e);  } 
					}

				} // each filter
			} // connection valid
		disconnect();
	}

	/*  
	 * return filter conditions
	 * 
	 */
	public String applyFilters() {

		// Starts from the unfiltered statement each call, so earlier filter runs are not carried
		// over.
		String filteredStatement = statement;
						
		// Filter conditions must be computed before they are read in the loop below.
		computeConditions();
		 	
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		
		// Only the first BY_ID or BY_HISTUUID filter is the owner whose condition is inserted;
		// later ID-style filters add only user restrictions.
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType() ||
				DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}		
		}
		
		for (DatamartFilter filter : filters) {

			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			
			if (DatamartFilter.FilterType.BY_ID == filter.getType() ||
				DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				if (filter.equals(relevantOwner)) {
					if (filter.getCondition() != null) {
					 // change where to append
						if (!filteredStatement.toLowerCase().contains(" where ")) {
							// A condition that already carries its own where is inserted as it is.
							if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
								filteredStatement = insertCondition(filteredStatement," " + filter.getCondition());
							} else  {
								filteredStatement = insertCondition(filteredStatement,
									" where " + filter.getCondition());
							}
						} else {
							// Conditions not starting with and or or get an and, so they join the
							// existing where clause.
							if  ( ! (filter.getCondition().trim().toLowerCase().startsWith("and ") || 
									 filter.getCondition().trim().toLowerCase().startsWith("or ")) ) {

								filteredStatement = insertCondition(filteredStatement, 
										" and " + filter.getCondition());
							} else {
								filteredStatement = insertCondition(filteredStatement, 
										filter.getCondition());								
							}
						}

							
					}
				}
					
			} else if (filter.getCondition() != null) {
					// Any other filter type swaps its decorated placeholder in the statement for
					// its condition.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
			} else {
					log.debug("condition was null in Projects:{}",filteredStatement );
				// One other-type filter without a condition makes the whole result empty, which
				// getResults treats as no query.
				return ""; 
			}
		}

		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size() - 1);
			// Only a BY_HISTUUID filter in the last position adds the history condition. Its alias
			// is the filter name with its final dotted part replaced, e.g. Project.id becomes
			// Project.HIST_CURRENT.
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType() ) {
				String CurrentAlias = filter.getName().replace(filter.getName()
						.substring(filter.getName().lastIndexOf(".")),".HIST_CURRENT");
				
				filteredStatement = insertHistCondition(filteredStatement,"(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}

		log.debug("Projects:" + filteredStatement);
		
		
		// The primary filter id Project.id gives entity Project; an alias such as Company_company
		// would be cut to Company.
		String entity = this.getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_"))  entity = entity.split("\\_")[0];  // delete alias
		filteredStatement = addUserFilter(filteredStatement, entity);
		
		return filteredStatement;
	}

	

	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/*  return current filters results
	 * 
	 */
	public DerivedCellSet getResults(boolean b, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;

		connect();
		if (this.connection != null) {
			String statement = applyFilters();

			if (statement.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", statement, b);

					// Scroll-insensitive, read-only result set, as passed on to SqlCellSet.
					Statement stmt = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, 
							 									java.sql.ResultSet.CONCUR_READ_ONLY);
					
					if (b == true) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					
					ResultSet rs = stmt.executeQuery(statement);
					if ( !rs.isClosed()  ) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, 
								getAxisMap(), 
								getIdMap(), 
								getAliasMap(), 
								getHiddenMap(), 
								datamartDtoMapper, 
								operativeDtoClass,
								operativeDtos,
								getPrimaryList(),
								DatamartsServiceBinder.getUserAccessService(),
								false);

						
						moreToLoad = false;
						
						// Exactly 500 fetched rows under the limit means the cap may have cut the
						// result, so moreToLoad tells the caller more rows may exist.
						if (b == true && cellSet.getFetchedRows() == 500) {
							moreToLoad = true;
						}
						
						// The connection is closed before the DerivedCellSet is built from the
						// cell set and metadata already read.
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
					}
				} catch (SQLException e) { log.error("Statement: {}  error {}", statement, e); }
			}
		}
		
		disconnect();
		return null;
	}
	
	/**
	 * Fills the filter lists first, then requires a non-null limited result, which needs a working
	 * connection and a set user.
	 */
	@Test
	public void TestProjects() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
