// Stand-in for the authorization DSL model type AuthorizationLazyResolver (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

import org.eclipse.emf.ecore.EObject;

public interface AuthorizationLazyResolver extends EObject {
}
