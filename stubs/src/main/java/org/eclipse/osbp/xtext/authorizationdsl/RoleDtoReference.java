// Stand-in for the authorization DSL model type RoleDtoReference (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

public interface RoleDtoReference extends RoleDtoFeature {
}
