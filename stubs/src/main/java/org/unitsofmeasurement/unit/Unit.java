// Stand-in for the unit-of-measure API unit (not served).
package org.unitsofmeasurement.unit;

import java.math.BigDecimal;

/**
 * A unit of a quantity Q: its symbol, its factor to the SI unit and the power of that SI unit it
 * stands for (1 for a length in metres, 2 for an area in square metres, 3 for a volume).
 */
public final class Unit<Q> {

	private final String symbol;
	private final BigDecimal factor;
	private final int dimension;

	public Unit(String symbol, BigDecimal factor, int dimension) {
		this.symbol = symbol;
		this.factor = factor;
		this.dimension = dimension;
	}

	public String getSymbol() {
		return symbol;
	}

	public BigDecimal getFactor() {
		return factor;
	}

	/**
	 * The unit-of-measure API's Unit gives a Dimension object here; this stub gives an int power.
	 */
	public int getDimension() {
		return dimension;
	}

	/** The product unit: "m" times "m" gives "m²", the factors and powers multiply and add up. */
	public <R> Unit<R> multiply(Unit<?> that) {
		String base = symbol.replaceAll("[²³]$", "");
		String product = base.equals(that.symbol.replaceAll("[²³]$", "")) && dimension + that.dimension <= 3
				? base + (dimension + that.dimension == 2 ? "²" : "³")
				: symbol + "·" + that.symbol;
		return new Unit<R>(product, factor.multiply(that.factor), dimension + that.dimension);
	}

	@Override
	public String toString() {
		return symbol;
	}
}
