/*
 * Reads cause sets, each with its category, short name, long description and id, from one SQL
 * table, ordered by category and then short name, and returns them as a cell set for display.
 * Calls usually go through renderFilters, which fills the choices of each selectable filter, and
 * then getResults, which builds the final SQL with applyFilters, runs it and wraps the rows. Both
 * open a connection through connect and close it with disconnect, sharing the one connection
 * field. The current user's include or exclude id lists are woven into every query by
 * addUserFilter, so a user must be set before either call.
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

public class CauseSetsDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");

	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	
	/**
	 * Each column alias here must match an entry in axisMap, and the id alias must match the one
	 * used by datamartDtoMapper, idMap and primaryList, or the cell set cannot join rows to ids.
	 * The text before " order by" is where insertCondition places any where clause.
	 */
	private String statement = "select CauseSet.CATEGORY as \"category\",CauseSet.SHORTNAME as \"shortname\",CauseSet.LONGDESCRIPTION as \"longdescription\",CauseSet.id as \"__CauseSet__ID__\" from CAUSE_SET CauseSet order by CauseSet.CATEGORY ASC,CauseSet.SHORTNAME ASC";
	/**
	 * Links the CauseSetDto "id" property to the hidden id column alias, so result rows can be
	 * turned back into DTOs.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().add("net.pelnono.helpdesk.dtos.CauseSetDto", "id" ,IDataMart.EType.NONE ,"__CauseSet__ID__");
	private Connection connection = null;

	// axisMap's string refer to alias names
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			// Axis 0 holds every selected column in select order, making them all columns of a
			// single axis.
			put(0, new ArrayList() {
				{
add("category");
add("shortname");
add("longdescription");
add("__CauseSet__ID__");
}

			});
		}
	};
	
	// mapping attribute path name <-> alias
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
put("category","net.pelnono.helpdesk.entities.CauseSet.category");
// The short name and long description paths point at Named rather than CauseSet, since these two
// attributes are addressed through that type.
put("shortname","net.pelnono.helpdesk.entities.Named.shortname");
put("longdescription","net.pelnono.helpdesk.entities.Named.longdescription");

		}
	};

	// mapping attribute alias and its visibility
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
	};

	// mapping id attribute alias and its type
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
put("__CauseSet__ID__", IDataMart.EType.STRING);
}
	};
	/**
	 * The key list of this entry is what getPrimaryListKeys and contains look through when asked
	 * about a cause set id.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
put("__CauseSet__ID__", new DatamartPrimary("__CauseSet__ID__", "id", "net.pelnono.helpdesk.entities.CauseSet",false));
}
	};
			
	// mapping attribute alias and its type
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
// Keys use the "Alias.attribute" form with a lower-case attribute, which is the form renderFilters
// builds to decide whether a filter value should be translated.
put("CauseSet.category",IDataMart.EType.LENUM)
;
put("CauseSet.shortname",IDataMart.EType.STRING)
;
put("CauseSet.longdescription",IDataMart.EType.STRING)
;
			
		}
	};

	// mapping result attribute name and its translation
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
	};

	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
	/**
	 * Set only by getResults: true when a limited query fetched exactly its 500-row cap, so more
	 * rows may exist.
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

	@Override
	public String getName() {
		return "CauseSets";
	}

	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		// An unknown column id gives a new empty list rather than null, so callers can iterate the
		// result without checking.
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	public boolean contains(Object key) {
		// Checks the key against the primary-key lists of every id alias and returns true on the
		// first list that holds it; aliases with no entry or a null key list are skipped.
		for ( String primaryKeyName : idMap.keySet() ) {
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

	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,"CauseSet.id","CauseSet.id","",false));
			}
		};
	}

	@Override
	public String getPrimaryFilterId() {
		return "CauseSet.id";
	}

	@Override
	public void clearCache() {
	}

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

	@Override
	public void disconnect() {
		// The field is set to null only after a successful close, so a close that throws leaves
		// the old connection in place for the next connect to return.
		if ( connection != null ) {
			try {
				connection.close();
				connection = null;
			} catch (SQLException e) {
				log.error("{}",e);
			}
		}
	}
	
	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}


	public String insertCondition(String filteredStatement, String condition) {
		// Puts the condition just before the space that precedes "order by", or before "group by"
		// when that comes first. For example, "... from CAUSE_SET CauseSet order by X" with "
		// where A" becomes "... CauseSet where A order by X". Without "order by" the index stays
		// -1 and the condition is appended at the end.
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");

		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else {
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
				index = indexGroupBy;
			}
		}

		if (index > -1) { // Order By or Group by exist in statement
			return filteredStatement.substring(0, index - 1) + condition
					+ filteredStatement.substring(index - 1);
		} else {
			return filteredStatement + condition;
		}
	}

	public String insertHistCondition(String filteredStatement, String condition) {
		// Builds a history condition: when a "where " exists and is followed by an order or group
		// clause, the old condition text between them is wrapped in parentheses and and-joined
		// with the new one, e.g. "where a order by x" with "c" becomes "where (a ) and c order by
		// x". Without a where, "where " plus the condition goes before the clause or at the end.
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");

		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else {
			if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
				indexMin = indexGroupBy;
			}
		}

		String oldCondition = "";
		if (indexAfterWhere > 0) { // Where exist in statement
			indexAfterWhere += "where ".length();
			if (indexMin > 0) {
				oldCondition = "("
						+ filteredStatement.substring(indexAfterWhere, indexMin)
						+ ") and ";
				return filteredStatement.substring(0, indexAfterWhere)
						+ oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ("
						+ filteredStatement.substring(indexAfterWhere,
								filteredStatement.length() - 1) + ") and ";
				return filteredStatement + oldCondition + condition;
			}
		} else { // No Where in statement
			if (indexMin > 0) {
				oldCondition = "where ";
				return filteredStatement.substring(0, indexMin - 1)
						+ oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ";
				return filteredStatement + oldCondition + condition;
			}
		}
	}

	@Override
	public String addUserFilter(String sql, String entity) {
		return this.addUserFilter(sql, entity, entity);
	}

	@Override
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String idList = "";
		String retSql = sql;
		// With no user filter at all, the SQL is returned as it came in.
		if ( user.getUserFilter() == null ) {
			return retSql;
		}
		// check if ID list exist, for include filter
		if (user.getUserFilter().getInFilterMap() != null) {
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter()
					.getInFilterMap().entrySet()) {
				// Keys are matched by substring, so every key that contains the entity name
				// contributes its ids to one list.
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList += ",";
						}
						// Each id is quoted and any single quote inside it doubled, so ids ["a",
						// "b'c"] for alias CauseSet give " (CauseSet.id in ('a','b''c')) ".
						idList += "'" + String.valueOf(entry).replace("'", "''") + "'";
					}
					matched = true;
				}
			}
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else {
			if (user.getUserFilter().getNotFilterMap() != null) {
				for (Map.Entry<String, List<String>> uf : user.getUserFilter()
						.getNotFilterMap().entrySet()) {
					if (uf.getKey().contains(entity)) {
						for (String entry : uf.getValue()) {
							if (!idList.equals("")) {
								idList += ",";
							}
							idList += "'" + String.valueOf(entry).replace("'", "''") + "'";
						}
						// Each matching key wraps the list built so far in parentheses, ready for
						// "not in".
						idList = "(" + idList + ")";
					}
				}
				if (!idList.equals("")) {
					condition = " (" + entityAlias + ".id not in " + idList
							+ ") ";
				}
			}
		}
		// Skipping a condition already in the SQL lets this run many times on the same statement,
		// as applyFilters does once per filter and once more at the end, without adding it twice.
		if ((condition != "") && (!retSql.contains(condition))) {
			if (retSql.toLowerCase().contains(" where ")) { // Exist Where in
															// statement
				retSql = insertCondition(retSql, " and " + condition);
			} else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}
		return retSql;
	}
	
	@Override
	public void renderFilters() {
		// Only filters that offer a pick list are queried here; id, history and range filters get
		// their values elsewhere.
		connect();
		if ( this.connection != null ) {
		ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) { 
				if ( (DatamartFilter.FilterType.BY_ID != filter.getType()) &&  (DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) && (DatamartFilter.FilterType.BETWEEN != filter.getType())  && (DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()) ) {
					String sql = filter.getSql();
				    for (DatamartFilter filterById : filters) {
				    	// Each filter's own SQL is narrowed by the user filters of every entity in
				    	// the filter list, not only its own, and the narrowed SQL is stored back
				    	// on the filter.
				    	sql = addUserFilter(sql,filterById.getEntityName(),filterById.getAliasName());
				    }
					log.debug("renderFilter: {}",sql);
					filter.setSql(sql);
					try (ResultSet rs =connection.createStatement().executeQuery(getVendorSql(filter));) {
						if (rs != null) {
							while (rs.next()) {
								// The JDBC type of the first column decides how each row becomes a
								// filter item; column types not listed here add nothing.
								int type = rs.getMetaData().getColumnType(1);
								switch (type) {
								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
									break;
								case Types.DOUBLE:
								case Types.NUMERIC:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
									break;
								case Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if (bigDecimal != null) {
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
									}
									break;
								case Types.INTEGER:
								case Types.BIGINT:
									filter.addItem( Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
									break;
								case Types.CHAR:
								case Types.VARCHAR:
								case Types.LONGVARCHAR:
								case Types.NVARCHAR:
								case Types.NCHAR:
									String displayString = rs.getString(1);
									// The filter name is assumed to have at least two
									// dot-separated parts; "CauseSet.CATEGORY" gives the key
									// "CauseSet.category", found in typesMap, so its values are
									// translated into the user's language before display while the
									// raw string stays as the item value.
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									if(typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum){
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(),displayString);
									}
									filter.addItem(displayString,rs.getString(1), true);
									break;
								case Types.DATE:
									Date date = rs.getDate(1);
									if ( date != null ) {
										// Without a user the date's own toString is shown; with
										// one it is formatted in the locale's long date style,
										// while the stored value is always the vendor-specific SQL
										// date literal.
										if ( user == null ) {
											filter.addItem( date.toString(),vendorConvertToDateSQL(date), false);
										} else {
											filter.addItem( SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date) ,vendorConvertToDateSQL(date), false);
										}
									}
									break;
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
									if ( timestamp != null ) {
										if ( user == null ) {
											filter.addItem( timestamp.toString(),vendorConvertToTimestampSQL(timestamp), false);
										} else {
											filter.addItem( SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp) ,vendorConvertToTimestampSQL(timestamp), false);
										}
									}
									break;
								}
							}
						}
					} catch (SQLException e) {
						log.error("{}",e);
					}
				}
			}
		}
		// Runs even when no connection could be opened, so every call ends with the field cleared
		// or unchanged.
		disconnect();
	}	

	public String applyFilters() {
		String filteredStatement = statement;
	
		// Conditions are computed first, since the loops below read each filter's condition and
		// treat a null one as a reason to give up.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		// find owner
		for (DatamartFilter filter: filters) {
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				relevantOwner = filter;
				break;
			}
		}
	
		for (DatamartFilter filter: filters) {
			filteredStatement = addUserFilter(filteredStatement,filter.getEntityName(),filter.getAliasName());
			if ( (DatamartFilter.FilterType.BY_ID != filter.getType()) && (DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) ) {
				if (filter.getCondition() != null) {
					// A non-id filter's condition replaces its decorated placeholder wherever it
					// appears in the statement; returning "" when a condition is missing makes
					// getResults skip the query and return null.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(),filter.getCondition());
				} else {
					log.debug("condition was null in CauseSets:{}",filteredStatement);
					return "";
				}
			} else {
				if (filter.equals(relevantOwner)) {
					if ( filter.getCondition() != null) {
						if ( !filteredStatement.toLowerCase().contains(" where ") ) {
							// A condition that already contains "where " is inserted as it stands;
							// otherwise a "where" is put in front of it.
							if ( (" "+filter.getCondition()).toLowerCase().contains("where ") ) { // Complete condition without where
								filteredStatement = insertCondition(filteredStatement," "+filter.getCondition());
							} else {
							    // Select id in (1)
								filteredStatement = insertCondition(filteredStatement, " where "+ filter.getCondition());
							}
						} else { // Exist Where in Statement
							// Inside an existing where clause, a condition starting with "and" or
							// "or" supplies its own connector; any other is joined with " and ".
							if ( ( (filter.getCondition().trim().toLowerCase().startsWith("and ")) || (filter.getCondition().trim().toLowerCase().startsWith("or ")) )) {
								filteredStatement = insertCondition(filteredStatement, filter.getCondition());
							} else {
							    // Select id in (1)
								filteredStatement = insertCondition(filteredStatement," and "+ filter.getCondition());
							}
						}
					}
				}
			}
		}	
	    if ( filters.size() > 0 ) {
			// Only the last filter is checked for the history type. Its name loses its last
			// segment, so "CauseSet.id" gives the alias "CauseSet.HIST_CURRENT" handed to
			// getHistCondition.
			DatamartFilter filter = filters.get(filters.size() - 1);
			if ( (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) ) {
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement,"(" + filter.getHistCondition(CurrentAlias)+")");
			}
	    }
	    log.debug("CauseSets:" + filteredStatement);
	    // The entity is the part of the primary filter id before the first dot, cut at the first
	    // underscore: "CauseSet.id" gives "CauseSet", while a name such as "Cause_Set" would give
	    // "Cause".
	    String entity = getPrimaryFilterId().split("\\.")[0];
	    if (entity.contains("_")) {
	    	entity = entity.split("\\_")[0];
	    }
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	@Override
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	@Override
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if ( this.connection != null ) {
			// An empty query means a filter had no condition, and the method then falls through to
			// return null.
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}",query,limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, 	ResultSet.CONCUR_READ_ONLY);
					// A limited query caps both the row count and the fetch size at 500.
					if ( limited ) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if ( !rs.isClosed() ) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs,metaData,
							user,resultAttributes,
							this.getAxisMap(),
							this.getIdMap(),
							this.getAliasMap(),
							this.getHiddenMap(),
							this.datamartDtoMapper,
							operativeDtoClass, operativeDtos, this.getPrimaryList(),DatamartsServiceBinder.getUserAccessService(),false);
						moreToLoad = false;
						// Exactly 500 fetched rows set moreToLoad, since the cap may have cut off
						// further rows; 499 rows leave it false.
						if ( limited && cellSet.getFetchedRows() == 500L ) {
							moreToLoad = true;
						}
						// The connection is closed before the derived cell set is built from the
						// already-created SqlCellSet.
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
					}
				} catch (SQLException e) {
					// Any SQL failure is logged together with the query text, and the method then
					// returns null after disconnecting.
					log.error("Statement: {}  error {}", query,e);
				}
			}
		}
		disconnect();
		return null;
	}
	@Test
	public void TestCauseSets() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}
}
