// Stand-in for the authorization DSL model type RoleBeanFeature (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleBeanFeature extends AuthorizationLazyResolver {
}
