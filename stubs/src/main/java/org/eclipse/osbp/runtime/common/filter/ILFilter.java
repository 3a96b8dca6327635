// Stand-in for the platform's query filter interface (not served).
package org.eclipse.osbp.runtime.common.filter;

/** A condition on the properties of a DTO; the DTO services turn it into a JPA predicate. */
public interface ILFilter {
}
