/*
 * Runs a fixed MDX query against the Tickets cube, which sums ticket hours per status for each
 * company, and wraps the answer in a DerivedCellSet. Each query path opens a Mondrian connection
 * with connect(), sends its statement, and closes it again with disconnect(), so the connection
 * only lives for one call. Before getResults() sends the statement, applyFilters() puts the filter
 * conditions into it, while renderFilters() loads each filter's choices from that filter's own
 * query. Nothing in this class fills the id, primary, type or attribute maps, so the lookups on
 * them depend on what other code puts in.
 */
package net.pelnono.helpdesk.model.chart.datamarts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import mondrian.rolap.RolapConnection;

import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datamart.common.ACubeDatamart;
import org.eclipse.osbp.xtext.datamart.common.DatamartDtoMapper;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedAxis;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedMember;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedPosition;
import org.junit.Assert;
import org.junit.Test;
import org.olap4j.Axis;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketsCubeDatamart extends ACubeDatamart{

	/**
	 * One static logger shared by every instance, used for connection errors and for the debug
	 * output of the final statement.
	 */
	private static Logger log = LoggerFactory.getLogger("datamarts");

	private IUser user;
	private IDSLMetadataService dslMetadataService;

	/**
	 * Puts the companies on columns and crosses each ticket status with the SumTicketsHours
	 * measure on rows. applyFilters() edits a copy, so this text never changes.
	 */
	private String statement = "select [Company].Members on columns,CrossJoin([Tickets].[Status].Members,[Measures].[SumTicketsHours]) on rows from Tickets";



	/**
	 * Null while no connection is open. connect() sets it and disconnect() clears it.
	 */
	private RolapConnection connection = null;
	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper();

	/**
	 * One-shot Swing timer that clearCache() reuses to merge quick repeated calls into a single
	 * clear.
	 */
	private Timer clearCacheTimer;
	/**
	 * The empty braces create anonymous LinkedHashMap subclasses, which keep insertion order when
	 * the maps are iterated.
	 */
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
	};
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
	};
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
	};

	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
	};
	private Map<String, String> resultAttributes = new LinkedHashMap<String, String>();

	private boolean moreToLoad = false;

	public Map<String, IDataMart.EType> getIdMap() {
		return idMap;
	}

	public Map<String, DatamartPrimary> getPrimaryList() {
		return primaryList;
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
		return "TicketsCube";
	}
	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		// An unknown column id gives a new empty list instead of null.
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		} else {
			return new ArrayList<Object>();
		}
	}


	@Override
	public boolean contains(Object key) {
		// Looks for the key in the primary key list of each id in idMap and skips ids that have no
		// entry or no keys. Returns false when idMap is empty.
		for (String primaryKeyName : idMap.keySet().toArray(new String[0])) {
			if (primaryList.get(primaryKeyName) != null && primaryList.get(primaryKeyName).getKeys() != null) {
				if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		// This cube declares no filters of its own.
		ArrayList<DatamartFilter> filterList = new ArrayList<DatamartFilter>();
		return filterList;
	}
	
	@Override
	public String getPrimaryFilterId() {
		String key = "";
		return key;
	}

	@Override
	public void clearCache() {
		// repeated calls while the timer is pending just postpone the single cache clear
		if (clearCacheTimer != null && clearCacheTimer.isRunning()) {
			clearCacheTimer.restart();
		} else {
			// Fires once after 50 ms on the Swing event thread and clears the Tickets cube cache
			// over a new Mondrian connection; an SQLException is logged, not thrown. For example,
			// three calls 20 ms apart each restart the timer, so one clear runs about 50 ms after
			// the last call.
			clearCacheTimer = new Timer(50, new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						DatamartsServiceBinder.getPersistenceService().clearCubeCache(
								DatamartsServiceBinder.getPersistenceService().getMondrianConnection(getPersistenceUnit(),
										"net.pelnono.helpdesk.cubes"),
								"Tickets");
					} catch (SQLException e1) {
						log.error("{}", e1);
					}
				}
			});
			// Without this the clear would repeat every 50 ms.
			clearCacheTimer.setRepeats(false);
			clearCacheTimer.start();
		}
	}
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
	public RolapConnection connect() {
		// Reuses an open connection. If opening fails, the error is logged and null is returned,
		// so callers check the field before they query.
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService()
						.getMondrianConnection(getPersistenceUnit(), "net.pelnono.helpdesk.cubes");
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
			connection.close();
			// Clearing the field lets the next connect() open a new connection.
			connection = null;
		}
	}

	@Override
	public void renderFilters() {
		connect();
		if(connection != null ) {
			// For each filter, clears its old data, runs its vendor query, and adds the hierarchy
			// name and unique name of the first member at each column position as a selectable
			// item.
			for(DatamartFilter filter : getFilters()) {
				filter.clearData();
				DerivedCellSet cellSet = new DerivedCellSet(DatamartsServiceBinder.getPersistenceService().sendQuery(connection,getVendorSql(filter)),DatamartsServiceBinder.getDSLMetadataService(),user);
				List<DerivedAxis> axes = cellSet.getAxes();
				DerivedAxis columnsAxis = axes.get(Axis.COLUMNS.ordinal());
				for(DerivedPosition position:columnsAxis.getPositions() ) {
				DerivedMember measure = (DerivedMember) position.getMembers().get(0);
				filter.addOlapItem(measure.getHierarchy().getName(), measure.getUniqueName());
				}
			
			}
		}
		// Also runs when connect() failed; in that case it does nothing.
		disconnect();
	}

	@Override
	public String applyFilters() {
		String filteredStatement = statement;
		// Runs before the loop, which reads each filter's condition.
		computeConditions();
		for (DatamartFilter filter : getFilters()) {
			if (filter.getCondition() != null) {
				// Swaps the filter's placeholder for its condition with single quotes removed;
				// when the condition is null, the placeholder is simply deleted.
				filteredStatement = filteredStatement.replace(filter.getDecoratedName(), filter.getCondition().replace("'", ""));
			} else {
				filteredStatement = filteredStatement.replace(filter.getDecoratedName(), "");
			}
		}
		// Removes leftover <empty> markers together with a neighbouring comma. For example,
		// "{A,<empty>}" has no "<empty>," but loses ",<empty>" and becomes "{A}".
		filteredStatement = filteredStatement.replace("<empty>,", "").replace(",<empty>", "").replace("<empty>", "");
		log.debug(new StringBuilder("TicketsCube:").append(filteredStatement).toString());
		return filteredStatement;
	}

	@Override
	public DerivedCellSet getResults() {
		// Stays null when no connection could be opened, and callers then receive null.
		DerivedCellSet derivedCellSet = null;
		connect();
		if (connection != null) {
			derivedCellSet = new DerivedCellSet(
					DatamartsServiceBinder.getPersistenceService().sendQuery(connection, applyFilters()),
					DatamartsServiceBinder.getDSLMetadataService(), user);
		}
		disconnect();
		return derivedCellSet;
	}
	
	
	@Test
	public void TestTicketsCube() {
		// Loads the filters first, then fails if no cell set came back, for example when no
		// connection could be opened.
		renderFilters();
		Assert.assertNotNull(getResults());
	}



}
