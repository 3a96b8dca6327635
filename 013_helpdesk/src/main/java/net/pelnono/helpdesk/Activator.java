/*
 * Plug-in activator that, on start, keeps the bundle context in a static field, opens a tracker
 * for JDBC DataSourceFactory services with itself as the customizer, adds a one-shot bundle
 * listener and logs the bundle version. The tracker callbacks get and release services only while
 * the static context is set. On stop, the shared instance, listener and context are cleared before
 * the tracker is closed.
 */
package net.pelnono.helpdesk;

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
public class Activator extends Plugin implements
		ServiceTrackerCustomizer {

	// the plug-in ID
	public static final String PLUGIN_ID = "net.pelnono.helpdesk.model.authorization"; //$NON-NLS-1$

	// shared instance
	private static Activator plugin;

	/**
	 * Static so the tracker callbacks can read it; null before start and after stop.
	 */
	private static BundleContext context;
	private BundleListener bundleListener;
	private ServiceTracker dsfTracker;

	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		Activator.context = context;
		// Passing this as customizer routes every tracked DataSourceFactory through addingService
		// and removedService below.
		dsfTracker = new ServiceTracker(Activator.context,
				DataSourceFactory.class.getName(), this);
		dsfTracker.open();

		// Ignores events from other bundles and unregisters itself once this bundle reports
		// STARTED, so it reacts at most once.
		bundleListener = new BundleListener() {
			public void bundleChanged(BundleEvent event) {
				if (event.getBundle() != Activator.this.getBundle()) {
					return;
				}
				if (event.getType() == BundleEvent.STARTED) {
					context.removeBundleListener(this);
				}
			}
		};

		context.addBundleListener(bundleListener);
		plugin = this;

		// log the bundles version
		Loginfo logInfo = new Loginfo();
		logInfo.print(Activator.class.getCanonicalName(),
				Activator.class.getClassLoader());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		try {
			if (bundleListener != null) {
				context.removeBundleListener(bundleListener);
			}
		} finally {
			super.stop(context);
			Activator.context = null;
			dsfTracker.close();
		}
	}

	/**
	 * Returns null when no context is set; a ServiceTracker does not track a service whose
	 * customizer returns null.
	 */
	public Object addingService(ServiceReference ref) {
		Object s = null;
		if (context != null) {
			s = context.getService(ref);
		}
		return s;
	}

	public void modifiedService(ServiceReference ref, Object s) {

	}

	/**
	 * Releases the service obtained in addingService, but only while the context is still set.
	 */
	public void removedService(ServiceReference ref, Object s) {
		if (context != null) {
			context.ungetService(ref);
		}
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
