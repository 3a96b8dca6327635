// Stand-in for the platform's euro foreign exchange reference rates (not served).
package org.eclipse.osbp.utils.currency;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.joda.money.CurrencyUnit;
import org.joda.money.IllegalCurrencyException;
import org.joda.time.DateTime;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the euro reference rates history of the European Central Bank (its eurofxref-hist.xml
 * layout) once, from the URL of the system property "osbp.currency.referenceRatesUrl" or else
 * from the bank's site, and hands out the rates of each currency; the euro itself is 1 on every
 * day of the file.
 */
public final class EuroBasedExchangeReferenceRates {

	public static final String RATES_URL_PROPERTY = "osbp.currency.referenceRatesUrl";
	public static final String ECB_RATES_URL = "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-hist.xml";

	private static Map<CurrencyUnit, EuroBasedCurrencyConversionData> data;

	private EuroBasedExchangeReferenceRates() {
	}

	public static synchronized EuroBasedCurrencyConversionData getCurrencyConversionData(CurrencyUnit currencyUnit) {
		if (data == null) {
			data = load(System.getProperty(RATES_URL_PROPERTY, ECB_RATES_URL));
		}
		EuroBasedCurrencyConversionData result = data.get(currencyUnit);
		if (result == null) {
			throw new IllegalArgumentException("No euro reference rates for " + currencyUnit);
		}
		return result;
	}

	private static Map<CurrencyUnit, EuroBasedCurrencyConversionData> load(String url) {
		Map<CurrencyUnit, EuroBasedCurrencyConversionData> result = new HashMap<>();
		try (InputStream in = new URL(url).openStream()) {
			NodeList cubes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("Cube");
			DateTime day = null;
			for (int i = 0; i < cubes.getLength(); i++) {
				Element cube = (Element) cubes.item(i);
				if (cube.hasAttribute("time")) {
					day = new DateTime(cube.getAttribute("time"));
					put(result, CurrencyUnit.EUR, day, BigDecimal.ONE);
				} else if (cube.hasAttribute("currency") && day != null) {
					try {
						put(result, CurrencyUnit.of(cube.getAttribute("currency")), day, new BigDecimal(cube.getAttribute("rate")));
					} catch (IllegalCurrencyException e) {
						// a former currency joda-money does not know
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the euro reference rates from " + url, e);
		}
		return result;
	}

	private static void put(Map<CurrencyUnit, EuroBasedCurrencyConversionData> result, CurrencyUnit unit, DateTime day,
			BigDecimal rate) {
		result.computeIfAbsent(unit, EuroBasedCurrencyConversionData::new).putRate(day, rate);
	}
}
