// Stand-in for the authorization DSL model type RoleEntity (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleEntity extends RoleElement {
}
