// Stand-in for the platform's DTO marker interface (not served).
package org.eclipse.osbp.dsl.common.datatypes;

/** Marks a data transfer object of the application model. */
public interface IDto {
}
