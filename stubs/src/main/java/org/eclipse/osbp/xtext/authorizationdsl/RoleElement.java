// Stand-in for the authorization DSL model type RoleElement (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleElement extends AuthorizationLazyResolver {
}
