package net.pelnono.helpdesk.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.xtext.functionlibrary.common.uomo.MetricLengthUnit;
import org.eclipse.uomo.units.impl.BaseAmount;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unitsofmeasurement.quantity.Length;

/**
 * Example implementation of a function library method.
 */
@SuppressWarnings("all")
public final class Lengths implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+Lengths.class.getName());
  
  /**
   * Converts the length to centi meter.
   * 
   * @param length
   *            to convert
   * @return the length in centi meter
   */
  public static final BaseAmount<Length> asCentiMeter(final BaseAmount<Length> length) {
    // Converts to centimetres while keeping the length, so 1.5 m becomes 150 cm.
    return length.to(MetricLengthUnit.CM);
  }
  
  /**
   * Converts the length to meter.
   * 
   * @param length
   *            to convert
   * @return the length in meter
   */
  public static final BaseAmount<Length> asMeter(final BaseAmount<Length> length) {
    // Converts to metres while keeping the length, so 250 cm becomes 2.5 m.
    return length.to(MetricLengthUnit.M);
  }
}
