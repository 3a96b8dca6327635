/*
 * Runs the country import on a Quartz cron schedule as an OSGi component. Activation starts a
 * thread that waits until the signal package's configuration is marked ready, then sets up the
 * executor, creates the scheduler, registers one job with its cron trigger and starts it. Each
 * trigger firing calls execute, which passes the statically held services to
 * ImportCountrySchedulerJob. The four services arrive through the bind methods and live in static
 * fields shared by every instance. Deactivation flags the waiting thread, shuts the scheduler down
 * without waiting for running jobs and joins the thread.
 */
package net.pelnono.helpdesk.datainterchange.signal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Properties;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.xtext.signal.common.SchedulerImpl;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

@Component(immediate = true)
public class ImportCountryScheduler extends SchedulerImpl implements Job {
	
	// background thread for its activation
	private static Thread thread;
	/**
	 * Written by deactivate and read by the activation thread's wait loop; it is volatile so the
	 * loop sees the change and stops without a lock.
	 */
	private volatile boolean deactivated;
	
	// template data (fields) for our scheduling and execution
	private static IPersistenceService persistenceService;
	/**
	 * These service fields are static so that execute sees the services bound on the OSGi
	 * instance, even when Quartz calls it on an instance it creates from the job class.
	 */
	private static IDataInterchange dataInterchange;
	private static IBlobService blobService;
	private static IEventDispatcher eventDispatcher;
	// quartz scheduler running the jobs of this signal
	private static Scheduler scheduler;
	
	/** START METHODS SCHEDULER SERVICE */
	
	public void startScheduler() throws SchedulerException {
		scheduler.start();
		log.info(scheduler.getSchedulerName() + " service successfully started!");
	}

	/**
	 * waitForJobsToComplete is handed straight to Quartz; deactivate passes false, so a running
	 * import is not waited for.
	 */
	public void shutdownScheduler(boolean waitForJobsToComplete) throws SchedulerException {
		log.info("Shutdowns " + scheduler.getSchedulerName() + " ...");
		scheduler.shutdown(waitForJobsToComplete);
	}
	
	/**
	 * Returns the first fire time Quartz computes, or null when scheduling throws; the stack trace
	 * goes to standard error and the exception does not reach the caller.
	 */
	public Date scheduleJob(JobDetail job, Trigger trigger) throws SchedulerException {
		Date firetime = null;
		try {
			firetime =  scheduler.scheduleJob(job, trigger);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}	
		return firetime;
	}

	public void scheduleAllJobs() throws SchedulerException {

		log.info("ImportCountryScheduler - Starting scheduling all jobs ...");
		
		/** job 1 ---------- */
		org.quartz.JobDetail job_1 = createDataTransferJob("net.pelnono.helpdesk.datainterchange.signal.ImportCountrySchedulerJob1", 
				"jobs", "-",
				true, "net.pelnono.helpdesk.datainterchange.signal.ImportCountry", ImportCountryScheduler.class);
		/** trigger 1 ---------- */
		String trigger_1_cronexpression = "net.pelnono.helpdesk.datainterchange.signal.ImportCountry.cronscheduler";
		// The configured value, if any, comes from the config file key named by the string above;
		// when the lookup yields null, the built-in expression below applies.
		trigger_1_cronexpression = getCronExpressionValue(getHandlerPropertyFromConfigurationFile(trigger_1_cronexpression));
		// Quartz cron fields are seconds, minutes, hours, day of month, month and day of week.
		// Here that is second 0, minute 0 and every 6 hours starting at hour 1, so runs at 01:00,
		// 07:00, 13:00 and 19:00 each day; the runs of spaces only separate fields.
		trigger_1_cronexpression = trigger_1_cronexpression != null ? trigger_1_cronexpression : "0       0               1/6       *                *           ?";
		
		Trigger trigger_1 = createCronTrigger("net.pelnono.helpdesk.datainterchange.signal.ImportCountrySchedulerTrigger1", 
				"triggers", trigger_1_cronexpression);
		// ft is null if scheduleJob caught a failure, and the log line then shows null.
		Date ft = scheduleJob(job_1, trigger_1);
		log.info("ImportCountrySchedulerJob1 has been scheduled to run at: " + ft);
		
		log.info("ImportCountryScheduler - Scheduling all jobs done.");
	}

	public void executeSchedulerService() {
		try {
			// Order matters: scheduleAllJobs and startScheduler use the static scheduler field, so
			// it must be created first, and the job is registered before start. Any exception
			// skips the remaining steps and is only logged.
			scheduler = createScheduler("ImportCountryScheduler");
			scheduleAllJobs();
			startScheduler();
		} catch (Exception e) {
			log.error("ImportCountryScheduler service interrupted due to: ", e);
		}
	}
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		// A new job object is built for each firing; its constructor takes the static services as
		// they are at this moment, so a service unbound by then is passed as null.
		ImportCountrySchedulerJob schedulerJob1 = 
				new ImportCountrySchedulerJob(persistenceService, dataInterchange, blobService, eventDispatcher, "net.pelnono.helpdesk.datainterchange.signal.ImportCountryScheduler");
		schedulerJob1.executeListOfTasks();
	}
	
	/**
	 * End Signal Scheduler Service
	 */
	
	/** Read a property from the dataInterchange configuration file */
	public String getHandlerPropertyFromConfigurationFile(String propertyname) {
		// Returns null when the name is null, the file is missing, the key is absent or reading
		// fails.
		if(propertyname != null) {
			// The configured location may be a full .xml file path or a directory; an empty value
			// falls back to ~/.pelnono/HelpdeskConfig.xml.
			String resourceName = ProductConfiguration.getDatainterchangeConfiguration();
			if (resourceName == null || resourceName.isEmpty()) {
				// Definition dataInterchange properties
				resourceName = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml";
			}
			// Example: a configured directory /opt/cfg gets the separator appended and becomes
			// /opt/cfg/HelpdeskConfig.xml (with / as separator); C:\cfg\ already ends in a
			// separator and becomes C:\cfg\HelpdeskConfig.xml; a value ending in .xml is used as
			// is.
			if (!resourceName.endsWith(".xml")) {
				if (!resourceName.endsWith("/") && !resourceName.endsWith("\\")) {
					resourceName += File.separator;
				}
				resourceName += "HelpdeskConfig.xml";
			}
			File file = new File(resourceName);
			if(file.exists()) {
				try {
					FileInputStream fileInput = new FileInputStream(file);
				    Properties properties = new Properties();
					// The file must be in the java.util.Properties XML format; other content makes
					// loadFromXML throw an IOException, which the catch below logs before null is
					// returned.
					properties.loadFromXML(fileInput);
					fileInput.close();
					String value = properties.getProperty(propertyname);
					if(value != null) {
						if(log.isDebugEnabled()) {
							// The anonymous class's enclosing method supplies this method's name
							// for the log text.
							log.debug(ImportCountryScheduler.class.getSimpleName() + " - " + new Object(){}.getClass().getEnclosingMethod().getName()
									+ " propertyname[" + propertyname + "] -> value [" + value +"]");	
						}
						return value;
					}
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error(ImportCountryScheduler.class.getSimpleName() + " - Error during " + new Object(){}.getClass().getEnclosingMethod().getName()
							+ " of propertyname: [" + propertyname + "] ... {}", sw.toString());
				}
			}
		}
		if(log.isDebugEnabled()) {
			log.debug(ImportCountryScheduler.class.getSimpleName() + " - " + new Object(){}.getClass().getEnclosingMethod().getName()
					+ " propertyname[" + propertyname + "] -> value [null] because the given path" 
					+ " in 'Window->Preferences->OSBP Application Configuration->External Data Sources->DataInterchange Settings' is non-existing or the propertyname is not defined.");
		}
		return null;
	}
	
	/** OSGi scheduled service activation/deactivation lifecycle */
	
	@Activate
    public void activate() {
		
		deactivated = false;
		// The wait runs on its own thread so activate returns at once instead of holding up the
		// OSGi framework until configuration finishes.
		thread = new Thread("ImportCountryScheduler") {
            @Override
            public void run() {
            	log.info("ImportCountryScheduler waiting for all signal configurations to be initialized");
            	// Spins without sleeping until SignalConfigurations marks this package ready or
            	// the component is deactivated.
            	while(!deactivated && !isConfigReady("net.pelnono.helpdesk.datainterchange.signal")) {
            		// busy wait until the signal configuration is done
            	}
            	// Deactivation during the wait skips scheduler setup so that deactivate's join can
            	// return. Otherwise the executor is set before scheduling, because the job submits
            	// its import to it.
            	if (deactivated) {
            		return;
            	}
            	// define scheduler service executor
        		setExecutorService("ImportCountryScheduler");
        		// schedule all jobs and run scheduler
        		executeSchedulerService();
            }
		};
        // run this thread on bundle activation
        thread.start();  
    }

    @Deactivate
    public void deactivate() {
        try {
            // The flag is set before shutdown and join so that a thread still in the wait loop
            // exits; scheduler is still null when activation never got past the wait.
            deactivated = true;
    		if(scheduler != null) {
				shutdownScheduler(false);
			}
            // Waits for the activation thread to finish; any exception here or from shutdown is
            // logged, and the completion message is still written.
            thread.join();
        } catch (Exception e) {
            log.error("ImportCountryScheduler service shortly interrupted ...", e);
        }
        log.info("ImportCountryScheduler service shutted down...");
    }
	
    /** Provided declarative services for this class' datainterchange template constructor */
    
	public static IDataInterchange getDataInterchange() {
		// These static accessors let other code reach the bound services; each returns null after
		// its unbind method has run.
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
	
	/** DataInterchange service */
	
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindDataInterchangeMethod(final IDataInterchange dataInterchange) {
		// With mandatory cardinality and static policy, Declarative Services activates the
		// component only once all four services are bound, and deactivates it before a bound
		// service is removed.
		ImportCountryScheduler.dataInterchange = dataInterchange;
		log.info("ImportCountryWatcher - DataInterchange bound");
	}

	public synchronized void unbindDataInterchangeMethod(final IDataInterchange dataInterchange) {
		// Clears the shared field, so a job built after this receives null for this service.
		ImportCountryScheduler.dataInterchange = null;
		log.info("ImportCountryWatcher - DataInterchange unbound");
	}	
	
	/** BlobService is used by dataInterchange. */
	
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindBlobMethod(final IBlobService blobService) {
		ImportCountryScheduler.blobService = blobService;
		log.info("ImportCountryWatcher - BlobService bound");
	}

	public synchronized void unbindBlobMethod(final IBlobService blobService) {
		ImportCountryScheduler.blobService = null;
		log.info("ImportCountryWatcher - BlobService unbound");
	}

	/** EventDispatcher is used by dataInterchange. */
	
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindEventDispatcher(IEventDispatcher eventDispatcher) {
		ImportCountryScheduler.eventDispatcher = eventDispatcher;
		log.info(ImportCountryScheduler.class.getSimpleName() + " - EventDispatcher bound");
	}

	public synchronized void unbindEventDispatcher(IEventDispatcher eventDispatcher) {
		ImportCountryScheduler.eventDispatcher = null;
		log.info(ImportCountryScheduler.class.getSimpleName() + " - EventDispatcher unbound");
	}

	/** PersistenceService is used by dataInterchange. */
	
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindPersistenceMethod(final IPersistenceService persistenceService) {
		ImportCountryScheduler.persistenceService = persistenceService;
		log.info("ImportCountryScheduler - PersistenceService bound");
	}

	public synchronized void unbindPersistenceMethod(final IPersistenceService persistenceService) {
		ImportCountryScheduler.persistenceService = null;
		log.info("ImportCountryScheduler - PersistenceService unbound");
	}
	
}
