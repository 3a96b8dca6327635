// Stand-in for the platform's metric area calculations of the function libraries (not served).
package org.eclipse.osbp.xtext.functionlibrary.common.uomo;

import org.eclipse.uomo.units.impl.BaseAmount;
import org.unitsofmeasurement.quantity.Area;
import org.unitsofmeasurement.quantity.Length;

public final class MetricAreaUnit {

	private MetricAreaUnit() {
	}

	/** side times side, in the square of the side's unit. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static BaseAmount<Area> calculateQuadrat(BaseAmount<Length> side) {
		return (BaseAmount<Area>) (BaseAmount) side.multiply(side);
	}
}
