// Stand-in for the grid source style model type CxGridPropProgressbarStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropProgressbarStyle extends CxGridPropStyle {
}
