// Stand-in for the platform's datamart primary key column (not served).
package org.eclipse.osbp.ui.api.datamart;

import java.util.ArrayList;
import java.util.List;

/** A primary key column of a datamart result: its alias, key attribute, entity and the keys fetched. */
public class DatamartPrimary {

	private final String alias;
	private final String attributeName;
	private final String entityName;
	private final boolean historized;
	private final List<Object> keys = new ArrayList<>();

	public DatamartPrimary(String alias, String attributeName, String entityName) {
		this(alias, attributeName, entityName, false);
	}

	public DatamartPrimary(String alias, String attributeName, String entityName, boolean historized) {
		this.alias = alias;
		this.attributeName = attributeName;
		this.entityName = entityName;
		this.historized = historized;
	}

	public String getAlias() {
		return alias;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getEntityName() {
		return entityName;
	}

	public boolean isHistorized() {
		return historized;
	}

	public List<Object> getKeys() {
		return keys;
	}

	public void addKey(Object key) {
		keys.add(key);
	}

	public void clear() {
		keys.clear();
	}
}
