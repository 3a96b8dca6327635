// Stand-in for the unit-of-measure API quantity Volume (not served).
package org.unitsofmeasurement.quantity;

/** Marks amounts and units of the quantity volume. */
public interface Volume {
}
