// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Accessors read and write dynamic features by name through ECViewModel. Generated EMF interfaces
 * instead leave them to implementation classes.
 */
public interface YColumn extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
	default String getLabel() {
		return ECViewModel.get(this, "label");
	}

	default void setLabel(String value) {
		ECViewModel.set(this, "label", value);
	}

	default String getPropertyPath() {
		return ECViewModel.get(this, "propertyPath");
	}

	default void setPropertyPath(String value) {
		ECViewModel.set(this, "propertyPath", value);
	}

	default boolean isVisible() {
		return ECViewModel.get(this, "visible");
	}

	default void setVisible(boolean value) {
		ECViewModel.set(this, "visible", value);
	}

	default String getIcon() {
		return ECViewModel.get(this, "icon");
	}

	default void setIcon(String value) {
		ECViewModel.set(this, "icon", value);
	}

	default boolean isOrderable() {
		return ECViewModel.get(this, "orderable");
	}

	default void setOrderable(boolean value) {
		ECViewModel.set(this, "orderable", value);
	}

	default boolean isCollapsed() {
		return ECViewModel.get(this, "collapsed");
	}

	default void setCollapsed(boolean value) {
		ECViewModel.set(this, "collapsed", value);
	}

	default boolean isCollapsible() {
		return ECViewModel.get(this, "collapsible");
	}

	default void setCollapsible(boolean value) {
		ECViewModel.set(this, "collapsible", value);
	}

	default float getExpandRatio() {
		return ECViewModel.get(this, "expandRatio");
	}

	default void setExpandRatio(float value) {
		ECViewModel.set(this, "expandRatio", value);
	}

	default org.eclipse.osbp.ecview.core.common.model.core.YAlignment getAlignment() {
		return ECViewModel.get(this, "alignment");
	}

	default void setAlignment(org.eclipse.osbp.ecview.core.common.model.core.YAlignment value) {
		ECViewModel.set(this, "alignment", value);
	}
}
