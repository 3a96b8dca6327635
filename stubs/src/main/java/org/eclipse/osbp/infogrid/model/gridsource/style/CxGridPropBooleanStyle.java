// Stand-in for the grid source style model type CxGridPropBooleanStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropBooleanStyle extends CxGridPropStyle {
}
