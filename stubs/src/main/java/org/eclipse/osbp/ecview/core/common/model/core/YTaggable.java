// Stand-in for the ECView core model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

public interface YTaggable extends org.eclipse.emf.ecore.EObject {
}
