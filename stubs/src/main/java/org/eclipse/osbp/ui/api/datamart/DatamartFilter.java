// Stand-in for the platform's datamart filter (not served).
package org.eclipse.osbp.ui.api.datamart;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One filter of a datamart: its selectable items (filled by renderFilters) and the SQL/MDX condition
 * made from the selected items. Non-id filters stand in the statement as "#name#".
 */
public class DatamartFilter {

	public enum FilterType {
		BY_ID, BY_HISTUUID, BETWEEN, BETWEEN_DATE, SQL, SINGLE, MULTIPLE
	}

	public enum MultipleType {
		NONE, SINGLE, MULTIPLE
	}

	private final MultipleType multipleType;
	private final FilterType type;
	private final String name;
	private final String entityIdName;
	private String sql;
	private final boolean optional;
	private final boolean selectbyid;
	private final Map<String, String> properties;
	private final List<String> itemDisplays = new ArrayList<>();
	private final List<String> itemValues = new ArrayList<>();
	private final List<String> selectedData = new ArrayList<>();
	private String condition;

	public DatamartFilter(FilterType type, String name, String entityIdName, String sql, boolean optional) {
		this(MultipleType.SINGLE, type, null, name, entityIdName, sql, optional, false);
	}

	public DatamartFilter(FilterType type, String name, String sql, boolean optional) {
		this(type == FilterType.MULTIPLE ? MultipleType.MULTIPLE : MultipleType.SINGLE, type, null, name, name, sql,
				optional, false);
	}

	public DatamartFilter(MultipleType multipleType, FilterType type, String name, String entityIdName, String sql,
			boolean optional) {
		this(multipleType, type, null, name, entityIdName, sql, optional, false);
	}

	public DatamartFilter(MultipleType multipleType, FilterType type, String name, String entityIdName, String sql,
			boolean optional, boolean selectbyid) {
		this(multipleType, type, null, name, entityIdName, sql, optional, selectbyid);
	}

	public DatamartFilter(MultipleType multipleType, FilterType type, String name, String sql, boolean optional) {
		this(multipleType, type, null, name, name, sql, optional, false);
	}

	public DatamartFilter(MultipleType multipleType, FilterType type, Map<String, String> properties, String name,
			String sql, boolean optional) {
		this(multipleType, type, properties, name, name, sql, optional, false);
	}

	private DatamartFilter(MultipleType multipleType, FilterType type, Map<String, String> properties, String name,
			String entityIdName, String sql, boolean optional, boolean selectbyid) {
		this.multipleType = multipleType;
		this.type = type;
		this.properties = properties;
		this.name = name;
		this.entityIdName = entityIdName;
		this.sql = sql;
		this.optional = optional;
		this.selectbyid = selectbyid;
	}

	public FilterType getType() {
		return type;
	}

	public MultipleType getMultipleType() {
		return multipleType;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	/** The text the statement holds in place of this filter's condition. */
	public String getDecoratedName() {
		return "#" + name + "#";
	}

	/** "Company.id" gives "Company". */
	public String getEntityName() {
		return entityIdName.contains(".") ? entityIdName.substring(0, entityIdName.lastIndexOf('.')) : entityIdName;
	}

	/** "Company_company.id" gives "Company_company". */
	public String getAliasName() {
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public boolean isOptional() {
		return optional;
	}

	public boolean isSelectbyid() {
		return selectbyid;
	}

	/** Adds a selectable item; quote tells whether the value must become an SQL string literal. */
	public void addItem(String display, String value, boolean quote) {
		itemDisplays.add(display);
		itemValues.add(quote ? literal(value) : value);
	}

	public void addItem(String value, boolean quote) {
		addItem(value, value, quote);
	}

	public void addOlapItem(String hierarchyName, String uniqueName) {
		itemDisplays.add(uniqueName);
		itemValues.add(uniqueName);
	}

	public List<String> getItems() {
		return itemDisplays;
	}

	public void clearData() {
		itemDisplays.clear();
		itemValues.clear();
		selectedData.clear();
	}

	/** Selects items by their display texts (BY_ID filters: by the id values). */
	public void setSelectedData(List<String> selection) {
		selectedData.clear();
		if (selection != null) {
			selectedData.addAll(selection);
		}
	}

	public List<String> getSelectedData() {
		return selectedData;
	}

	private String selectedValue(String display) {
		int index = itemDisplays.indexOf(display);
		return index < 0 ? literal(display) : itemValues.get(index);
	}

	private static String literal(String value) {
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Computes the condition from the selection; null when an id filter has nothing selected. A list
	 * filter with nothing selected takes its '*' where it offers one, else its first item (a
	 * multiple one all items), and with no items matches no value.
	 */
	public void computeCondition() {
		if (type == FilterType.BETWEEN_DATE) {
			String from = bound(0);
			String until = bound(1);
			condition = from == null ? (until == null ? "1=1" : name + " <= " + until)
					: until == null ? name + " >= " + from : name + " between " + from + " and " + until;
			return;
		}
		List<String> values = new ArrayList<>();
		for (String display : selectedData) {
			values.add(type == FilterType.BY_ID || type == FilterType.BY_HISTUUID ? literal(display)
					: selectedValue(display));
		}
		switch (type) {
		case BY_ID:
		case BY_HISTUUID:
			condition = values.isEmpty() ? null : name + " in (" + String.join(",", values) + ")";
			break;
		case BETWEEN:
			condition = values.size() < 2 ? "1=1" : name + " between " + values.get(0) + " and " + values.get(1);
			break;
		default:
			if (values.isEmpty()) {
				values.addAll(sql != null && sql.contains("'*'") ? Collections.singletonList("'*'")
						: multipleType == MultipleType.MULTIPLE ? itemValues
								: itemValues.subList(0, Math.min(1, itemValues.size())));
			}
			condition = values.isEmpty() ? "null" : String.join(",", values);
		}
	}

	/**
	 * A date filter's selection is its first and last moment as JDBC timestamp texts ("" where the range
	 * is open); the bound as SQL, null where open.
	 */
	private String bound(int index) {
		String moment = index < selectedData.size() ? selectedData.get(index) : null;
		return moment == null || moment.isEmpty() ? null : "TIMESTAMP '" + Timestamp.valueOf(moment) + "'";
	}

	public String getCondition() {
		if (condition == null) {
			computeCondition();
		}
		return condition;
	}

	/** Restricts a historized entity to its current version unless a version is selected. */
	public String getHistCondition(String currentAlias) {
		return selectedData.isEmpty() ? currentAlias + " = 1" : "1=1";
	}
}
