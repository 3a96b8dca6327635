// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

public interface YBindingSet extends org.eclipse.osbp.ecview.core.common.model.core.YElement {
	@Containment
	default EList<YBinding> getBindings() {
		return ECViewModel.get(this, "bindings");
	}

	@Containment
	default EList<YBinding> getTransientBindings() {
		return ECViewModel.get(this, "transientBindings");
	}
}
