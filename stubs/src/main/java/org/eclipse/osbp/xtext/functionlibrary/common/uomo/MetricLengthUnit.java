// Stand-in for the platform's metric length units of the function libraries (not served).
package org.eclipse.osbp.xtext.functionlibrary.common.uomo;

import java.math.BigDecimal;

import org.unitsofmeasurement.quantity.Length;
import org.unitsofmeasurement.unit.Unit;

public final class MetricLengthUnit {

	public static final Unit<Length> M = new Unit<Length>("m", BigDecimal.ONE, 1);
	public static final Unit<Length> CM = new Unit<Length>("cm", new BigDecimal("0.01"), 1);

	private MetricLengthUnit() {
	}
}
