package org.eclipse.osbp.xtext.datainterchange.scoping;

import org.eclipse.xtext.scoping.impl.AbstractDeclarativeScopeProvider;

/**
 * All scoping for the DSL inherits from Xtext's declarative scoping; this class adds nothing.
 */
public abstract class AbstractDataDSLScopeProvider extends
		AbstractDeclarativeScopeProvider {


}
