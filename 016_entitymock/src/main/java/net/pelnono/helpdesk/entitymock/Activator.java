package net.pelnono.helpdesk.entitymock;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.osbp.gitinfo.Loginfo;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.ServiceReference;
import org.osgi.service.jdbc.DataSourceFactory;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin implements ServiceTrackerCustomizer {

	/** The plug-in ID. */
	public static final String PLUGIN_ID = "net.pelnono.helpdesk.model.authorization"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/** The context. */
	private static BundleContext context;

	private BundleListener bundleListener;

	/** The service tracker to watch data source factories. */
	private ServiceTracker dsfTracker;

	/**
	 * Access the bundle context.
	 *
	 * @return the context
	 */
	static BundleContext getContext() {
		return Activator.context;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		final BundleContext startContext = context;
		Activator.context = context;
		// Tracks every registered DataSourceFactory, with this activator as customizer so it
		// receives the add and remove callbacks.
		dsfTracker = new ServiceTracker(Activator.context, DataSourceFactory.class.getName(), this);
		dsfTracker.open();
		bundleListener = new BundleListener() {
			@Override
			public void bundleChanged(BundleEvent event) {
				// unregister from the bundle context once this bundle has started
				if (event.getBundle() == getBundle() && event.getType() == BundleEvent.STARTED) {
					// The listener removes itself on its own bundle's STARTED event, so it fires
					// at most once per start.
					startContext.removeBundleListener(this);
				}
			}
		};
		context.addBundleListener(bundleListener);
		plugin = this;
		Loginfo li = new Loginfo();
		li.print(Activator.class.getCanonicalName(), Activator.class.getClassLoader());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared first so getDefault() returns null while shutdown runs.
		plugin = null;
		try {
			if (bundleListener != null) {
				context.removeBundleListener(bundleListener);
			}
		} finally {
			super.stop(context);
			// The tracker closes while the context is still held, so removedService ungets each service.
			dsfTracker.close();
			Activator.context = null;
		}
	}

	@Override
	public Object addingService(ServiceReference ref) {
		// Returns null when the context is already cleared during stop; ServiceTracker then does
		// not track that reference.
		Object service = (context == null) ? null : context.getService(ref);
		return service;
	}

	@Override
	public void modifiedService(ServiceReference ref, Object service) {
		// nothing to do here
	}

	@Override
	public void removedService(ServiceReference ref, Object service) {
		// Releases the service obtained in addingService, but only while a context is still held.
		if (context != null) {
			context.ungetService(ref);
		}
	}

	/**
	 * Returns the shared instance.
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
