/*
 * Reads the country list from the COUNTRY table, sorted by short name, and returns it as a cell
 * set, after rewriting the fixed select with filter conditions and per-user id restrictions.
 * applyFilters starts from the stored statement and adds the id condition of the first id filter.
 * It also substitutes the other filters' conditions and adds user-filter clauses through
 * addUserFilter and insertCondition. getResults and renderFilters each open the shared connection
 * through connect, run their SQL and close it again through disconnect. The axis, alias, id and
 * primary maps describe the selected columns and are handed to SqlCellSet together with the DTO
 * mapper. setUser must be called before any path reaches addUserFilter, because that method reads
 * the user's filters without a null check.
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
 * The Class CountriesDatamart.
 * ****************************************************************************
 * Countries
 * *****************************************************************************
 */
public class CountriesDatamart extends AEntityDatamart {

	/** The log. */
	private static Logger log = LoggerFactory.getLogger("datamarts");

	/**
	 * Supplies the user filter maps used by addUserFilter and the locale used to translate and
	 * format filter items in renderFilters.
	 */
	private IUser user;
	private IDSLMetadataService dslMetadataService;

	private Map<String, Map<String, String>> dateFilterAttributeProperties = new LinkedHashMap<>();

	/** The initial statement. */
	private String statement = 
			"select Country.SHORTNAME as \"shortname\",Country.COUNTRY_CODE as \"countryCode\",Country.ALPHA2 as \"alpha2\",Country.ALPHA3 as \"alpha3\",Country.ISO_3166_2 as \"iso_3166_2\",Country.REGION as \"region\",Country.REGION_CODE as \"regionCode\",Country.SUB_REGION as \"subRegion\",Country.SUB_REGION_CODE as \"subRegionCode\",Country.id as \"__Country__ID__\" from COUNTRY Country order by Country.SHORTNAME ASC";

	/**
	 * Maps the hidden "__Country__ID__" column to the id of the Country DTO; getResults passes it
	 * to SqlCellSet.
	 */
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper()

			.add("net.pelnono.helpdesk.dtos.CountryDto", "id", IDataMart.EType.NONE, "__Country__ID__");


	/** The connection. */
	private Connection connection = null;

	/** The axis map. */
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			// Axis 0 lists the column aliases in the same order as the "as" names in the select,
			// including the id column, so any change to the statement must be mirrored here.
			put(0, new ArrayList<String>() {
				{
					add("shortname");
					add("countryCode");
					add("alpha2");
					add("alpha3");
					add("iso_3166_2");
					add("region");
					add("regionCode");
					add("subRegion");
					add("subRegionCode");
					add("__Country__ID__");
				}
			});
		}
	};




	/** The alias map. */
	private Map<String, String> aliasMap = new LinkedHashMap<String, String>() {{
			// Maps each visible column alias to its entity attribute; the id column has no entry
			// here and is described by idMap and primaryList instead.
			put("shortname", "net.pelnono.helpdesk.entities.Country.shortname");
		put("countryCode", "net.pelnono.helpdesk.entities.Country.countryCode");
		put("alpha2", "net.pelnono.helpdesk.entities.Country.alpha2");
		put("alpha3", "net.pelnono.helpdesk.entities.Country.alpha3");
		put("iso_3166_2", "net.pelnono.helpdesk.entities.Country.iso_3166_2");
		put("region", "net.pelnono.helpdesk.entities.Country.region");
		put("regionCode", "net.pelnono.helpdesk.entities.Country.regionCode");
		put("subRegion", "net.pelnono.helpdesk.entities.Country.subRegion");
		put("subRegionCode", "net.pelnono.helpdesk.entities.Country.subRegionCode");
			}
	};

	/** The hidden List. */
	private Map<String, IDataMart.AttributeVisibility> hiddenMap = new LinkedHashMap<String, IDataMart.AttributeVisibility>() {{
			
	}
	};




	/** The id map. */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {{
			// Marks "__Country__ID__" as the only id column; contains iterates these keys to find
			// the matching primary entries.
			put("__Country__ID__", IDataMart.EType.STRING);
	}
	};

	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String,DatamartPrimary>(){{
			// Holds the primary description for the id column; getPrimaryListKeys and contains
			// read its key list.
			put("__Country__ID__", new DatamartPrimary("__Country__ID__","id","net.pelnono.helpdesk.entities.Country",false));
	}
	};

	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String,IDataMart.EType>(){{
			// Keys use the "Entity.attribute" form; renderFilters builds a key of this shape from
			// a filter name to decide whether an item's text is translated.
			put("Country.shortname", IDataMart.EType.STRING);
			put("Country.countryCode", IDataMart.EType.STRING);
			put("Country.alpha2", IDataMart.EType.STRING);
			put("Country.alpha3", IDataMart.EType.STRING);
			put("Country.iso_3166_2", IDataMart.EType.STRING);
			put("Country.region", IDataMart.EType.STRING);
			put("Country.regionCode", IDataMart.EType.STRING);
			put("Country.subRegion", IDataMart.EType.STRING);
			put("Country.subRegionCode", IDataMart.EType.STRING);
	}
	};

	private Map<String, String> typesProp = new LinkedHashMap<String,String>(){{
	}
	};

	/**
	 * Starts empty and is shared with the SqlCellSet built in getResults; getResultAttribute reads
	 * from it by attribute name.
	 */
	private Map<String,String> resultAttributes = new LinkedHashMap<String,String>();


	/** more to load **/
	private boolean moreToLoad = false;

	public Map<String, IDataMart.EType> getIdMap() 
	{
		return idMap;
	}

	public Map<String,DatamartPrimary> getPrimaryList() 
	{
		return primaryList;
	}

	/**
	 * Gets the axis map.
	 *
	 * @return the axis map
	 */
	public Map<Integer, ArrayList<String>> getAxisMap() {
		return axisMap;
	}

	/**
	 * Gets the alias map.
	 *
	 * @return the alias map
	 */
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
		return "Countries";
	}

	/**
	 * Returns the keys collected for the given id column, or a new empty list when no primary
	 * entry exists for it.
	 */
	public List<Object> getPrimaryListKeys(String columnId) 
	{
		if(primaryList.get(columnId)!=null)
			return primaryList.get(columnId).getKeys();
		return new ArrayList<Object>();
	}

	/**
	 * True when any id column's primary key list holds the key; entries whose key list is null are
	 * skipped rather than failing.
	 */
	public boolean contains(Object key)
	{
		for(String primaryKeyName : idMap.keySet())
		{
			if(primaryList.get(primaryKeyName)!=null && primaryList.get(primaryKeyName).getKeys()!=null && primaryList.get(primaryKeyName).getKeys().contains(key))
				return true;			
		}
		return false;
	}

	/* (non-Javadoc)
		 * @see org.eclipse.osbp.xtext.datamart.common.AEntityDatamart#initializeFilterMap()
		 */
		protected ArrayList<DatamartFilter>  initializeFilterMap() {
			// Declares a single SINGLE-choice BY_ID filter on Country.id; renderFilters skips it,
			// and applyFilters uses it as the source of the id condition.
			return new ArrayList<DatamartFilter>() {
				{

						add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE , DatamartFilter.FilterType.BY_ID, "Country.id", "Country.id", "", false));

				}
			};
		}

		public String getPrimaryFilterId() {
			return "Country.id";
		}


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
	 * Connect.
	 */
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.osbp.xtext.datamart.common.AEntityDatamart#connect()
	 */
	@Override
	public Connection connect() {

		// Opens the connection lazily and reuses it; on SQLException the error is only logged and
		// null is returned, so callers check for null before use.
		if (connection == null) {
			try {
				// get the connection
				connection = DatamartsServiceBinder.getPersistenceService().getPersistenceUnitConnection(getPersistenceUnit());
			} catch (SQLException e) {
				log.error("{}",e);
			}
		}
		return connection;
	}

	/**
	 * Disconnect.
	 */
	public void disconnect() {
		if (connection != null) {
			try {
				// The field is cleared after a successful close so the next connect opens a fresh
				// connection; if close throws, the old reference stays.
				connection.close();
				connection = null;
			} catch (SQLException e) {
				log.error("{}",e);
			}
		}
	}

	public boolean isMoreToLoad() {
		return moreToLoad;
	}

	/**
	 * Splices the condition in just before whichever of "order by" and "group by" comes first, or
	 * appends it when neither occurs. Using index-1 cuts before the preceding space: for "...from
	 * COUNTRY Country order by ..." and " where x", the result is "...Country where x order by
	 * ...". The search is case-sensitive, so upper-case keywords are not found, and "group by" is
	 * used when "order by" starts the text.
	 */
	public String insertCondition(String filteredStatement, String condition){
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int index = indexOrderBy;
		if (indexOrderBy==0)
			index = indexGroupBy;
		else if ((indexGroupBy>0) && (indexGroupBy<indexOrderBy))
			index = indexGroupBy;
		if (index>-1)
			return filteredStatement.substring(0,index-1)+condition+filteredStatement.substring(index-1);
		else
			return filteredStatement+condition;
	}

	/**
	 * Inserts a history condition, merging it with any existing where clause.
	 */
	public String insertHistCondition(String filteredStatement, String condition){
		int indexAfterWhere = filteredStatement.indexOf("where ");
		int indexOrderBy = filteredStatement.indexOf("order by");
		int indexGroupBy = filteredStatement.indexOf("group by");
		int indexMin = indexOrderBy;
		if (indexOrderBy==0)
			indexMin = indexGroupBy;
		else if ((indexGroupBy>0) && (indexGroupBy<indexOrderBy))
			indexMin = indexGroupBy;
		String oldCondition="";
		// an existing where condition is merged with the hist condition
		if (indexAfterWhere>0){
			indexAfterWhere +="where ".length();
			if (indexMin>0) { 
				// Example: "select a where b=1 order by c" with condition C gives "select a where
				// (b=1 ) and C order by c"; the old condition keeps the space before "order"
				// inside the parentheses.
				oldCondition = "("+ filteredStatement.substring(indexAfterWhere, indexMin)+ ") and ";
				return filteredStatement.substring(0,indexAfterWhere)+oldCondition+condition+filteredStatement.substring(indexMin-1);
			} else {
				oldCondition = "where ("+ filteredStatement.substring(indexAfterWhere, filteredStatement.length()-1) + ") and ";
				return filteredStatement+oldCondition+condition;
			}
		} else {
			if (indexMin>0) { 
				oldCondition = "where ";
				// insert before order by/group by
				return filteredStatement.substring(0,indexMin-1)+oldCondition+condition+filteredStatement.substring(indexMin-1);
			} else {
				oldCondition = "where ";
				return filteredStatement+oldCondition+condition;
			}
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.osbp.xtext.datamart.common.AEntityDatamart#addUserFilter(java.lang.String, java.lang.String)
	 */
	public String addUserFilter(String sql, String entity){
		// Uses the entity name itself as the table alias in the generated condition.
		return addUserFilter(sql, entity, entity);
	}

	/**
	 * Adds the user filter.
	 *
	 * @param sql the sql
	 * @param entity the entity
	 * @param entityAlias the entity alias
	 * @return the string
	 */
	public String addUserFilter(String sql, String entity, String entityAlias){
		// Builds an id restriction from the user's filter maps for every key that contains the
		// entity name, quoting each id. The "in" map takes precedence, so when it is non-null the
		// "not in" map is ignored. Example: an in-map entry "Country" -> [a, b] with alias Country
		// yields " (Country.id in ('a','b')) ". With no user filter, the SQL is returned
		// unchanged.
		String condition = "";
		String retSql = sql;
		if (user.getUserFilter()==null)
			return retSql; 
		if (user.getUserFilter().getInFilterMap()!= null){
			// where in is set and the given entity is in the map:
			String idList = "";
			boolean matched = false;
			for(Map.Entry<String, List<String>> uf : user.getUserFilter().getInFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)){
					for (String entry : uf.getValue()){
						if (!idList.equals(""))
							idList += ",";
						idList += "'"+entry+"'"; 
					}
					matched = true;
				}
			}
			// The condition is set only when at least one map key contained the entity name.
			if (matched)	// just something to add to where..
				condition=" ("+entityAlias+".id in ("+idList+")) ";
		} else if (user.getUserFilter().getNotFilterMap()!= null){
			// where not in is set and the given entity is in the map:
			String idList = "";
			for(Map.Entry<String, List<String>> uf : user.getUserFilter().getNotFilterMap().entrySet()) {
				if (uf.getKey().contains(entity)){
					for (String entry : uf.getValue()){
						if (!idList.equals(""))
							idList += ",";
						idList +="'"+entry+"'";
					}
					idList="("+idList+")";
				}
			}
			if (!idList.equals(""))	// just something to add to where..
				condition=" ("+entityAlias+".id not in "+idList+") ";
		}
		// condition found
		if (condition!="" && !retSql.contains(condition)){
			if (retSql.toLowerCase().contains(" where "))
				retSql = insertCondition(retSql, " and "+condition);
			else
				retSql = insertCondition(retSql ," where "+condition);
		}
		return retSql;
	}

	/**
	 * Fills the selectable items of every filter that is not an id or range filter by running the
	 * filter's own SQL and reading column 1 of each row. User filters for all filter entities are
	 * applied to that SQL first. Character values are added with the last flag true and the other
	 * types with false. Dates and timestamps are formatted with the user's locale when a user is
	 * set. Unlisted column types add nothing. The connection is closed at the end even when the
	 * queries fail.
	 */
	public void renderFilters() {
		
		connect();
		if (this.connection != null) {
			ArrayList<DatamartFilter> filters = getFilters();
			for (DatamartFilter filter : filters) {
				if ((DatamartFilter.FilterType.BY_ID == filter.getType()
						|| DatamartFilter.FilterType.BY_HISTUUID == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN == filter.getType()
						|| DatamartFilter.FilterType.BETWEEN_DATE == filter.getType()))
					continue;
				String sql = filter.getSql();
				// apply user-filter on all used entities, (it may replace condition of current, selected ones)
				for (DatamartFilter filterById : filters)
					sql = addUserFilter(sql, filterById.getEntityName(), filterById.getAliasName());
				log.debug("renderFilter: {}", sql);
				filter.setSql(sql);
				try (ResultSet rs = connection.createStatement().executeQuery(getVendorSql(filter))) {
					if (rs != null) {
						while (rs.next()) {
							switch (rs.getMetaData().getColumnType(1)) {
							case Types.CHAR :
							case Types.VARCHAR :
							case Types.NCHAR :
							case Types.NVARCHAR :
							case Types.LONGVARCHAR :
								String displayString = rs.getString(1);								
								String key = filter.getName();
								String[] split = key.split("\\.");
								// The filter name must contain a dot, since the second segment is
								// required here; that segment is lower-cased before the typesMap
								// lookup.
								String mapKey = split[0].concat(".").concat(split[1].toLowerCase());
								if (typesMap.containsKey(mapKey) && (typesMap.get(mapKey) instanceof Enum)) {
									displayString=DatamartsServiceBinder.getDSLMetadataService().translate(this.user.getLocale().toLanguageTag(), displayString);
								}
								// The same raw string is passed as the second argument, so any
								// translation changes only the displayed text.
								filter.addItem(displayString, rs.getString(1), true);
								break;
							case Types.DECIMAL :
								BigDecimal bigDecimal = rs.getBigDecimal(1);
								if (bigDecimal != null)
									filter.addItem(bigDecimal.toPlainString(), bigDecimal.toPlainString(), false);
								break;
							case Types.INTEGER :
							case Types.BIGINT :
								filter.addItem(Integer.toString(rs.getInt(1)), Integer.toString(rs.getInt(1)), false);
								break;
							case Types.FLOAT :
								filter.addItem(Float.toString(rs.getFloat(1)), Float.toString(rs.getFloat(1)), false);
								break;
							case Types.DOUBLE :
							case Types.NUMERIC :
								filter.addItem(Double.toString(rs.getDouble(1)), Double.toString(rs.getDouble(1)), false);
								break;
							case Types.DATE :
								Date date = rs.getDate(1);
								if (date != null) {
									if (user == null) {
										filter.addItem(date.toString(), vendorConvertToDateSQL(date), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",
												user.getLocale()).format(date), vendorConvertToDateSQL(date), false);
									}
								}
								break;
							case Types.TIMESTAMP :
								Timestamp timestamp = rs.getTimestamp(1);
								if (timestamp != null) {
									if (user == null) {
										filter.addItem(timestamp.toString(), vendorConvertToTimestampSQL(timestamp), false);
									} else {
										filter.addItem(SimpleDateFormatter.getFormat("LONGDATE",
												user.getLocale()).format(timestamp), vendorConvertToTimestampSQL(timestamp), false);
									}
								}
								break;
							case Types.TIME :
							case Types.BIT :
							case Types.BOOLEAN :
							case Types.SMALLINT :
							case Types.BINARY :
							case Types.VARBINARY :
							case Types.LONGVARBINARY :
							case Types.NULL :
							case Types.OTHER :
							case Types.JAVA_OBJECT :
							case Types.DISTINCT :
							case Types.STRUCT :
							case Types.ARRAY :
							case Types.BLOB :
							case Types.DATALINK :
							case Types.REF :
							case Types.ROWID :
							case Types.SQLXML :
							default:
								break;
							}
						}
					}
				} catch (SQLException e) {
					log.error("{}",e);
				}
			}
		}
		disconnect();		
	}
	
	/**
	 * Builds the final SQL from the stored statement. It returns an empty string when a non-id
	 * filter has no condition, which getResults treats as nothing to run.
	 */
	public String applyFilters(){
		String filteredStatement = statement;
		
		// compute the filter conditions
		computeConditions();

		ArrayList<DatamartFilter> filters = getFilters();
		DatamartFilter relevantOwner = null;
		// search for the first id filter, which provides the id condition
		for (DatamartFilter filter : filters) {
			// Only the first BY_ID or BY_HISTUUID filter contributes its condition; later filters
			// of these types only trigger user filtering.
			if (DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType()){
				relevantOwner = filter;
				break;
			}
		}
		// apply the user-filter for every filter's entity; the id condition is only added for the relevant owner
		for (DatamartFilter filter : filters) {
				filteredStatement = this.addUserFilter(filteredStatement, filter.getEntityName(), filter.getAliasName());
			if ((DatamartFilter.FilterType.BY_ID == filter.getType() || DatamartFilter.FilterType.BY_HISTUUID == filter.getType())){
				if (filter.equals(relevantOwner)){
					// filter found:
					if (filter.getCondition() != null){
						// When the statement has no where yet, a condition that already contains
						// "where " is inserted as is; otherwise it is prefixed with " where ".
						if (!filteredStatement.toLowerCase().contains(" where ")){
							// there is no where: check if the condition brings its own where
							if ((" "+filter.getCondition()).toLowerCase().contains("where ")) // append where
								filteredStatement = insertCondition(filteredStatement, " "+filter.getCondition());
							else
								filteredStatement = insertCondition(filteredStatement, " where "+filter.getCondition());
						}
						else{
							// A condition that already starts with "and " or "or " is inserted
							// unchanged, so no connector is doubled.
							if (filter.getCondition().trim().toLowerCase().startsWith("and ") || filter.getCondition().trim().toLowerCase().startsWith("or "))
								filteredStatement = insertCondition(filteredStatement, filter.getCondition());
							else
								filteredStatement = insertCondition(filteredStatement, " and "+filter.getCondition());
						}
					}
				}
			} else{
				if (filter.getCondition() != null){
					// Non-id filters put their condition where the filter's decorated name appears
					// in the statement text.
					filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition());
				} else{
					log.debug("condition was null in Countries:{}",filteredStatement);
					return "";
				}
			}
		}
		if (filters.size()>0){
			DatamartFilter filter = filters.get(filters.size()-1);
			// When the last filter is BY_HISTUUID, the last name segment is replaced to form the
			// current-flag column, e.g. "Country.id" becomes "Country.HIST_CURRENT", and its
			// history condition is merged into the where clause.
			if (DatamartFilter.FilterType.BY_HISTUUID == filter.getType()){
				String CurrentAlias = filter.getName().replace(filter.getName().substring(filter.getName().lastIndexOf(".")), ".HIST_CURRENT");
				// insert the hist condition for the current alias
				filteredStatement = insertHistCondition(filteredStatement,"("+filter.getHistCondition(CurrentAlias)+")");
			}
		}
			
		
		log.debug(new StringBuilder("Countries:").append(filteredStatement).toString());
		// use the primary filter id to find the entity
		String entity=getPrimaryFilterId().split("\\.")[0];
		if (entity.contains("_"))
			entity=entity.split("\\_")[0];
		filteredStatement = this.addUserFilter(filteredStatement,entity);
		return filteredStatement;
	}

	public DerivedCellSet getResults(){
		return getResults(false, null, null);
	}

	/**
	 * Runs the filtered query on a scroll-insensitive, read-only statement. A limited run caps the
	 * result at 500 rows and sets moreToLoad when exactly 500 were fetched. The method returns
	 * null when no connection is available, when the filtered query is empty, when the result set
	 * is closed, or after an SQLException, disconnecting in each case.
	 */
	public DerivedCellSet getResults(boolean limited, Class operativeDtoClass, java.util.List<IDto> operativeDtos) {

		SqlCellSet cellSet = null;
		ResultSetMetaData metaData=null;
			
		connect();			
		if (this.connection != null) {
			String query = this.applyFilters();
			if (query.length() > 0){
				try {
					log.debug("statement:{} limited:{}", query,limited);
					Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
					if (limited){
						stmt.setMaxRows(500);
						stmt.setFetchSize(500);
					}
					ResultSet rs = stmt.executeQuery(query);
	
					if (rs.isClosed() == false) {
						metaData = rs.getMetaData();
						cellSet = new SqlCellSet(rs, metaData, this.user, resultAttributes, getAxisMap(), getIdMap(), getAliasMap(), getHiddenMap(),datamartDtoMapper, operativeDtoClass, operativeDtos, getPrimaryList(), DatamartsServiceBinder.getUserAccessService(), false);
						// Reset on every successful run, so the flag reflects only the latest
						// query.
						moreToLoad = false;
						if (limited)
							if (cellSet.getFetchedRows()==500)
								moreToLoad=true;
						disconnect();
						return new DerivedCellSet(cellSet, metaData, DatamartsServiceBinder.getDSLMetadataService(), this.user);
					}
				} catch (SQLException e) {
					log.error("Statement: {}  error {}", query,e);
				}
			}
		}
		disconnect();
		return null;
	}

	/**
	 * Renders the filters, then expects a non-null limited result, which requires a connection and
	 * a successful query.
	 */
	@Test
	public void TestCountries(){
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}



}
