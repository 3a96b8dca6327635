// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;

public interface YLayout extends YEmbeddable, YEditable, YMarginable, YSpacingable, YAlignmentContainer {
	@Containment
	default EList<YEmbeddable> getElements() {
		return ECViewModel.get(this, "elements");
	}

	default void addElement(YEmbeddable element) {
		getElements().add(element);
	}

	default void removeElement(YEmbeddable element) {
		getElements().remove(element);
	}
}
