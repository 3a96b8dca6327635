// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

/**
 * Accessors use dynamic features looked up by name.
 */
public interface YGridLayout extends org.eclipse.osbp.ecview.core.common.model.core.YLayout {
	default int getColumns() {
		return ECViewModel.get(this, "columns");
	}

	default void setColumns(int value) {
		ECViewModel.set(this, "columns", value);
	}

	@Containment
	default EList<YGridLayoutCellStyle> getCellStyles() {
		return ECViewModel.get(this, "cellStyles");
	}
}
