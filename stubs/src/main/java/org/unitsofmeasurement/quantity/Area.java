// Stand-in for the unit-of-measure API quantity Area (not served).
package org.unitsofmeasurement.quantity;

/** Marks amounts and units of the quantity area. */
public interface Area {
}
