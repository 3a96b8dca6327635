// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

public interface YPanel extends org.eclipse.osbp.ecview.core.common.model.core.YLayout {
}
