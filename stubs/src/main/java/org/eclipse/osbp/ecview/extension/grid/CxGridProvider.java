// Stand-in for the ECView grid model (not served).
package org.eclipse.osbp.ecview.extension.grid;

public interface CxGridProvider extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
}
