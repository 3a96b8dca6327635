// Stand-in for the grid source style model type CxGridPropSparklineStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropSparklineStyle extends CxGridPropStyle {
}
