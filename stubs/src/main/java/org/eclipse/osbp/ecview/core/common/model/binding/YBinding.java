// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YBinding extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
	default YBindingUpdateStrategy getModelToTargetStrategy() {
		return ECViewModel.get(this, "modelToTargetStrategy");
	}

	default void setModelToTargetStrategy(YBindingUpdateStrategy value) {
		ECViewModel.set(this, "modelToTargetStrategy", value);
	}

	default YBindingUpdateStrategy getTargetToModelStrategy() {
		return ECViewModel.get(this, "targetToModelStrategy");
	}

	default void setTargetToModelStrategy(YBindingUpdateStrategy value) {
		ECViewModel.set(this, "targetToModelStrategy", value);
	}
}
