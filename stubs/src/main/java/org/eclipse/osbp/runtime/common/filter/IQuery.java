// Stand-in for the platform's DTO service query (not served).
package org.eclipse.osbp.runtime.common.filter;

/** A query for a DTO service: its filter, null for all rows. */
public interface IQuery {
	ILFilter getFilter();
}
