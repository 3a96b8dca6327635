// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YAlignmentContainer extends org.eclipse.emf.ecore.EObject {
	/** Aligns the child inside this container. */
	default void applyAlignment(YEmbeddable element, YAlignment alignment) {
		ECViewModel.set(element, "alignment", alignment);
	}
}
