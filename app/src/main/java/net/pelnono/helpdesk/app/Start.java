package net.pelnono.helpdesk.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.spi.PersistenceProviderResolverHolder;

import org.apache.felix.atomos.Atomos;
import org.eclipse.jetty.server.Server;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.osbp.vaaclipse.host.HostServer;
import org.eclipse.osbp.vaaclipse.host.Workbench;
import org.h2.util.OsgiDataSourceFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.service.jdbc.DataSourceFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the program: Equinox launched through Atomos, which installs and starts every jar of the
 * class path that has a bundle manifest (the parts, Declarative Services, Gogo, H2); the
 * DataSourceFactory of H2; the persistence units; and the workbench host serving the page.
 * Settings (system properties): pelnono.port (8080), pelnono.data (data), pelnono.console (false).
 */
public class Start {

	private static final Logger log = LoggerFactory.getLogger(Start.class);

	/** The units the parts name; their entities and databases are in META-INF/persistence.xml. */
	static final String[] PERSISTENCE_UNITS = { "businessdata", "helpdesk", "cc", "trac", "typo3" };

	private Framework framework;
	private Workbench workbench;
	private Server server;
	private final Map<String, EntityManagerFactory> factories = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		Start start = new Start();
		start.launch(new File(System.getProperty("pelnono.data", "data")),
				Boolean.getBoolean("pelnono.console"));
		start.openPersistenceUnits();
		start.serve(Integer.getInteger("pelnono.port", 8080));
		Runtime.getRuntime().addShutdownHook(new Thread(start::stop));
		start.framework.waitForStop(0);
		start.stop();
	}

	/** Launches the framework; every bundle of the class path is installed and started. */
	public BundleContext launch(File dataFolder, boolean console) throws Exception {
		dataFolder.mkdirs();
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, new File(dataFolder, "osgi").getAbsolutePath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put("pelnono.data", dataFolder.getAbsolutePath());
		if (!console) {
			config.put("gosh.args", "--nointeractive");
		}
		framework = Atomos.newAtomos().newFramework(config);
		framework.init();
		framework.getBundleContext().addFrameworkListener(event -> {
			if (event.getType() == FrameworkEvent.ERROR) {
				Throwable cause = event.getThrowable();
				while (cause != null && cause.getCause() != null) {
					cause = cause.getCause();
				}
				String name = event.getBundle().getSymbolicName();
				if (name.matches("\\d{3}_.*|stubs")) {
					log.warn("part " + name + " failed", event.getThrowable());
				} else {
					log.debug("library {}: {}", name, String.valueOf(cause));
				}
			}
		});
		framework.start();
		// the javax.persistence bundle's activator sets a resolver that asks OSGi services only; the
		// default one finds EclipseLink through the class path
		PersistenceProviderResolverHolder.setPersistenceProviderResolver(null);
		BundleContext context = framework.getBundleContext();
		if (context.getServiceReference(DataSourceFactory.class) == null) {
			Hashtable<String, Object> properties = new Hashtable<>();
			properties.put(DataSourceFactory.OSGI_JDBC_DRIVER_CLASS, org.h2.Driver.class.getName());
			properties.put(DataSourceFactory.OSGI_JDBC_DRIVER_NAME, "H2");
			context.registerService(DataSourceFactory.class, new OsgiDataSourceFactory(new org.h2.Driver()),
					properties);
		}
		// libraries whose manifests ask for packages no jar here exports stay INSTALLED; their classes
		// still load from the class path
		List<String> notActive = new ArrayList<>();
		for (Bundle bundle : context.getBundles()) {
			if (bundle.getState() != Bundle.ACTIVE && bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				notActive.add(bundle.getSymbolicName() + " " + stateName(bundle.getState()));
			}
		}
		log.info("bundles not active: {}", notActive);
		Collection<ServiceReference<DataSourceFactory>> refs = context.getServiceReferences(DataSourceFactory.class,
				null);
		for (ServiceReference<DataSourceFactory> ref : refs) {
			List<String> users = new ArrayList<>();
			for (Bundle user : ref.getUsingBundles() == null ? new Bundle[0] : ref.getUsingBundles()) {
				users.add(user.getSymbolicName());
			}
			log.info("DataSourceFactory {} of bundle {} is tracked by {}",
					ref.getProperty(DataSourceFactory.OSGI_JDBC_DRIVER_CLASS), ref.getBundle().getSymbolicName(),
					users);
		}
		log.info("{} bundles, framework {}", context.getBundles().length, stateName(framework.getState()));
		return context;
	}

	/**
	 * Opens each persistence unit once, so EclipseLink creates or extends its tables, and registers
	 * the persistence service that hands out their factories (the datamarts' service binders need it).
	 */
	public void openPersistenceUnits() {
		for (String unit : PERSISTENCE_UNITS) {
			try {
				EntityManagerFactory factory = factories.computeIfAbsent(unit, Persistence::createEntityManagerFactory);
				EntityManager em = factory.createEntityManager();
				int entities = em.getMetamodel().getEntities().size();
				em.close();
				log.info("persistence unit {}: {} entities", unit, entities);
			} catch (RuntimeException e) {
				log.warn("persistence unit {} not open: {}", unit, e.toString());
			}
		}
		// registered through the bundle that holds the interface, so every bundle wired to it sees it
		FrameworkUtil.getBundle(IPersistenceService.class).getBundleContext().registerService(IPersistenceService.class,
				unit -> factories.computeIfAbsent(unit, Persistence::createEntityManagerFactory), null);
	}

	/** Serves the workbench host's page; port 0 takes a free port. Returns the port. */
	public int serve(int port) throws Exception {
		workbench = new Workbench(framework.getBundleContext(), framework.getBundleContext().getProperty("pelnono.data"));
		server = HostServer.start(port);
		int actual = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		log.info("serving http://localhost:{}/", actual);
		return actual;
	}

	public Framework getFramework() {
		return framework;
	}

	public Workbench getWorkbench() {
		return workbench;
	}

	public synchronized void stop() {
		try {
			if (server != null) {
				server.stop();
				server = null;
			}
			for (EntityManagerFactory factory : factories.values()) {
				factory.close();
			}
			factories.clear();
			if (framework != null && framework.getState() == Bundle.ACTIVE) {
				framework.stop();
				framework.waitForStop(10000);
			}
		} catch (Exception e) {
			log.warn("stop: {}", e.toString());
		}
	}

	private static String stateName(int state) {
		switch (state) {
		case Bundle.ACTIVE:
			return "ACTIVE";
		case Bundle.RESOLVED:
			return "RESOLVED";
		case Bundle.INSTALLED:
			return "INSTALLED";
		case Bundle.STARTING:
			return "STARTING";
		default:
			return String.valueOf(state);
		}
	}
}
