// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

/**
 * Accessors read features by name through ECViewModel, not generated fields.
 */
public interface YAbsoluteLayout extends org.eclipse.osbp.ecview.core.common.model.core.YLayout {
	@Containment
	default EList<YAbsoluteLayoutCellStyle> getCellStyles() {
		return ECViewModel.get(this, "cellStyles");
	}

	/** The style of the element, created on first use. */
	default YAbsoluteLayoutCellStyle getCellStyle(org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable element) {
		for (YAbsoluteLayoutCellStyle s : getCellStyles()) {
			if (s.getTarget() == element) {
				return s;
			}
		}
		YAbsoluteLayoutCellStyle s = ExtensionModelFactory.eINSTANCE.createYAbsoluteLayoutCellStyle();
		s.setTarget(element);
		getCellStyles().add(s);
		return s;
	}
}
