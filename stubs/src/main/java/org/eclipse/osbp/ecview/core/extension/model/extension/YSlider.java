// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors use dynamic features found by name through ECViewModel, not generated implementation
 * fields.
 */
public interface YSlider extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YValueBindable {
	default double getMinValue() {
		return ECViewModel.get(this, "minValue");
	}

	default void setMinValue(double value) {
		ECViewModel.set(this, "minValue", value);
	}

	default double getMaxValue() {
		return ECViewModel.get(this, "maxValue");
	}

	default void setMaxValue(double value) {
		ECViewModel.set(this, "maxValue", value);
	}

	default int getResolution() {
		return ECViewModel.get(this, "resolution");
	}

	default void setResolution(int value) {
		ECViewModel.set(this, "resolution", value);
	}

	default org.eclipse.osbp.ecview.core.common.model.core.YOrientation getOrientation() {
		return ECViewModel.get(this, "orientation");
	}

	default void setOrientation(org.eclipse.osbp.ecview.core.common.model.core.YOrientation value) {
		ECViewModel.set(this, "orientation", value);
	}
}
