// Stand-in for the platform's conjunction filter (not served).
package org.eclipse.osbp.jpa.services.filters;

import org.eclipse.osbp.runtime.common.filter.ILFilter;

/** Matches where all inner filters match. */
public class LAnd implements ILFilter {
	private final ILFilter[] filters;

	public LAnd(ILFilter... filters) {
		this.filters = filters;
	}

	public ILFilter[] getFilters() {
		return filters;
	}
}
