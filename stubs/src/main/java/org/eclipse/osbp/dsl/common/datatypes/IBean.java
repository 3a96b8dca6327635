// Stand-in for the platform's bean marker interface (not served).
package org.eclipse.osbp.dsl.common.datatypes;

/** Marks an embeddable bean of the application model. */
public interface IBean {
}
