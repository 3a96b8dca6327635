package net.pelnono.helpdesk.functionlibrary;

import java.util.Locale;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.utils.currency.EuroBasedCurrencyConversionData;
import org.eclipse.osbp.utils.currency.EuroBasedExchangeReferenceRates;
import org.joda.money.CurrencyUnit;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Example implementation of a function library method.
 */
@SuppressWarnings("all")
public final class CurrencyUtilities implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+CurrencyUtilities.class.getName());
  
  /**
   * Get the unit for a given country ISO 639.1 code.
   * 
   * @param iso_639_1
   *            code
   * @return money currency unit
   */
  public static final CurrencyUnit getCurrencyUnitForCountryCode(final String iso_639_1) {
    // The code is used as the country part of the Locale, with the language left empty.
    final Locale locale = new Locale("", iso_639_1);
    return CurrencyUnit.of(locale);
  }
  
  /**
   * Get the unit for a given currency ISO 4217 code.
   * 
   * @param currencyCode
   *            code
   * @return money currency unit
   */
  public static final CurrencyUnit getCurrencyUnitForCurrencyCode(final String currencyCode) {
    return CurrencyUnit.of(currencyCode);
  }
  
  /**
   * Returns the date interval common to all reference rates between the local
   * currency and the foreign currency.
   * 
   * @param localCurrency
   *            local currency unit
   * @param foreignCurrency
   *            foreign currency unit
   * @return the common interval
   */
  public static final Interval getReferenceDateInterval(final CurrencyUnit localCurrency, final CurrencyUnit foreignCurrency) {
    // Rates for both currencies are looked up so that only the dates covered by both are returned.
    final EuroBasedCurrencyConversionData localData = EuroBasedExchangeReferenceRates.getCurrencyConversionData(localCurrency);
    final EuroBasedCurrencyConversionData foreignData = EuroBasedExchangeReferenceRates.getCurrencyConversionData(foreignCurrency);
    // The later of the two oldest reference dates becomes the start.
    DateTime oldest = localData.getOldestReferenceDate();
    boolean _isBefore = oldest.isBefore(foreignData.getOldestReferenceDate());
    if (_isBefore) {
      oldest = foreignData.getOldestReferenceDate();
    }
    // The earlier of the two newest reference dates becomes the end. If local rates cover A to D
    // and foreign rates cover B to C, with A before B before C before D, the result is B to C.
    DateTime newest = localData.getNewestReferenceDate();
    boolean _isAfter = newest.isAfter(foreignData.getNewestReferenceDate());
    if (_isAfter) {
      newest = foreignData.getNewestReferenceDate();
    }
    // Joda's Interval throws IllegalArgumentException when the end is before the start, which
    // happens when the two ranges do not overlap.
    return new Interval(oldest, newest);
  }
  
  /**
   * Looks up the rate for the given date in the currency's euro-based data and returns it as a
   * double.
   */
  public static final double getEuroBasedReferenceRate(final CurrencyUnit currencyUnit, final DateTime referenceDate) {
    final EuroBasedCurrencyConversionData currencyData = EuroBasedExchangeReferenceRates.getCurrencyConversionData(currencyUnit);
    return currencyData.getReferenceRate(referenceDate).doubleValue();
  }
}
