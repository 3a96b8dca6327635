// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.extension.grid;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

/**
 * Accessors use dynamic features found by name through ECViewModel, not generated implementation
 * fields.
 */
public interface CxGrid extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YCollectionBindable {
	@Containment
	default EList<CxGridColumn> getColumns() {
		return ECViewModel.get(this, "columns");
	}

	default String getTypeQualifiedName() {
		return ECViewModel.get(this, "typeQualifiedName");
	}

	default void setTypeQualifiedName(String value) {
		ECViewModel.set(this, "typeQualifiedName", value);
	}

	default boolean isCustomFilters() {
		return ECViewModel.get(this, "customFilters");
	}

	default void setCustomFilters(boolean value) {
		ECViewModel.set(this, "customFilters", value);
	}

	default boolean isFilteringVisible() {
		return ECViewModel.get(this, "filteringVisible");
	}

	default void setFilteringVisible(boolean value) {
		ECViewModel.set(this, "filteringVisible", value);
	}

	default Class<?> getType() {
		return ECViewModel.get(this, "type");
	}

	default void setType(Class<?> value) {
		ECViewModel.set(this, "type", value);
	}
}
