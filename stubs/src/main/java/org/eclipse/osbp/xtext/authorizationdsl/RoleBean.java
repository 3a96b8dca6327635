// Stand-in for the authorization DSL model type RoleBean (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleBean extends RoleElement {
}
