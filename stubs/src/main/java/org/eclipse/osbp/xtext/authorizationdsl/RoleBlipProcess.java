// Stand-in for the authorization DSL model type RoleBlipProcess (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleBlipProcess extends RoleElement {
}
