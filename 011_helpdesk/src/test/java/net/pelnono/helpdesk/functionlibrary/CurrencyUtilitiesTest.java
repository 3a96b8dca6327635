/*
 * Tests CurrencyUtilities against a small euro reference-rate history, which is written to a
 * temporary file whose URI is handed over through a system property before any lookup runs. It
 * checks three things: that a currency unit resolves from a country code, the date interval on
 * which both currencies have rates, and the rate returned for a day past the last entry.
 */
package net.pelnono.helpdesk.functionlibrary;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.osbp.utils.currency.EuroBasedExchangeReferenceRates;
import org.joda.money.CurrencyUnit;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.Test;

public class CurrencyUtilitiesTest {

	@Test
	public void intervalIsWhereBothCurrenciesHaveRates() throws Exception {
		File rates = File.createTempFile("eurofxref-hist", ".xml");
		rates.deleteOnExit();
		// Days are written newest first. USD has rates on 01-02 to 01-04 and GBP on 01-03 to
		// 01-05, so the span both currencies share is 01-03 to 01-04.
		Files.write(rates.toPath(), ("<Envelope><Cube>"
				+ "<Cube time=\"2024-01-05\"><Cube currency=\"GBP\" rate=\"0.86\"/></Cube>"
				+ "<Cube time=\"2024-01-04\"><Cube currency=\"USD\" rate=\"1.09\"/><Cube currency=\"GBP\" rate=\"0.87\"/></Cube>"
				+ "<Cube time=\"2024-01-03\"><Cube currency=\"USD\" rate=\"1.10\"/><Cube currency=\"GBP\" rate=\"0.88\"/></Cube>"
				+ "<Cube time=\"2024-01-02\"><Cube currency=\"USD\" rate=\"1.11\"/></Cube>"
				+ "</Cube></Envelope>").getBytes("UTF-8"));
		// The property is set before the first CurrencyUtilities call, so the lookups below read
		// this file instead of their usual source.
		System.setProperty(EuroBasedExchangeReferenceRates.RATES_URL_PROPERTY, rates.toURI().toString());

		CurrencyUnit usd = CurrencyUtilities.getCurrencyUnitForCountryCode("US");
		CurrencyUnit gbp = CurrencyUtilities.getCurrencyUnitForCurrencyCode("GBP");
		assertEquals("USD", usd.getCode());
		// The overlap is the later of the two first days (01-03, from GBP) up to the earlier of
		// the two last days (01-04, from USD).
		Interval common = CurrencyUtilities.getReferenceDateInterval(usd, gbp);
		assertEquals(new DateTime("2024-01-03"), common.getStart());
		assertEquals(new DateTime("2024-01-04"), common.getEnd());
		// a day without rates takes the last rate before it
		assertEquals(1.09, CurrencyUtilities.getEuroBasedReferenceRate(usd, new DateTime("2024-01-06")), 0.0);
	}
}
