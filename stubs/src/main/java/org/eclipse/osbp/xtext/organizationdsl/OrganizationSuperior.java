// Stand-in for the organization DSL model type OrganizationSuperior (not served).
package org.eclipse.osbp.xtext.organizationdsl;

import org.eclipse.emf.ecore.EObject;

public interface OrganizationSuperior extends EObject {

	OrganizationPosition getSuperiorPosValue();
}
