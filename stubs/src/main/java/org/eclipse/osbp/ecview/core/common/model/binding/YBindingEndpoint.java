// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Derived;

public interface YBindingEndpoint extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
	/** The binding holding this endpoint. */
	@Derived
	default YBinding getBinding() {
		return eContainer() instanceof YBinding ? (YBinding) eContainer() : null;
	}
}
