// Stand-in for the authorization DSL model type AuthorizationBase (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface AuthorizationBase extends AuthorizationLazyResolver {

	String getName();
}
