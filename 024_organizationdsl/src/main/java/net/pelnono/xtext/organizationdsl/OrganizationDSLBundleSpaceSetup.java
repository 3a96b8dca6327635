package net.pelnono.xtext.organizationdsl;

import org.eclipse.xtext.Constants;
import org.eclipse.xtext.naming.DefaultDeclarativeQualifiedNameProvider;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.name.Names;

/**
 * Registers the services of the runtime module for ".organization" resources, so that
 * IResourceServiceProvider.Registry hands out the bound IGraphJSONProvider.
 */
@Component(immediate = true)
public class OrganizationDSLBundleSpaceSetup {

	public static final String FILE_EXTENSION = "organization";

	/**
	 * Declarative Services calls this on activation. Because the component is immediate, the
	 * registration happens at start even though no consumer asks for it.
	 */
	@Activate
	void activate() {
		doSetup();
	}

	/**
	 * Each call builds a new injector and replaces the registry entry for "organization". Tests
	 * call it directly, without a framework.
	 */
	public static Injector doSetup() {
		// the language's own bindings, which the resource service provider needs beside the runtime module
		Injector injector = Guice.createInjector(new OrganizationDSLBundleSpaceRuntimeModule(), binder -> {
			binder.bind(String.class).annotatedWith(Names.named(Constants.FILE_EXTENSIONS)).toInstance(FILE_EXTENSION);
			binder.bind(IQualifiedNameProvider.class).to(DefaultDeclarativeQualifiedNameProvider.class);
		});
		// The key is the extension without its dot, so every resource ending in ".organization"
		// gets this provider.
		IResourceServiceProvider.Registry.INSTANCE.getExtensionToFactoryMap().put(FILE_EXTENSION,
				injector.getInstance(IResourceServiceProvider.class));
		return injector;
	}
}
