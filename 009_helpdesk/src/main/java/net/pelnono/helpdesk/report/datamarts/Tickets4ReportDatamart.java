/*
 * Builds a tabular helpdesk report from one fixed SQL query that joins each ticket to its company,
 * its reporting person, its process specification, its comments and each comment's author.
 * applyFilters first calls computeConditions, then either splices ID filter conditions in front of
 * the "order by" clause or replaces placeholder names with other filters' conditions. getResults
 * runs the resulting SQL and wraps the rows in a SqlCellSet and then a DerivedCellSet, passing
 * along the axis, alias, id, hidden and primary-key maps declared here. renderFilters and
 * getResults share the single connection field: each opens it lazily through connect and ends by
 * calling disconnect.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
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
public class Tickets4ReportDatamart extends AEntityDatamart {
	
  /**
   * Logs under the fixed category "datamarts" rather than under the class name, so this output is
   * configured together with that category.
   */
  private static Logger log = LoggerFactory.getLogger("datamarts");

  /**
   * When null, renderFilters shows dates and timestamps through their toString form; when set, it
   * uses the LONGDATE format in the user's locale. The user is also passed to both cell sets built
   * in getResults.
   */
  private IUser user;

  private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

  /**
   * The left joins keep a ticket with no comments as a single row whose comment columns are null,
   * while a ticket with three comments yields three rows. PERSON is joined twice, under one alias
   * for the reporter and one for the comment author. Ordering by NUM and then COMMENTED keeps each
   * ticket's comments together, oldest first. insertCondition looks for the lowercase text "order
   * by" in this string.
   */
  private String statement = "select PelnonoTicket.NUM as \"num\",PelnonoTicket.SHORTNAME as \"ticketName\",PelnonoTicket.REPORTED as \"ticketReported\",Company_company.SHORTNAME as \"ticketCompanyName\",Person_reportedby.FIRST_NAME as \"ticketPersonFirstName\",Person_reportedby.LAST_NAME as \"ticketPersonLastName\",PelnonoTicket.CLOSED as \"ticketClosed\",PelnonoTicket.PRODUCTIVE_SINCE as \"ticketProductiveSince\",PelnonoTicket.TSTATUS as \"ticketStatus\",TicketComment_comments.SHORTNAME as \"commentName\",TicketComment_comments.COMMENTED as \"commentDate\",Person_commentedby.SHORTNAME as \"commentedByPerson\",TicketComment_comments.COMMENT_TYPE as \"commentType\",TicketComment_comments.LONGDESCRIPTION as \"commentDescription\",Person_reportedby.SHORTNAME as \"ticketPersonName\",PelnonoTicket.LONGDESCRIPTION as \"ticketDescription\",ProcssSpc_procssSpcifiction.SHORTNAME as \"processSpecification\",Company_company.id as \"__Company__ID__\",Person_reportedby.id as \"__Person__ID__\",ProcssSpc_procssSpcifiction.id as \"__ProcessSpec__ID__\",Person_commentedby.id as \"__Person__ID__\",TicketComment_comments.id as \"__TicketComment__ID__\",PelnonoTicket.id as \"__PelnonoTicket__ID__\" from PELNONO_TICKET PelnonoTicket left join COMPANY Company_company on(Company_company.id=PelnonoTicket.COMPANY_ID) left join PERSON Person_reportedby on(Person_reportedby.id=PelnonoTicket.REPORTEDBY_ID) left join PROCESS_SPEC ProcssSpc_procssSpcifiction on(ProcssSpc_procssSpcifiction.id=PelnonoTicket.PROCESS_SPECIFICATION_ID) left join TICKET_COMMENT TicketComment_comments on(TicketComment_comments.TICKET_ID=PelnonoTicket.id) left join PERSON Person_commentedby on(Person_commentedby.id=TicketComment_comments.COMMENTEDBY_ID) order by PelnonoTicket.NUM ASC,TicketComment_comments.COMMENTED ASC";

  /**
   * Links each hidden id column label to a dto class and that class's id property, for SqlCellSet
   * to use when mapping rows to dtos.
   */
  private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
    .add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE, "__Company__ID__")
    .add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE, "__Person__ID__")
    .add("net.pelnono.helpdesk.dtos.ProcessSpecDto", "id", IDataMart.EType.NONE, "__ProcessSpec__ID__")
    .add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE, "__Person__ID__")
    .add("net.pelnono.helpdesk.dtos.TicketCommentDto", "id", IDataMart.EType.NONE, "__TicketComment__ID__")
    .add("net.pelnono.helpdesk.dtos.PelnonoTicketDto", "id", IDataMart.EType.NONE, "__PelnonoTicket__ID__");

  /**
   * Null means not connected. connect fills this field and disconnect closes it and sets it back
   * to null.
   */
  private Connection connection = null;

  /**
   * Axis 0 (columns) gives the column order of the result, which differs from the select order:
   * for example, ticketClosed comes before ticketPersonFirstName here. The hidden id columns come
   * last.
   */
  private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
    {
      put(0, new ArrayList<String>() {
        {
         	add("num");
        	add("ticketName");
        	add("ticketReported");
        	add("ticketCompanyName");
        	add("ticketClosed");
        	add("ticketProductiveSince");
        	add("ticketPersonFirstName");
        	add("ticketPersonLastName");
        	add("ticketStatus");
        	add("commentName");
        	add("commentDate");
        	add("commentedByPerson");
        	add("commentType");
        	add("commentDescription");
        	add("ticketPersonName");
        	add("ticketDescription");
        	add("processSpecification");
        	add("__Company__ID__");
        	add("__Person__ID__");
        	add("__ProcessSpec__ID__");
        	add("__TicketComment__ID__");
        	add("__PelnonoTicket__ID__");
        }
      });

    }
  };

  /**
   * Maps each result alias to the entity attribute behind it. ticketPersonName and
   * commentedByPerson both map to Person.shortname, because the same entity is joined twice under
   * different roles.
   */
  private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
    {
 	put("num", "net.pelnono.helpdesk.entities.PelnonoTicket.num");
	put("ticketName", "net.pelnono.helpdesk.entities.PelnonoTicket.shortname");
	put("ticketReported", "net.pelnono.helpdesk.entities.PelnonoTicket.reported");
	put("ticketClosed", "net.pelnono.helpdesk.entities.PelnonoTicket.closed");
	put("ticketProductiveSince", "net.pelnono.helpdesk.entities.PelnonoTicket.productiveSince");
	put("ticketStatus", "net.pelnono.helpdesk.entities.PelnonoTicket.tstatus");
	put("ticketDescription", "net.pelnono.helpdesk.entities.PelnonoTicket.longdescription");
	put("ticketCompanyName", "net.pelnono.helpdesk.entities.Company.shortname");
	put("ticketPersonName", "net.pelnono.helpdesk.entities.Person.shortname");
	put("ticketPersonFirstName", "net.pelnono.helpdesk.entities.Person.firstName");
	put("ticketPersonLastName", "net.pelnono.helpdesk.entities.Person.lastName");
	put("processSpecification", "net.pelnono.helpdesk.entities.ProcessSpec.shortname");
	put("commentName", "net.pelnono.helpdesk.entities.TicketComment.shortname");
	put("commentDate", "net.pelnono.helpdesk.entities.TicketComment.commented");
	put("commentType", "net.pelnono.helpdesk.entities.TicketComment.commentType");
	put("commentDescription", "net.pelnono.helpdesk.entities.TicketComment.longdescription");
	put("commentedByPerson", "net.pelnono.helpdesk.entities.Person.shortname");
    }
  };

  /**
   * Left empty, so no attribute gets a visibility override.
   */
  private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
    {
    }
  };

  /**
   * All five id columns are typed STRING. The key set of this map is what contains() walks
   * through.
   */
  private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
    {
      put("__Company__ID__", IDataMart.EType.STRING);
      put("__Person__ID__", IDataMart.EType.STRING);
      put("__ProcessSpec__ID__", IDataMart.EType.STRING);
      put("__TicketComment__ID__", IDataMart.EType.STRING);
      put("__PelnonoTicket__ID__", IDataMart.EType.STRING);
    }
  };

  /**
   * Describes each id column as the "id" attribute of its entity. getPrimaryListKeys and contains
   * read their key lists from these entries.
   */
  private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
    {
      put("__Company__ID__", new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company"));
      put("__Person__ID__", new DatamartPrimary("__Person__ID__", "id", "net.pelnono.helpdesk.entities.Person"));
      put("__ProcessSpec__ID__", new DatamartPrimary("__ProcessSpec__ID__", "id", "net.pelnono.helpdesk.entities.ProcessSpec"));
      put("__TicketComment__ID__", new DatamartPrimary("__TicketComment__ID__", "id", "net.pelnono.helpdesk.entities.TicketComment"));
      put("__PelnonoTicket__ID__", new DatamartPrimary("__PelnonoTicket__ID__", "id", "net.pelnono.helpdesk.entities.PelnonoTicket"));
    }
  };

  /**
   * Keys take the form "Entity.alias". Status and comment type are LENUM. productiveSince is a
   * DATE, while the other ticket and comment moments are TIMESTAMPs.
   */
  private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
    {
      put("Company.ticketCompanyName", IDataMart.EType.STRING);	
      put("Person.ticketPersonName", IDataMart.EType.STRING);	
      put("Person.ticketPersonFirstName", IDataMart.EType.STRING);	
      put("Person.ticketPersonLastName", IDataMart.EType.STRING);	
      put("ProcessSpec.processSpecification", IDataMart.EType.STRING);	
      put("Person.commentedByPerson", IDataMart.EType.STRING);	
      put("TicketComment.commentName", IDataMart.EType.STRING);	
      put("TicketComment.commentDate", IDataMart.EType.TIMESTAMP);	
      put("TicketComment.commentType", IDataMart.EType.LENUM);
      put("TicketComment.commentDescription", IDataMart.EType.RICHTEXTAREA);	
      put("PelnonoTicket.num", IDataMart.EType.LONG);	
      put("PelnonoTicket.ticketName", IDataMart.EType.STRING);	
      put("PelnonoTicket.ticketReported", IDataMart.EType.TIMESTAMP);	
      put("PelnonoTicket.ticketClosed", IDataMart.EType.TIMESTAMP);	
      put("PelnonoTicket.ticketProductiveSince", IDataMart.EType.DATE);	
      put("PelnonoTicket.ticketStatus", IDataMart.EType.LENUM);
      put("PelnonoTicket.ticketDescription", IDataMart.EType.RICHTEXTAREA);	
    }
  };

  /**
   * MINUTE is given only for the TIMESTAMP aliases, and richTextArea only for the two long
   * descriptions. ticketProductiveSince has no entry because it is a plain DATE.
   */
  private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
    {
      put("commentDate", "MINUTE");
      put("commentDescription", "richTextArea");
      put("ticketReported", "MINUTE");
      put("ticketClosed", "MINUTE");
      put("ticketDescription", "richTextArea");
    }
  };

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

  /**
   * columnId must be a key of primaryList. For any other key, such as "num", the lookup gives null
   * and getKeys throws a NullPointerException.
   */
  public List<Object> getPrimaryListKeys(String columnId) {
    return primaryList.get(columnId).getKeys();
  }

  /**
   * idMap and primaryList share the same five keys, so each lookup finds an entry. The method
   * returns true as soon as any id column's key list holds the key.
   */
  public boolean contains(Object key) {
    for (String primaryKeyName : idMap.keySet()) {
      if (primaryList.get(primaryKeyName).getKeys().contains(key))
        return true;
    }
    return false;
  }

   
  /**
   * Builds five BY_ID filters, each naming the SQL alias column and its entity id. The reporting
   * person has no filter; only the comment author does. Because each one is BY_ID, applyFilters
   * splices them as where conditions and renderFilters skips them.
   */
  protected ArrayList<DatamartFilter> initializeFilterMap() {
    return new ArrayList<DatamartFilter>() {
      {
        add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "Company_company.id", "Company.id", "", false));
        add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "Person_commentedby.id", "Person.id", "", false));
        add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "ProcssSpc_procssSpcifiction.id", "ProcessSpec.id", "", false));
        add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "TicketComment_comments.id", "TicketComment.id", "", false));
        add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "PelnonoTicket.id", "PelnonoTicket.id", "", false));
      }
    };
  }

   
  /**
   * This matches the PelnonoTicket.id filter, the last entry in the filter list.
   */
  public String getPrimaryFilterId() {
    return "PelnonoTicket.id";
  }

   
  /**
   * Does nothing: the only state kept between calls is the connection, and that is handled by
   * connect and disconnect.
   */
  public void clearCache() {
  }

  /**
   * Starts empty and is handed to SqlCellSet in getResults. getResultAttribute returns null for
   * any name not present.
   */
  private Map<String, String> resultAttributes= new LinkedHashMap<String, String>();

   
  public String getResultAttribute(String attributeName) {
    return resultAttributes.get(attributeName);
  }

   
  public Map<String, IDataMart.EType> getTypesMap() {
    return typesMap;
  }

   
  /**
   * Names the persistence unit that connect asks the persistence service for.
   */
  public String getPersistenceUnit() {
    return "helpdesk";
  }

   
  @Override
  public Connection connect() {
    // Reuses an open connection. If opening fails, the SQLException is only logged and null is
    // returned, which is why callers test the field for null afterwards.
    if (this.connection == null) {
      try {
        this.connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
      } catch (SQLException e) {
        log.error("{}", e);
      }
    }
    return this.connection;
  }

   
  /**
   * The field is cleared only after close succeeds. If close throws, the field stays set and the
   * next connect returns that same object.
   */
  public void disconnect() {
    try {
      if (this.connection != null) {
        this.connection.close();
        this.connection = null;
      }
    } catch (SQLException e) {
      log.error("{}", e);
    }
  }

  /**
   * If the number of fetched rows is equal to the maxrows, then the datamart
   * has more data rows to load.
   **/
  private boolean moreToLoad = false;

   
  public boolean isMoreToLoad() {
    return moreToLoad;
  }
  
   
  /**
   * Cuts one character before the first lowercase "order by", which is the space before it, and
   * places the condition there. Example: "... from T order by x" with " where a=1" becomes "...
   * from T where a=1 order by x". Without "order by", the condition is appended. There must be at
   * least one character before "order by".
   */
  public String insertCondition(String filteredStatement, String condition) {
    int orderPosition = filteredStatement.indexOf("order by");
    if (orderPosition > -1) {
      filteredStatement = filteredStatement.substring(0, orderPosition - 1) + condition + filteredStatement.substring(orderPosition - 1);
    } else {
      filteredStatement += condition;
    }
    return filteredStatement;
  }
  
   
  /**
   * Fills the selectable items of each filter that is not BY_ID, BY_HISTUUID, BETWEEN or
   * BETWEEN_DATE, by running that filter's vendor SQL. Every filter built in initializeFilterMap
   * is BY_ID, so none of those is queried here.
   */
  public void renderFilters() {
    connect();
    if (this.connection != null) {
      for (DatamartFilter si : getFilters()) {
        if (DatamartFilter.FilterType.BY_ID != si.getType() && DatamartFilter.FilterType.BY_HISTUUID != si.getType() && DatamartFilter.FilterType.BETWEEN != si.getType()
            && DatamartFilter.FilterType.BETWEEN_DATE != si.getType()) {
          // Only column 1 of each row is read. The row gives both the shown text and the value
          // used in SQL.
          try (ResultSet rs = this.connection.createStatement().executeQuery(getVendorSql(si))) {
            if (rs != null) {
              while (rs.next()) {
                // The JDBC type of that column decides the conversion. Only the character types
                // pass true as the third argument of addItem.
                int columnType = rs.getMetaData().getColumnType(1);
                switch (columnType) {
                case Types.NCHAR:
                case Types.NVARCHAR:
                case Types.LONGVARCHAR:
                case Types.CHAR:
                case Types.VARCHAR:
                  String string = rs.getString(1);
                  si.addItem(string, string, true);
                  break;
                // getInt returns 0 for SQL NULL, so a null value still adds an item "0". The same
                // holds for the double and float cases.
                case Types.BIGINT:
                case Types.INTEGER:
                  int i = rs.getInt(1);
                  si.addItem(Integer.toString(i), Integer.toString(i), false);
                  break;
                case Types.NUMERIC:
                case Types.DOUBLE:
                  double d = rs.getDouble(1);
                  si.addItem(Double.toString(d), Double.toString(d), false);
                  break;
                // toPlainString avoids exponent notation: for example, 1E+3 becomes "1000". A null
                // DECIMAL adds no item.
                case Types.DECIMAL:
                  BigDecimal bigDecimal = rs.getBigDecimal(1);
                  if (bigDecimal != null) {
                    si.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
                  }
                  break;
                case Types.FLOAT:
                  float f = rs.getFloat(1);
                  si.addItem(Float.toString(f), Float.toString(f), false);
                  break;
                // The shown text depends on the user's locale, but the value is always the vendor
                // SQL date literal, so filtering does not depend on how the date is displayed.
                case Types.DATE:
                  Date date = rs.getDate(1);
                  if (date != null) {
                    if (user == null) {
                      si.addItem(date.toString(), vendorConvertToDateSQL(date), false);
                    } else {
                      si.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
                    }
                  }
                  break;
                case Types.TIMESTAMP:
                  Timestamp timestamp = rs.getTimestamp(1);
                  if (timestamp != null) {
                    if (user == null) {
                      si.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
                    } else {
                      si.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
                    }
                  }
                  break;
                // Columns of any other type add no item for that row.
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
    // Runs even when connect failed, in which case it does nothing.
    disconnect();
  }
  
   
  /**
   * computeConditions runs first so that each getCondition reflects the current selections. ID
   * filters with a null condition are skipped. The first condition gets " where " unless it
   * already contains "where "; each later one gets " and " unless it starts with "and " or "or ".
   * Example: conditions A then B give "... where A and B order by ...".
   */
  public String applyFilters() {
    String finalStatement = statement;
     
    computeConditions();
    for (DatamartFilter sr : getFilters()) {
      if (DatamartFilter.FilterType.BY_ID == sr.getType() || DatamartFilter.FilterType.BY_HISTUUID == sr.getType()) {
        if (sr.getCondition() != null) {
          if (!finalStatement.toLowerCase().contains(" where ")) {
            if ((" " + sr.getCondition()).toLowerCase().contains("where ")) {
              finalStatement = insertCondition(finalStatement, " " + sr.getCondition());
            } else {
              finalStatement = insertCondition(finalStatement, " where " + sr.getCondition());
            }
          } else {
            if (!sr.getCondition().trim().toLowerCase().startsWith("and ") && !sr.getCondition().trim().toLowerCase().startsWith("or "))
              finalStatement = insertCondition(finalStatement, " and " + sr.getCondition());
            else
              finalStatement = insertCondition(finalStatement, sr.getCondition());
          }
        }
      } else {
        // Other filter types substitute their condition for their decorated name wherever it
        // appears. If the name is absent, the statement is left unchanged.
        finalStatement = finalStatement.replace(sr.getDecoratedName(), sr.getCondition());
      }
    }
    log.debug("Tickets4Report:" + finalStatement);
    return finalStatement;
  }

   
  /**
   * Unlimited query with no operative dto class or list.
   */
  public DerivedCellSet getResults() {
    return getResults(false, null, null);
  }

   
  /**
   * Returns null when there is no connection, the SQL is empty, the result set is closed, or an
   * SQLException occurs. A rowLimited query caps both max rows and fetch size at 500.
   */
  public DerivedCellSet getResults(boolean rowLimited, Class operativeDtoClass, List<IDto> operativeDtoList) {
    SqlCellSet sqlResultCellSet = null;
    ResultSetMetaData metaData = null;

    String sqlStmt = null;
    connect();
    if (this.connection != null) {
      sqlStmt = applyFilters();
      if (sqlStmt.length() > 0) {
        ResultSet rs;
        try {
          log.debug("statement:{} limited:{}", sqlStmt, rowLimited);
          // A scrollable, read-only result set.
          Statement stmt = this.connection.createStatement(
              ResultSet.TYPE_SCROLL_SENSITIVE,
              ResultSet.CONCUR_READ_ONLY);
          if (rowLimited) {
            stmt.setMaxRows(500);
            stmt.setFetchSize(500);
          }
          rs = stmt.executeQuery(sqlStmt);
          if (!rs.isClosed()) {
            metaData = rs.getMetaData();
            // The cell set is built before disconnect, because closing the connection also closes
            // its result sets.
            sqlResultCellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), this.getIdMap(), this.getAliasMap(), this
                .getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtoList, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
            // Reset on each call. A limited result of exactly 500 rows also sets the flag, since
            // the count alone is checked.
            this.moreToLoad = false;
            if (rowLimited && (sqlResultCellSet.getFetchedRows() == 500)) {
              this.moreToLoad = true;
            }
            disconnect();
            return new DerivedCellSet(sqlResultCellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), user);
          }
        } catch (SQLException e) {
          // After logging, control falls through to disconnect and null is returned.
          log.error("Statement: {}  error {}", sqlStmt, e);
        }
      }
    }
    disconnect();
    return null;
  }
  
  /**
   * Needs a live persistence service through DatamartsServiceBinder. It fills the filter lists,
   * then asserts that a limited query returns a cell set.
   */
  @Test
  public void TestTickets4Report() {
    renderFilters();
    Assert.assertNotNull(getResults(true,null,null));
  }
}
