// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YBeanSlotListBindingEndpoint extends org.eclipse.osbp.ecview.core.common.model.binding.YListBindingEndpoint {
	default YBeanSlot getBeanSlot() {
		return ECViewModel.get(this, "beanSlot");
	}

	default void setBeanSlot(YBeanSlot value) {
		ECViewModel.set(this, "beanSlot", value);
	}

	default String getAttributePath() {
		return ECViewModel.get(this, "attributePath");
	}

	default void setAttributePath(String value) {
		ECViewModel.set(this, "attributePath", value);
	}
}
