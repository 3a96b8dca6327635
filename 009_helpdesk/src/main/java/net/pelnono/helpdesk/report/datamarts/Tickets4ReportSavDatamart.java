/*
 * Builds and runs a fixed SQL report over helpdesk tickets, joined with their reporter, process
 * specification, company and comments, and limited to chosen company short names. renderFilters
 * fills the company choice list from the database. applyFilters puts the chosen values into the
 * statement and adds any id conditions before the order clause. getResults runs the query and
 * wraps the rows in cell sets, using the column, alias, id and type maps declared here.
 * renderFilters and getResults each open the cached connection on entry and close it before
 * returning, and a JUnit test drives both against a live persistence unit.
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
public class Tickets4ReportSavDatamart extends AEntityDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");
	private IUser user;
	/**
	 * Starts empty and is read nowhere in this class.
	 */
	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * The joins are left joins, so a ticket with several comments gives one row per comment, and a
	 * ticket with no comments gives one row with null comment columns. Company is reached through
	 * the process specification, not the ticket itself. A row whose company short name is null
	 * fails the IN test and is dropped. The hash-delimited token inside the IN list is the only
	 * placeholder, and applyFilters replaces it.
	 */
	private String statement = "select Company_company.SHORTNAME as \"companyName\",PelnonoTicket.DOMAINKEY_NAME as \"domainkeyName\",PelnonoTicket.REPORTED as \"reported\",Person_reportedby.SHORTNAME as \"personName\",PelnonoTicket.TPRIORITY as \"tpriority\",TicketComment_comments.COMMENT_TYPE as \"commentType\",TicketComment_comments.COMMENTED as \"commentCommented\",TicketComment_comments.SHORTNAME as \"commentName\",TicketComment_comments.LONGDESCRIPTION as \"commentLongdescription\",TicketComment_comments.ATTACHED_FILE as \"attachedFile\",PelnonoTicket.ACCEPTED as \"accepted\",PelnonoTicket.ASSIGNED as \"assigned\",PelnonoTicket.ESTIMATED_TIME as \"estimatedTime\",PelnonoTicket.CLOSED as \"closed\",PelnonoTicket.TSTATUS as \"tstatus\",PelnonoTicket.TTYPE as \"ttype\",PelnonoTicket.TRESOLUTION as \"tresolution\",ProcssSpc_procssSpcifiction.SHORTNAME as \"processSpecification\",Person_reportedby.id as \"__Person__ID__\",Company_company.id as \"__Company__ID__\",ProcssSpc_procssSpcifiction.id as \"__ProcessSpec__ID__\",TicketComment_comments.id as \"__TicketComment__ID__\",PelnonoTicket.id as \"__PelnonoTicket__ID__\" from PELNONO_TICKET PelnonoTicket left join PERSON Person_reportedby on(Person_reportedby.id=PelnonoTicket.REPORTEDBY_ID) left join PROCESS_SPEC ProcssSpc_procssSpcifiction on(ProcssSpc_procssSpcifiction.id=PelnonoTicket.PROCESS_SPECIFICATION_ID) left join COMPANY Company_company on(Company_company.id=ProcssSpc_procssSpcifiction.COMPANY_ID) left join TICKET_COMMENT TicketComment_comments on(TicketComment_comments.TICKET_ID=PelnonoTicket.id) where (Company_company.SHORTNAME in (#Company_company.SHORTNAME#)) order by PelnonoTicket.NUM ASC";

	/**
	 * Ties each DTO class's id attribute to the hidden id column of the same entity in the SELECT
	 * list, so cell-set rows can be matched back to DTOs.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
			.add("net.pelnono.helpdesk.dtos.PersonDto", "id", IDataMart.EType.NONE, "__Person__ID__")
			.add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE, "__Company__ID__")
			.add("net.pelnono.helpdesk.dtos.ProcessSpecDto", "id", IDataMart.EType.NONE, "__ProcessSpec__ID__")
			.add("net.pelnono.helpdesk.dtos.TicketCommentDto", "id", IDataMart.EType.NONE, "__TicketComment__ID__")
			.add("net.pelnono.helpdesk.dtos.PelnonoTicketDto", "id", IDataMart.EType.NONE, "__PelnonoTicket__ID__");
	/**
	 * Cached by connect and cleared only by a successful close in disconnect; the other methods
	 * test this field rather than the return value of connect.
	 */
	private Connection connection = null;

    /**
     * Axis 0 is the only axis. It lists every selected alias, but not in SELECT order: the comment
     * columns come after tresolution here.
     */
    private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>(){{put(0, new ArrayList<String>(){{add("companyName");add("domainkeyName");add("reported");add("personName");add("tpriority");add("accepted");add("assigned");add("estimatedTime");add("closed");add("tstatus");add("ttype");add("tresolution");add("commentType");add("commentCommented");add("commentName");add("commentLongdescription");add("attachedFile");add("processSpecification");add("__Person__ID__");add("__Company__ID__");add("__ProcessSpec__ID__");add("__TicketComment__ID__");add("__PelnonoTicket__ID__");}});}};
	/**
	 * Maps each visible column alias to its entity attribute; the five id columns have no entry.
	 * hiddenMap, declared on the same line, is an empty anonymous subclass, so no column is marked
	 * hidden.
	 */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {{put("domainkeyName","net.pelnono.helpdesk.entities.PelnonoTicket.domainkeyName");put("reported","net.pelnono.helpdesk.entities.PelnonoTicket.reported");put("tpriority","net.pelnono.helpdesk.entities.PelnonoTicket.tpriority");put("accepted","net.pelnono.helpdesk.entities.PelnonoTicket.accepted");put("assigned","net.pelnono.helpdesk.entities.PelnonoTicket.assigned");put("estimatedTime","net.pelnono.helpdesk.entities.PelnonoTicket.estimatedTime");put("closed","net.pelnono.helpdesk.entities.PelnonoTicket.closed");put("tstatus","net.pelnono.helpdesk.entities.PelnonoTicket.tstatus");put("ttype","net.pelnono.helpdesk.entities.PelnonoTicket.ttype");put("tresolution","net.pelnono.helpdesk.entities.PelnonoTicket.tresolution");put("personName","net.pelnono.helpdesk.entities.Person.shortname");put("processSpecification","net.pelnono.helpdesk.entities.ProcessSpec.shortname");put("companyName","net.pelnono.helpdesk.entities.Company.shortname");put("commentType","net.pelnono.helpdesk.entities.TicketComment.commentType");put("commentCommented","net.pelnono.helpdesk.entities.TicketComment.commented");put("commentName","net.pelnono.helpdesk.entities.TicketComment.shortname");put("commentLongdescription","net.pelnono.helpdesk.entities.TicketComment.longdescription");put("attachedFile","net.pelnono.helpdesk.entities.TicketComment.attachedFile");}};	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String,IDataMart.AttributeVisibility>() {};
	/**
	 * Holds the same five id aliases as primaryList, which contains relies on when it looks each
	 * one up there.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {{put("__Person__ID__", IDataMart.EType.STRING);put("__Company__ID__", IDataMart.EType.STRING);put("__ProcessSpec__ID__", IDataMart.EType.STRING);put("__TicketComment__ID__", IDataMart.EType.STRING);put("__PelnonoTicket__ID__", IDataMart.EType.STRING);}};
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {{put("__Person__ID__", new DatamartPrimary("__Person__ID__", "id", "net.pelnono.helpdesk.entities.Person"));put("__Company__ID__", new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company"));put("__ProcessSpec__ID__", new DatamartPrimary("__ProcessSpec__ID__", "id", "net.pelnono.helpdesk.entities.ProcessSpec"));put("__TicketComment__ID__", new DatamartPrimary("__TicketComment__ID__", "id", "net.pelnono.helpdesk.entities.TicketComment"));put("__PelnonoTicket__ID__", new DatamartPrimary("__PelnonoTicket__ID__", "id", "net.pelnono.helpdesk.entities.PelnonoTicket"));}};
	/**
	 * Keys take the form entity name, dot, column alias, unlike the bare aliases used by the other
	 * maps.
	 */
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {{put("Person.personName", IDataMart.EType.STRING);put("Company.companyName", IDataMart.EType.STRING);put("ProcessSpec.processSpecification", IDataMart.EType.STRING);put("TicketComment.commentType", IDataMart.EType.LENUM);put("TicketComment.commentCommented", IDataMart.EType.TIMESTAMP);put("TicketComment.commentName", IDataMart.EType.STRING);put("TicketComment.commentLongdescription", IDataMart.EType.RICHTEXTAREA);put("TicketComment.attachedFile", IDataMart.EType.BLOPMAPPING);put("PelnonoTicket.domainkeyName", IDataMart.EType.STRING);put("PelnonoTicket.reported", IDataMart.EType.TIMESTAMP);put("PelnonoTicket.tpriority", IDataMart.EType.LENUM);put("PelnonoTicket.accepted", IDataMart.EType.TIMESTAMP);put("PelnonoTicket.assigned", IDataMart.EType.TIMESTAMP);put("PelnonoTicket.estimatedTime", IDataMart.EType.DOUBLE);put("PelnonoTicket.closed", IDataMart.EType.TIMESTAMP);put("PelnonoTicket.tstatus", IDataMart.EType.LENUM);put("PelnonoTicket.ttype", IDataMart.EType.LENUM);put("PelnonoTicket.tresolution", IDataMart.EType.LENUM);}};
	/**
	 * Keyed by bare alias: the timestamp columns carry MINUTE, the long description carries
	 * richTextArea and the attached file carries 1.
	 */
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {{put("commentCommented", "MINUTE");put("commentLongdescription", "richTextArea");put("attachedFile", "1");put("reported", "MINUTE");put("accepted", "MINUTE");put("assigned", "MINUTE");put("closed", "MINUTE");}};
	/**
	 * The same instance is handed to SqlCellSet in getResults; getResultAttribute only reads from
	 * it.
	 */
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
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
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	/**
	 * A columnId outside the five id aliases makes get return null, and the call then throws a
	 * NullPointerException.
	 */
	public List<Object> getPrimaryListKeys(String columnId) {
		return primaryList.get(columnId).getKeys();
	}

	/**
	 * Scans the recorded keys of every id column and stops at the first list that holds the value,
	 * so a match in any entity returns true.
	 */
	public boolean contains(Object value) {
		for (String primaryKeyName : idMap.keySet())
			if (primaryList.get(primaryKeyName).getKeys().contains(value))
				return true;
		return false;
	}

	/**
	 * Declares one MULTIPLE filter, whose option query lists the distinct company short names, and
	 * one BY_ID filter per id column, named after the SQL aliases used in the statement.
	 */
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.FilterType.MULTIPLE, "Company_company.SHORTNAME","select distinct SHORTNAME as \"shortname\" from COMPANY order by 1",false));
				add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "Person_reportedby.id", "Person.id","",false));
				add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "Company_company.id", "Company.id","",false));
				add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "ProcssSpc_procssSpcifiction.id", "ProcessSpec.id","",false));
				add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "TicketComment_comments.id", "TicketComment.id","",false));
				add(new DatamartFilter(DatamartFilter.FilterType.BY_ID, "PelnonoTicket.id", "PelnonoTicket.id","",false));
			}
		};
	}
	public String getPrimaryFilterId(){
		// Matches the name of the last BY_ID filter declared above.
		return "PelnonoTicket.id";
	}
	public void clearCache() {
	}

	public String getResultAttribute(final String attributeName) {
		return resultAttributes.get(attributeName);
	}

	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Override
	public Connection connect(){
		// Reuses an open connection, so nested calls share one. On SQLException the error is
		// logged and null is returned, and callers see null in the field.
		if (connection == null){
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
		return connection;
	}

	public void disconnect(){
		if (connection != null){
			try {
				connection.close();
				// Cleared only after close succeeds; if close throws, the field still holds the
				// old connection.
				connection = null;
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
	}
	private boolean moreToLoad = false;

	public boolean isMoreToLoad() {
		return moreToLoad;
	}
	/**
	 * Splices the condition in just before the space that precedes the first lowercase order by.
	 * For example, with "... where (x) order by n" and " and c", the text before that space is
	 * kept, then " and c" is added, then " order by n". Without order by, the condition is simply
	 * appended.
	 */
	public String insertCondition(String filteredStatement,String condition){
		int index = filteredStatement.indexOf("order by");
		if(index > -1){
			return filteredStatement.substring(0,index -1) + condition + filteredStatement.substring(index-1);
		}else{
			return filteredStatement + condition;
		}
	}
	public void renderFilters() {
		connect();
		if (connection != null) {
			for (DatamartFilter filter : getFilters()) {
				// Only choice-style filters get items from a query; the id and range filters are
				// skipped here.
				if (DatamartFilter.FilterType.BY_ID != filter.getType()
						&& DatamartFilter.FilterType.BY_HISTUUID != filter.getType()
						&& DatamartFilter.FilterType.BETWEEN != filter.getType()
						&& DatamartFilter.FilterType.BETWEEN_DATE != filter.getType()){
					try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
						if (rs != null) {
							while (rs.next()) {
								// Only the first column's SQL type is read, and it picks the
								// formatter; values of any type not listed in the switch are
								// ignored.
								int type = rs.getMetaData().getColumnType(1);
								switch (type){
									// BIGINT falls through to the INTEGER branch and is read with
									// getInt.
									case Types.BIGINT:
										// -5
									case Types.INTEGER:
										// 4
										filter.addItem(Integer.toString(rs.getInt(1)),Integer.toString(rs.getInt(1)),false);
										break;
									case Types.FLOAT:
										// 6
										filter.addItem(Float.toString(rs.getFloat(1)),Float.toString(rs.getFloat(1)),false);
										break;
									case Types.NUMERIC:
										// 2
									case Types.DOUBLE:
										// 8
										filter.addItem(Double.toString(rs.getDouble(1)),Double.toString(rs.getDouble(1)),false);
										break;
									case Types.DECIMAL:
										// 3
										BigDecimal v_number = rs.getBigDecimal(1);
										if(v_number != null){
											filter.addItem(v_number.toPlainString(),v_number.toPlainString(),false);
										}
										break;
									case Types.DATE:
										// 91
										Date v_date = rs.getDate(1);
										if(v_date != null){
											// Without a user, the display text is the JDBC date
											// string; with one, it uses the LONGDATE format for
											// the user's locale. In both cases the stored value is
											// the vendor-specific date literal.
											if(user == null){
												filter.addItem(v_date.toString(),vendorConvertToDateSQL(v_date),false);
											}else{
												filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(v_date),vendorConvertToDateSQL(v_date),false);
											}
										}
										break;
									case Types.TIMESTAMP:
										// 93
										Timestamp v_timestamp = rs.getTimestamp(1);
										if(v_timestamp != null){
											if(user == null){
												filter.addItem(v_timestamp.toString(),vendorConvertToTimestampSQL(v_timestamp),false);
											}else{
												filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",user.getLocale()).format(v_timestamp),vendorConvertToTimestampSQL(v_timestamp),false);
											}
										}
										break;
									case Types.NCHAR:
										// -15
									case Types.NVARCHAR:
										// -9
									case Types.LONGVARCHAR:
										// -1
									case Types.CHAR:
										// 1
									case Types.VARCHAR:
										// 12
										filter.addItem(rs.getString(1),rs.getString(1),true);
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
		// Runs even when connect failed, which leaves the connection closed after every render.
		disconnect();
	}
	public String applyFilters() {
		String filteredStatement = statement;
		// Conditions must be computed before the loop, since each filter's getCondition is read
		// straight after.
		computeConditions();
		for (DatamartFilter filter : getFilters()) {
			if (DatamartFilter.FilterType.BY_ID == filter.getType()
					|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
				if (filter.getCondition() != null) {
					// The fixed statement already has " where ", so with it unchanged only the
					// else branch runs, and each id condition is joined with " and " unless it
					// already starts with and or or.
					if (!filteredStatement.toLowerCase().contains(" where ")){
						if ((" " + filter.getCondition()).toLowerCase().contains("where ")){
							filteredStatement = insertCondition(filteredStatement, " " + filter.getCondition());
						}else{
							filteredStatement = insertCondition(filteredStatement, " where " + filter.getCondition());
						}
					}else{
						if(filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or ")){
							filteredStatement = insertCondition(filteredStatement,filter.getCondition());
						}else{
							filteredStatement = insertCondition(filteredStatement, " and " + filter.getCondition());
						}
					}
				}
			}else{
				// Non-id filters work by text substitution: every occurrence of the filter's
				// decorated name in the statement is replaced with its condition.
				filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
			}
		}
		log.debug("Tickets4ReportSav:" + filteredStatement);
		return filteredStatement;
	}
	public DerivedCellSet getResults() {
		return getResults(false, null,null);
	}

	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
		SqlCellSet cellSet = null;
		ResultSetMetaData metaData = null;
		connect();
		if (connection != null) {
			String query = applyFilters();
			// An empty query skips execution, and the method falls through to return null.
			if (query.length() > 0) {
				try {
					log.debug("statement:{} limited:{}",query,limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
					if(limited){
						// In limited mode at most 500 rows are read. The same number is tested
						// below to decide whether more rows may exist.
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
					if (!rs.isClosed()) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(), datamartDtoMapper,operativeDtoClass,operativeDtos,getPrimaryList(),DatamartsServiceBinder.getUserAccessService(),false);
						moreToLoad = false;
						// A result of exactly 500 rows also sets moreToLoad, even if no further
						// rows exist.
						if(limited && cellSet.getFetchedRows() == 500){
							moreToLoad = true;
						}
						// The connection is closed before the DerivedCellSet is built from the
						// SqlCellSet and the metadata taken while it was open.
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
		// Reached when there is no connection, the query is empty, the result set is already
		// closed, or an SQLException was logged.
		return null;
	}

	@Test
	public void TestTickets4ReportSav(){
		renderFilters();
		Assert.assertNotNull(getResults(true, null,null));
	}

}
