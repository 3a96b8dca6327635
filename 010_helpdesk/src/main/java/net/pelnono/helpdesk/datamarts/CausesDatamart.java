/*
 * Describes the Causes datamart: every cause joined to its cause set, sorted by set short name and
 * then cause short name. The join is a left join, so causes with no matching set still come back,
 * with null set columns. Both id columns are mapped to their DTO classes and registered as
 * primaries and id columns. Two by-id filters are declared, one per entity, and the test renders
 * filters and requires a non-null limited result.
 */
package net.pelnono.helpdesk.datamarts;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.xtext.datamart.common.DatamartDtoMapper;
import org.junit.Assert;
import org.junit.Test;

@SuppressWarnings("restriction")
public class CausesDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public CausesDatamart() {
		statement = "select CauseSet_causeSet.SHORTNAME as \"causeSetName\",Cause.SHORTNAME as \"shortname\",Cause.LONGDESCRIPTION as \"longdescription\",CauseSet_causeSet.id as \"__CauseSet__ID__\",Cause.id as \"__Cause__ID__\" from CAUSE Cause  left join CAUSE_SET CauseSet_causeSet on /*createJoin many2one */ (CauseSet_causeSet.id=Cause.CAUSE_SET_ID /*2*/)  order by CauseSet_causeSet.SHORTNAME ASC,Cause.SHORTNAME ASC";

		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.dtos.CauseSetDto", "id", IDataMart.EType.NONE, "__CauseSet__ID__")
				.add("net.pelnono.helpdesk.dtos.CauseDto", "id", IDataMart.EType.NONE, "__Cause__ID__");

		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						// Column order on axis 0 follows the select list: the set name first, then
						// the cause columns, then both ids.
						add("causeSetName");
						add("shortname");
						add("longdescription");
						add("__CauseSet__ID__");
						add("__Cause__ID__");
					}
				});
			}
		};

		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("causeSetName", "net.pelnono.helpdesk.entities.CauseSet.shortname");
				put("shortname", "net.pelnono.helpdesk.entities.Cause.shortname");
				put("longdescription", "net.pelnono.helpdesk.entities.Cause.longdescription");
			}
		};

		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__CauseSet__ID__",
						new DatamartPrimary("__CauseSet__ID__", "id", "net.pelnono.helpdesk.entities.CauseSet", false));
				put("__Cause__ID__",
						new DatamartPrimary("__Cause__ID__", "id", "net.pelnono.helpdesk.entities.Cause", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__CauseSet__ID__", IDataMart.EType.STRING);
				put("__Cause__ID__", IDataMart.EType.STRING);
			}
		};

		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("CauseSet.causeSetName", IDataMart.EType.STRING);
				put("Cause.shortname", IDataMart.EType.STRING);
				put("Cause.longdescription", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "Causes";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				// applyFilters inserts the condition of only the first BY_ID filter in this list,
				// so putting the CauseSet filter first makes its condition the one used. The Cause
				// filter still has its user filter applied.
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"CauseSet_causeSet.id", "CauseSet.id", "", false));
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Cause.id", "Cause.id", "", false));
			}
		};
	}

	/**
	 * applyFilters cuts this at the dot and applies the user filter for Cause last, after every
	 * per-filter user filter.
	 */
	public String getPrimaryFilterId() {
		return "Cause.id";

	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Test
	public void TestCauses() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
