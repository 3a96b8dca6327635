// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

public interface YValueBinding extends YBinding {
	@Containment
	default YValueBindingEndpoint getModelEndpoint() {
		return ECViewModel.get(this, "modelEndpoint");
	}

	default void setModelEndpoint(YValueBindingEndpoint value) {
		ECViewModel.set(this, "modelEndpoint", value);
	}

	@Containment
	default YValueBindingEndpoint getTargetEndpoint() {
		return ECViewModel.get(this, "targetEndpoint");
	}

	default void setTargetEndpoint(YValueBindingEndpoint value) {
		ECViewModel.set(this, "targetEndpoint", value);
	}
}
