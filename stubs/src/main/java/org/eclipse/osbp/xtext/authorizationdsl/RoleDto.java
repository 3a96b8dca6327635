// Stand-in for the authorization DSL model type RoleDto (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleDto extends RoleElement {
}
