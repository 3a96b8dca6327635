// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YValueBindable extends org.eclipse.emf.ecore.EObject {
	/** An endpoint bound to the value of this element. */
	default YEmbeddableValueEndpoint createValueEndpoint() {
		YEmbeddableValueEndpoint ep = CoreModelFactory.eINSTANCE.createYEmbeddableValueEndpoint();
		ep.setElement((YEmbeddable) this);
		return ep;
	}
}
