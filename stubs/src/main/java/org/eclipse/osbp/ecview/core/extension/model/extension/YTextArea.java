// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors use dynamic features found by name.
 */
public interface YTextArea extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YValueBindable {
	default boolean isWordWrap() {
		return ECViewModel.get(this, "wordWrap");
	}

	default void setWordWrap(boolean value) {
		ECViewModel.set(this, "wordWrap", value);
	}
}
