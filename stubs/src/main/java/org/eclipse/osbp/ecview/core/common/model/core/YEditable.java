// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YEditable extends org.eclipse.emf.ecore.EObject {
	@ECViewModel.Default("true")
	default boolean isEditable() {
		return ECViewModel.get(this, "editable");
	}

	default void setEditable(boolean value) {
		ECViewModel.set(this, "editable", value);
	}

	@ECViewModel.Default("true")
	default boolean isInitialEditable() {
		return ECViewModel.get(this, "initialEditable");
	}

	default void setInitialEditable(boolean value) {
		ECViewModel.set(this, "initialEditable", value);
	}
}
