// Stand-in for the grid source style model type CxGridPropDateStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropDateStyle extends CxGridPropStyle {
}
