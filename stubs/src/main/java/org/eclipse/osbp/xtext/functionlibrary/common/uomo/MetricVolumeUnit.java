// Stand-in for the platform's metric volume calculations of the function libraries (not served).
package org.eclipse.osbp.xtext.functionlibrary.common.uomo;

import org.eclipse.uomo.units.impl.BaseAmount;
import org.unitsofmeasurement.quantity.Length;
import org.unitsofmeasurement.quantity.Volume;

public final class MetricVolumeUnit {

	private MetricVolumeUnit() {
	}

	/** width times height times depth, in the cube of the width's unit. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static BaseAmount<Volume> calculateCuboid(BaseAmount<Length> width, BaseAmount<Length> height,
			BaseAmount<Length> depth) {
		BaseAmount<Length> product = width.multiply(height.to(width.unit())).multiply(depth.to(width.unit()));
		return (BaseAmount<Volume>) (BaseAmount) product;
	}
}
