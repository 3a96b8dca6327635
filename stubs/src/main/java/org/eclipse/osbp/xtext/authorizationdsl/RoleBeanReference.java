// Stand-in for the authorization DSL model type RoleBeanReference (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleBeanReference extends RoleBeanFeature {
}
