// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface YCollectionBindable extends org.eclipse.emf.ecore.EObject {
	/** An endpoint bound to the collection of this element. */
	default YEmbeddableCollectionEndpoint createCollectionEndpoint() {
		YEmbeddableCollectionEndpoint ep = CoreModelFactory.eINSTANCE.createYEmbeddableCollectionEndpoint();
		ep.setElement((YEmbeddable) this);
		return ep;
	}
}
