// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors use dynamic features by name, and the enum types become EEnums built by reflection.
 */
public interface YDateTime extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YValueBindable {
	default org.eclipse.osbp.ecview.core.extension.model.datatypes.YDateTimeFormat getDateFormat() {
		return ECViewModel.get(this, "dateFormat");
	}

	default void setDateFormat(org.eclipse.osbp.ecview.core.extension.model.datatypes.YDateTimeFormat value) {
		ECViewModel.set(this, "dateFormat", value);
	}

	default org.eclipse.osbp.ecview.core.extension.model.datatypes.YDateTimeResolution getResolution() {
		return ECViewModel.get(this, "resolution");
	}

	default void setResolution(org.eclipse.osbp.ecview.core.extension.model.datatypes.YDateTimeResolution value) {
		ECViewModel.set(this, "resolution", value);
	}
}
