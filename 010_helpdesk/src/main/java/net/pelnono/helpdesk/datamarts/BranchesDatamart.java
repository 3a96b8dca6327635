/*
 * Describes the Branches datamart for EntityDatamartBase. It runs one query over BRANCH that
 * returns each branch's short name, long description and id, sorted by short name. It also
 * supplies the column, alias, primary-key, id-type and type maps the base class reads when it
 * builds the cell set. One by-id filter on Branch.id is declared, and the JUnit test renders the
 * filters and then requires a non-null result from a limited run.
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
public class BranchesDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public BranchesDatamart() {
		// The quoted aliases are the keys used in every map below, so an alias renamed here has to
		// be renamed in each of those maps too.
		statement = "select Branch.SHORTNAME as \"shortname\",Branch.LONGDESCRIPTION as \"longdescription\",Branch.id as \"__Branch__ID__\" from BRANCH Branch  order by Branch.SHORTNAME ASC";

		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.dtos.BranchDto", "id", IDataMart.EType.NONE, "__Branch__ID__");

		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("shortname");
						add("longdescription");
						add("__Branch__ID__");
					}
				});
			}
		};

		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("shortname", "net.pelnono.helpdesk.entities.Branch.shortname");
				put("longdescription", "net.pelnono.helpdesk.entities.Branch.longdescription");
			}
		};

		// Registering the id column as a primary is what lets contains() find loaded branch ids,
		// because it searches only primaries whose names are also keys of idMap.
		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__Branch__ID__",
						new DatamartPrimary("__Branch__ID__", "id", "net.pelnono.helpdesk.entities.Branch", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__Branch__ID__", IDataMart.EType.STRING);
			}
		};

		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("Branch.shortname", IDataMart.EType.STRING);
				put("Branch.longdescription", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "Branches";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Branch.id", "Branch.id", "", false));
			}
		};
	}

	public String getPrimaryFilterId() {
		return "Branch.id";

	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	@Test
	public void TestBranches() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
