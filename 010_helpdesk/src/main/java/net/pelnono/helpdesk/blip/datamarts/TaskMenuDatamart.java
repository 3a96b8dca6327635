/*
 * Supplies a task-list datamart named TaskMenu that does not open a database connection. Instead
 * it reads the current user's BPM task summaries through DatamartsServiceBinder and lays them out
 * as rows with the eight columns listed in axisMap. setUser must be called before getResults,
 * which otherwise returns null. renderFilters refills the Groups and Users filters from the BPM
 * engine, and TestTaskMenu runs that step before checking that results exist.
 */
package net.pelnono.helpdesk.blip.datamarts;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.bpm.api.BPMTaskSummary;
import org.eclipse.osbp.bpm.api.IBPMTaskClient;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datamart.common.ATaskDatamart;
import org.eclipse.osbp.xtext.datamart.common.DatamartDtoMapper;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.sql.SqlCellSet;
import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class TaskMenuDatamart extends ATaskDatamart {
	private static Logger log = LoggerFactory.getLogger("datamarts");


	private IUser user;
	private IDSLMetadataService dslMetadataService;

	/**
	 * Axis 0 holds the column names in row order, which LinkedHashMap and ArrayList preserve.
	 * getResults and getResultsByTaskId pass this map to SqlCellSet together with each task list.
	 */
	@SuppressWarnings("serial")
	private Map<Integer, ArrayList<String>> axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
		{
			// on COLUMNS
			put(0, new ArrayList<String>() {
				{
					// elements of one row of data
					add("TaskId");
					add("Priority");
					add("Name");
					add("Status");
					add("ActualOwner");
					add("Subject");
					add("ProcessId");
					add("CreatedOn");
				}
			});
		}
	};

	private DatamartDtoMapper datamartDtoMapper = new DatamartDtoMapper();

	/**
	 * Starts empty, and contains only iterates these keys, so while it stays empty contains
	 * returns false for any key.
	 */
	@SuppressWarnings("serial")
	private Map<String, IDataMart.EType> idMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
		}
	};

	@SuppressWarnings("serial")
	private Map<String, DatamartPrimary> primaryList = new LinkedHashMap<String, DatamartPrimary>() {
		{
		}
	};

	@SuppressWarnings("serial")
	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>() {
		{
		}
	};

	@SuppressWarnings("serial")
	private Map<String, String> typesProp = new LinkedHashMap<String, String>() {
		{
		}
	};
	private Map<String, String> resultAttributes = new LinkedHashMap<>();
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
		return "TaskMenu"; //$NON-NLS-1$
	}

	public List<Object> getPrimaryListKeys(String columnId) {

		// When the column has no primary entry, a fresh empty list is returned rather than null.
		if (primaryList.get(columnId) != null) {
			return primaryList.get(columnId).getKeys();
		}
		return new ArrayList<Object>();
	}

	public boolean contains(Object key) {
		// Each key name from idMap is looked up in primaryList, and a missing entry or a null key
		// list is skipped instead of failing.
		for (String primaryKeyName : idMap.keySet()) {
			if (primaryList.get(primaryKeyName) != null) {
				if (primaryList.get(primaryKeyName).getKeys() != null) {
					if (primaryList.get(primaryKeyName).getKeys().contains(key)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	protected ArrayList<DatamartFilter> initializeFilterMap() {
		ArrayList<DatamartFilter> list = new ArrayList<DatamartFilter>();
		return list;
	}

	public String getPrimaryFilterId() {
		return "";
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
		return null;
	}

	/**
	 * No JDBC connection is opened, because the rows come from the task client in getResults.
	 */
	@Override
	public Connection connect() {
		return null;
	}

	public void disconnect() {

	}

	public void renderFilters() {
		// Each filter's data is cleared before any refilling, so filters not named exactly Groups
		// or Users end up with nothing added here.
		for (DatamartFilter filter : getFilters()) {
			filter.clearData();
			if (filter.getName().equals("Groups")) {
				for (String grp : DatamartsServiceBinder.getBpmEngine().getGroups()) {
					filter.addItem(grp, true);
				}
			}
			if (filter.getName().equals("Users")) {
				for (String usr : DatamartsServiceBinder.getBpmEngine().getUsers()) {
					filter.addItem(usr, true);
				}
			}
		}
	}

	public DerivedCellSet getResults() {
		// Without a user no task query is made and null is returned.
		if (user != null) {
			List<BPMTaskSummary> tasks = DatamartsServiceBinder.getTaskClient().getUserTaskList(user, false);
			// If the query with false yields null or no tasks, it is repeated with true. For
			// example, an empty first list means the second list is used, even if that one is
			// empty too.
			if (tasks == null || tasks.size() == 0) {
				tasks = DatamartsServiceBinder.getTaskClient().getUserTaskList(user, true);
			}
			// Each task becomes a row under axisMap's eight columns, and DerivedCellSet receives
			// the metadata service and user alongside it.
			return new DerivedCellSet(new SqlCellSet(tasks, getAxisMap()), null, DatamartsServiceBinder.getDSLMetadataService(), user);
		} else
			return null;
	}

	/**
	 * Uses the client passed in rather than the binder's, and wraps the single task fetched for
	 * taskId and user in a one-element list. There is no user-null check here, unlike getResults.
	 */
	public DerivedCellSet getResultsByTaskId(IBPMTaskClient client, Long taskId) {
		List<BPMTaskSummary> myTasks = new ArrayList<BPMTaskSummary>();
		myTasks.add(client.getUserTask(taskId, user));
		return new DerivedCellSet(new SqlCellSet(myTasks, getAxisMap()), null, DatamartsServiceBinder.getDSLMetadataService(), user);
	}

	@Test
	public void TestTaskMenu() {
		// Filters are refreshed first. The assertion fails only if getResults returns null, which
		// in this class happens when no user has been set.
		renderFilters();
		Assert.assertNotNull(getResults());
	}

}
