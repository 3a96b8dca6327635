// Stand-in for the authorization DSL model type AuthorizationPackage (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.dsl.semantic.common.types.LPackage;

public interface AuthorizationPackage extends LPackage {

	EList<Role> getRoles();
}
