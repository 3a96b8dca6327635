// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YElement extends YTaggable {
	default String getId() {
		return ECViewModel.get(this, "id");
	}

	default void setId(String value) {
		ECViewModel.set(this, "id", value);
	}

	default String getName() {
		return ECViewModel.get(this, "name");
	}

	default void setName(String value) {
		ECViewModel.set(this, "name", value);
	}
}
