// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors use dynamic features looked up by name.
 */
public interface YAbsoluteLayoutCellStyle extends org.eclipse.emf.ecore.EObject {
	default org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable getTarget() {
		return ECViewModel.get(this, "target");
	}

	default void setTarget(org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable value) {
		ECViewModel.set(this, "target", value);
	}

	default int getLeft() {
		return ECViewModel.get(this, "left");
	}

	default void setLeft(int value) {
		ECViewModel.set(this, "left", value);
	}

	default int getTop() {
		return ECViewModel.get(this, "top");
	}

	default void setTop(int value) {
		ECViewModel.set(this, "top", value);
	}
}
