// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.extension.model;

import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

public interface YLayoutingInfo extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
	@Containment
	default YEmbeddable getContent() {
		return ECViewModel.get(this, "content");
	}

	default void setContent(YEmbeddable value) {
		ECViewModel.set(this, "content", value);
	}
}
