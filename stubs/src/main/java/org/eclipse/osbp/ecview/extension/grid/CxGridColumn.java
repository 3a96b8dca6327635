// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.extension.grid;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors read and write dynamic features found by name through ECViewModel, not fields of a
 * generated implementation class, so each call looks up its feature.
 */
public interface CxGridColumn extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
	default String getPropertyId() {
		return ECViewModel.get(this, "propertyId");
	}

	default void setPropertyId(String value) {
		ECViewModel.set(this, "propertyId", value);
	}

	default String getPropertyPath() {
		return ECViewModel.get(this, "propertyPath");
	}

	default void setPropertyPath(String value) {
		ECViewModel.set(this, "propertyPath", value);
	}

	default String getTypeQualifiedName() {
		return ECViewModel.get(this, "typeQualifiedName");
	}

	default void setTypeQualifiedName(String value) {
		ECViewModel.set(this, "typeQualifiedName", value);
	}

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

	default String getHeaderCaption() {
		return ECViewModel.get(this, "headerCaption");
	}

	default void setHeaderCaption(String value) {
		ECViewModel.set(this, "headerCaption", value);
	}

	default String getHeaderCaptionI18nKey() {
		return ECViewModel.get(this, "headerCaptionI18nKey");
	}

	default void setHeaderCaptionI18nKey(String value) {
		ECViewModel.set(this, "headerCaptionI18nKey", value);
	}

	default int getExpandRatio() {
		return ECViewModel.get(this, "expandRatio");
	}

	default void setExpandRatio(int value) {
		ECViewModel.set(this, "expandRatio", value);
	}

	default boolean isEditable() {
		return ECViewModel.get(this, "editable");
	}

	default void setEditable(boolean value) {
		ECViewModel.set(this, "editable", value);
	}

	default boolean isHidden() {
		return ECViewModel.get(this, "hidden");
	}

	default void setHidden(boolean value) {
		ECViewModel.set(this, "hidden", value);
	}

	default boolean isHideable() {
		return ECViewModel.get(this, "hideable");
	}

	default void setHideable(boolean value) {
		ECViewModel.set(this, "hideable", value);
	}

	default boolean isSortable() {
		return ECViewModel.get(this, "sortable");
	}

	default void setSortable(boolean value) {
		ECViewModel.set(this, "sortable", value);
	}

	default Class<?> getType() {
		return ECViewModel.get(this, "type");
	}

	default void setType(Class<?> value) {
		ECViewModel.set(this, "type", value);
	}
}
