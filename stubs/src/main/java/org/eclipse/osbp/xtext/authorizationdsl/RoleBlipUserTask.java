// Stand-in for the authorization DSL model type RoleBlipUserTask (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleBlipUserTask extends RoleElement {
}
