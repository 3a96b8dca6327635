// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YSpacingable extends org.eclipse.emf.ecore.EObject {
	default boolean isSpacing() {
		return ECViewModel.get(this, "spacing");
	}

	default void setSpacing(boolean value) {
		ECViewModel.set(this, "spacing", value);
	}
}
