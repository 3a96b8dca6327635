package net.pelnono.helpdesk.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.spi.PersistenceProviderResolverHolder;

import javax.servlet.Servlet;

import net.pelnono.helpdesk.rest.api.IRestservices;
import net.pelnono.helpdesk.rest.impl.Restservices;
import net.pelnono.xtext.organizationdsl.OrganizationDSLBundleSpaceSetup;

import org.apache.felix.atomos.Atomos;
import org.eclipse.e4.ui.model.application.descriptor.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.jetty.server.Server;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.vaaclipse.api.VaadinExecutorService;
import org.eclipse.osbp.vaaclipse.host.HostServer;
import org.eclipse.osbp.vaaclipse.host.Workbench;
import org.eclipse.osbp.xtext.entitymock.common.EntityMockDataDbFiller;
import org.eclipse.osbp.xtext.entitymock.common.IEntityMockDataGenerator;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.h2.util.OsgiDataSourceFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.service.component.runtime.ServiceComponentRuntime;
import org.osgi.service.component.runtime.dto.ComponentConfigurationDTO;
import org.osgi.service.component.runtime.dto.ComponentDescriptionDTO;
import org.osgi.service.component.runtime.dto.UnsatisfiedReferenceDTO;
import org.osgi.service.jdbc.DataSourceFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the program: Equinox launched through Atomos, which installs and starts every jar of the
 * class path that has a bundle manifest (the parts, Declarative Services, Gogo, H2); the
 * DataSourceFactory of H2; the persistence units in the data folder; the workbench host with its
 * services; the entity mocks into empty tables; and Jetty serving the page at / and REST at /rest/.
 * Settings (system properties): pelnono.port (8080), pelnono.data (data), pelnono.console (false),
 * productConfigurationFile (pelnono.product in the data folder).
 */
public class Start {

	private static final Logger log = LoggerFactory.getLogger(Start.class);

	/** The units the parts name; their entities and databases are in META-INF/persistence.xml. */
	static final String[] PERSISTENCE_UNITS = { "businessdata", "helpdesk", "cc", "trac", "typo3", "authentication",
			"blob" };

	/**
	 * The H2 settings of the units that stand for outside databases (as in persistence.xml): their
	 * tables' IDENTITY columns need the legacy mode, the legacy tables their schemas.
	 */
	static final Map<String, String> URL_OPTIONS = Map.of("trac", ";MODE=LEGACY", "typo3", ";MODE=LEGACY", "cc",
			";MODE=LEGACY;INIT=CREATE SCHEMA IF NOT EXISTS COMPEX_001\\;CREATE SCHEMA IF NOT EXISTS COMPEX");

	/** The front-end users (unit typo3) lie in the Trac database, where their datamart reads them. */
	static final Map<String, String> DATABASES = Map.of("typo3", "trac");

	/**
	 * The data interchanges of the IT application's import and export actions, by the configuration
	 * file that names their CSV files (key {@code <name>-export}, read by both directions).
	 */
	static final Map<String, String[]> IT_INTERCHANGES = Map.of(
			"DevicesConfig.xml", new String[] { "Devices", "DeviceType", "Manufacturer", "Supplier", "User2" },
			"MeasurementConfig.xml", new String[] { "Measure", "Measurement", "Timeline" });

	/** The organization the organization chart part shows. */
	static final String ORGANIZATION = "net.pelnono.helpdesk.Helpdesk";

	private Framework framework;
	private Workbench workbench;
	private Server server;
	private final Map<String, EntityManagerFactory> factories = new ConcurrentHashMap<>();

	/**
	 * Order matters: persistence units before the workbench, because the datamarts' binders need
	 * the persistence service; the mocks and the server after the workbench, since they take its
	 * services; the component report last, so it lists only what stays missing.
	 */
	public static void main(String[] args) throws Exception {
		Start start = new Start();
		writeInterchangeDefaults();
		start.launch(new File(System.getProperty("pelnono.data", "data")),
				Boolean.getBoolean("pelnono.console"));
		start.openPersistenceUnits();
		start.openWorkbench();
		start.fillMocks();
		start.serve(Integer.getInteger("pelnono.port", 8080));
		start.logUnsatisfiedComponents();
		// stop can run both from this hook and after waitForStop returns; it is synchronized and
		// skips parts already stopped.
		Runtime.getRuntime().addShutdownHook(new Thread(start::stop));
		start.framework.waitForStop(0);
		start.stop();
	}

	/** Launches the framework; every bundle of the class path is installed and started. */
	public BundleContext launch(File dataFolder, boolean console) throws Exception {
		dataFolder.mkdirs();
		// the signal configuration's folder, where its component writes SignalDSLConfig.xml
		File signal = new File(ProductConfiguration.getSignalConfiguration()).getAbsoluteFile();
		(signal.getName().endsWith(".xml") ? signal.getParentFile() : signal).mkdirs();
		// the organization chart keeps its layouts beside the product configuration file
		if (System.getProperty("productConfigurationFile") == null) {
			System.setProperty("productConfigurationFile", new File(dataFolder, "pelnono.product").getAbsolutePath());
		}
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, new File(dataFolder, "osgi").getAbsolutePath());
		// Storage is wiped on first init, so each run installs the bundles afresh from the class
		// path rather than reusing the last run's state.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// Bundles read the data folder back from this property, as factory and openWorkbench do.
		config.put("pelnono.data", dataFolder.getAbsolutePath());
		if (!console) {
			config.put("gosh.args", "--nointeractive");
		}
		framework = Atomos.newAtomos().newFramework(config);
		// init resolves the framework without starting bundles, which leaves room for the setup
		// below before any extender runs.
		framework.init();
		// the organization language's resource services, before the organization services' extender reads models
		OrganizationDSLBundleSpaceSetup.doSetup();
		// Added before start, so failures while bundles start are reported too.
		framework.getBundleContext().addFrameworkListener(event -> {
			if (event.getType() == FrameworkEvent.ERROR) {
				Throwable cause = event.getThrowable();
				while (cause != null && cause.getCause() != null) {
					cause = cause.getCause();
				}
				String name = event.getBundle().getSymbolicName();
				// Bundles named like 035_datamarts, or stubs, are the program's parts and get a
				// warning with the full trace; libraries get one debug line with the root cause
				// only.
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
		// H2's factory is registered only when no bundle has one already, so there is never a
		// second one.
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
			// Fragments never become ACTIVE, so they are left out of the list.
			if (bundle.getState() != Bundle.ACTIVE && bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				notActive.add(bundle.getSymbolicName() + " " + stateName(bundle.getState()));
			}
		}
		log.info("bundles not active: {}", notActive);
		Collection<ServiceReference<DataSourceFactory>> refs = context.getServiceReferences(DataSourceFactory.class,
				null);
		for (ServiceReference<DataSourceFactory> ref : refs) {
			List<String> users = new ArrayList<>();
			// getUsingBundles gives null when no bundle uses the service.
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
		// A unit that fails is logged and skipped; no factory is stored for it, so a later request
		// tries again.
		for (String unit : PERSISTENCE_UNITS) {
			try {
				EntityManagerFactory factory = factory(unit);
				EntityManager em = factory.createEntityManager();
				// The entity count is only for the log; opening an entity manager is what makes
				// EclipseLink deploy the unit.
				int entities = em.getMetamodel().getEntities().size();
				em.close();
				log.info("persistence unit {}: {} entities", unit, entities);
			} catch (RuntimeException e) {
				log.warn("persistence unit {} not open: {}", unit, e.toString());
			}
		}
		// registered through the bundle that holds the interface, so every bundle wired to it sees it
		FrameworkUtil.getBundle(IPersistenceService.class).getBundleContext().registerService(IPersistenceService.class,
				this::factory, null);
	}

	/** The unit's factory, on its database in the data folder; the DTO services use the same one. */
	private EntityManagerFactory factory(String unit) {
		// computeIfAbsent on the concurrent map gives one factory per unit, so each is registered
		// with the DTO services only once.
		return factories.computeIfAbsent(unit, name -> {
			// typo3 shares the trac database file, for example data/trac; all other units use a
			// file named after the unit.
			File database = new File(framework.getBundleContext().getProperty("pelnono.data"),
					DATABASES.getOrDefault(name, name));
			EntityManagerFactory factory = Persistence.createEntityManagerFactory(name,
					Map.of("javax.persistence.jdbc.url", "jdbc:h2:" + database.getAbsolutePath() + ";AUTO_SERVER=TRUE"
							+ URL_OPTIONS.getOrDefault(name, "")));
			AbstractDTOService.registerEntityManagerFactory(name, factory);
			return factory;
		});
	}

	/** Makes the workbench host, which registers the services the parts and components need. */
	public Workbench openWorkbench() {
		// Made once; later calls return the same host, so the methods that need it can be called
		// in any order.
		if (workbench == null) {
			workbench = new Workbench(framework.getBundleContext(), framework.getBundleContext().getProperty("pelnono.data"));
			MPartDescriptor organization = MBasicFactory.INSTANCE.createPartDescriptor();
			organization.setElementId("net.pelnono.xtext.organizationdsl.vaaclipse.OrganizationGraphPart");
			organization.getPersistedState().put("osbp-model-fqn", ORGANIZATION);
			workbench.getApplication().getDescriptors().add(organization);
			// the import and export actions hand their runs to it
			workbench.getContext().set(VaadinExecutorService.class, new VaadinExecutorService());
		}
		return workbench;
	}

	/**
	 * Where the product configuration asks for it, gives each IT data interchange that has no file yet
	 * in its configuration file the CSV file {@code csvfiles/<name>.csv} beside the configuration.
	 * Returns the configuration files.
	 */
	public static List<File> writeInterchangeDefaults() throws IOException {
		List<File> written = new ArrayList<>();
		// Returns an empty list when the product configuration does not ask for the files.
		if (!ProductConfiguration.generateInterchangeConfiguration()) {
			return written;
		}
		for (Map.Entry<String, String[]> config : IT_INTERCHANGES.entrySet()) {
			// When the setting names one .xml file, both entries write to it; the second loads
			// what the first wrote, so the keys merge.
			String url = ProductConfiguration.getDatainterchangeConfiguration();
			File file = url.endsWith(".xml") ? new File(url) : new File(url, config.getKey());
			File csvFolder = new File(file.getAbsoluteFile().getParentFile(), "csvfiles");
			csvFolder.mkdirs();
			Properties properties = new Properties();
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					properties.loadFromXML(in);
				}
			}
			for (String name : config.getValue()) {
				// putIfAbsent keeps any path already configured; Devices becomes
				// csvfiles/devices.csv.
				properties.putIfAbsent(name + "-export", new File(csvFolder, name.toLowerCase() + ".csv").getPath());
			}
			try (OutputStream out = new FileOutputStream(file)) {
				properties.storeToXML(out, "DataInterchange DSL Configuration File");
			}
			written.add(file);
		}
		log.info("IT data interchange configuration: {}", written);
		return written;
	}

	/** Runs the registered mock data generators; tables that hold rows are left as they are. */
	public int fillMocks() {
		// With no generators registered, the filler gets an empty array.
		List<IEntityMockDataGenerator> generators = openWorkbench().services(IEntityMockDataGenerator.class, null);
		int persisted = new EntityMockDataDbFiller(service(IPersistenceService.class), service(IDataInterchange.class),
				service(IEventDispatcher.class), service(IBlobService.class))
						.run(generators.toArray(new IEntityMockDataGenerator[0]));
		log.info("entity mocks: {} generators, {} rows persisted", generators.size(), persisted);
		return persisted;
	}

	private <T> T service(Class<T> type) {
		return openWorkbench().getContext().get(type);
	}

	/**
	 * Serves the workbench host's page at / and the REST services at /rest/; port 0 takes a free
	 * port. Returns the port.
	 */
	public int serve(int port) throws Exception {
		openWorkbench();
		List<IRestservices> registered = workbench.services(IRestservices.class, null);
		// The first registered REST service is used; without one, a plain instance is built with
		// only the blob service bound.
		Object rest = registered.isEmpty() ? null : registered.get(0);
		if (rest == null) {
			Restservices plain = new Restservices();
			plain.bindBlobService(service(IBlobService.class));
			rest = plain;
		}
		Servlet restContainer = new ServletContainer(new ResourceConfig().register(rest).register(MultiPartFeature.class));
		server = HostServer.start(port, Map.of("/rest/*", restContainer));
		// The first connector's local port is the one actually bound, which matters when port 0
		// was asked for.
		int actual = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		log.info("serving http://localhost:{}/ and http://localhost:{}/rest/helpdesk/", actual, actual);
		return actual;
	}

	/** Logs the components that Declarative Services cannot activate, with the references they miss. */
	public void logUnsatisfiedComponents() {
		BundleContext context = framework.getBundleContext();
		ServiceReference<ServiceComponentRuntime> ref = context.getServiceReference(ServiceComponentRuntime.class);
		if (ref == null) {
			return;
		}
		ServiceComponentRuntime scr = context.getService(ref);
		for (ComponentDescriptionDTO description : scr.getComponentDescriptionDTOs()) {
			for (ComponentConfigurationDTO configuration : scr.getComponentConfigurationDTOs(description)) {
				if (configuration.state == ComponentConfigurationDTO.UNSATISFIED_REFERENCE) {
					List<String> missing = new ArrayList<>();
					for (UnsatisfiedReferenceDTO reference : configuration.unsatisfiedReferences) {
						missing.add(reference.target == null ? reference.name : reference.name + " " + reference.target);
					}
					log.warn("component {} not active, it misses {}", description.name, missing);
				} else if (configuration.state == ComponentConfigurationDTO.FAILED_ACTIVATION) {
					log.warn("component {} failed: {}", description.name, configuration.failure);
				}
			}
		}
	}

	public Framework getFramework() {
		return framework;
	}

	public Workbench getWorkbench() {
		return workbench;
	}

	/**
	 * Order: the server first, so no request reaches a closed factory, then the factories, then
	 * the framework, which is stopped only while ACTIVE and waited for at most ten seconds.
	 */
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

	/**
	 * For log lines only; any other state shows as its number, such as 16 for STOPPING.
	 */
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
