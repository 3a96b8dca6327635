/*
 * Builds a report of working-time records, each joined to its work item, work item set, ticket and
 * the employee who did the work. initializeFilterMap defines the filters. renderFilters fills the
 * single-choice filters with values queried from the database. applyFilters puts the chosen values
 * into the SQL placeholders and splices in id conditions. getResults runs the filtered SQL and
 * wraps the rows in a cell set, described by the axis, alias, id, primary and type maps. connect
 * and disconnect share one lazily opened connection field, and renderFilters and getResults each
 * call disconnect before they return.
 */
package net.pelnono.helpdesk.report.datamarts;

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
import org.eclipse.osbp.ui.api.datamart.DatamartFilter.FilterType;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.datamart.IDataMart.AttributeVisibility;
import org.eclipse.osbp.ui.api.datamart.IDataMart.EType;
import org.eclipse.osbp.ui.api.date.SimpleDateFormatter;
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
public class WorksSelected4ReportDatamart extends AEntityDatamart {
  /**
   * Shared logger named "datamarts"; it receives the SQL errors caught below and the debug text of
   * each filtered statement.
   */
  private static Logger log = LoggerFactory.getLogger("datamarts");
  
  /**
   * May stay null: renderFilters then shows dates with toString instead of a locale format, and
   * the same reference goes to both cell sets in getResults.
   */
  private IUser user;
  
  private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
  
  /**
   * Base SQL. Each #...# token is a placeholder that applyFilters replaces, and each appears twice
   * so that a chosen value of '*' makes the first comparison true. The whole clause then holds
   * even for rows whose left-joined ticket or item columns are null. The disc test keeps only
   * persons stored as employees. Other conditions are spliced in just before the lowercase "order
   * by". The five id columns at the end of the select list feed the id, primary and DTO maps.
   */
  private String statement = "select PelnonoTicket_ticket.DOMAINKEY_NAME as \"ticketName\",WorkitemSet_workitemset.ITEM_SET_NAME as \"itemSetName\",Workitem_workitem.ITEM_NAME as \"itemName\",Person_workedby.SHORTNAME as \"workedBy\",WorkingTime.START_DATE as \"startDate\",WorkingTime.END_DATE as \"endDate\",WorkingTime.SHORTDESCRIPTION as \"shortdescription\",WorkingTime.DURATION as \"duration\",WorkingTime.PAUSE as \"pause\",WorkingTime.OUT_OF_OFFICE as \"outOfOffice\",WorkingTime.STAY_OVER_NIGHT as \"stayOverNight\",PelnonoTicket_ticket.id as \"__PelnonoTicket__ID__\",WorkitemSet_workitemset.id as \"__WorkitemSet__ID__\",Workitem_workitem.id as \"__Workitem__ID__\",Person_workedby.id as \"__Person__ID__\",WorkingTime.id as \"__WorkingTime__ID__\" from WORKING_TIME WorkingTime " + 
    "left join WORKITEM Workitem_workitem on(Workitem_workitem.id=WorkingTime.WORKITEM_ID) " + 
    "left join WORKITEM_SET WorkitemSet_workitemset on(WorkitemSet_workitemset.id=Workitem_workitem.WORKITEMSET_ID) " + 
    "left join PELNONO_TICKET PelnonoTicket_ticket on(PelnonoTicket_ticket.id=WorkitemSet_workitemset.TICKET_ID) " + 
    "left join PERSON Person_workedby on(Person_workedby.id=WorkingTime.WORKEDBY_ID) " + 
    "left join EMPLOYEE Employee on(Employee.id=Person_workedby.id) " + 
    "where ((#PelnonoTicket_ticket.DOMAINKEY_NAME#='*' or PelnonoTicket_ticket.DOMAINKEY_NAME = #PelnonoTicket_ticket.DOMAINKEY_NAME#)) " + 
    "and ((#Workitem_workitem.ITEM_NAME#='*' or Workitem_workitem.ITEM_NAME = #Workitem_workitem.ITEM_NAME#)) " + 
    "and (Person_workedby.disc='EMPLOYEE' ) " + 
    "and ((#Person_workedby.SHORTNAME#='*' or Person_workedby.SHORTNAME = #Person_workedby.SHORTNAME#)) order by WorkingTime.START_DATE DESC,WorkingTime.SHORTDESCRIPTION ASC";
  
  /**
   * Maps each hidden id column to the id property of a DTO class; the person id column goes to the
   * employee DTO, matching the disc restriction in the statement.
   */
  private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper().
  	add("net.pelnono.helpdesk.dtos.PelnonoTicketDto","id",IDataMart.EType.NONE,"__PelnonoTicket__ID__").
  	add("net.pelnono.helpdesk.dtos.WorkitemSetDto","id",IDataMart.EType.NONE,"__WorkitemSet__ID__").
  	add("net.pelnono.helpdesk.dtos.WorkitemDto","id",IDataMart.EType.NONE,"__Workitem__ID__").
  	add("net.pelnono.helpdesk.dtos.EmployeeDto","id",IDataMart.EType.NONE,"__Person__ID__").
  	add("net.pelnono.helpdesk.dtos.WorkingTimeDto","id",IDataMart.EType.NONE,"__WorkingTime__ID__")
  ;
  
  /**
   * Opened lazily by connect and reset to null by disconnect only after a successful close.
   */
  private Connection connection = null;

  /**
   * Axis 0 lists every result column alias in the same order as the select list, the five id
   * columns included.
   */
  private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer,ArrayList<String>>() {
    {
put(0,new ArrayList<String>(){ {
add("ticketName");
add("itemSetName");
add("itemName");
add("workedBy");
add("startDate");
add("endDate");
add("shortdescription");
add("duration");
add("pause");
add("outOfOffice");
add("stayOverNight");
add("__PelnonoTicket__ID__");
add("__WorkitemSet__ID__");
add("__Workitem__ID__");
add("__Person__ID__");
add("__WorkingTime__ID__");
}
});

    }
  };

  /**
   * Maps only the eleven visible column aliases to fully qualified entity attributes; the id
   * columns have no entry.
   */
  private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
    {
put("startDate","net.pelnono.helpdesk.entities.WorkingTime.startDate");
put("endDate","net.pelnono.helpdesk.entities.WorkingTime.endDate");
put("shortdescription","net.pelnono.helpdesk.entities.WorkingTime.shortdescription");
put("duration","net.pelnono.helpdesk.entities.WorkingTime.duration");
put("pause","net.pelnono.helpdesk.entities.WorkingTime.pause");
put("outOfOffice","net.pelnono.helpdesk.entities.WorkingTime.outOfOffice");
put("stayOverNight","net.pelnono.helpdesk.entities.WorkingTime.stayOverNight");
put("itemName","net.pelnono.helpdesk.entities.Workitem.itemName");

put("itemSetName","net.pelnono.helpdesk.entities.WorkitemSet.itemSetName");

put("ticketName","net.pelnono.helpdesk.entities.PelnonoTicket.domainkeyName");

put("workedBy","net.pelnono.helpdesk.entities.Person.shortname");

    }
  };

  /**
   * Left empty, so no alias gets a visibility entry for the cell set.
   */
  private Map<String, AttributeVisibility> hiddenMap = new LinkedHashMap<String, AttributeVisibility>() {
    {
    }
  };

  /**
   * The id column aliases, all typed STRING; contains walks this key set.
   */
  private Map<String, EType> idMap = new LinkedHashMap<String, EType>() {
    {
put("__PelnonoTicket__ID__",EType.STRING);
put("__WorkitemSet__ID__",EType.STRING);
put("__Workitem__ID__",EType.STRING);
put("__Person__ID__",EType.STRING);
put("__WorkingTime__ID__",EType.STRING);
    }
  };

  /**
   * One DatamartPrimary per id column, keyed by the same alias as idMap, which getPrimaryListKeys
   * and contains rely on.
   */
  private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
    {
put("__PelnonoTicket__ID__",new DatamartPrimary("__PelnonoTicket__ID__","id","net.pelnono.helpdesk.entities.PelnonoTicket"));
put("__WorkitemSet__ID__",new DatamartPrimary("__WorkitemSet__ID__","id","net.pelnono.helpdesk.entities.WorkitemSet"));
put("__Workitem__ID__",new DatamartPrimary("__Workitem__ID__","id","net.pelnono.helpdesk.entities.Workitem"));
put("__Person__ID__",new DatamartPrimary("__Person__ID__","id","net.pelnono.helpdesk.entities.Person"));
put("__WorkingTime__ID__",new DatamartPrimary("__WorkingTime__ID__","id","net.pelnono.helpdesk.entities.WorkingTime"));
    }
  };

  /**
   * Keyed as entity name plus column alias, for example "WorkingTime.duration" -> DOUBLE.
   */
  private Map<String, EType> typesMap = new LinkedHashMap<String, EType>() {
    {
put("PelnonoTicket.ticketName",EType.STRING);
put("WorkitemSet.itemSetName",EType.STRING);
put("Workitem.itemName",EType.STRING);
put("Person.workedBy",EType.STRING);
put("WorkingTime.startDate",EType.TIMESTAMP);
put("WorkingTime.endDate",EType.TIMESTAMP);
put("WorkingTime.shortdescription",EType.STRING);
put("WorkingTime.duration",EType.DOUBLE);
put("WorkingTime.pause",EType.DOUBLE);
put("WorkingTime.outOfOffice",EType.BOOLEAN);
put("WorkingTime.stayOverNight",EType.BOOLEAN);
    }
  };

  /**
   * Per-alias display hints: minute precision for the two timestamps and the number pattern "###0"
   * for duration.
   */
  private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
    {
put("startDate","MINUTE");
put("endDate","MINUTE");
put("duration","###0");
    }
  };

  /**
   * Handed to SqlCellSet and read through getResultAttribute; nothing in this class puts entries
   * into it.
   */
  private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

  /**
   * Set only by getResults, and true only after a limited query fetched exactly the row cap.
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
  
  /**
   * An alias missing from primaryList gives a null lookup, so this throws NullPointerException.
   */
  public List<Object> getPrimaryListKeys(String alias) {
  	return this.primaryList.get(alias).getKeys();
  }
  
  /**
   * True as soon as any id column's key list holds an element equal to id; List.contains uses
   * equals, so the object must match the stored key type as well as its value.
   */
  public boolean contains(Object id) {
    for(String idAlias : idMap.keySet()) {
  	  if(primaryList.get(idAlias).getKeys().contains(id)) {
  	  	return true;
  	  }
    }
    return false;
  }

  
  /**
   * Three SINGLE filters, one each for item name, ticket key and person shortname. Each has a
   * query that unions the literal '*' with the distinct column values, so "all" is always offered.
   * Five BY_ID filters have empty SQL; renderFilters skips them and applyFilters adds them as
   * extra conditions.
   */
  protected ArrayList<DatamartFilter> initializeFilterMap() {
    return new ArrayList<DatamartFilter>() {
      {
        add(new DatamartFilter(FilterType.SINGLE, "Workitem_workitem.ITEM_NAME", "select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct ITEM_NAME as \"itemName\" from WORKITEM order by 1", true));
        add(new DatamartFilter(FilterType.SINGLE, "PelnonoTicket_ticket.DOMAINKEY_NAME", "select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct DOMAINKEY_NAME as \"domainkeyName\" from PELNONO_TICKET order by 1", true));
        add(new DatamartFilter(FilterType.SINGLE, "Person_workedby.SHORTNAME", "select '*' from {{ONE_ROW_ONE_COLUMN_TABLE}} union select distinct SHORTNAME as \"shortname\" from PERSON order by 1", true));
        // The first name is the SQL column the condition targets and the second is the entity
        // attribute. Note that the Person filter targets the "Person_workedby" alias used in the
        // statement.
        add(new DatamartFilter(FilterType.BY_ID, "PelnonoTicket_ticket.id", "PelnonoTicket.id", "", false));
        add(new DatamartFilter(FilterType.BY_ID, "WorkitemSet_workitemset.id", "WorkitemSet.id", "", false));
        add(new DatamartFilter(FilterType.BY_ID, "Workitem_workitem.id", "Workitem.id", "", false));
        add(new DatamartFilter(FilterType.BY_ID, "Person_workedby.id", "Person.id", "", false));
        add(new DatamartFilter(FilterType.BY_ID, "WorkingTime.id", "WorkingTime.id", "", false));
      }
    };
  }
  
  /**
   * Matches the column of the last BY_ID filter, the working-time id.
   */
  public String getPrimaryFilterId() {
    return "WorkingTime.id";
  }

  public void clearCache() {
  }

  public String getResultAttribute(String key) {
    return resultAttributes.get(key);
  }

  public Map<String, EType> getTypesMap() {
    return typesMap;
  }
  
  public String getPersistenceUnit() {
    return "helpdesk";
  }
  
  @Override
  public Connection connect() {
    // Reuses an open connection. If opening fails, the error is logged and the field stays null,
    // which is why callers test the field rather than trusting the call.
    if (connection == null) {
      try {
        connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
      } catch(SQLException e) {
        log.error("{}", e);
        return connection;
      }
    }
    return connection;
  }
  
  /**
   * If close throws, the field keeps the old connection and the next connect reuses it.
   */
  public void disconnect() {
    if (connection != null) {
      try {
        connection.close();
        connection = null;
      } catch(SQLException e) {
        log.error("{}", e);
      }
    }
  }
  
  public boolean isMoreToLoad() {
    return moreToLoad;
  }
  
  /**
   * Example: for "... where X order by A" and " and Y", i points at "order by". substring(0, i -
   * 1) drops the space before it, and substring(i - 1) restores that space, giving "... where X
   * and Y order by A". The match is case-sensitive; without a lowercase "order by", the condition
   * is appended at the end.
   */
  public String insertCondition(String filteredStatement, String condition) {
    int i = filteredStatement.indexOf("order by");
    if (i > -1) {
      return filteredStatement.substring(0, i - 1) + condition + filteredStatement.substring(i - 1);
    } else {
      return filteredStatement + condition;
    }
  }
  
  /**
   * All choice queries share one connection, which is closed at the end even when it never opened.
   */
  public void renderFilters() {
    
    // render all filters in ONE connection
    connect();
    if (connection != null) {
      for (DatamartFilter filter : getFilters()) {
        // Id and range filters get no choice list here.
        if (FilterType.BY_ID == filter.getType() || FilterType.BY_HISTUUID == filter.getType() ||
            FilterType.BETWEEN == filter.getType() || FilterType.BETWEEN_DATE == filter.getType()
           ) {
        }
        else {
          try {
            // Each remaining filter runs its vendor-adjusted choice query; the result set closes
            // when the try block ends.
            try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
              if (rs != null) {
                while (rs.next()) {
                  // The JDBC type of the first column decides how each value becomes the display
                  // text and the value text passed to addItem.
                  int col1Type = rs.getMetaData().getColumnType(1);
                  switch(col1Type) {
                    case Types.BIGINT:
                    case Types.INTEGER:
                    	filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
                      break;
                    case Types.DECIMAL:
                      BigDecimal bd = rs.getBigDecimal(1);
                      // A null DECIMAL row adds no choice, while the integer and floating branches
                      // read nulls through the primitive getters.
                      if (bd != null) {
                        filter.addItem(bd.toPlainString(), bd.toPlainString(), false);
                      }
                      break;
                    case Types.DOUBLE:
                    case Types.NUMERIC:
                      filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
                      break;
                    case Types.FLOAT:
                      filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
                      break;
                    case Types.DATE:
                      Date date = rs.getDate(1);
                      if (date != null) {
                        // Date choices show either toString or the user's LONGDATE format, but the
                        // value text is always the vendor SQL literal.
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
                    case Types.NVARCHAR:
                    case Types.NCHAR:
                    case Types.LONGVARCHAR:
                    case Types.VARCHAR:
                    case Types.CHAR:
                      // Character columns pass the same text as display and value, with the last
                      // flag set to true unlike the other branches.
                      filter.addItem(rs.getString(1), rs.getString(1), true);
                      break;
                    // Other column types add no choice.
                    default:
                  }
                }
              }
            }
          } catch (SQLException e) {
            // A failing choice query is logged and the loop moves on to the next filter.
            log.error("{}", e);
          }
        }
      }
    }
    disconnect();
  }
  
  /**
   * 
   * @return String with all filters applied
   */
  public String applyFilters() {
    // Starts from the base statement each call, so earlier substitutions never build up.
    String filteredStatement = statement;
    computeConditions();
    for (DatamartFilter filter : getFilters()) {
      // Id filters add a condition instead of replacing a placeholder.
      if (FilterType.BY_ID == filter.getType() || FilterType.BY_HISTUUID == filter.getType()) {
        if (filter.getCondition() != null) {
          // The base statement already contains " where ", so with it only the else branch below
          // runs.
          if (!filteredStatement.toLowerCase().contains(" where ")) {
            if ((" " + filter.getCondition()).toLowerCase().contains("where ")) {
              filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
            } else {
              filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
            }
          } else {
            // A condition already beginning with "and " or "or " goes in as it is. Otherwise " and
            // " is prefixed, so "X = 5" becomes " and X = 5", placed before " order by".
            if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")) {
              filteredStatement = insertCondition(filteredStatement, filter.getCondition());
            } else {
              filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
            }
          }
        }
      } else {
        // Replaces every occurrence of the decorated name, covering both copies of each
        // placeholder in the statement.
        filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
      }
    }
    log.debug("WorksSelected4Report:" + filteredStatement);
    return filteredStatement;
  }
  
  /**
   * obtains all results without a row limit, using the current connection
   * 
   */
  public DerivedCellSet getResults() {
    // Same as the three-argument form, with no row cap and no operative DTOs.
    return getResults(false, null, null);
  }
  
  /**
   * obtains results using a limit for fetched rows, using the current connection
   * 
   * @param limited Should the result be limited?
   * @param operativeDtoClass operative dto class
   * @param operativeDtos List of operative DTOs
   */
  public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
    SqlCellSet cellSet = null;
    ResultSetMetaData meta = null;
    
    // If no connection can be opened, the method skips the query and returns null.
    connect();
    if (connection != null) {
      String statement = applyFilters(); 
      // An empty statement is not run.
      if (statement.length() > 0) {
    	try {
          log.debug("statement:{} limited:{}", statement, limited);
          // A scrollable, read-only result set.
          Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
          if (limited) {
        	// get only a slice
        	stmt.setMaxRows(500);
            stmt.setFetchSize(500);//  vendor specific (the upper limit is the max rows)
          }
          ResultSet rs = stmt.executeQuery(statement);
          if (!rs.isClosed()) {
            meta = rs.getMetaData();
            
            // The cell set reads the rows using the column maps above and the DTO mapper.
            cellSet = new SqlCellSet(rs, meta, user, resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
            
            moreToLoad = false;
            if (limited) {
              // Exactly 500 rows fetched is taken to mean more may exist; a result that has
              // exactly 500 rows in total also sets the flag.
              if (cellSet.getFetchedRows() == 500) {
                moreToLoad = true;
              }
            }
            disconnect();
            return new DerivedCellSet(cellSet, meta, DatamartsServiceBinder.getDSLMetadataService(), user);
          }
    	} catch (SQLException e) {
          // The failing statement is logged, then control falls through to disconnect and null.
          log.error("Statement: {}  error {}", statement, e);
        }
      }
    }
    disconnect();
    // Null means no connection, an empty statement, a closed result set or an SQL error.
    return null;
  }

  @Test
  public void TestWorksSelected4Report() {
    renderFilters();
    Assert.assertNotNull(getResults(true, null, null));
  }
 
}
