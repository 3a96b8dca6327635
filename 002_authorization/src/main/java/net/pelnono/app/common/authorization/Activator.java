/*
 * An OSGi bundle activator that stores the bundle context in a static field and tracks every
 * registered DataSourceFactory service while the bundle runs. It also logs build information when
 * it starts. The static context is set in start and cleared in stop before the tracker closes, so
 * any customizer callbacks after that point skip getting or releasing services.
 */
package net.pelnono.app.common.authorization;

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

	// The plug-in ID
	public static final String PLUGIN_ID = "net.pelnono.app.common.authorization"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * Set in start and set to null in stop; addingService and removedService read it.
	 */
	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	private BundleListener bundleListener;
	private ServiceTracker dsfTracker;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(final BundleContext context) throws Exception {

		super.start(context);
		final BundleContext startContext = context;
		Activator.context = context;

		// Passing this as the customizer routes each DataSourceFactory add and remove through the
		// callbacks below.
		dsfTracker = new ServiceTracker(Activator.context, DataSourceFactory.class.getName(), this);
		dsfTracker.open();

		// The listener only removes itself once this bundle reports STARTED; it does nothing else.
		bundleListener = new BundleListener() {
			@Override
			public void bundleChanged(final BundleEvent event) {
				if (event.getBundle() == Activator.this.getBundle()
						&& event.getType() == BundleEvent.STARTED) {
					startContext.removeBundleListener(this);
				}
			}
		};
		context.addBundleListener(bundleListener);
		plugin = this;

		Loginfo loginInfo = new Loginfo();
		loginInfo.print(Activator.class.getCanonicalName(), Activator.class.getClassLoader());		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(final BundleContext context) throws Exception {

		plugin = null;
		// The finally block still runs super.stop, clears the context and closes the tracker if
		// removing the listener throws.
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

	public Object addingService(final ServiceReference ref) {
		// A null return tells ServiceTracker not to track this reference.
		return (context == null) ? null : context.getService(ref);
	}

	public void modifiedService(final ServiceReference ref, final Object service) {
	}

	public void removedService(final ServiceReference ref, final Object service) {
		if (context != null) {
			context.ungetService(ref);
		}
	}

	/**
	 * Returns null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
