// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

public interface YListBinding extends YBinding {
	@Containment
	default YListBindingEndpoint getModelEndpoint() {
		return ECViewModel.get(this, "modelEndpoint");
	}

	default void setModelEndpoint(YListBindingEndpoint value) {
		ECViewModel.set(this, "modelEndpoint", value);
	}

	@Containment
	default YListBindingEndpoint getTargetEndpoint() {
		return ECViewModel.get(this, "targetEndpoint");
	}

	default void setTargetEndpoint(YListBindingEndpoint value) {
		ECViewModel.set(this, "targetEndpoint", value);
	}
}
