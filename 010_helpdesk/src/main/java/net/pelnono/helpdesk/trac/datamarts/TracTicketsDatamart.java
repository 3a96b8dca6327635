/*
 * Builds and runs the ticket list query against the "trac" persistence unit and turns the result
 * into a cell set for display. renderFilters runs each choice filter's own SQL and fills its
 * selectable items. applyFilters then substitutes the chosen values into the fixed statement,
 * appends any ID or history condition and the user's access filter. getResults runs that query and
 * wraps the rows with the axis, alias, ID and primary-key maps. Both rendering and querying open
 * the shared connection field lazily and close it again before returning.
 */
package net.pelnono.helpdesk.trac.datamarts;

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

@SuppressWarnings("all")
public class TracTicketsDatamart extends AEntityDatamart {

	private static Logger log = LoggerFactory.getLogger("datamarts");

	private IUser user;

	private IDSLMetadataService dslMetadataService;

	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Each #TracTicket.COLUMN# token is replaced in applyFilters. Because the token appears both
	 * in a comparison with '*' and in a comparison with the column, substituting '*' makes the
	 * first test true and lifts that restriction. The trailing "order by" is where insertCondition
	 * places extra conditions.
	 */
	private String statement = "select TracTicket.TIME as \"creationtime\",TracTicket.SUMMARY as \"summary\",TracTicket.MILESTONE as \"milestone\",TracTicket.TCOMPONENT as \"tcomponent\",TracTicket.TOWNER as \"towner\",TracTicket.PRIORITY as \"priority\",TracTicket.REPORTER as \"reporter\",TracTicket.RESOLUTION as \"resolution\",TracTicket.SEVERITY as \"tseverity\",TracTicket.TSTATUS as \"tstatus\",TracTicket.DESCRIPTION as \"longdescription\",TracTicket.id as \"__TracTicket__ID__\" from TICKET TracTicket where ((#TracTicket.MILESTONE#='*' or TracTicket.MILESTONE = #TracTicket.MILESTONE#)) and ((#TracTicket.TCOMPONENT#='*' or TracTicket.TCOMPONENT = #TracTicket.TCOMPONENT#)) order by TracTicket.TIME DESC";

	/**
	 * Ties the hidden ID column alias to the id field of the ticket DTO as an integer, and is
	 * handed to SqlCellSet in getResults.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.trac.dtos.TracTicketDto", "id", EType.INTEGER, "__TracTicket__ID__");

	private Connection connection = null;

	/**
	 * Axis 0 (columns) lists the result aliases in the same order as the select list, including
	 * the hidden ID alias.
	 */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("creationtime");
					add("summary");
					add("milestone");
					add("tcomponent");
					add("towner");
					add("priority");
					add("reporter");
					add("resolution");
					add("tseverity");
					add("tstatus");
					add("longdescription");
					add("__TracTicket__ID__");
				}
			});
		}
	};

	/**
	 * Maps each visible column alias to its fully qualified entity attribute; the ID alias has no
	 * entry.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("creationtime", "net.pelnono.helpdesk.trac.entities.TracTicket.creationtime");
			put("summary", "net.pelnono.helpdesk.trac.entities.TracTicket.summary");
			put("milestone", "net.pelnono.helpdesk.trac.entities.TracTicket.milestone");
			put("tcomponent", "net.pelnono.helpdesk.trac.entities.TracTicket.tcomponent");
			put("towner", "net.pelnono.helpdesk.trac.entities.TracTicket.towner");
			put("priority", "net.pelnono.helpdesk.trac.entities.TracTicket.priority");
			put("reporter", "net.pelnono.helpdesk.trac.entities.TracTicket.reporter");
			put("resolution", "net.pelnono.helpdesk.trac.entities.TracTicket.resolution");
			put("tseverity", "net.pelnono.helpdesk.trac.entities.TracTicket.tseverity");
			put("tstatus", "net.pelnono.helpdesk.trac.entities.TracTicket.tstatus");
			put("longdescription", "net.pelnono.helpdesk.trac.entities.TracTicket.longdescription");
		}
	};

	private Map<String, AttributeVisibility> hiddenMap = new LinkedHashMap<String, AttributeVisibility>() {
		{
		}
	};

	/**
	 * Lists the columns treated as IDs; contains walks these names to find the matching primary
	 * key lists.
	 */
	private Map<String, EType> idMap = new LinkedHashMap<String, EType>() {
		{
			put("__TracTicket__ID__", EType.INTEGER);
		}
	};

	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__TracTicket__ID__", new DatamartPrimary("__TracTicket__ID__", "id", "net.pelnono.helpdesk.trac.entities.TracTicket", false));
		}
	};

	/**
	 * Keys are the entity name plus the attribute name in lower case; renderFilters builds the
	 * same form from a filter name such as "TracTicket.MILESTONE" to look up an entry.
	 */
	private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
		{
			put("TracTicket.creationtime", EType.DOUBLE);
			put("TracTicket.summary", EType.STRING);
			put("TracTicket.milestone", EType.STRING);
			put("TracTicket.tcomponent", EType.STRING);
			put("TracTicket.towner", EType.STRING);
			put("TracTicket.priority", EType.STRING);
			put("TracTicket.reporter", EType.STRING);
			put("TracTicket.resolution", EType.STRING);
			put("TracTicket.tseverity", EType.STRING);
			put("TracTicket.tstatus", EType.STRING);
			put("TracTicket.longdescription", EType.STRING);
		}
	};

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
		}
	};

	/**
	 * Shared with SqlCellSet in getResults and read back by getResultAttribute.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

	/**
	 * Set only by a limited getResults call, when exactly the 500-row cap was fetched.
	 */
	private boolean moreToLoad = false;

	public Map<String, EType> getIdMap() {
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

	public Map<String, AttributeVisibility> getHiddenMap() {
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
		return "TracTickets";
	}

	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		// A column without a primary entry gives a new empty list instead of null.
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	@Override
	public boolean contains(Object key) {
		// Looks up the key in the primary list of each ID column and stops at the first list that
		// has it; a missing entry or null key list counts as not found.
		for (String primaryKeyName : idMap.keySet()) {
			if ((primaryList.get(primaryKeyName) != null) && (primaryList.get(primaryKeyName).getKeys() != null)
					&& (primaryList.get(primaryKeyName).getKeys().contains(key))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		// The two choice filters list '*' first, then every distinct milestone or component,
		// sorted by the first column; the ID filter has no SQL and is skipped when rendering.
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.SQL, "TracTicket.MILESTONE",
						"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct TracTicket.MILESTONE as \"milestone\" from TICKET TracTicket order by 1", true));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.SQL, "TracTicket.TCOMPONENT",
						"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct TracTicket.TCOMPONENT as \"tcomponent\" from TICKET TracTicket order by 1", true));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "TracTicket.id", "TracTicket.id", "", false));
			}
		};
	}

	@Override
	public String getPrimaryFilterId() {
		return "TracTicket.id";
	}

	@Override
	public void clearCache() {

	}

	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	@Override
	public Map<String, EType> getTypesMap() {
		return typesMap;
	}

	public String getPersistenceUnit() {

		return "trac";

	}

	@Override
	public Connection connect() {
		// Opens lazily and reuses an open connection. If opening fails, the error is logged and
		// null is returned, so callers must check the field before use.
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
				return connection;
			}
		}
		return connection;
	}

	@Override
	public void disconnect() {
		if (connection != null) {
			try {
				// The field is cleared only after a successful close, so a later connect opens a
				// fresh connection.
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

	public String insertCondition(String filteredStatement, String condition) {
		// The condition goes just before the space that precedes "order by", or "group by" when
		// that comes first. Example: for "... where (a) order by x" and " and b", the result is
		// "... where (a) and b order by x". Without either clause it is appended at the end.
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
			index = indexGroupBy;
		}

		if (index > -1) {
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		} else {
			return filteredStatement + condition;
		}
	}

	public String insertHistCondition(String filteredStatement, String condition) {
		// When a where and an order or group clause are present, the existing condition is wrapped
		// in parentheses and the new one is joined with "and" in front of that clause. For "select
		// c from T where a order by c" and "(h)", the result reads "where (a ) and (h) order by
		// c".
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy == 0) {
			indexMin = indexGroupBy;
		} else if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
			indexMin = indexGroupBy;
		}
		String oldCondition = "";
		if (indexAfterWhere > 0) {
			indexAfterWhere = indexAfterWhere + "where ".length();
			if (indexMin > 0) {
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and ";
				return filteredStatement + oldCondition + condition;
			}
		} else if (indexMin > 0) {
			oldCondition = "where ";
			return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
		}
		oldCondition = "where ";
		return filteredStatement + oldCondition + condition;
	}

	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		// A user without a filter leaves the SQL unchanged.
		if (user.getUserFilter() == null) {
			return retSql;
		}
		// The in-list map takes precedence; when it is present, the not-in map is never consulted.
		if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				// Keys are matched by substring, so every key containing the entity name adds its
				// values. Each value is single-quoted and comma-joined, giving e.g. 'a','b'.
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
			if (matched) {
				condition = " (" + entityAlias + ".id in (" + idList + ")) ";
			}
		} else if (user.getUserFilter().getNotFilterMap() != null) {
			{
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
		}
		// The condition is added only once. It is joined with " and " when the SQL already has a "
		// where " (case-insensitive), otherwise it starts a new where clause; insertCondition
		// places it before any order or group clause.
		if (condition != "" && !retSql.contains(condition)) {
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
				// ID, history, and range filters have no list of choices to fetch.
				if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType() || DatamartFilter.FilterType.BETWEEN == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()) {
					continue;
				}
				String sql = filter.getSql();
				// Restricts the choice query with the user filter for every filter's entity, and
				// stores the result back so the filter keeps the restricted SQL.
				for (DatamartFilter filterById : filters) {
					sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
				}

				log.debug("renderFilter: {}", sql);
				filter.setSql(sql);

				try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter))) {

					if (rs != null) {
						while (rs.next()) {
							// Items are built from the first column only; its JDBC type decides
							// both the shown text and the value used in the query.
							int type = rs.getMetaData().getColumnType(1);
							String displayString;
							switch (type) {
							case Types.DECIMAL:
								BigDecimal bigDecimal = rs.getBigDecimal(1);
								if (bigDecimal != null) {
									filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
								}
								break;
							case Types.CHAR:
							case Types.VARCHAR:
							case Types.LONGVARCHAR:
							case Types.NCHAR:
							case Types.NVARCHAR:
								displayString = rs.getString(1);
								String[] split = filter.getName().split("\\.");
								// "TracTicket.MILESTONE" becomes "TracTicket.milestone", the key
								// form used by typesMap.
								String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
								// Shown text is translated for the user's locale only when the
								// mapped type is an Enum instance. The stored value is always the
								// raw string.
								if (typesMap.containsKey(mapKey) && typesMap.get(mapKey) instanceof Enum) {
									displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
								}
								filter.addItem(displayString, rs.getString(1), true);
								break;
							case Types.DATE:
								Date date = rs.getDate(1);
								if (date != null) {
									// Without a user, dates fall back to their plain string form.
									// With one, they use the locale's LONGDATE pattern, and the
									// value is converted to vendor date SQL.
									if (user == null) {
										filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
									}
								}
								break;
							case Types.TIMESTAMP:
								Timestamp timestamp = rs.getTimestamp(1);
								if (timestamp != null) {
									if (user == null) {
										filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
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
							case Types.DOUBLE:
							case Types.NUMERIC:
								filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
								break;

							default:
							}
						}
					}
				} catch (SQLException ex) {
					log.error("{}", ex);
				}
			}
		}
		// Runs whether or not rendering succeeded, so each call leaves the connection closed.
		disconnect();

	}

	@Override
	public String applyFilters() {
		String filteredStatement = statement;
		// Conditions must be computed before the loop reads them from each filter.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;

		for (DatamartFilter filter : filters) {
			// Only the first ID or history filter in list order is used; any later one is ignored
			// in the loop below.
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				relevantOwner = filter;
				break;
			}
		}

		for (DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				if (filter.equals(relevantOwner) && (filter.getCondition() != null)) {
					// Without an existing " where ", a condition that already contains "where " is
					// inserted as is, and any other condition gets one. With a where present, a
					// condition starting with "and " or "or " is inserted as is, and anything else
					// is joined with " and ".
					if (!filteredStatement.toLowerCase().contains(" where ")) {

						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}

					} else {
						if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
						}
					}
				}
			} else if (filter.getCondition() != null) {
				// Choice filters replace every occurrence of their decorated name with the
				// computed condition.
				filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
			} else {
				log.debug("condition was null in TracTickets:{}", filteredStatement);
				// An empty string signals getResults to run no query at all.
				return "";
			}
		}

		// check if last field has been set and requires current historization
		if (filters.size() > 0) {
			// Only the last filter in the list is checked; history conditions are applied when it
			// is a history filter.
			DatamartFilter filter = filters.get(filters.size() - 1);

			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// set HIST_CURRENT to true for the current consideration
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}

		log.debug("TracTickets:" + filteredStatement);

		// Takes the entity from the primary filter id, "TracTicket.id" giving "TracTicket", and
		// cuts it at the first underscore if there is one.
		String entity = getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_")) {
			entity = entity.split("\\_")[0];
		}
		filteredStatement = addUserFilter(filteredStatement, entity);
		return filteredStatement;
	}

	@Override
	public DerivedCellSet getResults() {
		// Unlimited run without operative DTOs.
		return getResults(false, null, null);
	}

	@Override
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();

		// Returns null when no connection could be opened, the filters gave an empty query, the
		// result set is closed, or the query throws.
		if (this.connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					// The statement is scrollable and read-only.
					Statement stmt = this.connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if (limited) {
						// Limited runs cap both the row count and the fetch size at 500.
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos,
								getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						if (limited) {
							// Exactly 500 rows means the cap was reached, so more rows may exist.
							// Fewer rows means the full result was read.
							if (cellSet.getFetchedRows() == 500L) {
								moreToLoad = true;
							}
						}
						// The connection is closed before the derived cell set is built, so that
						// build works on what SqlCellSet already holds.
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

	@Test
	public void TestTracTickets() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
