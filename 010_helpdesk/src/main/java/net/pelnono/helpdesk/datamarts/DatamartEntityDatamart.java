/*
 * Builds and runs one fixed SQL query that lists ENTITY2 rows with the short name of their ENTITY1
 * parent, and hands the rows to the UI as a cell set. initializeFilterMap declares the filters,
 * renderFilters fills the choice lists of selectable filters, and applyFilters rewrites the
 * statement with filter conditions and per-user id restrictions. getResults runs the rewritten
 * query and wraps it in SqlCellSet and DerivedCellSet. The connection field is shared: connect
 * opens it lazily and disconnect closes and nulls it, so renderFilters and getResults each end
 * with it closed. The axis, alias, id and primary maps describe the query's columns to the cell
 * set.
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

@SuppressWarnings("all")
public class DatamartEntityDatamart extends AEntityDatamart {
  private static Logger log = LoggerFactory.getLogger("datamarts");
  
  private IUser user;
  
  private IDSLMetadataService dslMetadataService;
  
  private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<String, Map<String, String>>();
  
  /**
   * Base query before filtering. The left join keeps ENTITY2 rows that have no ENTITY1 parent,
   * with null parent columns. The quoted aliases keep their case, and the two "__...__ID__" id
   * columns are the keys used by idMap, primaryList, axisMap and datamartDtoMapper.
   */
  private String statement = "select Entity1_eone.SHORTNAME as \"entity1Name\",Entity2.SHORTNAME as \"shortname\",Entity1_eone.id as \"__Entity1__ID__\",Entity2.id as \"__Entity2__ID__\" from ENTITY2 Entity2  left join ENTITY1 Entity1_eone on " + 
  	"/*createJoin many2one */" + 
  	" (Entity1_eone.id=Entity2.EONE_ID /*2*/)" + 
  	" ";
  
  /**
   * Links each hidden id column to the id field of a dto class. It is passed to SqlCellSet so that
   * result rows can be matched to operative dtos.
   */
  private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()
  	.add("net.pelnono.helpdesk.dtos.Entity1Dto",
  		"id",
  		 IDataMart.EType.NONE,
  		 "__Entity1__ID__")
  	.add("net.pelnono.helpdesk.dtos.Entity2Dto",
  		"id",
  		 IDataMart.EType.NONE,
  		 "__Entity2__ID__");
  
  private Connection connection = null;
  
  /**
   * Axis 0 holds the result columns by alias, including both id columns. The axis map is passed to
   * SqlCellSet in getResults.
   */
  private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
  	{
  		put(0, new ArrayList<String>() {
  			{
  				add("shortname");
  				add("entity1Name");
  				add("__Entity1__ID__");
  				add("__Entity2__ID__");
  			}
  		});
  	}
  };
  
  /**
   * Both display columns point to the same Named.shortname attribute, one reached through Entity2
   * itself and one through the joined Entity1.
   */
  private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {
  	{
  		put("shortname","net.pelnono.helpdesk.entities.Named.shortname");
  		put("entity1Name","net.pelnono.helpdesk.entities.Named.shortname");
  	}
  };
  
  private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {
  	{
  	}
  };
  
  /**
   * Marks the id columns and their type. contains() walks these keys to choose which primaries to
   * search.
   */
  private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
  	{
  		put("__Entity1__ID__", IDataMart.EType.STRING);
  		put("__Entity2__ID__", IDataMart.EType.STRING);
  	}
  };
  
  /**
   * One DatamartPrimary per id column, keyed by the same alias. Its key list is read by
   * getPrimaryListKeys and contains.
   */
  private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
  	{
  		put("__Entity1__ID__",new DatamartPrimary("__Entity1__ID__","id","net.pelnono.helpdesk.entities.Entity1", false));
  		put("__Entity2__ID__",new DatamartPrimary("__Entity2__ID__","id","net.pelnono.helpdesk.entities.Entity2", false));
  	}
  };
  
  
  /**
   * Keys take the form "Entity.attribute". renderFilters looks a filter's name up here in that
   * form.
   */
  private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
  	{
  		put("Entity1.entity1Name",IDataMart.EType.STRING);
  		put("Entity2.shortname",IDataMart.EType.STRING);
  	}
  };
  
  private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
  	{
  	}
  };
  
  /**
   * Passed to SqlCellSet and read back by getResultAttribute; nothing in this class writes to it.
   */
  private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();
  
  /**
   * Reset on each successful getResults and set true only when a limited query returns exactly the
   * 500-row cap.
   */
  private boolean moreToLoad = false;
  
  public DatamartEntityDatamart() {
  	super();
  }
  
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
  	return typesProp;
  }
  
  public IUser getUser() {
  	return this.user;
  }
  
  public void setUser(IUser user) {
  	this.user = user;
  }
  
  public String getName() {
  	return "DatamartEntity";
  }
  
  /**
   * Returns an empty list, not null, for a column with no primary, so callers can iterate without
   * a check.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Object> getPrimaryListKeys(String columnId) {
  	if (this.primaryList.get(columnId) != null) {
  		return this.primaryList.get(columnId).getKeys();
  	}
  	return new ArrayList<Object>();
  }
  
  /**
   * Returns true if the key appears in the key list of any primary named in idMap. Primaries that
   * are missing or have null key lists are skipped.
   */
  public boolean contains(Object key) {
  	for (String primaryKeyName : this.idMap.keySet()) {
  		if (this.primaryList.get(primaryKeyName) != null) {
  			if (this.primaryList.get(primaryKeyName).getKeys() != null) {
  				if (this.primaryList.get(primaryKeyName).getKeys().contains(key)) {
  					return true;
  				}
  			}
  		}
  	}
  	return false;
  }
  
  /**
   * Two SINGLE BY_ID filters: one on the joined Entity1 through its join alias and one on Entity2
   * directly. Because they are BY_ID, renderFilters loads no items for them, and applyFilters
   * attaches a condition only from the first BY_ID or BY_HISTUUID filter it meets.
   */
  protected ArrayList<DatamartFilter> initializeFilterMap() {
  	return new ArrayList<DatamartFilter>() {{
  		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Entity1_eone.id","Entity1.id","",false));
  		add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE,DatamartFilter.FilterType.BY_ID,"Entity2.id","Entity2.id","",false));
  	}};
  }
  
  /**
   * applyFilters takes the part before the dot, "Entity2", as the entity for the final user
   * filter.
   */
  public String getPrimaryFilterId() {
  	return "Entity2.id";
  }
  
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
  
  /**
   * Opens the connection only once until disconnect runs. If opening fails, the error is logged
   * and null is returned, which renderFilters and getResults check for.
   */
  @Override
  public Connection connect() {
  	if (connection == null) {
  		try {
  			connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
  		} 
  		catch (SQLException e) {
  			log.error("{}",e);
  		}
  	}
  	return connection;
  }
  
  @Override
  public void disconnect() {
  	// The field is nulled only after a successful close, so a later connect reuses it if close
  	// threw.
  	if (connection != null) {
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
  
  /**
   * Splices the condition in just before the space that precedes "order by", or before "group by"
   * when that comes earlier. With neither clause the condition is appended. Example: in "select *
   * from T order by x", "order by" sits at 16, so the result is "select * from T" + condition + "
   * order by x".
   */
  public String insertCondition(String filteredStatement, String condition) {
  	int indexOrderBy = filteredStatement.indexOf("order by");
  	int indexGroupBy = filteredStatement.indexOf("group by");
  	int index = indexOrderBy; 
  	if (indexOrderBy == 0) {
  		index = indexGroupBy;
  	} else {
  		if ((indexGroupBy > 0) && (indexGroupBy < indexOrderBy)) {
  			index = indexGroupBy;
  		}
  	}
  	if (index > -1) {
  		return filteredStatement.substring(0, index - 1) + condition + filteredStatement.substring(index - 1);
  	}
  	return filteredStatement + condition;
  }
  /**
   * Adds the condition to the where clause. When "where " and a later order or group clause are
   * present, the existing where text is wrapped, giving "... where (old) and cond ...". Without a
   * where, "where cond" goes before the clause or at the end.
   */
  public String insertHistCondition(String filteredStatement, String condition) {
  	int indexAfterWhere = filteredStatement.indexOf("where ");
  	int indexOrderBy = filteredStatement.indexOf("order by");
  	int indexGroupBy = filteredStatement.indexOf("group by");
  	int indexMin = indexOrderBy; 
  	if (indexOrderBy == 0) {
  		indexMin = indexGroupBy;
  	}else{
  			if((indexGroupBy>0)&&(indexGroupBy<indexOrderBy)){
  				indexMin = indexGroupBy;
  			}
  	}
  	String oldCondition="";
  	if(indexAfterWhere>0) {
  		indexAfterWhere += "where ".length();
  		if(indexMin>0) {
  			oldCondition ="("+filteredStatement.substring(indexAfterWhere, indexMin)+") ";
  			oldCondition+="and ";
  			return filteredStatement.substring(0, indexAfterWhere)+
  					oldCondition+condition+filteredStatement.substring(indexMin-1);
  		}else{
  			oldCondition ="where ("+filteredStatement.substring(indexAfterWhere, filteredStatement.length()-1)+") ";
  			oldCondition+="and ";
  			return filteredStatement+oldCondition+condition;
  		}
  	} else {
  		if (indexMin > 0) {
  			oldCondition ="where ";
  			return filteredStatement.substring(0, indexMin - 1) + oldCondition+condition + filteredStatement.substring(indexMin - 1);
  		} else {
  			oldCondition ="where ";
  			return filteredStatement + oldCondition+condition;
  		}
  	}
  }
  
  /**
   * Uses the entity name as the alias as well.
   */
  public String addUserFilter(String sql, String entity) {
  	return addUserFilter(sql, entity, entity);
  }
  /**
   * Builds an id restriction from the user's filter. The in-map is used when present, and the
   * not-map only when the in-map is null. Every map key that contains the entity name adds its ids
   * in quotes; ids a and b under alias Entity2 give " (Entity2.id in ('a','b')) ". With no user
   * filter the sql comes back unchanged.
   */
  public String addUserFilter(String sql, String entity, String entityAlias) {
  	String condition = "";
  	String retSql = sql;
  	if(user.getUserFilter()==null) {
  			return retSql;
  	}
  	if(user.getUserFilter().getInFilterMap()!=null) {
  			String idList ="";
  			boolean matched = false;
  			for(Map.Entry<String, List<String>> uf: user.getUserFilter().getInFilterMap().entrySet()) {
  					if(uf.getKey().contains(entity)) {
  							for(String entry:uf.getValue()) {
  									if(!idList.equals("")) idList+=",";
  									idList+="'"+entry+"'";
  							}
  							matched = true;
  					}
  			}
  			if(matched) condition=" ("+entityAlias+".id in ("+idList+")) ";
  	}else {
  			if(user.getUserFilter().getNotFilterMap()!=null) {
  					String idList ="";
  					for(Map.Entry<String, List<String>> uf: user.getUserFilter().getNotFilterMap().entrySet()) {
  							if(uf.getKey().contains(entity)) {
  									for(String entry:uf.getValue()) {
  											if(!idList.equals("")) idList+=",";
  											idList+="'"+entry+"'";
  									}
  									idList="("+idList+")";
  							}
  					}
  					if(!idList.equals("")) condition=" ("+entityAlias+".id not in "+idList+") ";
  			}
  	}
  	// The contains check stops repeated calls from adding the same condition twice, since
  	// applyFilters calls this once per filter and once more at the end. The condition is joined
  	// with "and" when the sql already has " where ", and with " where " otherwise.
  	if(condition!="") {
  			if(!retSql.contains(condition)) {
  				if(retSql.toLowerCase().contains(" where ")) {
  					retSql=insertCondition(retSql," and "+condition);
  				}else{
  					retSql=insertCondition(retSql," where "+condition);
  				}
  			}
  														
  	}
  	return retSql;
  }
  
  /**
   * For each filter that is not BY_ID, BY_HISTUUID, BETWEEN or BETWEEN_DATE, restricts its own SQL
   * by every filter's user filter and stores it back. It then runs the SQL and adds one item per
   * row from the first column, with the display text and the value chosen by the column's SQL
   * type.
   */
  public void renderFilters() {
  	connect();
  	if (connection != null) {
  		ArrayList<DatamartFilter> filters = getFilters();
  		for (DatamartFilter filter : filters) {
  			if(!(DatamartFilter.FilterType.BY_ID == filter.getType())
  			&&!(DatamartFilter.FilterType.BY_HISTUUID == filter.getType())
  			&&!(DatamartFilter.FilterType.BETWEEN == filter.getType())
  			&&!(DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()))
  			{
  				String sql = filter.getSql();
  				for (DatamartFilter filterById : filters) {
  					sql = addUserFilter(sql, filterById.getEntityName(),filterById.getAliasName());
  				}
  				log.debug("renderFilter: {}", sql);
  				filter.setSql(sql);
  				try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter)))
  				{
  					if (rs != null) {
  						while (rs.next()) {
  							int type = rs.getMetaData().getColumnType(1);
  							switch (type) 
  							{
  								case java.sql.Types.NCHAR:
  								case java.sql.Types.NVARCHAR:
  								case java.sql.Types.LONGVARCHAR:
  								case java.sql.Types.CHAR:
  								case java.sql.Types.VARCHAR:
  								{
  									String displayString = rs.getString(1);
  									// Builds the typesMap key from the first name part plus the
  									// lowercased second, for example "Entity2.shortname".
  									String[] split = filter.getName().split("\\.");
  									String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
  									if(typesMap.containsKey(mapKey)&&typesMap.get(mapKey)instanceof Enum)
  									{
  										displayString=DatamartsServiceBinder.getDSLMetadataService().translate(user.getLocale().toLanguageTag(),displayString);
  									}
  									// Only character values are added with the true flag; all
  									// other types pass false.
  									filter.addItem(displayString, rs.getString(1),true);
  								}
  								break;
  								case java.sql.Types.INTEGER:
  								case java.sql.Types.BIGINT:
  									filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)),false);
  									break;
  								case java.sql.Types.DATE:
  								{
  									Date date = rs.getDate(1);
  									// Null dates add no item. The display is the plain toString
  									// without a user and the locale's LONGDATE format with one;
  									// the value is always the vendor SQL date literal.
  									if (date != null) {
  										if (user == null) {
  											filter.addItem(date.toString(), vendorConvertToDateSQL(date),false);
  										} else {
  											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(date),vendorConvertToDateSQL(date),false);
  										}
  									}
  								}
  								break;
  								case java.sql.Types.TIMESTAMP:
  								{
  									Timestamp timestamp = rs.getTimestamp(1);
  									if (timestamp != null) {
  										if (user == null) {
  											filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp),false);
  										} else {
  											filter.addItem(SimpleDateFormatter.getFormat("LONGDATE", user.getLocale()).format(timestamp),vendorConvertToTimestampSQL(timestamp),false);
  										}
  									}
  								}
  								break;
  								case java.sql.Types.DOUBLE:
  								case java.sql.Types.NUMERIC:
  									filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)),false);
  									break;
  								case java.sql.Types.DECIMAL:
  									BigDecimal bigDecimal = rs.getBigDecimal(1);
  									if (bigDecimal != null) {
  										filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(),false);
  									}
  									break;
  								case java.sql.Types.FLOAT:
  									filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)),false);
  							}
  						}
  					}
  				} catch (SQLException e) {
  					log.error("{}", e);
  				}
  			}
  		}
  	}
  	// Runs even when connect failed, which is harmless because disconnect checks for null.
  	disconnect();
  }
  
  /**
   * Returns the final SQL, or an empty string when any non-id filter has no condition.
   * computeConditions runs first so that each filter's condition is current before its placeholder
   * is replaced.
   */
  public String applyFilters() {
  	String filteredStatement = statement;
  	computeConditions();
  	ArrayList<DatamartFilter> filters = getFilters();
  	DatamartFilter relevantOwner = null;
  	// Only this first BY_ID or BY_HISTUUID filter contributes a where condition; any later id
  	// filters are ignored in the loop below.
  	for (DatamartFilter filter : filters) {
  		if (DatamartFilter.FilterType.BY_ID == filter.getType()
  		|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()){
  			relevantOwner = filter;
  			break;
  		}
  	}
  	for (DatamartFilter filter : filters) {
  			filteredStatement = addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
  			if(!(DatamartFilter.FilterType.BY_ID == filter.getType())
  			&& !(DatamartFilter.FilterType.BY_HISTUUID == filter.getType())) {
  					if (filter.getCondition() != null) {
  							// Other filters replace their decorated-name placeholder in the
  							// statement with their condition text.
  							filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
  					} else {
  							log.debug("condition was null in DatamartEntity:{}", filteredStatement);
  							return "";
  					}
  			} else {
  					if(filter.equals(relevantOwner)&&(filter.getCondition()!=null)){
  							// Without an existing where, the condition is added with " where "
  							// unless it already contains one. With a where, a condition starting
  							// with "and" or "or" is inserted as is, and anything else gets " and
  							// ".
  							if (!(filteredStatement.toLowerCase().contains(" where "))) {
  								if((" "+(filter.getCondition())).toLowerCase().contains("where ")){
  									filteredStatement=insertCondition(filteredStatement," "+filter.getCondition());
  								}else
  									filteredStatement=insertCondition(filteredStatement, " where "+filter.getCondition());
  							}else{
  								if(filter.getCondition().trim().toLowerCase().startsWith("and ")||
  										filter.getCondition().trim().toLowerCase().startsWith("or ")){
  									filteredStatement=insertCondition(filteredStatement, filter.getCondition());
  								}else
  									filteredStatement=insertCondition(filteredStatement, " and "+filter.getCondition());
  							}	
  					}
  			}
  	}
  	// Only the last filter is checked, so a history condition is added only when a BY_HISTUUID
  	// filter comes last.
  	if (filters.size() > 0) {
  			DatamartFilter filter = filters.get(filters.size() - 1); 
  			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()) {
  					// Replaces the last dotted part of the name, so "Entity2.id" becomes
  					// "Entity2.HIST_CURRENT".
  					String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
  					filteredStatement=insertHistCondition(filteredStatement,"("+filter.getHistCondition(CurrentAlias)+")");
  			}
  	}
  	log.debug("DatamartEntity:" + filteredStatement);						
  	// "Entity2.id" gives "Entity2". A join alias such as "Entity1_eone" would be cut at the
  	// underscore to "Entity1".
  	String entity=getPrimaryFilterId().split("\\.")[0];
  	if (entity.contains("_"))
  			entity=entity.split("\\_")[0];
  	filteredStatement = addUserFilter(filteredStatement,entity);
  	return filteredStatement;
  }
  
  /**
   * Unlimited query with no operative dtos.
   */
  public DerivedCellSet getResults() {
  	return getResults(false, null, null);
  }
  
  @SuppressWarnings("rawtypes")
  @Override
  public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos) {
  	SqlCellSet cellSet = null;
  	ResultSetMetaData metaData = null;
  
  	connect();
  	if (this.connection != null) {
  		String query = applyFilters();
  		if (query.length() > 0) {
  		try {
  			log.debug("statement:{} limited:{}",query,limited);
  			Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
  			if (limited) {
  				stmt.setMaxRows(500);
  				stmt.setFetchSize(500);
  			}
  			ResultSet rs = stmt.executeQuery(query);
  			if (!rs.isClosed()) {
  				metaData = rs.getMetaData();
  				cellSet = new SqlCellSet(rs, metaData, user, resultAttributes, getAxisMap(), getIdMap(),
  						getAliasMap(), getHiddenMap(), datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
  				moreToLoad = false;
  				if (limited && (cellSet.getFetchedRows() == 500l)) {
  					moreToLoad = true;
  				}
  				// The cell set is built before disconnecting, because SqlCellSet reads from the
  				// live result set.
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
   * Renders the filters, then expects a non-null limited result, which requires getResults to
   * obtain a connection from the persistence service.
   */
  @Test
  public void TestDatamartEntity() {
  	renderFilters();
  	Assert.assertNotNull(getResults(true, null, null));
  }
}
