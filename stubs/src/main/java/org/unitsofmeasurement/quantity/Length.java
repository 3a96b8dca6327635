// Stand-in for the unit-of-measure API quantity Length (not served).
package org.unitsofmeasurement.quantity;

/** Marks amounts and units of the quantity length. */
public interface Length {
}
