package net.pelnono.helpdesk.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.xtext.functionlibrary.common.uomo.MetricVolumeUnit;
import org.eclipse.uomo.units.impl.BaseAmount;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unitsofmeasurement.quantity.Length;
import org.unitsofmeasurement.quantity.Volume;

/**
 * Example implementation of a function library method.
 */
@SuppressWarnings("all")
public final class Volumes implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+Volumes.class.getName());
  
  /**
   * Calculates the cube.
   * 
   * @param side
   *            the length of the side.
   * @return the volume <code>side*side*side</code>.
   */
  public static final BaseAmount<Volume> calculateCube(final BaseAmount<Length> side) {
    // A cube is a cuboid whose three edges are the same amount, so a 2 m side gives 8 cubic
    // metres.
    return Volumes.calculateCuboid(side, side, side);
  }
  
  /**
   * Calculates the cuboid.
   * 
   * @param width
   *            the width.
   * @param height
   *            the height.
   * @param depth
   *            the depth.
   * @return the volume <code>width*height*depth</code>.
   */
  public static final BaseAmount<Volume> calculateCuboid(final BaseAmount<Length> width, final BaseAmount<Length> height, final BaseAmount<Length> depth) {
    // The width, height and depth are all passed to MetricVolumeUnit, which works out the volume.
    return MetricVolumeUnit.calculateCuboid(width, height, depth);
  }
}
