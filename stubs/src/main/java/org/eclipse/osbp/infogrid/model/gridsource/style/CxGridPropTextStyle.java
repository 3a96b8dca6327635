// Stand-in for the grid source style model type CxGridPropTextStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropTextStyle extends CxGridPropStyle {
}
