// Stand-in for the ECView converter model (not served).
package org.eclipse.osbp.ecview.extension.model.converter;

public interface YStringToResourceConfig extends org.eclipse.emf.ecore.EObject {
}
