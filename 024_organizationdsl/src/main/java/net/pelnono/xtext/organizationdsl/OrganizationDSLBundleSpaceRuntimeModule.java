/*
 * Xtext generic module that binds the graph JSON provider interface to GraphJSONProvider, so
 * injected IGraphJSONProvider requests receive that implementation.
 */
package net.pelnono.xtext.organizationdsl;

import net.pelnono.xtext.organizationdsl.api.IGraphJSONProvider;

import org.eclipse.xtext.service.AbstractGenericModule;

public class OrganizationDSLBundleSpaceRuntimeModule
		extends
			AbstractGenericModule {

	/**
	 * Binds the graph JSON provider.
	 * 
	 */
	public Class<? extends IGraphJSONProvider> bindIGraphJSONProvider() {
		return GraphJSONProvider.class;
	}

}
