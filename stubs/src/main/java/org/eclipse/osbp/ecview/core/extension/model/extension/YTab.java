// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

/**
 * Accessors use dynamic features found by name through ECViewModel.
 */
public interface YTab extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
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

	@Containment
	default org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable getEmbeddable() {
		return ECViewModel.get(this, "embeddable");
	}

	default void setEmbeddable(org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable value) {
		ECViewModel.set(this, "embeddable", value);
	}
}
