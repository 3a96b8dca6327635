/*
 * Serves order rows from the AUFT table as a datamart: a fixed SQL statement, the filters that
 * narrow it, and the metadata maps that describe its columns. renderFilters fills the choices of
 * the query-backed filters by running each filter's own SQL. applyFilters turns the current filter
 * values and the user's id restrictions into the final query text. getResults runs that query and
 * wraps the rows in an SqlCellSet inside a DerivedCellSet. All database work goes through the
 * single connection field: connect opens it lazily and disconnect closes it at the end of each of
 * those calls. The test at the end calls renderFilters first and then a limited getResults.
 */
package net.pelnono.helpdesk.cclegacy.datamarts;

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
 * The maps below all use the column aliases chosen in statement as keys, except typesMap, which
 * uses the Auft.-prefixed attribute form.
 */
public class auftDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");

	/**
	 * addUserFilter calls methods on this field without a null check, so setUser must run before
	 * applyFilters, renderFilters or getResults; renderFilters' date branches alone fall back to
	 * toString when it is null.
	 */
	private IUser user;
	private IDSLMetadataService dslMetadataService;
	@SuppressWarnings("unused")
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * The #Auft.NAME_1_RECH# placeholder is replaced by the filter condition in applyFilters; if
	 * it becomes '*', the first comparison is true and every row passes, otherwise only rows with
	 * that billing name pass. Rows come newest DATUM_AUFTRAGSBEST first, with ties broken by
	 * BESTAETIGUNGSNR descending.
	 */
	@SuppressWarnings("unused")
	private String statement = "select Auft.BESTAETIGUNGSNR as \"bestaetigungsnr\",Auft.DATUM_AUFTRAGSBEST as \"datumAuftragsbest\",Auft.KUNDENNUMMER as \"kundennummer\",Auft.NAME_1_RECH as \"name_1_rech\",Auft.NAME_2_RECH as \"name_2_rech\",Auft.NAME_3_RECH as \"name_3_rech\",Auft.FIRMENORT_RECH as \"firmenortRech\",Auft.GESAMTPREIS as \"gesamtpreis\",Auft.ALPHASUCHBEGRIFF as \"alphasuchbegriff\",Auft.ANGEBOTENNUMMER as \"angebotennummer\",Auft.DATUM_ANGEBOT as \"datumAngebot\",Auft.seq as \"__Auft__ID__\" from compex_001.AUFT Auft where ((#Auft.NAME_1_RECH#='*' or Auft.NAME_1_RECH = #Auft.NAME_1_RECH#)) order by Auft.DATUM_AUFTRAGSBEST DESC,Auft.BESTAETIGUNGSNR DESC";

	/**
	 * Links the "seq" property of AuftDto to the __Auft__ID__ result column, the same alias that
	 * idMap and primaryList use.
	 */
	@SuppressWarnings("unused")
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().add("net.pelnono.helpdesk.cclegacy.dtos.AuftDto", "seq", IDataMart.EType.NONE, "__Auft__ID__");

	/**
	 * Shared by connect, disconnect, renderFilters and getResults; null means no open connection.
	 */
	private Connection connection = null;

	/**
	 * Axis 0 lists all twelve select aliases in select order, the hidden id column last.
	 */
	@SuppressWarnings("unused")
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			put(0, new ArrayList<String>() {
				{
					add("bestaetigungsnr");
					add("datumAuftragsbest");
					add("kundennummer");
					add("name_1_rech");
					add("name_2_rech");
					add("name_3_rech");
					add("firmenortRech");
					add("gesamtpreis");
					add("alphasuchbegriff");
					add("angebotennummer");
					add("datumAngebot");
					add("__Auft__ID__");
				}
			});
		}
	};

	/**
	 * Maps each visible alias to its entity attribute; __Auft__ID__ has no entry here.
	 */
	@SuppressWarnings("unused")
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
		{
			put("bestaetigungsnr", "net.pelnono.helpdesk.cclegacy.entities.Auft.bestaetigungsnr");
			put("datumAuftragsbest", "net.pelnono.helpdesk.cclegacy.entities.Auft.datumAuftragsbest");
			put("kundennummer", "net.pelnono.helpdesk.cclegacy.entities.Auft.kundennummer");
			put("name_1_rech", "net.pelnono.helpdesk.cclegacy.entities.Auft.name_1_rech");
			put("name_2_rech", "net.pelnono.helpdesk.cclegacy.entities.Auft.name_2_rech");
			put("name_3_rech", "net.pelnono.helpdesk.cclegacy.entities.Auft.name_3_rech");
			put("firmenortRech", "net.pelnono.helpdesk.cclegacy.entities.Auft.firmenortRech");
			put("gesamtpreis", "net.pelnono.helpdesk.cclegacy.entities.Auft.gesamtpreis");
			put("alphasuchbegriff", "net.pelnono.helpdesk.cclegacy.entities.Auft.alphasuchbegriff");
			put("angebotennummer", "net.pelnono.helpdesk.cclegacy.entities.Auft.angebotennummer");
			put("datumAngebot", "net.pelnono.helpdesk.cclegacy.entities.Auft.datumAngebot");
		}
	};

	/**
	 * Empty, so no column is given a visibility setting.
	 */
	@SuppressWarnings("unused")
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
		{
		}
	};

	/**
	 * Only the id alias is listed, typed DOUBLE.
	 */
	@SuppressWarnings("unused")
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("__Auft__ID__", IDataMart.EType.DOUBLE);
		}
	};

	/**
	 * The id column's DatamartPrimary carries the key list that getPrimaryListKeys and contains
	 * read.
	 */
	@SuppressWarnings("unused")
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
			put("__Auft__ID__", new DatamartPrimary("__Auft__ID__", "seq", "net.pelnono.helpdesk.cclegacy.entities.Auft", false));
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<Integer, ArrayList<String>> getAxisMap() {
		return axisMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getAliasMap() {
		return aliasMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
		return hiddenMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getTypesProp() {
		return typesProp;
	}

	@Override
	public IUser getUser() {
		return user;
	}

	@Override
	public void setUser(IUser user) {
		this.user = user;
	}

	@Override
	public String getName() {
		return "auft";
	}

	/**
	 * Returns the keys of the primary entry for columnId, or a new empty list when the column has
	 * none.
	 */
	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<>();
	}

	/**
	 * Checks key against the key list of each id column that also has a primary entry; entries
	 * with a null key list are skipped, and false results when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean contains(Object key) {

		Iterator<String> iterator = idMap.keySet().iterator();

		while (iterator.hasNext()) {
			String primaryKeyName = iterator.next();
			if ((primaryList.get(primaryKeyName) != null) && (primaryList.get(primaryKeyName).getKeys() != null)) {
				if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Two filters: a SQL filter whose choices come from the database, and a BY_ID filter on
	 * Auft.seq that applyFilters inserts as a condition.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// The union puts a '*' entry beside the distinct billing names, and ordering by
				// the first column sorts them together; choosing '*' switches off the name clause
				// in statement.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.SQL, "Auft.NAME_1_RECH",
						"select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct Auft.NAME_1_RECH as \"name_1_rech\" from compex_001.AUFT Auft order by 1",
						true));

				// renderFilters skips BY_ID filters, so this filter gets no choice list.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID, "Auft.seq", "Auft.seq", "", false));

			}

		};
	}

	@Override
	public String getPrimaryFilterId() {
		return "Auft.seq";
	}

	/**
	 * Nothing is cached between calls, so there is nothing to clear.
	 */
	@Override
	public void clearCache() {
	}

	/**
	 * Empty, so getResultAttribute returns null for every name.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>() {
		{
		}
	};

	/**
	 * renderFilters builds keys of this Auft.<lowercased column> form when checking for a
	 * translatable string filter.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
			put("Auft.bestaetigungsnr", IDataMart.EType.DOUBLE);
			put("Auft.datumAuftragsbest", IDataMart.EType.DATE);
			put("Auft.kundennummer", IDataMart.EType.DOUBLE);
			put("Auft.name_1_rech", IDataMart.EType.STRING);
			put("Auft.name_2_rech", IDataMart.EType.STRING);
			put("Auft.name_3_rech", IDataMart.EType.STRING);
			put("Auft.firmenortRech", IDataMart.EType.STRING);
			put("Auft.gesamtpreis", IDataMart.EType.DOUBLE);
			put("Auft.alphasuchbegriff", IDataMart.EType.STRING);
			put("Auft.angebotennummer", IDataMart.EType.DOUBLE);
			put("Auft.datumAngebot", IDataMart.EType.DATE);
		}
	};

	/**
	 * Display patterns for the numeric columns, keyed by bare alias; dates and strings have none.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
			put("bestaetigungsnr", "##########");
			put("kundennummer", "##########");
			put("gesamtpreis", "###,##0.00 &curren;");
			put("angebotennummer", "##########");
		}
	};

	@Override
	public String getResultAttribute(String attributeName) {
		return resultAttributes.get(attributeName);
	}

	@Override
	public String getPersistenceUnit() {
		return "cc";
	}

	@Override
	public Connection connect() {
		// On a SQLException the error is logged and null is returned, so callers must test the
		// field before use.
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
		// The field is reset only after close succeeds; if close throws, the old connection object
		// stays in it.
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
	 * Set by the last successful getResults call; failing calls leave it unchanged.
	 */
	private boolean moreToLoad = false;

	@Override
	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Places condition just before "order by", or before "group by" when that comes earlier or
	 * "order by" is at index 0. When "order by" is absent, the condition is appended to the end.
	 */
	@Override
	public String insertCondition(String filteredStatement, String condition) {

		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if (indexOrderBy == 0) {
			index = indexGroupBy;
		} else if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
			index = indexGroupBy;
		}
		if (index > -1) {
			// Cutting at index - 1 drops the space before the keyword and keeps it on the tail.
			// Example: "select x from T order by x" with " and c" gives "select x from T and c
			// order by x", so condition must start with its own space.
			return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
		} else {
			return filteredStatement + condition;
		}
	}

	/**
	 * Joins condition to any existing where clause, or starts a where clause when none is found.
	 */
	@Override
	public String insertHistCondition(String filteredStatement, String condition) {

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
		if (indexAfterWhere > 0) { // there is already a filter

			indexAfterWhere = indexAfterWhere + "where ".length();
			if (indexMin > 0) {
				// Example: "select a from T where x=1 order by a" with "(h)" becomes "select a
				// from T where (x=1 ) and (h) order by a".
				oldCondition = "(" + filteredStatement.substring(indexAfterWhere, indexMin) + ") and ";
				return filteredStatement.substring(0, indexAfterWhere) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where (" + filteredStatement.substring(indexAfterWhere, filteredStatement.length() - 1) + ") and ";
				return filteredStatement + oldCondition + condition;
			}
		} else { // insert new filter constraint
			if (indexMin > 0) {
				oldCondition = "where ";
				// The new where clause is placed before order by or group by, reusing the space in
				// front of that keyword.
				return filteredStatement.substring(0, indexMin - 1) + oldCondition + condition + filteredStatement.substring(indexMin - 1);
			} else {
				oldCondition = "where ";
				return filteredStatement + oldCondition + condition;
			}

		}
	}

	@Override
	public String addUserFilter(String sql, String entity) {
		// Uses the entity name as its own alias.
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Builds an id restriction from the user's filter for the named entity and adds it to sql
	 * once. The in-map wins: the not-in map is consulted only when the in-map is null.
	 */
	@Override
	public String addUserFilter(String sql, String entity, String entityAlias) {
		String condition = "";
		String retSql = sql;
		if (user.getUserFilter() == null) {
			return retSql;
		} else if (user.getUserFilter().getInFilterMap() != null) {
			String idList = "";
			boolean matched = false;
			// Each map key that contains entity adds its ids, each quoted. Example: entity "Auft"
			// with {"Auft": ["1","2"]} and alias "Auft" gives " (Auft.id in ('1','2')) ".
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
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
			for (Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)) {
					for (String entry : uf.getValue()) {
						if (!idList.equals("")) {
							idList = idList + ",";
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

		// The contains check keeps repeated calls, such as the one per filter in applyFilters,
		// from adding the same condition twice.
		if ((condition != "") && (!retSql.contains(condition))) {
			// Joins with " and " when a where clause exists, otherwise opens one; both go through
			// insertCondition.
			if (retSql.toLowerCase().contains(" where ")) {
				retSql = insertCondition(retSql, " and " + condition);
			} else {
				retSql = insertCondition(retSql, " where " + condition);
			}
		}
		return retSql;
	}

	/**
	 * Connects, fills each query-backed filter with one choice per result row, and always
	 * disconnects at the end.
	 */
	@Override
	public void renderFilters() {
		connect();
		if (connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				// Id, history and range filters have no choice list to fill, so only the rest run
				// a query.
				if ((DatamartFilter.FilterType.BY_ID != filter.getType()) && (DatamartFilter.FilterType.BY_HISTUUID != filter.getType()) && (DatamartFilter.FilterType.BETWEEN != filter.getType())
						&& (DatamartFilter.FilterType.BETWEEN_DATE != filter.getType())) {
					String sql = filter.getSql();
					// The user restriction of every filter's entity is applied to each filter
					// query before it runs.
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
					}
					log.debug("renderFilter: {}", sql);
					filter.setSql(sql);
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								// The JDBC type of the first column decides how each row becomes a
								// display string and a value; rows of unlisted types are dropped.
								int type = rs.getMetaData().getColumnType(1);
								switch (type) {
								case Types.BIGINT:
								case Types.INTEGER:
									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
									break;
								case Types.FLOAT:
									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
									break;
								case Types.DOUBLE:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
									break;
								case Types.NUMERIC:
									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
									break;
								case Types.DECIMAL:
									// toPlainString keeps large or small decimals out of exponent
									// notation in both the label and the value.
									BigDecimal bigDecimal = rs.getBigDecimal(1);
									if (bigDecimal != null)
										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
									break;
								case Types.DATE:
									Date date = rs.getDate(1);
									if (date != null) {
										if (user == null) {
											filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
										} else {
											// The label uses the user's LONGDATE format, while the
											// value is the vendor SQL date literal used in
											// conditions.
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
								case Types.CHAR:
								case Types.VARCHAR:
								case Types.LONGVARCHAR:
								case Types.NCHAR:
								case Types.NVARCHAR:
									String displayString = (rs.getString(1));
									// Example: the filter name "Auft.NAME_1_RECH" gives the key
									// "Auft.name_1_rech", which typesMap lists as STRING.
									String[] split = filter.getName().split("\\.");
									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
									if (typesMap.containsKey(mapKey)) {
										if (typesMap.get(mapKey) instanceof Enum) {
											displayString = DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(), displayString);
										}
									}
									filter.addItem(displayString, rs.getString(1), true);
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
		disconnect();
	}

	/**
	 * Returns the query text with all filter conditions and user restrictions applied, or "" when
	 * a non-id filter has no condition.
	 */
	@Override
	public String applyFilters() {

		String filteredStatement = statement;
		// Must run before the loop, which reads each filter's condition.
		computeConditions();
		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		// Only the first BY_ID or BY_HISTUUID filter has its condition inserted; any later id
		// filters are ignored.
		for (DatamartFilter filter : filters) {
			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				relevantOwner = filter;
				break;
			}
		}
		for (DatamartFilter filter : filters) {
			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());

			if ((DatamartFilter.FilterType.BY_ID == filter.getType()) || (DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
				if ((filter.equals(relevantOwner)) && (filter.getCondition() != null)) {
					if (!filteredStatement.toLowerCase().contains(" where ")) {
						// The condition is inserted as is when it already contains "where ",
						// otherwise it gets its own where clause.
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
							filteredStatement = insertCondition(filteredStatement, (" " + filter.getCondition()));
						} else {
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					} else {
						// A condition already starting with "and" or "or" is inserted as is; any
						// other is joined with " and ".
						if ((filter.getCondition().trim()).toLowerCase().startsWith("and ") || (filter.getCondition().trim()).toLowerCase().startsWith("or ")) {
							filteredStatement = insertCondition(filteredStatement, filter.getCondition());
						} else {
							filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
						}
					}
				}
			} else {
				if (filter.getCondition() != null) {
					// Replaces the filter's placeholder in the statement with its condition text.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else {
					log.debug("condition was null in " + getName() + ":" + filteredStatement);
					// getResults treats the empty string as nothing to run and returns null.
					return "";
				}
			}
		}
		if (filters.size() > 0) {
			DatamartFilter filter = filters.get(filters.size() - 1);
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				// Example: the name "Auft.seq" gives the alias "Auft.HIST_CURRENT" for the history
				// condition.
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement, "(" + filter.getHistCondition(CurrentAlias) + ")");
			}
		}
		log.debug(getName() + ":" + filteredStatement);

		// "Auft.seq" gives "Auft"; a name containing an underscore would be cut before the first
		// one.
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

	/**
	 * Runs the filtered query and returns null when there is no connection, the query is empty,
	 * the result set is closed or a SQLException occurs.
	 */
	@SuppressWarnings({ "unchecked", "resource" })
	@Override
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {

		SqlCellSet cellSet = null;

		ResultSetMetaData metaData = null;
		connect();
		if (connection != null) {
			String query = applyFilters();
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}", query, limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					// Limited mode caps the result at 500 rows and fetches them in one batch.
					if (limited) {
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos,
								getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						moreToLoad = false;
						// Exactly 500 fetched rows means the cap was hit and more may exist; 499
						// means the whole result was read.
						if (limited && cellSet.getFetchedRows() == 500) {
							moreToLoad = true;
						}

						// The connection is closed before the result is returned, so the cell set
						// must have read what it needs from rs while it was being built.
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
	 * Needs a working persistence connection; it renders the filters, then asserts that a limited
	 * query returns a result.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void Testauft() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
