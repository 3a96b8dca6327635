// Stand-in for the platform's org.eclipse.osbp.ui.api.metadata.IDSLMetadataService (not served).
package org.eclipse.osbp.ui.api.metadata;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.resource.IEObjectDescription;

/** The models' metadata: here the translation of a model key into the user's language. */
public interface IDSLMetadataService {

	String translate(String localeTag, String key);

	String getFullyQualifiedName(EObject eObject);

	/** The model object of the given type with the given fully qualified name. */
	EObject getMetadata(String fqn, EClass type);

	/** An instance of the class generated from the model object for the given generator kind (e.g. "action"). */
	Object getClassInstance(EObject eObject, String kind);

	Iterable<IEObjectDescription> getAllDescriptions(EClass type);

	EObject resolve(EObject proxy);

	/**
	 * The bundleclass URI of the class generated for the model object (the kind, if given, as
	 * suffix); the bundle is named after the model's package.
	 */
	default String getClassURI(EObject eObject, String kind) {
		String fqn = getFullyQualifiedName(eObject);
		if (fqn == null) {
			return null;
		}
		String suffix = kind == null || kind.isEmpty() ? "" : Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
		int dot = fqn.lastIndexOf('.');
		return "bundleclass://" + (dot < 0 ? fqn : fqn.substring(0, dot)) + "/" + fqn + suffix;
	}
}
