/*
 * Runs the bundle's start and stop. start stores the bundle context in a static field, then opens
 * a tracker for DataSourceFactory services whose callbacks are this class, so each tracked service
 * is got and released through that stored context. It also adds a listener that removes itself
 * once this bundle reports STARTED, sets the shared instance and prints build info through
 * Loginfo. stop clears the instance, removes the listener, calls the superclass stop, clears the
 * context and closes the tracker.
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
	
	public static final String PLUGIN_ID = "net.pelnono.helpdesk.model.action";
	
	/** Contains DSF services */
	private ServiceTracker dsfTracker;	
	private BundleListener bundleListener;
		
	private static Activator plugin;
	/** Currently registered bundle context to get services */	
	private static BundleContext context;	
	
	static BundleContext getContext() {
		return context;
	}
	
	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);		
		// This must be set before the tracker opens, because open() hands already registered
		// services to addingService, and addingService returns null while the context is unset.
		Activator.context = context;		
		
		dsfTracker = new ServiceTracker(Activator.context, DataSourceFactory.class.getName(), this);
		dsfTracker.open(); 

		bundleListener = new BundleListener() {
			
			public void bundleChanged(BundleEvent event) {
				// Only events about this bundle count; events from other bundles pass through with
				// no effect.
				if (event.getBundle() == getBundle()) {
					if (event.getType() == BundleEvent.STARTED) {
						context.removeBundleListener(this);
					}
				}
			}
		};
		
		context.addBundleListener(bundleListener);
		
		plugin = this;
        Loginfo loginfo = new Loginfo();
		loginfo.print(Activator.class.getCanonicalName(), Activator.class.getClassLoader());
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
        try {
        	
        	if(bundleListener != null) {
				context.removeBundleListener(bundleListener);
			}
        	
		} finally {
			super.stop(context);
			Activator.context = null;		
			dsfTracker.close();			
		}		
	}

	@Override
	public Object addingService(ServiceReference reference) {		
		return Activator.context == null ? null : Activator.context.getService(reference);
	}

	@Override
	public void modifiedService(ServiceReference reference, Object service) {		
	}

	@Override
	public void removedService(ServiceReference reference, Object service) {
		if (Activator.context != null) {
			Activator.context.ungetService(reference);
		}		
	}	
		
	public static Activator getDefault() {
		return plugin;
	}
}
