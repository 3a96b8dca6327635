/*
 * Integrates the bundle with OSGi: start keeps the bundle context and instance in static fields,
 * opens a ServiceTracker for DataSourceFactory services that uses this class as its customizer,
 * and adds a bundle listener that removes itself once this bundle reports STARTED. stop undoes
 * these steps.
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

public class Activator extends Plugin implements ServiceTrackerCustomizer {

	public static final String PLUGIN_ID = "net.pelnono.helpdesk.model.functionlibrary";

	// The shared instance
	private static Activator plugin;

	// The shared context
	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}
	
		private BundleListener bundleListener;

	private ServiceTracker dsfTracker;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The final local copy lets the anonymous listener remove itself. The static field serves
		// getContext and the tracker callbacks.
		final BundleContext bundleContext = Activator.context = context;
		// Passing this as customizer means addingService and removedService decide what the
		// tracker holds.
		this.dsfTracker = new ServiceTracker(context, DataSourceFactory.class.getName(), this);
		this.dsfTracker.open();
		bundleListener = new BundleListener() {
			@Override
			public void bundleChanged(BundleEvent event) {
				if(event.getBundle() == Activator.this.getBundle()) {
					// the listener removes itself once this bundle has started
					if(event.getType() == BundleEvent.STARTED) {
						bundleContext.removeBundleListener(this);
					}
				}
			}
		};
		context.addBundleListener(bundleListener);
		
		plugin = this;
		Loginfo li = new Loginfo();
		li.print(Activator.class.getCanonicalName(), Activator.class.getClassLoader());
		
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		// The finally block still calls super.stop, clears the static context and closes the
		// tracker if removing the listener throws.
		try{
			if(bundleListener != null) {
				context.removeBundleListener(bundleListener);
			}
		} finally {
			super.stop(context);
			Activator.context = null;
			this.dsfTracker.close();		
		}
	}

	public Object addingService(ServiceReference ref) {
		Object service = null;
		// Returns null once the static context is cleared, and ServiceTracker does not track a
		// service whose customizer returns null.
		service = null == context ? null : context.getService(ref);
		return service;
	}

	public void modifiedService(ServiceReference ref, Object service) {
	}

	public void removedService(ServiceReference ref, Object service) {
		if(null != context) {
			context.ungetService(ref);
		}
	}

	public static Activator getDefault() {
		return plugin;
	}
	


}
