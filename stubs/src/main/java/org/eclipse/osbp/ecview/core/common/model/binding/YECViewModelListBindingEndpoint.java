// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YECViewModelListBindingEndpoint extends YListBindingEndpoint {
	default org.eclipse.osbp.ecview.core.common.model.core.YElement getElement() {
		return ECViewModel.get(this, "element");
	}

	default void setElement(org.eclipse.osbp.ecview.core.common.model.core.YElement value) {
		ECViewModel.set(this, "element", value);
	}

	default String getEmfNsURI() {
		return ECViewModel.get(this, "emfNsURI");
	}

	default void setEmfNsURI(String value) {
		ECViewModel.set(this, "emfNsURI", value);
	}

	default String getPropertyPath() {
		return ECViewModel.get(this, "propertyPath");
	}

	default void setPropertyPath(String value) {
		ECViewModel.set(this, "propertyPath", value);
	}

	default String getTypeQualifiedName() {
		return ECViewModel.get(this, "typeQualifiedName");
	}

	default void setTypeQualifiedName(String value) {
		ECViewModel.set(this, "typeQualifiedName", value);
	}

	default Class<?> getType() {
		return ECViewModel.get(this, "type");
	}

	default void setType(Class<?> value) {
		ECViewModel.set(this, "type", value);
	}
}
