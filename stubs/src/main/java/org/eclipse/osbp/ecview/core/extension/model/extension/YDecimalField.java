// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

public interface YDecimalField extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YValueBindable {
}
