// Stand-in for the authorization DSL model type RoleDtoFeature (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleDtoFeature extends AuthorizationLazyResolver {
}
