// Stand-in for the grid source style model type CxGridPropNumberStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropNumberStyle extends CxGridPropStyle {
}
