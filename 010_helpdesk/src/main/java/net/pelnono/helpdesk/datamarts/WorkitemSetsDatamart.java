/*
 * Lists workitem sets with the domain key of their linked ticket, using a fixed SQL statement
 * against the "helpdesk" persistence unit. renderFilters opens the shared connection, runs the
 * option query of each SQL-type filter (narrowed by the user's id filters) to fill its choices,
 * then closes the connection. applyFilters puts the filter conditions into the statement and adds
 * id and user restrictions. getResults connects, runs that query and wraps the rows in a
 * SqlCellSet and a DerivedCellSet, recording whether a limited fetch may have more rows.
 * addUserFilter reads the user without a null check, so setUser must come before renderFilters or
 * applyFilters.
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

public class WorkitemSetsDatamart extends AEntityDatamart {

	private static Logger log = LoggerFactory.getLogger("datamarts");

	private IUser user;

	private IDSLMetadataService dslMetadataService;

	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * The #PelnonoTicket_ticket.DOMAINKEY_NAME# markers are placeholders that applyFilters
	 * replaces with the condition of the filter of that name; the filter's option query offers '*'
	 * as a choice, and when '*' is substituted the first comparison holds and no ticket
	 * restriction applies.
	 */
	private String statement = "select PelnonoTicket_ticket.DOMAINKEY_NAME as \"ticket\","
			+ "WorkitemSet.ITEM_SET_NAME as \"itemSetName\"," + "WorkitemSet.LONGDESCRIPTION as \"longdescription\","
			+ "PelnonoTicket_ticket.id as \"__PelnonoTicket__ID__\"," + "WorkitemSet.id as \"__WorkitemSet__ID__\""
			+ " from WORKITEM_SET WorkitemSet  left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ "
			+ "(PelnonoTicket_ticket.id=WorkitemSet.TICKET_ID /*2*/) " + " where ((#PelnonoTicket_ticket.DOMAINKEY_NAME#"
			+ "='*' or PelnonoTicket_ticket.DOMAINKEY_NAME = #PelnonoTicket_ticket.DOMAINKEY_NAME#))" + " order by "
			+ "WorkitemSet.ITEM_SET_NAME ASC";
	/**
	 * Ties each DTO class's id property to the hidden id column that carries it, for use by
	 * SqlCellSet in getResults.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.dtos.PelnonoTicketDto", "id", org.eclipse.osbp.ui.api.datamart.IDataMart.EType.NONE,
					"__PelnonoTicket__ID__")
			.add("net.pelnono.helpdesk.dtos.WorkitemSetDto", "id", org.eclipse.osbp.ui.api.datamart.IDataMart.EType.NONE,
					"__WorkitemSet__ID__");
	private Connection connection = null;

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

	/**
	 * Axis 0 lists the column aliases in the same order as the select list, including the two
	 * hidden id columns.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("ticket");
					add("itemSetName");
					add("longdescription");
					add("__PelnonoTicket__ID__");
					add("__WorkitemSet__ID__");
				}
			});
		}
	};

	/**
	 * Maps visible column aliases to entity attributes; the id columns have no entry here.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("itemSetName", "net.pelnono.helpdesk.entities.WorkitemSet.itemSetName");

			put("longdescription", "net.pelnono.helpdesk.entities.WorkitemSet.longdescription");

			put("ticket", "net.pelnono.helpdesk.entities.PelnonoTicket.domainkeyName");

		}
	};

	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{
		}
	};

	/**
	 * Keys are the hidden id column aliases; contains walks these keys to find the matching
	 * primary key lists.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__PelnonoTicket__ID__", IDataMart.EType.STRING);

			put("__WorkitemSet__ID__", IDataMart.EType.STRING);
		}
	};
	/**
	 * One DatamartPrimary per id column, keyed like idMap, whose getKeys list is read by
	 * getPrimaryListKeys and contains.
	 */
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__PelnonoTicket__ID__", new DatamartPrimary("__PelnonoTicket__ID__", "id",
					"net.pelnono.helpdesk.entities.PelnonoTicket", false));
			put("__WorkitemSet__ID__", new DatamartPrimary("__WorkitemSet__ID__", "id",
					"net.pelnono.helpdesk.entities.WorkitemSet", false));
		}
	};

	/**
	 * Keyed by entity name and attribute; renderFilters looks up keys built from a filter name
	 * here, and any value present is an EType constant, so its Enum check reduces to containsKey.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("PelnonoTicket.ticket", IDataMart.EType.STRING);

			put("WorkitemSet.itemSetName", IDataMart.EType.STRING);

			put("WorkitemSet.longdescription", IDataMart.EType.RICHTEXTAREA);

		}
	};

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
			put("longdescription", "richTextArea");
		}
	};

	/**
	 * Gets the user used for localized outcomes
	 * 
	 * @return
	 */
	public IUser getUser() {
		return user;
	}

	/**
	 * Sets the user to support localized outcomes
	 * 
	 * @param user
	 */
	public void setUser(IUser user) {
		this.user = user;
	}

	/**
	 * a name that identifies this Datamart. The name of this Datamart
	 * 
	 * @return
	 */
	@Override
	public String getName() {
		return "WorkitemSets";
	}

	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		// An unknown column id yields a new empty list instead of null.
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	@Override
	public boolean contains(Object key) {
		// True as soon as any id column's key list holds the key; id columns without a
		// DatamartPrimary or with a null key list are skipped.
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null
					&& primaryList.get(primaryKeyName).getKeys().contains(key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	/**
	 * The content of this list is used by the FilterCombo. The user selects
	 * from the list.
	 * 
	 * @return
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		// Only the first filter has an option query; its name matches the statement's placeholder,
		// and its query unions '*' with the distinct ticket keys, ordered by the first column. The
		// two BY_ID filters have no query and are skipped by renderFilters.
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.SQL,
						"PelnonoTicket_ticket.DOMAINKEY_NAME",
						"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct PelnonoTicket_ticket.DOMAINKEY_NAME as \"domainkeyName\" from WORKITEM_SET WorkitemSet  left join PELNONO_TICKET PelnonoTicket_ticket on /*createJoin many2one */ (PelnonoTicket_ticket.id=WorkitemSet.TICKET_ID /*2*/)  order by 1",
						true));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"PelnonoTicket_ticket.id", "PelnonoTicket.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"WorkitemSet.id", "WorkitemSet.id", "", false));
			}
		};
	}

	@Override
	public String getPrimaryFilterId() {
		return "WorkitemSet.id";
	}

	@Override
	public void clearCache() {
	}

	/**
	 * Passed to SqlCellSet in getResults; nothing in this class writes to it, so
	 * getResultAttribute returns only what that call stored.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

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
		// Opens the connection lazily and reuses it until disconnect; on failure the error is
		// logged and null is returned, which callers check before using the connection.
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
		// Setting the field back to null makes the next connect open a new connection.
		if (connection != null)
			try {
				connection.close();
				connection = null;
			} catch (SQLException e) {
				log.error("{}", e);
			}
	}

	/**
	 * Reset to false on each query that returns an open result set, and set to true only when a
	 * limited fetch returns exactly 500 rows.
	 */
	private boolean moreToLoad = false;

	/**
	 * if the rowcount was limited, then a flag must be set
	 * 
	 * @return
	 */
	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * inserts a condition before either a group by clause, an order by clause
	 * or at the end of the statement - if no clause is found
	 * 
	 */
	public String insertCondition(String filteredStatement, String condition) {
		// The condition goes in just before the space that precedes the keyword, e.g. "select x
		// from t order by x" with " where a" gives "select x from t where a order by x". A group
		// by is chosen when it comes before the order by; with no order by found, the condition is
		// appended at the end.
		int index = -1;
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			index = indexGroupBy;
		}
		if (index > -1) {
			filteredStatement = filteredStatement.substring(0, index - 1) + condition
					+ filteredStatement.substring(index - 1);
		} else {
			filteredStatement = filteredStatement + condition;
		}
		return filteredStatement;
	}

	/**
	 * insert histCondition
	 */
	public String insertHistCondition(String filteredStatement, String condition) {
		// Wraps the existing where clause in parentheses and ANDs the new condition to it.
		int indexAfterWhere;
		String oldCondition;
		int index = -1;
		indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
			index = indexGroupBy;
		}
		if (indexAfterWhere > 0) {
			indexAfterWhere += "where ".length();
			// E.g. "select a from t where x=1 order by a" with "(h)" gives "select a from t where
			// (x=1 ) and (h) order by a", keeping the original precedence apart from the added
			// term.
			if (index > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, index) + ") and ";
				filteredStatement = filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition
						+ filteredStatement.substring(index - 1);
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1)
						+ ") and ";
				filteredStatement = filteredStatement + oldCondition + condition;
			}

		} else {
			String where;
			if (index > 0) {
				where = "where ";
				filteredStatement = filteredStatement.substring(0, index - 1) + where + condition
						+ filteredStatement.substring(index - 1);
			} else {
				where = "where ";
				filteredStatement = filteredStatement + where + condition;
			}
		}

		return filteredStatement;
	}

	/**
	 * add user filter
	 * 
	 */
	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Builds an id restriction from the user's filter maps, whose keys are matched when they
	 * contain the entity name as a substring. A non-null in-map takes precedence and the not-map
	 * is then ignored. E.g. alias WorkitemSet with a matching in-entry ['a','b'] yields "
	 * (WorkitemSet.id in ('a','b')) ".
	 */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		if (this.user.getUserFilter() == null) {
			return retSql;
		}

		if (this.user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : this.user.getUserFilter().getInFilterMap().entrySet()) {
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
			// An in-map with no matching key adds no condition at all.
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (this.user.getUserFilter().getNotFilterMap() != null) {
			String idList = "";
			for (Map.Entry<String, List<String>> uf : this.user.getUserFilter().getNotFilterMap().entrySet()) {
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
			// Skipping a condition already in the SQL keeps repeated calls, such as one per filter
			// in applyFilters, from adding it twice.
			if (!retSql.contains(condition)) {
				// Joins with "and" when a where clause exists, otherwise starts one;
				// insertCondition then places it before any order by.
				if (retSql.toLowerCase().contains(" where ")) {
					condition = " and " + condition;
					retSql = insertCondition(retSql, condition);
				} else {
					condition = " where " + condition;
					retSql = insertCondition(retSql, condition);
				}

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
				// These filter types carry no option query, so there is nothing to list for them.
				if (DatamartFilter.FilterType.BY_ID == filter.getType()
						|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()) {
					continue;
				}
				String sql = filter.getSql();
				// Every filter's entity and alias are applied, so the choices shown are narrowed
				// by all of the user's matching id restrictions.
				for (DatamartFilter filterById : filters) {
					sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
				}
				log.debug("renderFilter: {}", sql);
				// The narrowed SQL is stored back on the filter; later renders start from it, and
				// the contains check in addUserFilter avoids adding the same condition again.
				filter.setSql(sql);
				try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))) {
					if (rs != null) {
						while (rs.next()) {
							// The type of the first column decides how each value is turned into a
							// display string and a value string.
							switch (rs.getMetaData().getColumnType(1)) {
							case java.sql.Types.NCHAR:
							case java.sql.Types.NVARCHAR:
							case java.sql.Types.LONGVARCHAR:
							case java.sql.Types.CHAR:
							case java.sql.Types.VARCHAR: {
								String displayString = rs.getString(1);
								String split[] = filter.getName().split("\\.");
								// E.g. "PelnonoTicket_ticket.DOMAINKEY_NAME" gives
								// "PelnonoTicket_ticket.domainkey_name", which is not a typesMap
								// key, so this filter's strings are not translated.
								String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
								if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum<?>) {
									displayString = DatamartsServiceBinder.getDSLMetadataService()
											.translate(this.user.getLocale().toLanguageTag(), displayString);
								}
								filter.addItem(displayString, rs.getString(1), true);
								break;
							}
							case java.sql.Types.BIGINT:
							case java.sql.Types.INTEGER: {
								filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
								break;
							}
							case java.sql.Types.NUMERIC:
							case java.sql.Types.DOUBLE: {
								filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)),
										false);
								break;
							}
							case java.sql.Types.DECIMAL: {
								BigDecimal bigDecimal = rs.getBigDecimal(1);
								if (bigDecimal != null)
									filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
								break;
							}
							case java.sql.Types.FLOAT: {
								filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
								break;
							}
							case java.sql.Types.DATE: {
								Date date = rs.getDate(1);
								if (date != null) {
									if (this.user == null) {
										// Dates are shown in the user's long date format when a
										// user is set, while the stored value is always the vendor
										// SQL date literal.
										filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", this.user.getLocale())
												.format(date), vendorConvertToDateSQL(date), false);
									}
								}
								break;
							}

							case java.sql.Types.TIMESTAMP: {
								Timestamp timestamp = rs.getTimestamp(1);
								if (timestamp != null) {
									if (this.user == null) {
										filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp),
												false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", this.user.getLocale())
												.format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
									}
								}
								break;
							}
							}
						}
					}
				} catch (SQLException e) {
					log.error("{}", e);
				}
			}
		}
		// Closes the connection after all filters, including when it could not be opened.
		disconnect();
	}

	/**
	 * All provided User and other filter conditions are getting combined to the
	 * statement.
	 * 
	 * @return
	 */
	@Override
	public String applyFilters() {

		String filteredStatement = statement;

		// Filter conditions are computed first because the loops below read them.
		computeConditions();

		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;

		// handle relevant owner (id or histuuid)
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				relevantOwner = filter;
				break;
			}
		}
		for (DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				/**
				 * filter must be the relevantOwner and the condition must not
				 * be null
				 */
				if (!filter.equals(relevantOwner) || filter.getCondition() == null) {
					continue; // the filter does not fit
				}
				// Without a where clause the condition starts one unless it already contains
				// "where"; a condition starting with "and" or "or" is inserted as is, otherwise "
				// and " is prefixed.
				if (!filteredStatement.toLowerCase().contains(" where ")) {
					if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
						filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
					} else {
						filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
					}
				} else if (filter.getCondition().trim().toLowerCase().startsWith("and ")
						|| filter.getCondition().trim().toLowerCase().startsWith("or ")) {
					filteredStatement = insertCondition(filteredStatement, filter.getCondition());
				} else {
					filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
				}
			} else {
				/**
				 * NOT history:
				 */
				if (filter.getCondition() != null) {
					// Substitutes the condition for the filter's placeholder in the statement.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in WorkitemSets:" + filteredStatement);
					// An empty string makes getResults skip the query and return null.
					return "";
				}
			}

		}
		/**
		 * add the HISTUUID condition which requires a specific coding
		 */
		if (filters.size() > 0) {
			// Only the last filter is checked for a history condition; its name with the part
			// after the last dot changed, e.g. "X.id" to "X.HIST_CURRENT", gives the current-row
			// alias.
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				String CurrentAlias = filter.getName().replace(
						filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement,
						"(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}

		log.debug("WorkitemSets:" + filteredStatement);

		// "WorkitemSet.id" gives the entity "WorkitemSet", which has no underscore and so also
		// serves as the alias in the final user restriction.
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			// it might be history
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	@Override
	/**
	 * The localized value is in RESULT_DTO
	 * 
	 * @return
	 */
	public DerivedCellSet getResults() {
		return getResults(false, null, null);
	}

	@Override
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		ResultSet rs;
		SqlCellSet cellSet = null;
		Statement stmt;
		ResultSetMetaData metaData = null;

		connect();
		if (this.connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					stmt = this.connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					rs = stmt.executeQuery(query);

					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, this.user,
								this.resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(),
								datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(),
								DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited) {
							if (cellSet.getFetchedRows() == 500) {
								moreToLoad = true;
							}
						}
						// The cell set is built from the open result set before the connection is
						// closed.
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(),
								this.user);
					}
				} catch (SQLException e) {
					log.error("Statement: {}  error {}", query, e);
				}
			}
		}
		disconnect();
		// Null means no connection, an empty filtered query, a closed result set or an SQL error,
		// the last of which is only logged.
		return null;
	}

	@Test
	public void TestWorkitemSets() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}
}
