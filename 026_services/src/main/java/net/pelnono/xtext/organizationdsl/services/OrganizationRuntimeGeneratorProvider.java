/*
 * Eagerly created singleton that fetches the IGraphJSONProvider from the Xtext resource service
 * provider registered for organization resources.
 */
package net.pelnono.xtext.organizationdsl.services;

import net.pelnono.xtext.organizationdsl.api.IGraphJSONProvider;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.resource.IResourceServiceProvider;

public class OrganizationRuntimeGeneratorProvider {
	
	private static final OrganizationRuntimeGeneratorProvider INSTANCE = new OrganizationRuntimeGeneratorProvider();
	
	public static OrganizationRuntimeGeneratorProvider getInstance() {
		return INSTANCE;
	}
	
	private OrganizationRuntimeGeneratorProvider() {
		
	}
	
	public IGraphJSONProvider getGraphJSONProvider() {
		// The URI serves only as a lookup key: the registry matches its scheme or its organization
		// file extension, and no resource is loaded.
		IResourceServiceProvider provider =  IResourceServiceProvider.Registry.INSTANCE.getResourceServiceProvider(URI.createURI("tempAccess:/my.organization"));
		return provider.get(IGraphJSONProvider.class);
	}

}
