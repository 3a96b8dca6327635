// Stand-in for the grid source style model type CxGridPropHtmlStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropHtmlStyle extends CxGridPropStyle {
}
