// Stand-in for the platform's entity marker interface (not served).
package org.eclipse.osbp.dsl.common.datatypes;

/** Marks a JPA entity of the application model. */
public interface IEntity {
}
