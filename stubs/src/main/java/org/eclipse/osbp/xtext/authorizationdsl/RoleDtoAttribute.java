// Stand-in for the authorization DSL model type RoleDtoAttribute (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleDtoAttribute extends RoleDtoFeature {
}
