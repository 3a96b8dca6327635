/*
 * Builds one fixed SQL query that lists milestones with their release, product and branch, narrows
 * it by filters and by the current user's id restrictions, and wraps the resulting rows in a cell
 * set for the datamart framework. The field maps describe the result columns: their order on axis
 * 0, the entity attribute behind each alias, the hidden id columns with their primary-key
 * entities, and the attribute types. A caller normally runs renderFilters first, which fills the
 * choice lists of the selectable filters from the database. It then runs getResults, which calls
 * applyFilters to merge conditions into the statement and executes the result. Each of these opens
 * the shared connection through connect and closes it through disconnect before returning, and
 * getResults records in moreToLoad whether a limited fetch reached its cap.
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

public class MilestonesDatamart extends AEntityDatamart {
	/** logger and user reference */
	private static Logger log = LoggerFactory.getLogger("datamarts");
	/**
	 * Read by addUserFilter for the user's id restrictions; renderFilters and the cell sets also
	 * take the locale from it when formatting values.
	 */
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
	/** The base select statement. */
	private String statement = "select Product_product.SHORTNAME as \"productName\",SWRelease_swrelease.SHORTNAME as \"releaseName\",SWRelease_swrelease.DUE as \"releaseDate\",Branch_branch.SHORTNAME as \"branchName\",Milestone.SHORTNAME as \"milestoneName\",Milestone.LONGDESCRIPTION as \"longdescription\",Product_product.id as \"__Product__ID__\",SWRelease_swrelease.id as \"__SWRelease__ID__\",Branch_branch.id as \"__Branch__ID__\",Milestone.id as \"__Milestone__ID__\" from MILESTONE Milestone  left join SW_RELEASE SWRelease_swrelease on /*createJoin many2one */ (SWRelease_swrelease.id=Milestone.SWRELEASE_ID /*2*/)   left join PRODUCT Product_product on /*createJoin many2one */ (Product_product.id=SWRelease_swrelease.PRODUCT_ID /*2*/)   left join BRANCH Branch_branch on /*createJoin many2one */ (Branch_branch.id=Milestone.BRANCH_ID /*2*/)  order by Product_product.SHORTNAME ASC,SWRelease_swrelease.DUE ASC,Milestone.DUE ASC,Milestone.SHORTNAME ASC";

	/**
	 * Ties each hidden id column to the id attribute of a dto class; it is handed to SqlCellSet so
	 * that result rows can be matched with dtos.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().
			 add("net.pelnono.helpdesk.dtos.ProductDto", "id", EType.NONE, "__Product__ID__").
			 add("net.pelnono.helpdesk.dtos.SWReleaseDto", "id", EType.NONE, "__SWRelease__ID__").
			 add("net.pelnono.helpdesk.dtos.BranchDto", "id", EType.NONE, "__Branch__ID__").
			 add("net.pelnono.helpdesk.dtos.MilestoneDto", "id", EType.NONE, "__Milestone__ID__")

		;
	/**
	 * Opened lazily by connect and reset to null by disconnect; null means no connection is open.
	 */
	private Connection connection = null;
	/**
	 * Axis 0 holds all ten column aliases in the same order as the select list, and it is passed
	 * unchanged to SqlCellSet.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("productName");
					add("releaseName");
					add("releaseDate");
					add("branchName");
					add("milestoneName");
					add("longdescription");
					add("__Product__ID__");
					add("__SWRelease__ID__");
					add("__Branch__ID__");
					add("__Milestone__ID__");
				}
			});
		}
	};

	/**
	 * Four aliases point to the same Named.shortname attribute, so only the alias tells the
	 * product, release, branch and milestone names apart.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("milestoneName", "net.pelnono.helpdesk.entities.Named.shortname");
			put("longdescription", "net.pelnono.helpdesk.entities.Named.longdescription");
			put("releaseName", "net.pelnono.helpdesk.entities.Named.shortname");
			put("releaseDate", "net.pelnono.helpdesk.entities.SWRelease.due");
			put("productName", "net.pelnono.helpdesk.entities.Named.shortname");
			put("branchName", "net.pelnono.helpdesk.entities.Named.shortname");
		}
	};
	/**
	 * Empty, so no column is given an explicit visibility.
	 */
	private Map<String, AttributeVisibility> hiddenMap = new LinkedHashMap<String, AttributeVisibility>() {
		{
		}
	};
	/**
	 * The four hidden id columns. contains iterates these keys to look up primaryList, so both
	 * maps must share the same key names.
	 */
	private Map<String, EType> idMap = new LinkedHashMap<String, EType>() {
		{
			put("__Product__ID__", EType.STRING);
			put("__SWRelease__ID__", EType.STRING);
			put("__Branch__ID__", EType.STRING);
			put("__Milestone__ID__", EType.STRING);
		}
	};
	/**
	 * One entry per id column, naming the entity and its key attribute; getPrimaryListKeys and
	 * contains read the keys held by these entries.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Product__ID__",new DatamartPrimary("__Product__ID__", "id", "net.pelnono.helpdesk.entities.Product", false));
			put("__SWRelease__ID__",new DatamartPrimary("__SWRelease__ID__", "id", "net.pelnono.helpdesk.entities.SWRelease", false));
			put("__Branch__ID__",new DatamartPrimary("__Branch__ID__", "id", "net.pelnono.helpdesk.entities.Branch", false));
			put("__Milestone__ID__",new DatamartPrimary("__Milestone__ID__", "id", "net.pelnono.helpdesk.entities.Milestone", false));

		}
	};

	/**
	 * Keys have the form "Entity.alias", which is the form renderFilters rebuilds from a filter
	 * name.
	 */
	private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
		{
			put("Product.productName", EType.STRING);
			put("SWRelease.releaseName", EType.STRING);
			put("SWRelease.releaseDate", EType.DATE);
			put("Branch.branchName", EType.STRING);
			put("Milestone.milestoneName", EType.STRING);
			put("Milestone.longdescription", EType.STRING);

		}
	};


	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
		}
	};

	public Map<String, DatamartPrimary> getPrimaryList() {
		return this.primaryList;
	}

	public Map<String, EType> getIdMap() {
		return this.idMap;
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


	/** The result attributes for an entry */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

	/** Whether the last limited fetch reached its row limit. */
	private boolean moreToLoad = false;

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public String getName() {
		return "Milestones";
	}

	/**
	 * An unknown column id yields a new empty list rather than null, so callers can iterate the
	 * result directly.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	/**
	 * Returns true when the key appears among the collected keys of any of the four id columns; an
	 * entry with a null key list is skipped.
	 */
	public boolean contains(Object key) {
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null
				&& primaryList.get(primaryKeyName).getKeys() != null
				&& primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		}
		return false;
	}	

	/**
	 * Creates four single-choice BY_ID filters, one per joined table. Each pairs the table-alias
	 * column used in the SQL with an entity-level name. renderFilters skips filters of this kind,
	 * and applyFilters applies only the first of them.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Product_product.id", "Product.id", "",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "SWRelease_swrelease.id", "SWRelease.id", "",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Branch_branch.id", "Branch.id", "",false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Milestone.id", "Milestone.id", "",false));

			}
		};
	}

	/**
	 * applyFilters splits this at the dot to get "Milestone", which it uses for the final user
	 * restriction.
	 */
	public String getPrimaryFilterId() {
		return "Milestone.id";
	}

	public void clearCache() {
	}

	/**
	 * Looks up the map that getResults passes to SqlCellSet; a name that is not present gives
	 * null.
	 */
	public String getResultAttribute(String attributeName) {
		return this.resultAttributes.get(attributeName);
	}

	public Map<String, EType> getTypesMap() {
		return typesMap;
	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Override
	public Connection connect() {
		// On an SQLException the error is logged and null is returned, so callers must test the
		// connection before using it.
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService()
						.getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
		return this.connection;
	}

	/**
	 * The field is cleared only after a successful close, so the next connect opens a fresh
	 * connection.
	 */
	public void disconnect() {
		try {
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} catch (SQLException e) {
			log.error("{}", e);
		}
	}

	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Splices the condition in front of the space before the first "order by" or "group by"; the
	 * search is case-sensitive. With the base statement only "order by" is found, so a condition
	 * like " where X" lands just before " order by ...". If neither keyword is present, the
	 * condition is appended at the end.
	 */
	public String insertCondition(String filteredStatement, String condition) {
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if (indexGroupBy > 0) {
			if (indexGroupBy < indexOrderBy) {
				index = indexGroupBy;
			}
		}
		if (index > -1) {
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		} else {
			return filteredStatement + condition;
		}
	}
	
	/**
	 * ANDs a condition with an existing where clause by putting the old clause in parentheses, or
	 * opens a new where clause. For example, "… where a=1 order by x" with "(h)" becomes "… where
	 * (a=1 ) and (h) order by x". Like insertCondition, it needs lower-case keywords.
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		String oldCondition ="";
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else if (indexGroupBy > 0) {
			if (indexGroupBy < indexOrderBy) {
				indexMin = indexGroupBy;
			}
		}	
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere+"where ".length();
			if (indexMin > 0) {
				oldCondition = "("+filteredStatement.substring(indexAfterWhere,indexMin)+") and ";
				return  filteredStatement.substring(0, indexAfterWhere)+oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ("+filteredStatement.substring(indexAfterWhere,filteredStatement.length()-1)+") and ";
				return filteredStatement+oldCondition + condition;				
			}
		} else {
			if (indexMin > 0) {
				oldCondition = "where ";
				return filteredStatement.substring(0, indexMin - 1) + oldCondition+condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition ="where ";
				return filteredStatement + oldCondition+condition;
			}			
		}	
	}
	
	/**
	 * Uses the entity name as the SQL alias, which fits tables aliased by their bare entity name,
	 * such as Milestone.
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Builds " (alias.id in (...)) " from the user's in-map, or " (alias.id not in ...) " from the
	 * not-map. The not-map is read only when the in-map is null. For example, entity "Product"
	 * with alias "Product_product" and in-entry {"Product": ["7","9"]} yields "
	 * (Product_product.id in ('7','9')) ", which is inserted with " where " because the base
	 * statement has none.
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql =sql;
		// A user without any filter object leaves the SQL unchanged.
		if (user.getUserFilter() == null) {
			return retSql;
		}
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				// Keys are matched by substring, so one entity name can pick up several map
				// entries. The ids of every match go into one list, for example "('a','b','c')".
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
						}
						idList = idList + "'" + entry + "'";
					}
					matched = true;
				}
			}
			// The in-condition is built only when at least one map key contained the entity name.
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		}
		else if (user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
						}
						idList = idList + "'" + entry + "'";
					}
					idList = "(" + idList + ")";
				}
			}
			if (!idList.equals("")) {
				condition = " (" + entityAlias + ".id not in " + idList + ") ";
			}
		}
		// The contains check stops the same restriction from being added twice when this runs
		// repeatedly on the same statement, as applyFilters does once per filter.
		if (condition!="" && !retSql.contains(condition)) {
			if (retSql.toLowerCase().contains(" where ")) {
				retSql = insertCondition(retSql, " and " + condition);
			} else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}
		return retSql;
	}
	
	/**
	 * Fills the choice list of every filter that is not an id, history or between filter. It runs
	 * the filter's own SQL and adds the first column of each row as an item, converted according
	 * to its JDBC type. If no connection can be opened, no items are added, but disconnect still
	 * runs.
	 */
	public void renderFilters() {
		connect();
		if (this.connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				if (DatamartFilter.FilterType.BY_ID != filter.getType() && DatamartFilter.FilterType.BY_HISTUUID != filter.getType()
						&& DatamartFilter.FilterType.BETWEEN != filter.getType()
						&& DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()) {
					String sql = filter.getSql();
					for (DatamartFilter filterById:filters) {
						// Applies the id restrictions of every filter's entity, so a choice list
						// shows only values from rows the user may see.
						sql = addUserFilter(sql, filterById.getEntityName(),filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					// The restricted SQL is stored back on the filter because getVendorSql builds
					// the executed query from the filter.
					filter.setSql(sql);
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								int type = rs.getMetaData().getColumnType(1);
								switch (type) {
								/* STRING */
								case Types.VARCHAR:
								case Types.CHAR:
								case Types.NVARCHAR:
								case Types.NCHAR:
								case Types.LONGVARCHAR:
									String displayString = rs.getString(1);
									String[] split = filter.getName().split("\\.");
									// Keeps the first two dot-separated parts of the filter name
									// with the second lower-cased; when typesMap holds an enum
									// type for that key, the shown text is translated for the
									// user's locale while the raw value stays the item value.
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum<?>) {
										displayString = DatamartsServiceBinder.getDSLMetadataService().translate(
												((IUser) user).getLocale().toLanguageTag(), displayString);
									}
									filter.addItem(displayString, rs.getString(1), true);
									break;
								/* LONG, INTEGER */
								case Types.BIGINT:
								case Types.INTEGER:
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)),
											false);
									break;
								/* BIGDECIMAL */
								case Types.DECIMAL:
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if(bigDecimal != null) {
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
									}
									break;
								/* NUMERIC, DOUBLE */
								case Types.NUMERIC:
								case Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)),
											false);
									break;

								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)),
											false);
									break;
								/* DATE */
								case Types.DATE:
									// Without a user, the date text comes from Date.toString;
									// otherwise it uses the LONGDATE format in the user's locale.
									// In both cases the item value is the vendor-specific SQL date
									// literal.
									java.sql.Date date = rs.getDate(1);
									if (date != null) {
										if (user == null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										} else {
											filter.addItem(
													SimpleDateFormatter.getFormat("LONGDATE",
															((IUser) user).getLocale()).format(date),
													vendorConvertToDateSQL((java.sql.Date) date), false);
										}
									}
									break;
								// Timestamps follow the same rule as dates, with a vendor
								// timestamp literal as the value.
								case Types.TIMESTAMP:
									Timestamp timestamp = rs.getTimestamp(1);
									if (timestamp != null) {
										if (user == null) {
											filter.addItem(timestamp.toString(),
													vendorConvertToTimestampSQL((Timestamp) timestamp), false);
										} else {
											filter.addItem(
													SimpleDateFormatter
															.getFormat("LONGDATE",
																	((IUser) user).getLocale())
															.format(timestamp),
													vendorConvertToTimestampSQL((Timestamp) timestamp), false);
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
	 * computeConditions fills each filter's condition first. Every other filter replaces its
	 * decorated placeholder in the statement with that condition. Only the first BY_ID or
	 * BY_HISTUUID filter is inserted as a where condition. An empty return string tells getResults
	 * that nothing should run.
	 */
	public String applyFilters() {
		String filteredStatement = statement;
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
			// The user restriction for each filter's entity is added before that filter's own
			// condition, on every pass.
			filteredStatement = addUserFilter(filteredStatement,filter.getEntityName(),filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID != filter.getType() && DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) {
				if (filter.getCondition() != null) {
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in Milestones:{}", filteredStatement);
					// A selectable filter without a condition makes the whole query unusable, so
					// an empty string is returned instead of SQL.
					return "";
				}
			} else if (
			// only the first id filter is applied as the relevant id
			filter.equals(relevantOwner) && filter.getCondition() != null) {
				// without a "where" clause, open one unless the condition brings its own
				if (!filteredStatement.toLowerCase().contains(" where ")) {
					// The leading space lets a condition that starts with "where " match the
					// search as well.
					if ((" "+filter.getCondition()).toLowerCase().contains("where ")) {
						filteredStatement = insertCondition(filteredStatement," "+filter.getCondition());
					} else {
						filteredStatement = insertCondition(filteredStatement," where "+filter.getCondition());
					}
				} else {
					if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
						// the condition already carries its own conjunction
						filteredStatement = insertCondition(filteredStatement, filter.getCondition());
					} else {
						filteredStatement = insertCondition(filteredStatement, " and "+filter.getCondition());
					}
				}
			}
		}
		// Only the last filter is checked for a history condition, and it is ANDed through
		// insertHistCondition with any where clause built so far.
		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size()-1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Replaces the last ".segment" of the filter name, so "Milestone.id" becomes
				// "Milestone.HIST_CURRENT".
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement,"("+filter.getHistCondition(CurrentAlias)+")");
			}
		}
		log.debug("Milestones:"+filteredStatement);
		// "Milestone.id" gives "Milestone"; a name like "Product_product.id" would be cut back to
		// "Product" by the underscore split.
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	/**
	 * Unlimited fetch with no operative dtos.
	 */
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	/**
	 * Returns null when no connection opens, applyFilters gives an empty string, the result set is
	 * closed, or the query fails. When limited, the statement stops at 500 rows and moreToLoad is
	 * set only when exactly 500 were fetched. So 500 or more matching rows set it, while 499 clear
	 * it.
	 */
	@SuppressWarnings("rawtypes")
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (this.connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					// The cell set is built from rs before disconnect, since closing a JDBC
					// connection also closes its statements and result sets.
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, this.resultAttributes, getAxisMap(), getIdMap(),
								getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(),DatamartsServiceBinder.getUserAccessService(),false);
						moreToLoad = false;
						if (limited && cellSet.getFetchedRows()==500) {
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
	 * Runs the usual sequence of renderFilters and then a limited getResults, which needs a
	 * persistence service reachable through DatamartsServiceBinder.
	 */
	@Test
	public void TestMilestones() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
