// Stand-in for the grid source style model type CxGridPropBlobImageStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropBlobImageStyle extends CxGridPropStyle {
}
