// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.extension.model;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YRichTextArea extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YValueBindable {
	default boolean isUseBlob() {
		return ECViewModel.get(this, "useBlob");
	}

	default void setUseBlob(boolean value) {
		ECViewModel.set(this, "useBlob", value);
	}
}
