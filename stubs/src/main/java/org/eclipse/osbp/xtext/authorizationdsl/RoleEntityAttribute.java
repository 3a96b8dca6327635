// Stand-in for the authorization DSL model type RoleEntityAttribute (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleEntityAttribute extends RoleEntityFeature {
}
