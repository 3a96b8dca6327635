/*
 * Builds the purchase-order report, runs it, and turns its rows into a cell set for the UI. Each
 * purchase order is left-joined to its company and its project phase. applyFilters starts from the
 * fixed statement, puts in the date range, adds one id condition and the user's in or not-in
 * restrictions, and getResults runs the resulting SQL. renderFilters separately runs each list
 * filter's own SQL to fill that filter's selectable items. Both public query paths call connect
 * first and disconnect at the end, and they share the lazily opened connection field, the user
 * (whose filters and locale shape the SQL and display text) and the moreToLoad flag.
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
public class CustomerOrdersDatamart extends AEntityDatamart {
  private static Logger log = LoggerFactory.getLogger("datamarts");
  
  private IUser user;
  
  private IDSLMetadataService dslMetadataService;
  
  /**
   * Read in initializeFilterMap under the key "PurchaseOrder.ORDER_DATE" to give the date filter
   * its attribute properties; the map starts empty here.
   */
  private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
  
  /**
   * Base query before filtering. applyFilters replaces each non-id filter's decorated name in this
   * text with that filter's condition, so the #-wrapped order date in the where clause is where
   * the date range ends up. Rows sort by company and phase name ascending, then by order number
   * descending. The three double-underscore id aliases are the keys used by idMap, primaryList,
   * axisMap and the DTO mapper.
   */
  private String statement = "select PurchaseOrder.ORDER_NUMBER as \"orderNumber\",Company_company.SHORTNAME as \"companyName\",PurchaseOrder.ORDER_DATE as \"orderDate\",PurchaseOrder.NET_AMOUNT as \"netAmount\",ProjectPhase_projectPhase.SHORTNAME as \"phaseName\",PurchaseOrder.PAYMENT_DATE as \"paymentDate\",Company_company.id as \"__Company__ID__\",ProjectPhase_projectPhase.id as \"__ProjectPhase__ID__\",PurchaseOrder.id as \"__PurchaseOrder__ID__\" from PURCHASE_ORDER PurchaseOrder  left join COMPANY Company_company on /*createJoin many2one */ (Company_company.id=PurchaseOrder.COMPANY_ID /*2*/)   left join PROJECT_PHASE ProjectPhase_projectPhase on /*createJoin many2one */ (ProjectPhase_projectPhase.id=PurchaseOrder.PROJECT_PHASE_ID /*2*/)  where (#PurchaseOrder.ORDER_DATE#) order by Company_company.SHORTNAME ASC,ProjectPhase_projectPhase.SHORTNAME ASC,PurchaseOrder.ORDER_NUMBER DESC";
  
  /**
   * Ties each hidden id column to the id attribute of a DTO class; the mapper is handed to
   * SqlCellSet in getResults.
   */
  private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
  	.add("net.pelnono.helpdesk.dtos.CompanyDto","id", IDataMart.EType.NONE, "__Company__ID__")
  	.add("net.pelnono.helpdesk.dtos.ProjectPhaseDto","id", IDataMart.EType.NONE, "__ProjectPhase__ID__")
  	.add("net.pelnono.helpdesk.dtos.PurchaseOrderDto","id", IDataMart.EType.NONE, "__PurchaseOrder__ID__");
  
  /**
   * Opened lazily by connect and set back to null by disconnect; query methods test it for null to
   * detect a failed connect.
   */
  private Connection connection = null;
  
  /**
   * Axis 0 holds the column aliases in the same order as the select list, including the three id
   * columns.
   */
  private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
    {
      put(0, new ArrayList<String>() {
        {
          add("orderNumber");
          add("companyName");
          add("orderDate");
          add("netAmount");
          add("phaseName");
          add("paymentDate");
          add("__Company__ID__");
          add("__ProjectPhase__ID__");
          add("__PurchaseOrder__ID__");
        }
      });
    }
  };
  
  /**
   * Maps each visible result alias to the entity attribute it comes from; the id columns have no
   * entry.
   */
  private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
    {
      put("orderNumber", "net.pelnono.helpdesk.entities.PurchaseOrder.orderNumber");
      put("orderDate", "net.pelnono.helpdesk.entities.PurchaseOrder.orderDate");
      put("netAmount", "net.pelnono.helpdesk.entities.PurchaseOrder.netAmount");
      put("paymentDate", "net.pelnono.helpdesk.entities.PurchaseOrder.paymentDate");
      put("companyName", "net.pelnono.helpdesk.entities.Company.shortname");
      put("phaseName", "net.pelnono.helpdesk.entities.Named.shortname");
    }
  };
  
  /**
   * Empty, so no column gets a visibility override.
   */
  private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
    {
    }
  };
  
  /**
   * Its key set drives the loop in contains, so only these three id columns are searched for a
   * key.
   */
  private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
    {
      put("__Company__ID__", IDataMart.EType.STRING);
      put("__ProjectPhase__ID__", IDataMart.EType.STRING);
      put("__PurchaseOrder__ID__", IDataMart.EType.STRING);
    }
  };
  
  /**
   * One DatamartPrimary per id column, each naming its entity and the id attribute;
   * getPrimaryListKeys and contains read the keys each one holds.
   */
  private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
    {
      put("__Company__ID__", new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company", false));
      put("__ProjectPhase__ID__", new DatamartPrimary("__ProjectPhase__ID__", "id", "net.pelnono.helpdesk.entities.ProjectPhase", false));
      put("__PurchaseOrder__ID__", new DatamartPrimary("__PurchaseOrder__ID__", "id", "net.pelnono.helpdesk.entities.PurchaseOrder", false));
    }
  };
  
  /**
   * Keys take the form entity name, dot, result alias. renderFilters looks up keys of that shape,
   * built from a filter name, to decide whether a text value needs translating.
   */
  private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
    {
      put("Company.companyName", IDataMart.EType.STRING);
      put("ProjectPhase.phaseName", IDataMart.EType.STRING);
      put("PurchaseOrder.orderNumber", IDataMart.EType.STRING);
      put("PurchaseOrder.orderDate", IDataMart.EType.DATE);
      put("PurchaseOrder.netAmount", IDataMart.EType.DOUBLE);
      put("PurchaseOrder.paymentDate", IDataMart.EType.DATE);
    }
  };
  
  /**
   * Display pattern for the net amount: grouped thousands, two decimals, and a currency sign
   * entity.
   */
  private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
    {
      put("netAmount", "###,##0.00 &curren;");
    }
  };
  
  /**
   * Handed to SqlCellSet in getResults and read back by getResultAttribute; nothing in this class
   * writes to it.
   */
  private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
  
  /**
   * Set by getResults: true only when a limited query filled its full 500-row page.
   */
  private boolean moreToLoad = false;
  
  public Map<String, IDataMart.EType> getIdMap() {
    return this.idMap;
  }
  
  public Map<String, DatamartPrimary> getPrimaryList() {
    return this.primaryList;
  }
  
  public Map<Integer, ArrayList<String>> getAxisMap() {
    return this.axisMap;
  }
  
  public Map<String, String> getAliasMap() {
    return this.aliasMap;
  }
  
  public Map<String, IDataMart.AttributeVisibility> getHiddenMap() {
    return this.hiddenMap;
  }
  
  public Map<String, String> getTypesProp() {
    return this.typesProp;
  }
  
  public IUser getUser() {
    return this.user;
  }
  
  public void setUser(final IUser user) {
    this.user = user;
  }
  
  public String getName() {
    return "CustomerOrders";
  }
  
  /**
   * Returns the keys collected for one id column, or a new empty list when the column has no
   * primary entry, so callers never get null.
   */
  public List<Object> getPrimaryListKeys(final String columnId) {
    if ((this.primaryList.get(columnId) != null)) {
      return this.primaryList.get(columnId).getKeys();
    }
    return new ArrayList<Object>();
  }
  
  /**
   * True when the key appears in the key list of any id column named in idMap; primaries with a
   * missing entry or a null key list are skipped rather than failing.
   */
  public boolean contains(final Object key) {
    Set<String> _keySet = this.idMap.keySet();
    for (final String primaryKeyName : _keySet) {
      if (((((this.primaryList.get(primaryKeyName) != null) && (this.primaryList.get(primaryKeyName).getKeys() != null)) && 
        this.primaryList.get(primaryKeyName).getKeys().contains(key)) == true)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Builds four filters: a date range on the order date, then single-selection id filters for
   * company, project phase and purchase order. Each id filter carries both the aliased SQL column
   * (for example Company_company.id) and the entity-level id name. None of the four is of a type
   * that renderFilters queries.
   */
  protected ArrayList<DatamartFilter> initializeFilterMap() {
    return new ArrayList<DatamartFilter>() {
      {
        this.add(new DatamartFilter(DatamartFilter.MultipleType.NONE, DatamartFilter.FilterType.BETWEEN_DATE, CustomerOrdersDatamart.this.dateFilterAttributeProperties.get("PurchaseOrder.ORDER_DATE"),  "PurchaseOrder.ORDER_DATE", "", false));
        this.add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,  "Company_company.id",  "Company.id", "", false));
        this.add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,  "ProjectPhase_projectPhase.id",  "ProjectPhase.id", "", false));
        this.add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,  "PurchaseOrder.id",  "PurchaseOrder.id", "", false));
      }
    };
  }
  
  /**
   * applyFilters cuts this at the first dot, giving "PurchaseOrder", and uses that for the final
   * user-filter pass.
   */
  public String getPrimaryFilterId() {
    return "PurchaseOrder.id";
  }
  
  /**
   * Nothing is cached in this class, so there is nothing to clear.
   */
  public void clearCache() {
  }
  
  public String getResultAttribute(final String attributeName) {
    return this.resultAttributes.get(attributeName);
  }
  
  public Map<String, IDataMart.EType> getTypesMap() {
    return this.typesMap;
  }
  
  public String getPersistenceUnit() {
    return "helpdesk";
  }
  
  /**
   * Returns the backend service connection.
   */
  @Override
  public Connection connect() {
    if ((connection == null)) {
      try {
        connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(this.getPersistenceUnit());
      } catch (final SQLException e) {
        CustomerOrdersDatamart.log.error("{}", e);
        return connection;
      }
    }
    return connection;
  }
  
  /**
   * Disconnects the backend service connection.
   */
  public void disconnect() {
    if ((connection != null)) {
      try {
        connection.close();
        connection = null;
      } catch (final SQLException e) {
        CustomerOrdersDatamart.log.error("{}", e);
      }
    }
  }
  
  public boolean isMoreToLoad() {
    return this.moreToLoad;
  }
  
  /**
   * insert String before "order by" or "group by", if they are given
   */
  public String insertCondition(final String filteredStatement, final String condition) {
    final int indexOrderBy = filteredStatement.indexOf("order by");
    final int indexGroupBy = filteredStatement.indexOf("group by");
    int index = indexOrderBy;
    if ((indexOrderBy == 0)) {
      index = indexGroupBy;
    } else {
      if (((indexGroupBy > 0) && (indexGroupBy < indexOrderBy))) {
        index = indexGroupBy;
      }
    }
    if ((index > (-1))) {
      return (filteredStatement.substring(0, (index - 1)) + condition + filteredStatement.substring((index - 1)));
    }
    return (filteredStatement + condition);
  }
  
  /**
   * insert String after "where " but take old condition befor
   */
  public String insertHistCondition(final String filteredStatement, final String condition) {
    final int indexAfterWhere = filteredStatement.indexOf("where ");
    final int indexOrderBy = filteredStatement.indexOf("order by");
    final int indexGroupBy = filteredStatement.indexOf("group by");
    int indexMin = indexOrderBy;
    if ((indexOrderBy == 0)) {
      indexMin = indexGroupBy;
    } else {
      if (((indexGroupBy > 0) && (indexGroupBy < indexOrderBy))) {
        indexMin = indexGroupBy;
      }
    }
    String oldCondition = "";
    if ((indexAfterWhere > 0)) {
      int _indexAfterWhere = indexAfterWhere;
      int _plus = ("where ").length();
      _indexAfterWhere = (_indexAfterWhere + _plus);
      if ((indexMin > 0)) {
        String _plus_1 = ("(" + filteredStatement.substring(_indexAfterWhere, indexMin));
        String _plus_2 = (_plus_1 + ") and ");
        oldCondition = _plus_2;
        return ((filteredStatement.substring(0, _indexAfterWhere) + oldCondition) + condition + filteredStatement.substring((indexMin - 1)));
      } else {
        String _plus_3 = ("where (" + filteredStatement.substring(_indexAfterWhere, (filteredStatement.length() - 1)));
        String _plus_4 = (_plus_3 + ") and ");
        oldCondition = _plus_4;
        return (filteredStatement + oldCondition + condition);
      }
    }
    if ((indexMin > 0)) {
      String _xifexpression = null;
      {
        oldCondition = "where ";
        _xifexpression = (filteredStatement.substring(0, (indexMin - 1)) + oldCondition + condition + filteredStatement.substring((indexMin - 1)));
      }
      return _xifexpression;
    } else {
      String _xifexpression_1 = null;
      {
        oldCondition = "where ";
        _xifexpression_1 = (filteredStatement + oldCondition + condition);
      }
      return _xifexpression_1;
    }
  }
  
  /**
   * add a filter with user filters
   */
  public String addUserFilter(final String sql, final String entity) {
    return this.addUserFilter(sql, entity, entity);
  }
  
  /**
   * add a filter with user filters
   */
  public String addUserFilter(final String sql, final String entity, final String entityAlias) {
    String condition = "";
    String retSql = sql;
    boolean _tripleEquals = (this.getUser().getUserFilter() == null);
    if (_tripleEquals) {
      return retSql;
    }
    Map<String, List<String>> _inFilterMap = this.getUser().getUserFilter().getInFilterMap();
    boolean _tripleNotEquals = (_inFilterMap != null);
    if (_tripleNotEquals) {
      String idList = "";
      boolean matched = false;
      Map<String, List<String>> _inFilterMap_1 = this.getUser().getUserFilter().getInFilterMap();
      // Collects ids from every map entry whose key contains the entity name as a substring. Ids
      // are quoted and comma-joined. For example, alias Company_company with ids 1 and 2 gives "
      // (Company_company.id in ('1','2')) ".
      for (final Map.Entry<String, List<String>> uf : _inFilterMap_1.entrySet()) {
        boolean _contains = uf.getKey().contains(entity);
        if (_contains) {
          List<String> _value = uf.getValue();
          for (final String entry : _value) {
            {
              boolean _equals = idList.equals("");
              boolean _not = (!_equals);
              if (_not) {
                String _idList = idList;
                idList = (_idList + ",");
              }
              String _idList_1 = idList;
              idList = (_idList_1 + (("\'" + entry) + "\'"));
            }
          }
          matched = true;
        }
      }
      if (matched) {
        condition = ((((" (" + entityAlias) + ".id in (") + idList) + ")) ");
      }
    } else {
      Map<String, List<String>> _notFilterMap = this.getUser().getUserFilter().getNotFilterMap();
      boolean _tripleNotEquals_1 = (_notFilterMap != null);
      if (_tripleNotEquals_1) {
        String idList = "";
        Map<String, List<String>> _notFilterMap_1 = this.getUser().getUserFilter().getNotFilterMap();
        // Same collection for excluded ids. Each matching entry wraps the whole accumulated list
        // in parentheses, so one matching entry with id 3 gives " (X.id not in ('3')) ".
        for (final Map.Entry<String, List<String>> uf : _notFilterMap_1.entrySet()) {
          boolean _contains = uf.getKey().contains(entity);
          if (_contains) {
            List<String> _value = uf.getValue();
            for (final String entry : _value) {
              {
                boolean _equals = idList.equals("");
                boolean _not = (!_equals);
                if (_not) {
                  String _idList = idList;
                  idList = (_idList + ",");
                }
                String _idList_1 = idList;
                idList = (_idList_1 + (("\'" + entry) + "\'"));
              }
            }
            String _idList = idList;
            idList = (("(" + _idList) + ")");
          }
        }
        boolean _equals = idList.equals("");
        boolean _not = (!_equals);
        if (_not) {
          condition = ((((" (" + entityAlias) + ".id not in ") + idList) + ") ");
        }
      }
    }
    // The contains check stops the same condition from being added twice. This matters because
    // applyFilters and renderFilters call this once per filter, and renderFilters stores its
    // result back into the filter. The condition is joined with " and " when a case-insensitive "
    // where " is already present, otherwise with " where ".
    if (((condition != "") && (!retSql.contains(condition)))) {
      boolean _contains = retSql.toLowerCase().contains(" where ");
      if (_contains) {
        retSql = this.insertCondition(retSql, (" and " + condition));
      } else {
        retSql = this.insertCondition(retSql, (" where " + condition));
      }
    }
    return retSql;
  }
  
  /**
   * Fills selectable items only for filters that are not id, history-id, range or date-range
   * filters. Each such filter's SQL gets the user restrictions of every filter applied and is
   * stored back on the filter before it runs. The first column of each row becomes one item:
   * numbers use the same text for label and value, text values are marked true in the last
   * argument, and dates are shown in the user's long-date format with a vendor SQL date literal as
   * the value. A failed connect skips all queries, but disconnect still runs.
   */
  public void renderFilters() {
    connect();
    if ((this.connection != null)) {
      ArrayList<DatamartFilter> filters = this.getFilters();
      for (final DatamartFilter filter : filters) {
        DatamartFilter.FilterType _type = filter.getType();
        boolean _notEquals = (DatamartFilter.FilterType.BY_ID != _type);
        if (_notEquals) {
          DatamartFilter.FilterType _type_1 = filter.getType();
          boolean _notEquals_1 = (DatamartFilter.FilterType.BY_HISTUUID != _type_1);
          if (_notEquals_1) {
            DatamartFilter.FilterType _type_2 = filter.getType();
            boolean _notEquals_2 = (DatamartFilter.FilterType.BETWEEN != _type_2);
            if (_notEquals_2) {
              DatamartFilter.FilterType _type_3 = filter.getType();
              boolean _notEquals_3 = (DatamartFilter.FilterType.BETWEEN_DATE != _type_3);
              if (_notEquals_3) {
                String sql = filter.getSql();
                for (final DatamartFilter filterById : filters) {
                  sql = this.addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
                }
                CustomerOrdersDatamart.log.debug("renderFilter: {}", sql);
                filter.setSql(sql);
                try (ResultSet rs = this.connection.createStatement().executeQuery(this.getVendorSql(filter))) {
                  if ((rs != null)) {
                    while (rs.next()) {
                      // The column type is read from the metadata on every row, and only the first
                      // matching branch below adds an item for that row.
                      final int columnType = rs.getMetaData().getColumnType(1);
                      boolean _matched = false;
                      if (!_matched) {
                        if (columnType==java.sql.Types.DECIMAL) {
                          _matched=true;
                          BigDecimal bigDecimal = rs.getBigDecimal(1);
                          // A null decimal adds no item, and neither do null dates and timestamps
                          // below.
                          if ((bigDecimal != null)) {
                            String _plainString = bigDecimal.toPlainString();
                            String _plainString_1 = bigDecimal.toPlainString();
                            filter.addItem(_plainString, _plainString_1, false);
                          }
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.INTEGER) {
                          _matched=true;
                          int _int = rs.getInt(1);
                          String _string = Integer.toString(_int);
                          int _int_1 = rs.getInt(1);
                          String _string_1 = Integer.toString(_int_1);
                          filter.addItem(_string, _string_1, false);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.DOUBLE) {
                          _matched=true;
                          double _double = rs.getDouble(1);
                          String _string = Double.toString(_double);
                          double _double_1 = rs.getDouble(1);
                          String _string_1 = Double.toString(_double_1);
                          filter.addItem(_string, _string_1, false);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.FLOAT) {
                          _matched=true;
                          float _float = rs.getFloat(1);
                          String _string = Float.toString(_float);
                          float _float_1 = rs.getFloat(1);
                          String _string_1 = Float.toString(_float_1);
                          filter.addItem(_string, _string_1, false);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.NUMERIC) {
                          _matched=true;
                          double _double = rs.getDouble(1);
                          String _string = Double.toString(_double);
                          double _double_1 = rs.getDouble(1);
                          String _string_1 = Double.toString(_double_1);
                          filter.addItem(_string, _string_1, false);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.BIGINT) {
                          _matched=true;
                          int _int = rs.getInt(1);
                          String _string = Integer.toString(_int);
                          int _int_1 = rs.getInt(1);
                          String _string_1 = Integer.toString(_int_1);
                          filter.addItem(_string, _string_1, false);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.NVARCHAR) {
                          _matched=true;
                          String displayString = rs.getString(1);
                          // The filter name must contain at least one dot, or indexing split[1]
                          // throws. The second part is lower-cased before the typesMap lookup.
                          // Translation uses the user's locale, so it needs a non-null user.
                          String[] split = filter.getName().split("\\.");
                          String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
                          if (((this.typesMap.containsKey(mapKey) == true) && (this.typesMap.get(mapKey) instanceof Enum))) {
                            IDSLMetadataService _dSLMetadataService = DatamartsServiceBinder.getDSLMetadataService();
                            Locale _locale = this.user.getLocale();
                            String _languageTag = _locale.toLanguageTag();
                            displayString = _dSLMetadataService.translate(_languageTag, displayString);
                          }
                          String _string = rs.getString(1);
                          filter.addItem(displayString, _string, true);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.VARCHAR) {
                          _matched=true;
                          String displayString = rs.getString(1);
                          String[] split = filter.getName().split("\\.");
                          String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
                          if (((this.typesMap.containsKey(mapKey) == true) && (this.typesMap.get(mapKey) instanceof Enum))) {
                            IDSLMetadataService _dSLMetadataService = DatamartsServiceBinder.getDSLMetadataService();
                            Locale _locale = this.user.getLocale();
                            String _languageTag = _locale.toLanguageTag();
                            displayString = _dSLMetadataService.translate(_languageTag, displayString);
                          }
                          String _string = rs.getString(1);
                          filter.addItem(displayString, _string, true);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.NCHAR) {
                          _matched=true;
                          String displayString = rs.getString(1);
                          String[] split = filter.getName().split("\\.");
                          String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
                          if (((this.typesMap.containsKey(mapKey) == true) && (this.typesMap.get(mapKey) instanceof Enum))) {
                            IDSLMetadataService _dSLMetadataService = DatamartsServiceBinder.getDSLMetadataService();
                            Locale _locale = this.user.getLocale();
                            String _languageTag = _locale.toLanguageTag();
                            displayString = _dSLMetadataService.translate(_languageTag, displayString);
                          }
                          String _string = rs.getString(1);
                          filter.addItem(displayString, _string, true);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.CHAR) {
                          _matched=true;
                          String displayString = rs.getString(1);
                          String[] split = filter.getName().split("\\.");
                          String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
                          if (((this.typesMap.containsKey(mapKey) == true) && (this.typesMap.get(mapKey) instanceof Enum))) {
                            IDSLMetadataService _dSLMetadataService = DatamartsServiceBinder.getDSLMetadataService();
                            Locale _locale = this.user.getLocale();
                            String _languageTag = _locale.toLanguageTag();
                            displayString = _dSLMetadataService.translate(_languageTag, displayString);
                          }
                          String _string = rs.getString(1);
                          filter.addItem(displayString, _string, true);
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.DATE) {
                          _matched=true;
                          Date date = rs.getDate(1);
                          if ((date != null)) {
                            // Without a user, the date's own toString is the label, since no
                            // locale is available for the formatted form.
                            if ((this.user == null)) {
                              String _string = date.toString();
                              String _vendorConvertToDateSQL = this.vendorConvertToDateSQL(date);
                              filter.addItem(_string, _vendorConvertToDateSQL, false);
                            } else {
                              String _format_1 = SimpleDateFormatter.getFormat("LONGDATE", this.user.getLocale()).format(date);
                              String _vendorConvertToDateSQL_1 = this.vendorConvertToDateSQL(date);
                              filter.addItem(_format_1, _vendorConvertToDateSQL_1, false);
                            }
                          }
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.TIMESTAMP) {
                          _matched=true;
                          Timestamp timestamp = rs.getTimestamp(1);
                          if ((timestamp != null)) {
                            if ((this.user == null)) {
                              String _string = timestamp.toString();
                              String _vendorConvertToTimestampSQL = this.vendorConvertToTimestampSQL(timestamp);
                              filter.addItem(_string, _vendorConvertToTimestampSQL, false);
                            } else {
                              String _format_3 = SimpleDateFormatter.getFormat("LONGDATE", this.user.getLocale()).format(timestamp);
                              String _vendorConvertToTimestampSQL_1 = this.vendorConvertToTimestampSQL(timestamp);
                              filter.addItem(_format_3, _vendorConvertToTimestampSQL_1, false);
                            }
                          }
                        }
                      }
                      if (!_matched) {
                        if (columnType==java.sql.Types.LONGVARCHAR) {
                          _matched=true;
                          String displayString = rs.getString(1);
                          String[] split = filter.getName().split("\\.");
                          String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
                          if (((this.typesMap.containsKey(mapKey) == true) && (this.typesMap.get(mapKey) instanceof Enum))) {
                            IDSLMetadataService _dSLMetadataService = DatamartsServiceBinder.getDSLMetadataService();
                            Locale _locale = this.user.getLocale();
                            String _languageTag = _locale.toLanguageTag();
                            displayString = _dSLMetadataService.translate(_languageTag, displayString);
                          }
                          String _string = rs.getString(1);
                          filter.addItem(displayString, _string, true);
                        }
                      }
                    }
                  }
                } catch (final SQLException e) {
                  CustomerOrdersDatamart.log.error("{}", e);
                }
              }
            }
          }
        }
      }
    }
    disconnect();
  }
  
  /**
   * Builds the final SQL. It first calls computeConditions, which this class always runs before
   * reading any filter condition. Returning an empty string signals to getResults that no query
   * should run.
   */
  public String applyFilters() {
    String filteredStatement = this.statement;
    this.computeConditions();
    ArrayList<DatamartFilter> filters = this.getFilters();
    DatamartFilter relevantOwner = null;
    // Only the first id or history-id filter in the list is remembered; later filters of those
    // types contribute no condition.
    for (final DatamartFilter filter : filters) {
      DatamartFilter.FilterType _type = filter.getType();
      boolean _equals = (DatamartFilter.FilterType.BY_ID == _type);
      if (_equals) {
        relevantOwner = filter;
        break;
      } else {
        DatamartFilter.FilterType _type_1 = filter.getType();
        boolean _equals_1 = (DatamartFilter.FilterType.BY_HISTUUID == _type_1);
        if (_equals_1) {
          relevantOwner = filter;
          break;
        }
      }
    }
    for (final DatamartFilter filter_1 : filters) {
      {
        // User restrictions are applied once per filter, before that filter's own condition;
        // repeats are dropped inside addUserFilter.
        filteredStatement = this.addUserFilter(filteredStatement, filter_1.getEntityName(), filter_1.getAliasName());
        DatamartFilter.FilterType _type_2 = filter_1.getType();
        boolean _notEquals = (DatamartFilter.FilterType.BY_ID != _type_2);
        if (_notEquals) {
          DatamartFilter.FilterType _type_3 = filter_1.getType();
          boolean _notEquals_1 = (DatamartFilter.FilterType.BY_HISTUUID != _type_3);
          if (_notEquals_1) {
            String _xifexpression = null;
            String _condition = filter_1.getCondition();
            boolean _notEquals_2 = (_condition != null);
            // A non-id filter without a condition stops the whole build. The empty result is
            // logged and returned, so nothing is queried.
            if (_notEquals_2) {
              String _decoratedName = filter_1.getDecoratedName();
              String _condition_1 = filter_1.getCondition();
              _xifexpression = filteredStatement.replace(_decoratedName, _condition_1);
            } else {
              CustomerOrdersDatamart.log.debug("condition was null in CustomerOrders:{}", filteredStatement);
              return "";
            }
            filteredStatement = _xifexpression;
          } else {
            boolean _equals_1 = filter_1.equals(relevantOwner);
            if (_equals_1) {
              String condition = filter_1.getCondition();
              if ((condition != null)) {
                // Adds the owner's condition: joined with " and " when the statement already has "
                // where " and the condition does not start with "and " or "or "; inserted as is
                // when the condition carries its own "where "; otherwise prefixed with " where ".
                boolean _contains = filteredStatement.toLowerCase().contains(" where ");
                if (_contains) {
                  String _trim = filter_1.getCondition().trim();
                  String _lowerCase = _trim.toLowerCase();
                  boolean _startsWith = _lowerCase.startsWith("and ");
                  boolean _not = (!_startsWith);
                  if (_not) {
                    String _trim_1 = filter_1.getCondition().trim();
                    String _lowerCase_1 = _trim_1.toLowerCase();
                    boolean _startsWith_1 = _lowerCase_1.startsWith("or ");
                    _not = (!_startsWith_1);
                  }
                  if (_not) {
                    filteredStatement = this.insertCondition(filteredStatement, (" and " + filter_1.getCondition()));
                  } else {
                    filteredStatement = this.insertCondition(filteredStatement, filter_1.getCondition());
                  }
                } else {
                  boolean _conditionHasWhere = (" " + filter_1.getCondition()).toLowerCase().contains("where ");
                  if (_conditionHasWhere) {
                    filteredStatement = this.insertCondition(filteredStatement, (" " + filter_1.getCondition()));
                  } else {
                    filteredStatement = this.insertCondition(filteredStatement, (" where " + filter_1.getCondition()));
                  }
                }
              }
            }
          }
        } else {
          // Plain id filters take the same path as history-id filters in the branch above, and
          // again only the remembered owner contributes.
          boolean _equals_2 = filter_1.equals(relevantOwner);
          if (_equals_2) {
            String _condition_2 = filter_1.getCondition();
            boolean _tripleNotEquals = (_condition_2 != null);
            if (_tripleNotEquals) {
              boolean _contains_1 = filteredStatement.toLowerCase().contains(" where ");
              if (_contains_1) {
                String _trim_2 = filter_1.getCondition().trim();
                String _lowerCase_2 = _trim_2.toLowerCase();
                boolean _startsWith_2 = _lowerCase_2.startsWith("and ");
                boolean _not_1 = (!_startsWith_2);
                if (_not_1) {
                  String _trim_3 = filter_1.getCondition().trim();
                  String _lowerCase_3 = _trim_3.toLowerCase();
                  boolean _startsWith_3 = _lowerCase_3.startsWith("or ");
                  _not_1 = (!_startsWith_3);
                }
                if (_not_1) {
                  filteredStatement = this.insertCondition(filteredStatement, (" and " + filter_1.getCondition()));
                } else {
                  filteredStatement = this.insertCondition(filteredStatement, filter_1.getCondition());
                }
              } else {
                boolean _conditionHasWhere_1 = (" " + filter_1.getCondition()).toLowerCase().contains("where ");
                if (_conditionHasWhere_1) {
                  filteredStatement = this.insertCondition(filteredStatement, (" " + filter_1.getCondition()));
                } else {
                  filteredStatement = this.insertCondition(filteredStatement, (" where " + filter_1.getCondition()));
                }
              }
            }
          }
        }
      }
    }
    int _size = filters.size();
    boolean _greaterThan = (_size > 0);
    // A history condition is added only when the last filter is of history-id type. Its alias
    // replaces the last dotted part of the name, so "PurchaseOrder.id" becomes
    // "PurchaseOrder.HIST_CURRENT". The condition is wrapped in parentheses and joined with the
    // existing where text.
    if (_greaterThan) {
      int _size_1 = filters.size();
      int _minus = (_size_1 - 1);
      DatamartFilter filter_2 = filters.get(_minus);
      DatamartFilter.FilterType _type_4 = filter_2.getType();
      boolean _equals_3 = (DatamartFilter.FilterType.BY_HISTUUID == _type_4);
      if (_equals_3) {
        String _name = filter_2.getName();
        String _name_1 = filter_2.getName();
        String _name_2 = filter_2.getName();
        int _lastIndexOf = _name_2.lastIndexOf(".");
        String _substring = _name_1.substring(_lastIndexOf);
        String CurrentAlias = _name.replace(_substring, ".HIST_CURRENT");
        String _histCondition = filter_2.getHistCondition(CurrentAlias);
        String _plus = ("(" + _histCondition);
        String _plus_1 = (_plus + ")");
        filteredStatement = this.insertHistCondition(filteredStatement, _plus_1);
      }
    }
    String _plus_2 = ("CustomerOrders:" + filteredStatement);
    CustomerOrdersDatamart.log.debug(_plus_2);
    // The primary filter id gives "PurchaseOrder". A part containing an underscore, such as
    // "Company_company", would be cut to "Company", so the entity name is also used as the alias.
    String entity = this.getPrimaryFilterId().split("\\.")[0];
    boolean _contains_2 = entity.contains("_");
    if (_contains_2) {
      entity = entity.split("\\_")[0];
    }
    filteredStatement = this.addUserFilter(filteredStatement, entity);
    return filteredStatement;
  }
  
  /**
   * Runs the full, unlimited query without operative DTOs.
   */
  public DerivedCellSet getResults() {
    return this.getResults(false, null, null);
  }
  
  /**
   * Returns null when the connection fails, the filtered statement is empty, the result set comes
   * back closed, or a SQLException occurs; every one of these paths still disconnects.
   */
  public DerivedCellSet getResults(final boolean limited, final Class operativeDtoClass, final List<IDto> operativeDtos) {
    SqlCellSet cellSet = null;
    ResultSetMetaData metaData = null;
    connect();
    if ((this.connection != null)) {
      String statement = this.applyFilters();
      int _length = statement.length();
      boolean _greaterThan = (_length > 0);
      if (_greaterThan) {
        Statement stmt = null;
        try {
          CustomerOrdersDatamart.log.debug("statement:{} limited:{}", statement, Boolean.valueOf(limited));
          // The statement is scroll-sensitive and read-only. With limited set, both the row cap
          // and the fetch size are 500.
          stmt = this.connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
          if (limited) {
            stmt.setMaxRows(500);
            stmt.setFetchSize(500);
          }
          ResultSet rs = stmt.executeQuery(statement);
          boolean _isClosed = rs.isClosed();
          boolean _not = (!_isClosed);
          if (_not) {
            metaData = rs.getMetaData();
            cellSet = new SqlCellSet(rs, metaData, this.user, this.resultAttributes, this.getAxisMap(), this.getIdMap(), this.getAliasMap(), this.getHiddenMap(), this.datamartDtoMapper, operativeDtoClass, operativeDtos, this.getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
            this.moreToLoad = false;
            // A page holding exactly 500 fetched rows sets moreToLoad. A result of exactly 500
            // rows therefore also reports more to load.
            if ((limited && (cellSet.getFetchedRows() == 500))) {
              this.moreToLoad = true;
            }
            // The connection is closed once SqlCellSet has been built from the result set and
            // before the result is wrapped with the metadata service and user.
            this.disconnect();
            IDSLMetadataService _dSLMetadataService = DatamartsServiceBinder.getDSLMetadataService();
            return new DerivedCellSet(cellSet, metaData, _dSLMetadataService, this.user);
          }
        } catch (final SQLException e) {
          CustomerOrdersDatamart.log.error("Statement: {}  error {}", statement, e);
        }
      }
    }
    this.disconnect();
    return null;
  }
  
  @Test
  public void TestCustomerOrders() {
    this.renderFilters();
    DerivedCellSet results = this.getResults(true, null, null);
    Assert.assertNotNull(results);
  }
}
