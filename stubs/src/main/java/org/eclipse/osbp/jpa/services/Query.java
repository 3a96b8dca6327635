// Stand-in for the platform's JPA query of the DTO services (not served).
package org.eclipse.osbp.jpa.services;

import org.eclipse.osbp.runtime.common.filter.ILFilter;
import org.eclipse.osbp.runtime.common.filter.IQuery;

/** A query made of one filter, null for all rows. */
public class Query implements IQuery {
	private final ILFilter filter;

	public Query() {
		this(null);
	}

	public Query(ILFilter filter) {
		this.filter = filter;
	}

	@Override
	public ILFilter getFilter() {
		return filter;
	}
}
