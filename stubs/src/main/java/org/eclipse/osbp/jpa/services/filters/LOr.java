// Stand-in for the platform's disjunction filter (not served).
package org.eclipse.osbp.jpa.services.filters;

import org.eclipse.osbp.runtime.common.filter.ILFilter;

/** Matches where any inner filter matches. */
public class LOr implements ILFilter {
	private final ILFilter[] filters;

	public LOr(ILFilter... filters) {
		this.filters = filters;
	}

	public ILFilter[] getFilters() {
		return filters;
	}
}
