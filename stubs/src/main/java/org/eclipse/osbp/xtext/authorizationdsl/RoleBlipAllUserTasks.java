// Stand-in for the authorization DSL model type RoleBlipAllUserTasks (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleBlipAllUserTasks extends RoleElement {
}
