package org.eclipse.osbp.xtext.datainterchange.scoping;

import org.eclipse.osbp.xtext.oxtype.scoping.OXtypeScopeProvider;

/**
 * All scoping for the DSL inherits from OXtype scoping; this class adds nothing.
 */
public abstract class AbstractDataDSLScopeProvider extends
		OXtypeScopeProvider {


}
