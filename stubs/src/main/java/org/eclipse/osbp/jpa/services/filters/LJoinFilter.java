// Stand-in for the platform's join filter (not served).
package org.eclipse.osbp.jpa.services.filters;

import org.eclipse.osbp.runtime.common.filter.ILFilter;

/** Follows the reference named by the join property and applies all filters to its target. */
public class LJoinFilter implements ILFilter {
	private final String joinProperty;
	private final ILFilter[] filters;

	public LJoinFilter(String joinProperty, ILFilter... filters) {
		this.joinProperty = joinProperty;
		this.filters = filters;
	}

	public String getJoinProperty() {
		return joinProperty;
	}

	public ILFilter[] getFilters() {
		return filters;
	}
}
