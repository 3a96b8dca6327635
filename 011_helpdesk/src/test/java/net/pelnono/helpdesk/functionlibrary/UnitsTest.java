/*
 * Checks the area, volume and length helpers. Mixed units are converted before multiplying, and
 * the result carries the squared or cubed form of the first length's unit.
 */
package net.pelnono.helpdesk.functionlibrary;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.eclipse.osbp.xtext.functionlibrary.common.uomo.MetricLengthUnit;
import org.eclipse.uomo.units.impl.BaseAmount;
import org.junit.Test;
import org.unitsofmeasurement.quantity.Area;
import org.unitsofmeasurement.quantity.Length;
import org.unitsofmeasurement.quantity.Volume;

public class UnitsTest {

	@Test
	public void rectangleAndCuboidUseTheWidthsUnit() {
		// 50 cm becomes 0.5 m, so 2 m × 0.5 m = 1 m².
		BaseAmount<Area> area = Areas.calculateRectangle(new BaseAmount<Length>(2, MetricLengthUnit.M),
				new BaseAmount<Length>(50, MetricLengthUnit.CM));
		// compareTo ignores BigDecimal scale, so 1 and 1.00 both pass, which equals would not
		// allow.
		assertEquals(0, BigDecimal.ONE.compareTo(area.value()));
		assertEquals("m²", area.unit().getSymbol());

		BaseAmount<Volume> cube = Volumes.calculateCube(new BaseAmount<Length>(2, MetricLengthUnit.M));
		// A 2 m cube gives 2 × 2 × 2 = 8 m³.
		assertEquals(0, new BigDecimal(8).compareTo(cube.value()));
		assertEquals("m³", cube.unit().getSymbol());

		// 1.5 m × 100 = 150 cm.
		assertEquals(0, new BigDecimal(150).compareTo(
				Lengths.asCentiMeter(new BaseAmount<Length>(new BigDecimal("1.5"), MetricLengthUnit.M)).value()));
	}
}
