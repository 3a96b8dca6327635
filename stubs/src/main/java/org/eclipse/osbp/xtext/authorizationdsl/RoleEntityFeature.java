// Stand-in for the authorization DSL model type RoleEntityFeature (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleEntityFeature extends AuthorizationLazyResolver {
}
