// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YEmbeddableValueEndpoint extends org.eclipse.osbp.ecview.core.common.model.binding.YValueBindingEndpoint {
	default YEmbeddable getElement() {
		return ECViewModel.get(this, "element");
	}

	default void setElement(YEmbeddable value) {
		ECViewModel.set(this, "element", value);
	}
}
