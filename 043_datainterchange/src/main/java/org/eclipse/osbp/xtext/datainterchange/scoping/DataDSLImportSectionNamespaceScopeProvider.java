package org.eclipse.osbp.xtext.datainterchange.scoping;

import org.eclipse.xtext.scoping.impl.ImportedNamespaceAwareLocalScopeProvider;

/**
 * Import-section namespace resolution is fully delegated to Xtext's imported-namespace scoping.
 */
public class DataDSLImportSectionNamespaceScopeProvider extends
		ImportedNamespaceAwareLocalScopeProvider {

}
