// Stand-in for the grid source style model type CxGridPropQuantityStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropQuantityStyle extends CxGridPropStyle {
}
