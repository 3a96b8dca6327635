// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YMarginable extends org.eclipse.emf.ecore.EObject {
	default boolean isMargin() {
		return ECViewModel.get(this, "margin");
	}

	default void setMargin(boolean value) {
		ECViewModel.set(this, "margin", value);
	}
}
