// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

/**
 * Accessors use dynamic features found by name through ECViewModel.
 */
public interface YTable extends org.eclipse.osbp.ecview.core.common.model.core.YField, org.eclipse.osbp.ecview.core.common.model.core.YCollectionBindable {
	@Containment
	default EList<YColumn> getColumns() {
		return ECViewModel.get(this, "columns");
	}

	default Class<?> getType() {
		return ECViewModel.get(this, "type");
	}

	default void setType(Class<?> value) {
		ECViewModel.set(this, "type", value);
	}
}
