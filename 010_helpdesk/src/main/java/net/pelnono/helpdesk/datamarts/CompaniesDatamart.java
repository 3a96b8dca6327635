/*
 * Reads company rows (short name, two names, description, two address lines, postal code, city,
 * country and the row id) from the COMPANY table sorted by short name, and serves them as a cell
 * set with the column, alias, id and type metadata kept in the maps below. renderFilters loads the
 * choice lists of the selectable filters from the database, applyFilters turns the base statement
 * plus filter conditions and the user's id restrictions into the final SQL, and getResults runs
 * that SQL and wraps the rows in a DerivedCellSet. Both renderFilters and getResults open the
 * shared connection through connect and close it through disconnect before returning, so no
 * connection stays open between calls. The test runs renderFilters before a limited getResults.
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

public class CompaniesDatamart extends AEntityDatamart {
  /**
   * Static, so every instance of this datamart writes to the same "datamarts" logger.
   */
  private static Logger log = LoggerFactory.getLogger("datamarts");
  /**
   * Read without a null check by addUserFilter and by the enum translation in renderFilters, so
   * setUser must be called before those run; the date and timestamp branches fall back to plain
   * toString when it is null.
   */
  private IUser user;
  private IDSLMetadataService dslMetadataService;
  private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
  // add sql statement for CompaniesSQLStatement
  private String statement = "select Company.SHORTNAME as \"shortname\",Company.NAME1 as \"name1\",Company.NAME2 as \"name2\",Company.LONGDESCRIPTION as \"longdescription\",Company.ADDRESS1 as \"address1\",Company.ADDRESS2 as \"address2\",Company.POSTAL_CODE as \"postalCode\",Company.CITY as \"city\",Company.COUNTRY as \"country\",Company.id as \"__Company__ID__\" from COMPANY Company order by Company.SHORTNAME ASC";
  /**
   * Links the hidden id column __Company__ID__ to the id attribute of CompanyDto; getResults
   * passes it to SqlCellSet so rows can be matched to DTOs.
   */
  private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().add(
			"net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE,
			"__Company__ID__");
  /**
   * The connection.
   */
  private Connection connection = null;

  /**
   * Axis 0 holds the column aliases in the same order as the select list, the id column included.
   */
  private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
    {
      put(0, new ArrayList<String>() {
        {
          add("shortname");
          add("name1");
          add("name2");
          add("longdescription");
          add("address1");
          add("address2");
          add("postalCode");
          add("city");
          add("country");
          add("__Company__ID__");
        }
      });
    }
  };
  /**
   * Keys are the result aliases and values the fully qualified entity attributes; the id column
   * has no entry.
   */
  private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
    {
      put("shortname", "net.pelnono.helpdesk.entities.Company.shortname");
      put("name1", "net.pelnono.helpdesk.entities.Company.name1");
      put("name2", "net.pelnono.helpdesk.entities.Company.name2");
      put("longdescription", "net.pelnono.helpdesk.entities.Company.longdescription");
      put("address1", "net.pelnono.helpdesk.entities.Company.address1");
      put("address2", "net.pelnono.helpdesk.entities.Company.address2");
      put("postalCode", "net.pelnono.helpdesk.entities.Company.postalCode");
      put("city", "net.pelnono.helpdesk.entities.Company.city");
      put("country", "net.pelnono.helpdesk.entities.Company.country");
    }
  };
  /**
   * Empty, so this map marks no attribute as hidden.
   */
  private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
	 };
  /**
   * Its keys are the id columns that contains() walks through to find primary key lists.
   */
  private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
    {
      put("__Company__ID__", IDataMart.EType.STRING);
    }
  };
  /**
   * One DatamartPrimary for the id column; getPrimaryListKeys and contains read the keys it holds.
   */
  private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
    {
      put("__Company__ID__", new DatamartPrimary("__Company__ID__", "id",
					"net.pelnono.helpdesk.entities.Company", false));
    }
  };
  /**
   * Keyed by "Entity.attribute" rather than by alias; renderFilters builds the same form of key
   * from a filter name to find the type.
   */
  private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
    {
      put("Company.shortname", IDataMart.EType.STRING);
      put("Company.name1", IDataMart.EType.STRING);
      put("Company.name2", IDataMart.EType.STRING);
      put("Company.longdescription", IDataMart.EType.STRING);
      put("Company.address1", IDataMart.EType.STRING);
      put("Company.address2", IDataMart.EType.STRING);
      put("Company.postalCode", IDataMart.EType.STRING);
      put("Company.city", IDataMart.EType.STRING);
      put("Company.country", IDataMart.EType.STRING);
    }
  };
  private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
  };
  /**
   * Handed to SqlCellSet in getResults; getResultAttribute returns null for any name not present.
   */
  private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
  /**
   * Set by getResults and reset to false on each successful query.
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
    return "Companies";
  }

	/**
	 * Falls back to a new empty list when the column has no DatamartPrimary, so callers do not get
	 * null for unknown columns.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
    if (primaryList.get(columnId) != null) {
      return primaryList.get(columnId).getKeys();
    }
    return new ArrayList<Object>();
  }

  /**
   * Checks the key against the key lists of every id column, skipping entries whose
   * DatamartPrimary or key list is null; with the single id column here only __Company__ID__ is
   * searched.
   */
  public boolean contains(Object key) {
    for (String primaryKeyName : idMap.keySet()) {
      if (primaryList.get(primaryKeyName) != null
          && primaryList.get(primaryKeyName).getKeys() != null) {
        if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A single BY_ID filter on Company.id; renderFilters does not query for it, and applyFilters
   * treats it as the relevant owner whose condition goes into the where clause.
   */
  protected ArrayList<DatamartFilter> initializeFilterMap() {
    return new ArrayList<DatamartFilter>() {
      {
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,
						DatamartFilter.FilterType.BY_ID, "Company.id",
						"Company.id", "", false));
      }
    };
  }

	/**
	 * applyFilters takes the part before the dot, "Company", as the entity for its final user
	 * filter.
	 */
	public String getPrimaryFilterId() {
    return "Company.id";
  }

  /**
   * Empty body, so calling it has no effect.
   */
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
   * Opens the connection lazily and reuses it while it stays open; on SQLException it logs and
   * returns null, which renderFilters and getResults check before querying.
   */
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

  /**
   * The field is cleared only after close succeeds, so a failed close leaves it set and a later
   * connect reuses it.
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
   * Inserts the condition just before the earlier of "order by" and "group by" (case sensitive),
   * or appends it when neither is found. Group by is chosen only when it sits at a positive index
   * before order by, or when order by is at index 0. Example: with the base statement, index
   * points at "order", index - 1 is the space before it, so " where X" lands as "...COMPANY
   * Company where X order by Company.SHORTNAME ASC".
   */
  public String insertCondition(String filteredStatement, String condition) {
    String orderBy = "order by";
    String groupBy = "group by";
    int indexOrderBy = filteredStatement.indexOf(orderBy);
    int indexGroupBy = filteredStatement.indexOf(groupBy);
    int index = indexOrderBy;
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
   * Adds a historic condition: when "where " is present, the old condition is wrapped in
   * parentheses and joined with "and", otherwise a new "where " clause is placed before
   * order/group by or appended at the end. Example: "... where a order by x" becomes "... where (a
   * ) and C order by x", since the old text runs up to the "order by" index and the remainder
   * starts at the space before it.
   */
  public String insertHistCondition(String filteredStatement, String condition) {
    String where = "where ";
    int indexAfterWhere = filteredStatement.indexOf(where);
    String orderBy = "order by";
    String groupBy = "group by";
    int indexOrderBy = filteredStatement.indexOf(orderBy);
    int indexGroupBy = filteredStatement.indexOf(groupBy);
    int indexMin = indexOrderBy;
    if (indexOrderBy == 0) {
      indexMin = indexGroupBy;
    } else if (indexGroupBy > 0 && indexGroupBy < indexOrderBy) {
      indexMin = indexGroupBy;
    }
    String oldCondition = "";
    if (indexAfterWhere > 0) {
      indexAfterWhere += where.length();
      if (indexMin > 0) {
				oldCondition = "("
						+ filteredStatement.substring(indexAfterWhere,
								indexMin) + ") and ";
				filteredStatement = filteredStatement
						.substring(0, indexAfterWhere) + oldCondition
						+ condition + filteredStatement.substring(indexMin - 1);
      } else {
				oldCondition = "where ("
						+ filteredStatement.substring(indexAfterWhere,
								filteredStatement.length() - 1) + ") and ";
        filteredStatement = filteredStatement + oldCondition + condition;
      }
    } else {
      if (indexMin > 0) {
        oldCondition = where;
				filteredStatement = filteredStatement.substring(0,
						indexMin - 1) + oldCondition + condition
						+ filteredStatement.substring(indexMin - 1);
      } else {
        oldCondition = where;
        filteredStatement = filteredStatement + oldCondition + condition;
      }
    }
    return filteredStatement;
  }

  /**
   * Uses the entity name as its own alias.
   */
  public String addUserFilter(String sql, String entity) {
    return addUserFilter(sql, entity, entity);
  }

  /**
   * Builds " (alias.id in ('7','9')) " from the in-filter map, or a "not in" list from the
   * not-filter map only when the in-filter map is null. An entry is used when its key contains the
   * entity name as a substring. Example: in-map {"Company": ["7","9"]} with alias Company gives "
   * (Company.id in ('7','9')) ".
   */
  public String addUserFilter(String sql, String entity, String entityAlias) {
    String condition = "";
    String retSql = sql;
    // Without a user filter the SQL comes back unchanged.
    if (user.getUserFilter() == null) {
      return retSql;
    }
    if (user.getUserFilter().getInFilterMap() != null) {
      String idList = "";
			boolean matched = false;
			for (Map.Entry<String, List<String>> uf : user.getUserFilter()
					.getInFilterMap().entrySet()) {
        if (uf.getKey().contains(entity)) {
          for (String entry : uf.getValue()) {
            // Values are single-quoted and comma-separated, so ids are compared as string
            // literals.
            if (!idList.equals("")) {
              idList = idList + ",";
            }
            idList = idList + "'" + entry + "'";
          }
          matched = true;
        }
      }
      if (matched) {
				condition = " (" + entityAlias + ".id in ("
						+ idList + ")) ";
      }
    } else if (user.getUserFilter().getNotFilterMap() != null) {
      String idList = "";
			for (Map.Entry<String, List<String>> uf : user.getUserFilter()
					.getNotFilterMap().entrySet()) {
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
				condition = " (" + entityAlias + ".id not in "
						+ idList + ") ";
      }
    }
    // Skipped when the exact condition text is already in the SQL, which keeps the repeated calls
    // from applyFilters and renderFilters from adding it twice.
    if (condition != "") {
      if (!retSql.contains(condition)) {
				// The lower-cased check for " where " decides whether to join with "and" or to
				// open a where clause; insertCondition then puts it before order by/group by.
				if (retSql.toLowerCase().contains(" where ")) {
					retSql = insertCondition(retSql, " and " + condition);
        } else {
					retSql = insertCondition(retSql, " where " + condition);
        }
      }
    }
    return retSql;
  }

  /**
   * this method will render all filter.
   */
  public void renderFilters() {
    // Nothing is loaded when connect fails; the connection is still passed to disconnect at the
    // end.
    connect();
    if (this.connection != null) {
      ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				// Only list-type filters get choice items here; id, historic-id and both range
				// filter types are left out.
				if (DatamartFilter.FilterType.BY_ID != filter.getType()
						&& DatamartFilter.FilterType.BY_HISTUUID != filter
								.getType()
						&& DatamartFilter.FilterType.BETWEEN != filter
								.getType()
						&& DatamartFilter.FilterType.BETWEEN_DATE != filter
								.getType()) {
          String sql = filter.getSql();
					// The user restrictions of every filter's entity are applied to this filter's
					// SQL, and the result is stored back on the filter before it is run.
					for (DatamartFilter filterById : filters) {
						sql = addUserFilter(sql,
								filterById.getEntityName(),
								filterById.getAliasName());
					}
          log.debug("renderFilter: {}", sql);
          filter.setSql(sql);
          // The ResultSet is closed by try-with-resources; an SQLException is logged and the loop
          // goes on with the next filter.
          try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(filter));) {
            if (rs != null) {
              while (rs.next()) {
                String displayString = null;
                // Only the first column is read, and its JDBC type decides how the display text
                // and the value are made; types not listed add no item.
                switch (rs.getMetaData().getColumnType(1)) {
					case java.sql.Types.NCHAR:
					case java.sql.Types.NVARCHAR:
					case java.sql.Types.LONGVARCHAR:
					case java.sql.Types.CHAR:
				case java.sql.Types.VARCHAR:
					displayString = rs.getString(1);
					// The filter name must contain a dot; example "Company.SHORTNAME" gives the
					// key "Company.shortname", which is found in typesMap.
					String[] split = filter.getName().split("\\.");
					String mapKey = split[0].concat(".").concat(
							split[1].toLowerCase());
					if (typesMap.containsKey(mapKey)) {
						// we try to translate an enum value
						IDataMart.EType eType = typesMap.get(mapKey);
						if (eType instanceof Enum<?>) {
							// Translation uses the user's locale as a language tag, so user must
							// be set when this branch runs.
							displayString = DatamartsServiceBinder
									.getDSLMetadataService().translate(
											user.getLocale().toLanguageTag(),
											displayString);
						}
					}
					filter.addItem(displayString, rs.getString(1),
							true);
                  break;
                case java.sql.Types.BIGINT:
                case java.sql.Types.INTEGER:
                  // Display text and value are the same decimal string for integer types.
                  filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
                  break;
                case java.sql.Types.DOUBLE:
                case java.sql.Types.NUMERIC:
                  filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
                  break;
                case java.sql.Types.DECIMAL:
                  // Null decimals add no item; toPlainString avoids exponent form, so 1E+3 becomes
                  // "1000".
                  BigDecimal bigDecimal = rs.getBigDecimal(1);
                  if (bigDecimal != null) {
                    filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
                  }
                  break;
                case java.sql.Types.FLOAT:
                  filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
                  break;
                case java.sql.Types.DATE:
                  // The display text is the user's LONGDATE format, or toString without a user,
                  // while the value is the vendor SQL date literal used for filtering.
                  Date date = rs.getDate(1);
                  if (date != null) {
                    if (user == null) {
                      filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
                    } else {
                      filter.addItem(
                          SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date),
                          vendorConvertToDateSQL(date), false);
                    }
                  }
                  break;
                case java.sql.Types.TIMESTAMP:
                  // Same split as for dates, with a vendor timestamp literal as the value.
                  Timestamp timestamp = rs.getTimestamp(1);
                  if (timestamp != null) {
                    if (user == null) {
                      filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
                    } else {
                      filter.addItem(
                          SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp),
                          vendorConvertToTimestampSQL(timestamp), false);
                    }
                  }
                  break;
                default:
                  break;
                };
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
   * this method applies all filters on one statement.
   */
	public String applyFilters() {
    String filteredStatement = statement;
    computeConditions();
    // knowing the by_id statements we have to add the condition
    ArrayList<DatamartFilter> filters = getFilters();
    // Only the first BY_ID or BY_HISTUUID filter contributes its condition; later id filters are
    // ignored.
    DatamartFilter relevantOwner = null;
		for (DatamartFilter filter : filters) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter
							.getType()) {
        relevantOwner = filter;
        break;
      }
    }

    for (DatamartFilter filter : filters) {
			// The user restrictions for each filter's entity are added on every pass, whatever the
			// filter type.
			filteredStatement = addUserFilter(filteredStatement,
					filter.getEntityName(), filter.getAliasName());
			if (DatamartFilter.FilterType.BY_ID != filter.getType()
					&& DatamartFilter.FilterType.BY_HISTUUID != filter
							.getType()) {
        if (filter.getCondition() != null) {
          filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
        } else {
          log.debug("condition was null in Companies:{}", filteredStatement);
          // An empty string tells getResults to skip the query and return null.
          return "";
        }
      } else {
				if (filter.equals(relevantOwner)
						&& filter.getCondition() != null) {
          // Without a where clause the condition opens one, unless it already starts with "where
          // "; example: condition "Company.id = 'x'" is inserted as " where Company.id = 'x'"
          // before " order by".
          if (!filteredStatement.toLowerCase().contains(" where ")) {
						if ((" " + filter.getCondition()).toLowerCase()
								.contains("where ")) {
							filteredStatement = insertCondition(
									filteredStatement,
									" " + filter.getCondition());
            } else {
							filteredStatement = insertCondition(
									filteredStatement,
									" where " + filter.getCondition());
            }
          } else {
						// Conditions that already start with "and " or "or " are inserted
						// unchanged; others are joined with " and ".
						if (filter.getCondition().trim().toLowerCase()
								.startsWith("and ")
								|| filter.getCondition().trim().toLowerCase()
										.startsWith("or ")) {
							filteredStatement = insertCondition(
									filteredStatement, filter.getCondition());
            } else {
							filteredStatement = insertCondition(
									filteredStatement,
									" and " + filter.getCondition());
            }
          }
        }
      }
    }
    // we append histCurrent only to the last historic filter
    if (filters.size() > 0) {
      DatamartFilter filter = filters.get(filters.size() - 1);
      if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
        // Replaces the last dotted segment of the filter name, so "Company.ID" becomes
        // "Company.HIST_CURRENT".
        String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				filteredStatement = insertHistCondition(filteredStatement,
						"(" + filter.getHistCondition(CurrentAlias) + ")");
      }
    }
    log.debug("Companies:" + filteredStatement);
    // "Company.id" gives "Company"; a name like "Company_1" is cut at the first underscore to
    // "Company".
    String entity = getPrimaryFilterId().split("\\.")[0];
    if (entity.contains("_")) {
      entity = entity.split("\\_")[0];
    }
    filteredStatement = addUserFilter(filteredStatement, entity);
    return filteredStatement;
  }

  /**
   * this method will fetch the result.
   */
	public DerivedCellSet getResults() {
    return getResults(false, null, null);
  }

  /**
   * this method will fetch the result.
   */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass,
			List<IDto> operativeDtos) {
    SqlCellSet cellSet = null;
    ResultSetMetaData metaData = null;
    connect();
    if (this.connection != null) {
      String query = applyFilters();
      if (query.length() > 0) {
        try {
          log.debug("statement:{} limited:{}", query, limited);
          // A scrollable, read-only statement.
          Statement stmt = this.connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
          if (limited) {
            // The 500-row cap and fetch size apply only to limited requests.
            stmt.setMaxRows(500);
            stmt.setFetchSize(500);
          }
          ResultSet rs = stmt.executeQuery(query);
          if (!rs.isClosed()) {
            metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user,
								resultAttributes, getAxisMap(), getIdMap(),
								getAliasMap(), getHiddenMap(), datamartDtoMapper,
								operativeDtoClass, operativeDtos,
								getPrimaryList(),
								DatamartsServiceBinder.getUserAccessService(),
								false);
            moreToLoad = false;
            // Exactly 500 fetched rows counts as more to load, even if the table holds exactly 500
            // matching rows.
            if (limited && cellSet.getFetchedRows() == 500L) {
              moreToLoad = true;
            }
						// Called only after SqlCellSet has been built from the result set.
						disconnect();
						return new DerivedCellSet(cellSet, metaData,
								DatamartsServiceBinder
										.getDSLMetadataService(), user);
          };
        } catch (SQLException e) {
          log.error("Statement: {}  error {}", query, e);
        }
      }
    }
    disconnect();
    return null;
  }
  
  /**
   * Needs a reachable "helpdesk" persistence unit; passes when the limited query returns a cell
   * set.
   */
  @Test
	public void TestCompanies() {
    this.renderFilters();
    Assert.assertNotNull(getResults(true, null, null));
  }
}
