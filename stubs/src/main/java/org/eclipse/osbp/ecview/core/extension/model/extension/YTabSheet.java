// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

/**
 * Tabs come from a dynamic feature.
 */
public interface YTabSheet extends org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable {
	@Containment
	default EList<YTab> getTabs() {
		return ECViewModel.get(this, "tabs");
	}
}
