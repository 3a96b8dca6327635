// Stand-in for the ECView IBoundElementItemProvider (not served).
package org.eclipse.osbp.ecview.core.common.model.binding.util;

import org.eclipse.emf.ecore.EObject;

/** Item provider adapter giving the element an endpoint is bound to. */
public interface IBoundElementItemProvider {
	EObject getBoundElement(Object endpoint);
}
