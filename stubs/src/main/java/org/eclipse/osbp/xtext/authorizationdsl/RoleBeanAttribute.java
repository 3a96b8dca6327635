// Stand-in for the authorization DSL model type RoleBeanAttribute (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleBeanAttribute extends RoleBeanFeature {
}
