// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors use dynamic features found by name through ECViewModel, not fields of a generated
 * implementation class.
 */
public interface YSuggestTextField extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YValueBindable {
	default Class<?> getType() {
		return ECViewModel.get(this, "type");
	}

	default void setType(Class<?> value) {
		ECViewModel.set(this, "type", value);
	}

	default String getItemCaptionProperty() {
		return ECViewModel.get(this, "itemCaptionProperty");
	}

	default void setItemCaptionProperty(String value) {
		ECViewModel.set(this, "itemCaptionProperty", value);
	}

	default String getItemFilterProperty() {
		return ECViewModel.get(this, "itemFilterProperty");
	}

	default void setItemFilterProperty(String value) {
		ECViewModel.set(this, "itemFilterProperty", value);
	}

	default String getItemUUIDProperty() {
		return ECViewModel.get(this, "itemUUIDProperty");
	}

	default void setItemUUIDProperty(String value) {
		ECViewModel.set(this, "itemUUIDProperty", value);
	}

	default boolean isUseSuggestions() {
		return ECViewModel.get(this, "useSuggestions");
	}

	default void setUseSuggestions(boolean value) {
		ECViewModel.set(this, "useSuggestions", value);
	}

	default String getTypeQualifiedName() {
		return ECViewModel.get(this, "typeQualifiedName");
	}

	default void setTypeQualifiedName(String value) {
		ECViewModel.set(this, "typeQualifiedName", value);
	}
}
