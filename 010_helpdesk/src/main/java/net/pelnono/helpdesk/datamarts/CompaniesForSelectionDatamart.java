/*
 * Describes the CompaniesForSelection datamart: each company's short name, name1, city and id,
 * sorted by short name. It also supplies the maps EntityDatamartBase needs to build the cell set
 * and to link rows to CompanyDto. One by-id filter on Company.id is declared, and the test renders
 * filters and then requires that a limited run returns a result.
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
public class CompaniesForSelectionDatamart extends EntityDatamartBase {

	@SuppressWarnings("serial")
	public CompaniesForSelectionDatamart() {
		// The statement has no where clause, so applyFilters and addUserFilter insert any
		// condition as a new where clause just before the order by.
		statement = "select Company.SHORTNAME as \"shortname\",Company.NAME1 as \"name1\",Company.CITY as \"city\",Company.id as \"__Company__ID__\" from COMPANY Company  order by Company.SHORTNAME ASC";

		datamartDtoMapper = new DatamartDtoMapper()
				.add("net.pelnono.helpdesk.dtos.CompanyDto", "id", IDataMart.EType.NONE, "__Company__ID__");

		axisMap = new LinkedHashMap<Integer, ArrayList<String>>() {
			{
				put(0, new ArrayList<String>() {
					{
						add("shortname");
						add("name1");
						add("city");
						add("__Company__ID__");
					}
				});
			}
		};

		aliasMap = new LinkedHashMap<String, String>() {
			{
				put("shortname", "net.pelnono.helpdesk.entities.Company.shortname");
				put("name1", "net.pelnono.helpdesk.entities.Company.name1");
				put("city", "net.pelnono.helpdesk.entities.Company.city");
			}
		};

		primaryList = new LinkedHashMap<String, DatamartPrimary>() {
			{
				put("__Company__ID__",
						new DatamartPrimary("__Company__ID__", "id", "net.pelnono.helpdesk.entities.Company", false));
			}
		};

		idMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("__Company__ID__", IDataMart.EType.STRING);
			}
		};

		typesMap = new LinkedHashMap<String, IDataMart.EType>() {
			{
				put("Company.shortname", IDataMart.EType.STRING);
				put("Company.name1", IDataMart.EType.STRING);
				put("Company.city", IDataMart.EType.STRING);
			}
		};
	}

	public String getName() {
		return "CompaniesForSelection";
	}

	@SuppressWarnings("serial")
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>() {
			{
				add(new DatamartFilter(DatamartFilter.MultipleType.SINGLE, DatamartFilter.FilterType.BY_ID,
						"Company.id", "Company.id", "", false));
			}
		};
	}

	/**
	 * applyFilters takes the part before the dot, Company, and applies that entity's user filter
	 * to the final statement.
	 */
	public String getPrimaryFilterId() {
		return "Company.id";

	}

	public String getPersistenceUnit() {
		return "helpdesk";
	}

	/**
	 * The limited run fetches at most 500 rows; the null DTO class and null list mean no operative
	 * DTOs are passed on.
	 */
	@Test
	public void TestCompaniesForSelection() {
		renderFilters();
		Assert.assertNotNull(getResults(true, null, null));
	}

}
