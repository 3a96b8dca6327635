// Stand-in for the authorization DSL model type Role (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface Role extends AuthorizationBase {
}
