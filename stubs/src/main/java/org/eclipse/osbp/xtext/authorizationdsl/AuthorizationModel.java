// Stand-in for the authorization DSL model type AuthorizationModel (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

import org.eclipse.emf.ecore.EObject;

public interface AuthorizationModel extends EObject {
}
