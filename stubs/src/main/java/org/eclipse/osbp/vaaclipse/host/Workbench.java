// Stand-in for the platform's workbench host (application model, contexts, menus, commands; not served).
package org.eclipse.osbp.vaaclipse.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.commands.MBindingContext;
import org.eclipse.e4.ui.model.application.commands.MBindingTable;
import org.eclipse.e4.ui.model.application.commands.MCommandsFactory;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.blob.service.BlobService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.eclipse.osbp.infogrid.api.IGridSourceFacade;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.types.ITypeProviderService;
import org.eclipse.osbp.ui.api.contextfunction.ICommandsProvider;
import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.vaaclipse.common.ecview.api.IECViewSessionHelper;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application of the host: its e4 application context (a child of the OSGi service context), the
 * application model with the commands the CommandsProviders add, the services the parts inject and
 * the menus of every IUserMenuProvider.
 */
public class Workbench {

	private static final Logger log = LoggerFactory.getLogger(Workbench.class);
	private static Workbench current;

	private final BundleContext bundleContext;
	private final IEclipseContext appContext;
	private final MApplication application;
	private final HostEventDispatcher eventDispatcher = new HostEventDispatcher();

	public Workbench(BundleContext bundleContext, String dataFolder) {
		this.bundleContext = bundleContext;
		appContext = EclipseContextFactory.getServiceContext(bundleContext).createChild("application");
		application = MApplicationFactory.INSTANCE.createApplication();
		application.setElementId("net.pelnono.application");
		application.setContext(appContext);
		appContext.set(MApplication.class, application);
		MBindingContext window = MCommandsFactory.INSTANCE.createBindingContext();
		window.setElementId("org.eclipse.ui.contexts.window");
		application.getRootContext().add(window);
		MBindingTable table = MCommandsFactory.INSTANCE.createBindingTable();
		table.setBindingContext(window);
		application.getBindingTables().add(table);

		provide(IUser.class, new HostUser("admin", Locale.getDefault(), dataFolder));
		provide(IEventDispatcher.class, eventDispatcher);
		provide(IDSLMetadataService.class, new HostMetadataService());
		provide(IBlobService.class, new BlobService());
		provide(IDataInterchange.class, new SmooksDataInterchange());
		provide(IThemeResourceService.class, new HostThemeResourceService());
		provide(IUserAccessService.class, new HostUserAccessService(appContext));
		provide(IPresentationEngine.class, new HostPresentationEngine(this));
		provide(IEventBroker.class, new HostEventBroker());
		// grid parts inject these; the host's grids need nothing from them
		appContext.set(IGridSourceFacade.class, new IGridSourceFacade() {
		});
		appContext.set(IECViewSessionHelper.class, new IECViewSessionHelper() {
		});
		appContext.set(ITypeProviderService.class, new ITypeProviderService() {
		});

		for (ICommandsProvider provider : services(ICommandsProvider.class, null)) {
			provider.init(application);
			log.info("commands of {} added", provider.getClass().getName());
		}
		current = this;
	}

	public static Workbench getDefault() {
		return current;
	}

	/**
	 * Where no bundle registers the service, the plain one is registered (through the bundle that
	 * holds its interface, so the components that reference it see it) and put into the context.
	 */
	private <T> void provide(Class<T> type, T plain) {
		if (bundleContext.getServiceReference(type) == null) {
			Bundle holder = FrameworkUtil.getBundle(type);
			BundleContext context = holder != null && holder.getBundleContext() != null ? holder.getBundleContext()
					: bundleContext;
			context.registerService(type, plain, null);
			appContext.set(type, plain);
		}
	}

	public <T> List<T> services(Class<T> type, String filter) {
		List<T> result = new ArrayList<>();
		try {
			Collection<ServiceReference<T>> refs = bundleContext.getServiceReferences(type, filter);
			for (ServiceReference<T> ref : refs) {
				T service = bundleContext.getService(ref);
				if (service != null) {
					result.add(service);
				}
			}
		} catch (InvalidSyntaxException e) {
			throw new IllegalArgumentException(filter, e);
		}
		return result;
	}

	/** Every context function registered under the key Menu is asked for its menu. */
	public List<IUserMenuProvider> getMenus() {
		List<IUserMenuProvider> menus = new ArrayList<>();
		for (IContextFunction function : services(IContextFunction.class, "(service.context.key=Menu)")) {
			try {
				Object menu = function.compute(appContext, "Menu");
				if (menu instanceof IUserMenuProvider) {
					menus.add((IUserMenuProvider) menu);
				}
			} catch (RuntimeException e) {
				log.error("menu of " + function.getClass().getName() + " failed", e);
			}
		}
		return menus;
	}

	/** Loads a class from the bundle that holds it; null where no bundle does. */
	public Class<?> loadClass(String className) {
		for (Bundle bundle : bundleContext.getBundles()) {
			try {
				return bundle.loadClass(className);
			} catch (ClassNotFoundException | IllegalStateException e) {
				// not in this bundle
			}
		}
		try {
			return Class.forName(className, false, Workbench.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	/** Loads the class of a contribution URI of the form bundleclass://symbolic.name/class.Name. */
	public Class<?> loadContribution(String uri) {
		String rest = uri.substring("bundleclass://".length());
		String bsn = rest.substring(0, rest.indexOf('/'));
		String className = rest.substring(rest.indexOf('/') + 1);
		for (Bundle bundle : bundleContext.getBundles()) {
			if (bsn.equals(bundle.getSymbolicName())) {
				try {
					return bundle.loadClass(className);
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
		}
		return loadClass(className);
	}

	public BundleContext getBundleContext() {
		return bundleContext;
	}

	public IEclipseContext getContext() {
		return appContext;
	}

	public MApplication getApplication() {
		return application;
	}

	public HostEventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}
}
