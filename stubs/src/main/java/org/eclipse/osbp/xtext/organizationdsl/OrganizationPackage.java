// Stand-in for the organization DSL model type OrganizationPackage (not served).
package org.eclipse.osbp.xtext.organizationdsl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.dsl.semantic.common.types.LPackage;

public interface OrganizationPackage extends LPackage {

	EList<Organization> getOrganizations();
}
