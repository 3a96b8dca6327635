// Stand-in for the unit-of-measure library's amount (not served).
package org.eclipse.uomo.units.impl;

import java.math.BigDecimal;
import java.math.MathContext;

import org.unitsofmeasurement.unit.Unit;

/** A number of a unit of the quantity Q. */
public class BaseAmount<Q> {

	private final BigDecimal value;
	private final Unit<Q> unit;

	public BaseAmount(Number value, Unit<Q> unit) {
		this.value = new BigDecimal(value.toString());
		this.unit = unit;
	}

	public BigDecimal value() {
		return value;
	}

	public Unit<Q> unit() {
		return unit;
	}

	/** The same amount in another unit of the same power, e.g. 1.5 m to 150 cm. */
	public BaseAmount<Q> to(Unit<Q> target) {
		if (target.getDimension() != unit.getDimension()) {
			throw new IllegalArgumentException("Cannot convert " + unit + " to " + target);
		}
		BigDecimal converted = value.multiply(unit.getFactor()).divide(target.getFactor(), MathContext.DECIMAL64);
		return new BaseAmount<Q>(converted.stripTrailingZeros(), target);
	}

	/** The product of both amounts in the product of their units (m times m gives m²). */
	public BaseAmount<Q> multiply(BaseAmount<Q> that) {
		return new BaseAmount<Q>(value.multiply(that.value), unit.<Q>multiply(that.unit));
	}

	@Override
	public String toString() {
		return value.toPlainString() + " " + unit;
	}
}
