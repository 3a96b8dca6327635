// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Derived;

public interface YEmbeddable extends YElement {
	default String getLabel() {
		return ECViewModel.get(this, "label");
	}

	default void setLabel(String value) {
		ECViewModel.set(this, "label", value);
	}

	default String getLabelI18nKey() {
		return ECViewModel.get(this, "labelI18nKey");
	}

	default void setLabelI18nKey(String value) {
		ECViewModel.set(this, "labelI18nKey", value);
	}

	default String getCssClass() {
		return ECViewModel.get(this, "cssClass");
	}

	default void setCssClass(String value) {
		ECViewModel.set(this, "cssClass", value);
	}

	default String getCssID() {
		return ECViewModel.get(this, "cssID");
	}

	default void setCssID(String value) {
		ECViewModel.set(this, "cssID", value);
	}

	/** The alignment in the containing layout. */
	default YAlignment getAlignment() {
		return ECViewModel.get(this, "alignment");
	}

	default String getAuthorizationGroup() {
		return ECViewModel.get(this, "authorizationGroup");
	}

	default void setAuthorizationGroup(String value) {
		ECViewModel.set(this, "authorizationGroup", value);
	}

	default String getAuthorizationId() {
		return ECViewModel.get(this, "authorizationId");
	}

	default void setAuthorizationId(String value) {
		ECViewModel.set(this, "authorizationId", value);
	}

	@Derived
	default YView getView() {
		return org.eclipse.osbp.ecview.core.util.emf.ModelUtil.getView(this);
	}
}
