// Stand-in for the ECView core model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

public interface YConverter extends YElement {
}
