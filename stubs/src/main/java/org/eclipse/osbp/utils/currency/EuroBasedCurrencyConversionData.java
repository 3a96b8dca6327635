// Stand-in for the platform's euro based reference rates of one currency (not served).
package org.eclipse.osbp.utils.currency;

import java.math.BigDecimal;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.joda.money.CurrencyUnit;
import org.joda.time.DateTime;

/** The reference rates (units of the currency per euro) of one currency by day. */
public class EuroBasedCurrencyConversionData {

	private final CurrencyUnit currencyUnit;
	private final NavigableMap<DateTime, BigDecimal> rates = new TreeMap<>();

	EuroBasedCurrencyConversionData(CurrencyUnit currencyUnit) {
		this.currencyUnit = currencyUnit;
	}

	void putRate(DateTime day, BigDecimal rate) {
		rates.put(day, rate);
	}

	public CurrencyUnit getCurrencyUnit() {
		return currencyUnit;
	}

	public DateTime getOldestReferenceDate() {
		return rates.isEmpty() ? null : rates.firstKey();
	}

	public DateTime getNewestReferenceDate() {
		return rates.isEmpty() ? null : rates.lastKey();
	}

	/** The rate of the day, or of the last day before it that has one (no rates on holidays). */
	public BigDecimal getReferenceRate(DateTime referenceDate) {
		Map.Entry<DateTime, BigDecimal> entry = rates.floorEntry(referenceDate);
		if (entry == null) {
			throw new IllegalArgumentException("No " + currencyUnit + " reference rate on or before " + referenceDate);
		}
		return entry.getValue();
	}
}
