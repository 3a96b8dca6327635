// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors use dynamic features by name.
 */
public interface YSplitPanel extends org.eclipse.osbp.ecview.core.common.model.core.YLayout {
	default boolean isVertical() {
		return ECViewModel.get(this, "vertical");
	}

	default void setVertical(boolean value) {
		ECViewModel.set(this, "vertical", value);
	}
}
