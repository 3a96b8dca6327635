// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;


public interface YField extends YEmbeddable, YEditable {
}
