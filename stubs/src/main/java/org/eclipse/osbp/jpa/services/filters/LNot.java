// Stand-in for the platform's negating filter (not served).
package org.eclipse.osbp.jpa.services.filters;

import org.eclipse.osbp.runtime.common.filter.ILFilter;

/** Matches where the inner filter does not. */
public class LNot implements ILFilter {
	private final ILFilter filter;

	public LNot(ILFilter filter) {
		this.filter = filter;
	}

	public ILFilter getFilter() {
		return filter;
	}
}
