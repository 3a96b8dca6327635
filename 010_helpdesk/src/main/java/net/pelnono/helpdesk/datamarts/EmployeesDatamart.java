/*
 * Builds and runs one fixed SQL query that lists persons of the EMPLOYEE subtype with their
 * company's short name, birthdate, gender and portrait, ordered by last then first name, and wraps
 * the rows in cell sets. applyFilters starts from that query, lets the inherited computeConditions
 * fill filter conditions, merges each filter's condition and the current user's in/not-in ID
 * restrictions, and returns the final SQL text. getResults runs that text and hands the rows, with
 * the axis, alias, id, hidden and primary maps and the DTO mapper, to an SqlCellSet. renderFilters
 * fills the selectable items of each filter that is not ID- or range-based by running that
 * filter's own SQL. Both entry points share one lazily opened connection: they call connect first
 * and disconnect before returning.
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

/**
 * Implementation for Employees
 * 
 */

public class EmployeesDatamart extends AEntityDatamart {

	private static Logger log = LoggerFactory.getLogger("datamarts");
	/**
	 * Must be set through setUser before applyFilters or renderFilters run, because addUserFilter
	 * reads its user filter without a null check; only the date and timestamp branches of
	 * renderFilters handle a null user.
	 */
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<>();
	
	/**
	 * Column aliases are quoted so the result names match the axisMap entries exactly. The query
	 * already has a where clause and ends in an order by, which is what insertCondition and
	 * insertHistCondition look for when splicing in extra conditions.
	 */
	private String statement = "select "
+ "Company_company.SHORTNAME as \"companyName\","
+ "Person.LAST_NAME as \"lastName\","
+ "Person.FIRST_NAME as \"firstName\","
+ "Employee.BIRTHDATE as \"birthdate\","
+ "Person.GENDER as \"gender\","
+ "Person.PORTRAIT as \"portrait\","
+ "Company_company.id as \"__Company__ID__\","
+ "Employee.id as \"__Employee__ID__\""
+ " "
+ "from PERSON Person "
+ "left join EMPLOYEE Employee on /*createSupertypeJoin*/ (Employee.id=Person.id)  "
+ "left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=Person.COMPANY_ID /*2*/) "
+ " where (Person.disc='EMPLOYEE' )"
+ " order by Person.LAST_NAME ASC,Person.FIRST_NAME ASC";
	
	/**
	 * Ties each hidden ID column of the result to the id attribute of a DTO class, so cell set
	 * rows can be mapped back to DTOs.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
		.add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE, "__Company__ID__")
		.add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE, "__Person__ID__")
		.add("net.pelnono.helpdesk.dtos.EmployeeDto", "id", IDataMart.EType.NONE, "__Employee__ID__");


	/**
	 * Null means not connected; connect fills it lazily and disconnect closes it and resets it to
	 * null.
	 */
	private Connection connection = null;
	
	/**
	 * Axis 0 lists the result columns in the same order as the select list, with the two ID
	 * columns last.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
				add("companyName");
				add("lastName");
				add("firstName");
				add("birthdate");
				add("gender");
				add("portrait");
				add("__Company__ID__");
				add("__Employee__ID__");
				}
		}); // Horizontal
		}
	};

	/**
	 * Maps result column names to fully qualified entity attributes; the ID columns have no alias
	 * entry.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("lastName", "net.pelnono.helpdesk.entities.Person.lastName");
			put("firstName", "net.pelnono.helpdesk.entities.Person.firstName");
			put("birthdate", "net.pelnono.helpdesk.entities.Employee.birthdate");
			put("gender", "net.pelnono.helpdesk.entities.Person.gender");
			put("portrait", "net.pelnono.helpdesk.entities.Person.portrait");
			put("companyName", "net.pelnono.helpdesk.entities.Company.shortname");
		}
	};

	/**
	 * Left empty, so no column gets a visibility override.
	 */
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{
		}
	};

	/**
	 * Its key order decides which primary entries contains checks first.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__Company__ID__", IDataMart.EType.STRING);
			put("__Person__ID__", IDataMart.EType.STRING);
			put("__Employee__ID__", IDataMart.EType.STRING);
		}
	};

	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	/**
	 * One DatamartPrimary per ID column; contains and getPrimaryListKeys read the keys each entry
	 * holds.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Company__ID__", new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company", false));
			put("__Person__ID__", new DatamartPrimary("__Person__ID__", "id", "net.pelnono.helpdesk.entities.Person", false));
			put("__Employee__ID__", new DatamartPrimary("__Employee__ID__", "id", "net.pelnono.helpdesk.entities.Employee", false));
		}
	};
	
	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}		

	/**
	 * Keyed as Entity.attribute; renderFilters builds the same kind of key from a filter's name to
	 * decide whether to translate string values.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("Company.companyName", IDataMart.EType.STRING);
			put("Person.lastName", IDataMart.EType.STRING);
			put("Person.firstName", IDataMart.EType.STRING);
			put("Employee.birthdate", IDataMart.EType.DATE);
			put("Person.gender", IDataMart.EType.LENUM);
			put("Person.portrait", IDataMart.EType.BLOPMAPPING);
		}
	};
	
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
			put("birthdate", "Day");
			put("portrait", "1");
		}
	};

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

	@Override
	public String getName() {
		return "Employees";
	}

	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			 return primaryList.get(columnId).getKeys();
		}
		else {
			return new ArrayList<Object>();
		}
	}

	@Override
	public boolean contains(Object key) {
		String primaryKeyName;
		for (final Iterator iterator = idMap.keySet().iterator(); iterator.hasNext();) {
			primaryKeyName = (String) iterator.next();
			if (primaryList.get(primaryKeyName) != null) {
				if (primaryList.get(primaryKeyName).getKeys() != null ) {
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
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,
						DatamartFilter.FilterType.BY_ID, "Company_company.id",
						"Company.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,
						DatamartFilter.FilterType.BY_ID, "Person.id",
						"Person.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,
						DatamartFilter.FilterType.BY_ID, "Employee.id",
						"Employee.id", "", false));
			}
		};
	}

	@Override
	public String getPrimaryFilterId() {
		// the primary filter is the last item from filters
		return "Employee.id";
	}

	@Override
	public void clearCache() {
	}

	/**
	 * Passed to each SqlCellSet built in getResults; getResultAttribute returns null for a name
	 * with no entry.
	 */
	private Map<String,String> resultAttributes = new LinkedHashMap<>();
	
	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	@Override
	public Map<String,IDataMart.EType> getTypesMap() {
		return this.typesMap;
	}

	@Override
	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Override
	public Connection connect() {
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService()
						.getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
				return connection;
			}
		}
		return connection;
	}

	public void disconnect() {
		// The field is reset to null only when close succeeds; if close throws, the old reference
		// stays in place.
		if (connection != null) {
			try {
				connection.close();
				connection = null;
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
	}
	
	/**
	 * Written only by getResults on a successful query; true only when a limited query returned
	 * exactly 500 rows.
	 */
	private boolean moreToLoad = false;
	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Splices the condition in one character before the "order by" keyword, replacing the space
	 * that precedes it, or before "group by" when that comes first. When neither keyword is found,
	 * the condition is appended. Example: for "...'EMPLOYEE' ) order by ..." with " and (x)", the
	 * result is "...'EMPLOYEE' ) and (x) order by ...".
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		
		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		}
		else {
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
				index = indexGroupBy;
			}
		}
		
		if (index > -1) {
			filteredStatement = filteredStatement.substring(0, index-1) +
					condition +
					filteredStatement.substring(index-1);
		}
		else {
			filteredStatement += condition;
		}
		
		return filteredStatement;
	}

	/**
	 * For a statement that already has a where clause followed by order by or group by, wraps the
	 * existing where body in parentheses and ANDs the new condition behind it. Example: "select x
	 * from T where a=1 order by y" with "(c)" becomes "select x from T where (a=1 ) and (c) order
	 * by y".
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
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
				indexMin = indexGroupBy;
			}
		}
		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere + "where ".length();
			// existing where
			if (indexMin > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				filteredStatement = filteredStatement.substring(0, indexAfterWhere) + oldCondition + 
						condition +
						filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and ";
				filteredStatement = filteredStatement + oldCondition + condition;
			}
		} else {
			// no where clause yet
			if (indexMin > 0) {
				oldCondition =  "where ";
				filteredStatement = filteredStatement.substring(0, indexMin-1) +
						oldCondition +
						condition +
						filteredStatement.substring(indexMin - 1);
				}
			else {
				oldCondition =  "where ";
				filteredStatement += oldCondition + condition;
			}
		}
		return filteredStatement;
	}
	
	public String addUserFilter(String sql, String entity) {
		// Uses the entity name as the alias as well, so "Employee" yields a condition on
		// "Employee.id".
		return addUserFilter(sql, entity, entity);
	}
	public String addUserFilter(String sql, String entity, String entityAlias) {
		// Builds " (alias.id in ('a','b')) " from the user's in-filter map or " (alias.id not in
		// (...)) " from the not-in map. The not-in map is read only when the in-map is null. A map
		// key matches when it merely contains the entity name as a substring.
		String condition = "";
		String retSql = sql;
		// A user without a user filter leaves the SQL unchanged.
		if (user.getUserFilter() == null) {
			return retSql;
		}
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>>  uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						idList += "'" + entry + "'";
					}
					// Set even if the matching lists are empty, so a matched key always produces
					// an in condition.
					matched = true;
				}
			}
			
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			} 
		}
		else if (user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
			for (Map.Entry<String, List<String>>  uf : user.getUserFilter().getNotFilterMap().entrySet()) {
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
		
		if (condition != "") {
			// Skipping a condition the SQL already contains keeps repeated calls, as in
			// renderFilters and applyFilters, from adding the same restriction twice.
			if (!retSql.contains(condition)) {
				// insert the condition into the where clause
				if (retSql.toLowerCase().contains(" where ")) {
					retSql = insertCondition(retSql, new StringBuilder()
						.append(" and ").append(condition).toString()
						);
				}
				else {
					retSql = insertCondition(retSql, new StringBuilder()
							.append(" where ").append(condition).toString()
							);
				}
			}
		}
		return retSql;
	}

	@Override
	public void renderFilters() {
		connect();
		if(this.connection != null) {
			ArrayList<DatamartFilter> filters = this.getFilters();
			
			for (DatamartFilter filter : filters) {
				if (DatamartFilter.FilterType.BY_ID == filter.getType() || //
						DatamartFilter.FilterType.BY_HISTUUID == filter.getType() || //
						DatamartFilter.FilterType.BETWEEN == filter.getType() || //
						DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()) {
					// nothing to do for by id or between
				} else {
					String sql = filter.getSql();

					// The restrictions for every filter's entity are merged into this one query,
					// so the offered items honour the user's ID limits for all entities involved.
					for (DatamartFilter filterById : filters) {
						// merge the user filter in the filter sql
						sql = addUserFilter(sql, //
								filterById.getEntityName(), //
								filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
	
					// The merged SQL is stored back on the filter. A later call merges into
					// already merged text, where addUserFilter's duplicate check stops the
					// condition from repeating.
					filter.setSql(sql);
					try (ResultSet rs = connection.createStatement()
							.executeQuery(getVendorSql(filter))) {
						
						if(rs != null) {
							while (rs.next()) {
								// Only the first column is read, and its JDBC type chooses how the
								// display text and the value are formed.
								int type = rs.getMetaData().getColumnType(1);
								String displayString = null;
								switch (type) {
								
								case Types.BIGINT:
								case Types.INTEGER:
									// getInt returns 0 for SQL NULL, so a null integer appears as
									// the item "0", whereas a null DECIMAL below is skipped.
									filter.addItem(Integer.toString(rs.getInt(1)),
											Integer.toString(rs.getInt(1)), false);
									break;
									
								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)),
											Float.toString(rs.getFloat(1)), false);
									break;
									
								case Types.DECIMAL:
									BigDecimal d = rs.getBigDecimal(1);
									if (d != null) {
										filter.addItem(d.toPlainString(), d.toPlainString(), false);
									}
									break;
									   
								case Types.NUMERIC:
								case Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)),
											Double.toString(rs.getDouble(1)), false);
									break;
	
								case Types.NCHAR:
								case Types.NVARCHAR:
								case Types.CHAR:
								case Types.VARCHAR:
								case Types.LONGVARCHAR:
									displayString = rs.getString(1);
									// if the property type is defined as Enum in the metadata
									// translate the value
									String []split = filter.getName().split("\\.");
									split[1] = split[1].toLowerCase();
									String mapKey = split[0].concat(".").concat(split[1]);
									if(typesMap.containsKey(mapKey)) {
										Object obj = typesMap.get(mapKey);
										// When the looked-up type value is an enum constant, only
										// the display text is translated for the user's locale;
										// the raw string is still stored as the item value.
										if(obj instanceof Enum<?>) {
											displayString = DatamartsServiceBinder
													.getDSLMetadataService()
													.translate(user.getLocale().toLanguageTag(), displayString);
										}
									}
									filter.addItem(displayString, rs.getString(1), true);
									break;
								case Types.DATE:
									// A null date adds no item. Otherwise the display text is the
									// LONGDATE format in the user's locale, or toString when there
									// is no user, and the value is the vendor-specific SQL date
									// literal.
									Date date = rs.getDate(1);
									if (date != null) {
										if (user == null) {
											filter.addItem(date.toString(), //
													vendorConvertToDateSQL(date),
													false);
										} else {
											filter.addItem(
													SimpleDateFormatter.getFormat("LONGDATE",
													user.getLocale()).format(date), //
													vendorConvertToDateSQL(date),
													false);
										}
									}
									break;
									
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
									if (timestamp != null) {
										if (user == null) {
											filter.addItem(timestamp.toString(), //
													vendorConvertToTimestampSQL(timestamp), false);
										} else {
											filter.addItem(
													SimpleDateFormatter.getFormat("LONGDATE",
													user.getLocale()).format(timestamp), //
													vendorConvertToTimestampSQL(timestamp), false);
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
		// Runs even when connect failed, in which case it does nothing.
		disconnect();
	}
		

	@Override
	public String applyFilters() {
		// Each call starts again from the unfiltered base statement, so conditions never pile up
		// across calls.
		String filteredStatement = this.statement;

		// Must run before the loop, because the filter conditions read below are produced by it.
		computeConditions();

		ArrayList<DatamartFilter> filters = this.getFilters();

		// Only the first BY_ID or BY_HISTUUID filter in list order contributes its condition. The
		// other ID filters only add user restrictions.
		DatamartFilter relevantOwner = null;
		for (DatamartFilter filter : filters) {
			if(DatamartFilter.FilterType.BY_ID == (filter.getType())
			   || DatamartFilter.FilterType.BY_HISTUUID == (filter.getType())) {
				relevantOwner = filter;
				break;
			}
		}

		for (DatamartFilter filter : filters) {
			// merge the user filter in the statement
			filteredStatement = addUserFilter(filteredStatement,
								filter.getEntityName(), //
								filter.getAliasName());

			if(DatamartFilter.FilterType.BY_ID == (filter.getType())
				|| DatamartFilter.FilterType.BY_HISTUUID == (filter.getType())) {
				if(filter.equals(relevantOwner)) {
					if(filter.getCondition() != null) {
						// The base statement already contains " where ", so for this datamart the
						// else branch applies: a condition starting with "and" or "or" is inserted
						// as is, and any other gets " and " in front.
						if (!filteredStatement.toLowerCase().contains(" where ")) {
							// add it behind where
							if (new StringBuilder()
								.append(" ").append(filter.getCondition()).toString().toLowerCase().contains("where ")) {
								// the user filter contains the where clause
								filteredStatement = insertCondition(filteredStatement, new StringBuilder()
										.append(" ").append(filter.getCondition()).toString()
										);
							} else {
								// there is no where clause, but the user filter is only a subcondition(no where)
								filteredStatement = insertCondition(filteredStatement, new StringBuilder()
										.append(" where ").append(filter.getCondition()).toString()
										);
							}
						} else {
							// insert behind the filter condition
							if (filter.getCondition().trim().toLowerCase().startsWith("and ") ||
								filter.getCondition().trim().toLowerCase().startsWith("or ")	){
								filteredStatement = insertCondition(filteredStatement, new StringBuilder()
										.append("").append(filter.getCondition()).toString()
										);
							} else {
								// no leading and, add it
								filteredStatement = insertCondition(filteredStatement, new StringBuilder()
										.append(" and ").append(filter.getCondition()).toString()
										);
							}
						}
					}
				}
			}
			else {
				if(filter.getCondition() != null) {
					// Non-ID filters work by text substitution: their decorated placeholder in the
					// statement is replaced by the computed condition.
					filteredStatement = filteredStatement.replace
							(filter.getDecoratedName(),filter.getCondition());
				} else {
					log.debug("condition was null in Employees:{}", filteredStatement);
					// The empty string tells getResults not to run any query.
					return "";
				}
			}
		}
		if(filters.size() > 0) {
			// if the last filter is a history filter, restrict to the current history entries
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == (filter.getType())) {
				// replace the last item
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement,  "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug(new StringBuilder().append("Employees:").append(filteredStatement).toString());

		// restrict the output to the persistence objects of the current user
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);

		return filteredStatement;
	}

	@Override
	public DerivedCellSet getResults() {
		// Unlimited run: no row cap, no DTO class, and moreToLoad is reset to false.
		return getResults(false, null, null);
	}
	
	/**
	 * Returns null when no connection is available, when applyFilters yields an empty query, when
	 * the result set is already closed, or when the query throws. Every path disconnects before
	 * returning.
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
					Statement stmt = connection.createStatement(
			                  ResultSet.TYPE_SCROLL_SENSITIVE,
			                  ResultSet.CONCUR_READ_ONLY);
					// Caps both the row count and the fetch size at 500. For example, with 1200
					// matching employees a limited run returns 500 rows and sets moreToLoad, while
					// with 320 it returns all of them and leaves moreToLoad false.
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(),
								getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos,
								getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited) {
							if (cellSet.getFetchedRows() == 500L) {
								moreToLoad = true;
							}
						}
						// The connection is closed before the DerivedCellSet is built, so the
						// SqlCellSet created above is what carries the rows forward.
						disconnect();
						return new DerivedCellSet(cellSet, metaData,
								DatamartsServiceBinder.getDSLMetadataService(), user);
					}
				} catch (SQLException e) {
					log.error("Statement: {}  error {}", query, e);
				}
			}
		}
		disconnect();
		return null;
	}

	@Test
	public void TestEmployees() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
