/*
 * Watches a directory for company address files and hands each file matching the mask to a new
 * W3WatcherJob. Activation starts a thread that polls until the signal configuration is ready,
 * then registers the directory named by the "CompanyFromAdre-import" configuration key and runs
 * event processing, which calls handleEvent per file. Four OSGi-injected services live in static
 * fields and go into every job. Deactivation sets the polled flag, closes the watcher, stops job
 * handling and waits for the thread.
 */
package net.pelnono.helpdesk.datainterchange.signal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.xtext.signal.common.WatcherImpl;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;

@Component(immediate = true) // by default the component name is equal to the implementation class name
// if you need another name, then specify: name="myname"
public class W3Watcher extends WatcherImpl {
	/**
	 * Set by activate and joined in deactivate; deactivate assumes it exists.
	 */
	private Thread thread;
	/**
	 * Volatile because the lifecycle thread writes it while the waiting thread reads it in its
	 * loop.
	 */
	private volatile boolean deactivated;

	/**
	 * Shared by all instances; whichever instance bound last decides what jobs receive, and null
	 * means unbound.
	 */
	private static IPersistenceService persistenceService;
	private static IDataInterchange dataInterchange;
	private static IBlobService blobService;
	private static IEventDispatcher eventDispatcher;

	public W3Watcher() throws Exception {
		super("W3Watcher");
	}

	//Watcher-specific implementation for event processing to ensure that the watcher id is send to the job 
	public void handleEvent(Path path) {
		// Re-read on each event, so editing the mask affects the next file without a restart.
		String maskcfg = getFilemaskValue(getHandlerPropertyFromConfigurationFile(
				"net.pelnono.helpdesk.datainterchange.signal.W3.filemask"));
		final String DEFAULT_FILEMASK = "adre*.xml";
		String modelfilemask = DEFAULT_FILEMASK;
		// The configured mask is used only if valid and ending in ".xml"; "adre*.txt" would fail,
		// leaving "adre*.xml" in force.
		if (isFileMaskValid(maskcfg)
				&& isFileMaskValidWithExpectedFileExtension(maskcfg, ".xml")) {
			modelfilemask = maskcfg;
			log.info(W3Watcher.class.getSimpleName() + " - The file mask used for file identification is [" + maskcfg
					+ "].");
		} else {
			log.info(W3Watcher.class.getSimpleName() + " - The default file mask [" + DEFAULT_FILEMASK
					+ "] is used for file identification.");
		}
		// The comparison uses only the file name, not its directory; the job is tagged with this
		// class's qualified name as watcher id.
		if (isFileNameValidToFileMask(path.getFileName().toString(), modelfilemask)) {
			// hand the matching file over to a new watcher job
			addWatcherJob(
					new W3WatcherJob(persistenceService, dataInterchange, blobService, eventDispatcher, path, "net.pelnono.helpdesk.datainterchange.signal.W3Watcher"));
		} else {
			log.info(W3Watcher.class.getSimpleName() + " - No action planed for file [" + path + "].");
		}
	}

	//Watcher-specific implementation for watcher execution itself
		public void executeWatcherService() {
			// Failures while registering the directory or processing events are logged, after
			// which the service stays stopped until reactivation.
			try {
				// register directory and process its events
				registerUrl(getHandlerPropertyFromConfigurationFile("CompanyFromAdre-import"), "smooks-samples/");
				log.info(W3Watcher.class.getSimpleName() + " service successfully started.");			
				// Called from the activation thread, so any waiting in event processing does not
				// delay the OSGi activate call.
				processEvents();
			} catch (Exception e) {
				log.error(W3Watcher.class.getSimpleName() + " service interrupted due to: ", e);
			}			
		}
		
	/**
	 * Looks up one property in the XML configuration file and returns it, or null for a null name,
	 * a missing file, an absent key or a read error. A location without ".xml" counts as a
	 * directory: "C:\hd" gains the separator and "HelpdeskConfig.xml", while "C:\hd\" gains only
	 * the file name. Every call reads the file anew.
	 */
	public String getHandlerPropertyFromConfigurationFile(String propertyname) {
		if (propertyname != null) {
			String filePath = ProductConfiguration.getDatainterchangeConfiguration();
			// With no configured location, HelpdeskConfig.xml under .pelnono in the home directory
			// is used; it ends in ".xml", so no file name is appended below.
			if ((filePath == null) || (filePath.isEmpty())) {
				filePath = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml";
			}
			if (!filePath.endsWith(".xml")) {
				if (!(filePath.endsWith("/") || (filePath.endsWith("\\")))) {     
					filePath = filePath + File.separator; // ensuring that watcher directory ends with slash sign							
				}
				filePath = filePath + "HelpdeskConfig.xml";
			}
			File configFile = new File(filePath);			
			if (configFile.exists()) {
				try {
					FileInputStream fileInput = new FileInputStream(configFile);
					final Properties properties = new Properties();
					// load the XML property file
					properties.loadFromXML(fileInput);
					fileInput.close();
					String value = properties.getProperty(propertyname);
					if (value != null) {
						if (log.isDebugEnabled()) {
							log.debug(W3Watcher.class.getSimpleName() + " - getHandlerPropertyFromConfigurationFile propertyname["
									+ propertyname +"] -> value [" + value + "]");							
						}
						return value;
					}
				} catch (IOException e) {
					final StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error(W3Watcher.class.getSimpleName() + " - Error during getHandlerPropertyFromConfigurationFile of propertyname: [" + propertyname + "] ... {}", sw.toString());
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug(W3Watcher.class.getSimpleName() + " - getHandlerPropertyFromConfigurationFile propertyname["
					+ propertyname +"] -> value [null] because the given path in 'Window->Preferences->OSBP Application Configuration"
							+"->External Data Sources->DataInterchange Settings' is non-existing or the propertyname is not defined.");
		}			
		return null;		
	}	
	
	@Activate
	public void activate() {
		// Cleared so a reactivated component waits and runs again instead of exiting immediately.
		deactivated = false;
		thread = new Thread(W3Watcher.class.getSimpleName()){
			@Override
			public void run() {
				log.info(W3Watcher.class.getSimpleName()+" waiting for all signal configurations to be initialized");
				// The loop spins at full CPU with no sleep until the configuration reports
				// ready or the component is deactivated.
				while (!deactivated && !isConfigReady("net.pelnono.helpdesk.datainterchange.signal")) {
					// busy-wait until the signal configuration is ready
				}
				// Distinguishes shutdown from readiness, so processing does not start once
				// deactivation has begun.
				if (deactivated) {
					return;
				}
				executeWatcherService();
			}
		};
		thread.start();
	}

	@Deactivate
	public void deactivate() {
		try {
			// The flag comes first so a waiting thread can leave its loop; watcher and job
			// handling are then stopped and join blocks until run returns.
			deactivated = true;
			closeWatcher();
			stopWatcherJobsHandling();
			thread.join();
		} catch (Exception e) {
			log.error(W3Watcher.class.getSimpleName()+" service shortly interrupted ...", e);
		}
		log.info(W3Watcher.class.getSimpleName()+" service shutted down...");
	}
	
	/**
	 * Each getter returns the service last stored by its bind method, or null after unbind.
	 */
	public static IDataInterchange getDataInterchange() {
		return dataInterchange;
	}

	public static IBlobService getBlobService() {
		return blobService;
	}

	public static IEventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public static IPersistenceService getPersistenceService() {
		return persistenceService;
	}

	//Watcher-specific implementation for static OSGI reference processing
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindDataInterchangeMethod(IDataInterchange dataInterchange) {
		// MANDATORY with STATIC policy means Declarative Services activates the component only
		// after binding this service and restarts it when the service is replaced.
		W3Watcher.dataInterchange = dataInterchange;
		log.info("W3Watcher" + " - DataInterchange bound");
	}

	public synchronized void unbindDataInterchangeMethod(IDataInterchange dataInterchange) {
		W3Watcher.dataInterchange = null;
		log.info("W3Watcher - DataInterchange unbound");
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindBlobMethod(IBlobService blobService) {
		W3Watcher.blobService = blobService;
		log.info("W3Watcher - BlobService bound");
	}

	public synchronized void unbindBlobMethod(IBlobService blobService) {
		W3Watcher.blobService = null;
		log.info("W3Watcher - BlobService unbound");
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindEventDispatcher(IEventDispatcher eventDispatcher) {
		W3Watcher.eventDispatcher = eventDispatcher;
		log.info("W3Watcher - EventDispatcher bound");
	}

	public synchronized void unbindEventDispatcher(IEventDispatcher eventDispatcher) {
		W3Watcher.eventDispatcher = null;
		log.info("W3Watcher - EventDispatcher unbound");
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindPersistenceMethod(IPersistenceService persistenceService) {
		W3Watcher.persistenceService = persistenceService;
		log.info("W3Watcher - PersistenceService bound");
	}

	public synchronized void unbindPersistenceMethod(IPersistenceService persistenceService) {
		W3Watcher.persistenceService = null;
		log.info("W3Watcher - PersistenceService unbound");
	}

}
