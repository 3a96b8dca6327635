// Stand-in for the ECView grid renderer model (not served).
package org.eclipse.osbp.ecview.extension.grid.renderer;

public interface CxGridNestedConverter extends org.eclipse.osbp.ecview.core.common.model.core.YConverter {
}
