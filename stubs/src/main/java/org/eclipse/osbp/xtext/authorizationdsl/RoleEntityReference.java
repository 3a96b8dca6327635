// Stand-in for the authorization DSL model type RoleEntityReference (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleEntityReference extends RoleEntityFeature {
}
