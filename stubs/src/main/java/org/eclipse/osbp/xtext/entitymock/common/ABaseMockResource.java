// Stand-in for the platform's org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource (not served).
package org.eclipse.osbp.xtext.entitymock.common;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A table of mock rows: each row has a key and one value per attribute, in the attributes' order. */
public abstract class ABaseMockResource {

	private List<String> attributes;
	private final Map<String, String[]> rows = new LinkedHashMap<>();

	protected void setAttributes(String[] attributes) {
		this.attributes = Arrays.asList(attributes);
	}

	protected void addDataRow(String key, String[] values) {
		rows.put(key, values);
	}

	/** The row keys in the order they were added. */
	public Set getDataRows() {
		return rows.keySet();
	}

	/** The value of the attribute in the row with the key; null for an unknown row or attribute. */
	public Object getAttribute(String key, String attribute) {
		String[] values = rows.get(key);
		int index = attributes == null ? -1 : attributes.indexOf(attribute);
		if (values == null || index < 0 || index >= values.length) {
			return null;
		}
		return values[index];
	}
}
