// Stand-in for the ECView grid renderer model (not served).
package org.eclipse.osbp.ecview.extension.grid.renderer;

public interface CxGridQuantityRenderer extends CxGridRenderer {
}
