// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YBeanSlot extends YElement {
	default String getValueTypeQualifiedName() {
		return ECViewModel.get(this, "valueTypeQualifiedName");
	}

	default void setValueTypeQualifiedName(String value) {
		ECViewModel.set(this, "valueTypeQualifiedName", value);
	}

	default Class<?> getValueType() {
		return ECViewModel.get(this, "valueType");
	}

	default void setValueType(Class<?> value) {
		ECViewModel.set(this, "valueType", value);
	}
}
