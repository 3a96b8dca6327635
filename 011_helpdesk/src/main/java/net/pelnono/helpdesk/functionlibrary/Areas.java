package net.pelnono.helpdesk.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.xtext.functionlibrary.common.uomo.MetricAreaUnit;
import org.eclipse.uomo.units.impl.BaseAmount;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unitsofmeasurement.quantity.Area;
import org.unitsofmeasurement.quantity.Length;

/**
 * Example implementation of a function library method.
 */
@SuppressWarnings("all")
public final class Areas implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+Areas.class.getName());
  
  /**
   * Calculates the quadrat.
   * 
   * @param side
   *            the length of the side.
   * @return the area <code>side*side</code>.
   */
  public static final BaseAmount<Area> calculateQuadrat(final BaseAmount<Length> side) {
    return MetricAreaUnit.calculateQuadrat(side);
  }
  
  /**
   * Calculates the rectangle.
   * 
   * @param width
   *            the width.
   * @param height
   *            the height.
   * @return the area <code>width*height</code>.
   */
  public static final BaseAmount<Area> calculateRectangle(final BaseAmount<Length> width, final BaseAmount<Length> height) {
    // Height is converted to the width's unit first, so both factors share one unit; 2 m by 50 cm
    // becomes 2 m by 0.5 m, giving 1 m².
    BaseAmount<Length> _multiply = width.multiply(height.to(width.unit()));
    // The product is typed as a length amount, so it is recast through the raw type to the area
    // type.
    return ((BaseAmount<Area>) (BaseAmount) _multiply);
  }
}
