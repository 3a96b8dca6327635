// Stand-in for the platform's LIKE filter (not served).
package org.eclipse.osbp.jpa.services.filters;

import org.eclipse.osbp.runtime.common.filter.ILFilter;

/** Matches a string property against a SQL LIKE pattern (% and _). */
public class LLike implements ILFilter {
	private final String propertyId;
	private final String value;
	private final boolean caseSensitive;

	public LLike(String propertyId, String value) {
		this(propertyId, value, true);
	}

	public LLike(String propertyId, String value, boolean caseSensitive) {
		this.propertyId = propertyId;
		this.value = value;
		this.caseSensitive = caseSensitive;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public String getValue() {
		return value;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}
}
