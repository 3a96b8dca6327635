package org.eclipse.osbp.xtext.datainterchange.scoping;

import org.eclipse.osbp.xtext.oxtype.scoping.OXDelegatingNamespaceScopeProvider;

/**
 * Import-section namespace resolution is fully delegated to the OXtype behaviour.
 */
public class DataDSLImportSectionNamespaceScopeProvider extends
		OXDelegatingNamespaceScopeProvider {

}
