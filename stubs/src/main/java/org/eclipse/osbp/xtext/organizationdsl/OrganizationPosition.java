// Stand-in for the organization DSL model type OrganizationPosition (not served).
package org.eclipse.osbp.xtext.organizationdsl;

import org.eclipse.emf.ecore.EObject;

public interface OrganizationPosition extends EObject {

	String getName();

	String getLinkAlias();

	OrganizationSuperior getSuperior();
}
