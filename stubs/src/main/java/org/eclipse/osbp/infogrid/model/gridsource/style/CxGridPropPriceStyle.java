// Stand-in for the grid source style model type CxGridPropPriceStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropPriceStyle extends CxGridPropStyle {
}
