/*
 * Manages this bundle's start and stop. Start keeps the bundle context in a static field, tracks
 * DataSourceFactory services with this class as the customizer, and adds a listener that drops
 * itself once this bundle reaches STARTED. Stop undoes these steps.
 */
package net.pelnono.helpdesk.messages;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.osbp.gitinfo.Loginfo;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.ServiceReference;
import org.osgi.service.jdbc.DataSourceFactory;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator extends Plugin implements ServiceTrackerCustomizer {

	public static final String PLUGIN_ID = "net.pelnono.helpdesk.model.authorization";

	private static Activator plugin;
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
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// A final local copy lets the anonymous listener remove itself with the start context,
		// whatever later happens to the static field.
		final BundleContext startContext = context;
		Activator.context = context;
		this.dsfTracker = new ServiceTracker(Activator.context,
				DataSourceFactory.class.getName(), this);
		this.dsfTracker.open();

		// the listener removes itself once this bundle has started
		bundleListener = new BundleListener() {
			public void bundleChanged(BundleEvent event) {
				// Ignores events from other bundles and every event type except STARTED.
				if (event.getBundle() != getBundle()
						|| event.getType() != BundleEvent.STARTED)
					return;
				startContext.removeBundleListener(this);
			}
		};
		context.addBundleListener(bundleListener);

		plugin = this;
		Loginfo loginfo = new Loginfo();
		loginfo.print(Activator.class.getCanonicalName(), Activator.class.getClassLoader());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		try {
			if (bundleListener != null) {
				context.removeBundleListener(bundleListener);
			}
		} finally {
			// Runs in finally, so the super call, clearing the context and closing the tracker
			// still happen if removing the listener throws.
			super.stop(context);
			Activator.context = null;
			// The context is already null here, so removedService calls made during close skip
			// ungetService.
			this.dsfTracker.close();
		}
	}

	public Object addingService(ServiceReference ref) {
		// Returns null once the context is cleared, and ServiceTracker does not track a service
		// for which addingService returns null.
		Object service = context == null ? null : context.getService(ref);
		return service;
	}

	public void modifiedService(ServiceReference ref, Object service) {
	}

	public void removedService(ServiceReference ref, Object service) {
		if (context != null) {
			context.ungetService(ref);
		}
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
