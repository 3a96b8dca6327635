/*
 * Runs a scheduled data export as an OSGi component that activates at once. On activation a
 * background thread waits until the signal configuration is ready, then sets up the executor,
 * builds a Quartz scheduler, schedules one cron-triggered job and starts the scheduler. Each
 * firing reaches execute, which hands the four bound services to a fresh ExportSchedulerJob. The
 * services, scheduler and thread sit in static fields, so any instance that runs execute sees what
 * the bind methods stored. Settings come from an XML properties file whose path is taken from
 * product preferences, with a home-directory default.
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

@Component(
	immediate=true
)
public class ExportScheduler extends SchedulerImpl implements Job {

	/**
	 * Activation thread, started in activate and joined in deactivate.
	 */
	private static Thread th;
	/**
	 * Volatile so the activation thread's wait loop sees the write made by deactivate on another
	 * thread.
	 */
	private volatile boolean deactivated;
	private static IPersistenceService persistenceService;
	private static IDataInterchange dataInterchange;
	private static IBlobService blobService;
	private static IEventDispatcher eventDispatcher;

		
	/**
	 * Assigned only in executeSchedulerService and null before that, so startScheduler and
	 * shutdownScheduler need it created first and deactivate checks for null.
	 */
	private static Scheduler scheduler;

	/**
	 * Starts the scheduler.
	 * 
	 * @throws SchedulerException
	 *             If the Scheduler cannot be started because it has not been
	 *             initialized yet.
	 */
	public void startScheduler() throws SchedulerException {

		scheduler.start();
		this.log.info(scheduler.getSchedulerName() + " service successfully started!");
	}

	/**
	 * Shuts the scheduler down, jobs are running... If true, then the method
	 * will not return until all currently executing jobs have completed.
	 * 
	 * @param wait
	 *            If true, then the method will not return until all currently
	 *            executing jobs have completed.
	 * @throws SchedulerException
	 */
	public void shutdownScheduler(boolean wait) throws SchedulerException {

		this.log.info("Shutdowns " + scheduler.getSchedulerName() + " ...");
		// With wait false the call returns without waiting for running jobs to finish.
		scheduler.shutdown(wait);
	}

	/**
	 * Adds a JobDetail with a Trigger to the Scheduler.
	 * 
	 * @param job
	 *            JobDetail you want run on the trigger schedule
	 * @param trigger
	 *            Trigger giving the job an execution schedule
	 * @return java.util.Date
	 */
	public Date scheduleJob(JobDetail job, Trigger trigger) throws SchedulerException {

		try {

			// Returns the trigger's first fire time; a SchedulerException is printed and turned
			// into a null return rather than thrown.
			return scheduler.scheduleJob(job, trigger);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * scheduleAllJobs - Starting
	 */
	public void scheduleAllJobs() throws SchedulerException {
		
		this.log.info("ExportScheduler - Starting scheduling all jobs ...");				// ExportSchedulerJob1
		// The job detail is built with this class, which is how a firing reaches execute below.
		JobDetail ExportSchedulerJob1 = createDataTransferJob("net.pelnono.helpdesk.datainterchange.signal.ExportSchedulerJob1", "jobs", "-", true, "net.pelnono.helpdesk.datainterchange.signal.Export", ExportScheduler.class);
		// The property name is the Export name plus ".cronscheduler"; when the lookup or
		// conversion yields null, the default expression below is used.
		String cronExpression = getCronExpressionValue(getHandlerPropertyFromConfigurationFile("net.pelnono.helpdesk.datainterchange.signal.Export.cronscheduler"));
		// The default fires at second 0, minute 0, hour 10 of every day of every month, with '?'
		// leaving day of week unset.
		Trigger ExportSchedulerTrigger1 = createCronTrigger("net.pelnono.helpdesk.datainterchange.signal.ExportSchedulerTrigger1", "triggers", cronExpression != null ? cronExpression : "0       0               10       *                *           ?");
		// default cron fields  - Second,         Minute,         Hour,    Day_of_month,      Month,     Day_of_week
		Date ft = scheduleJob(ExportSchedulerJob1, ExportSchedulerTrigger1);
		// Logs "null" here when scheduleJob caught a failure.
		this.log.info("ExportSchedulerJob1 has been scheduled to run at: " + ft);
		
		this.log.info("ExportScheduler - Scheduling all jobs done.");
	}
	
	/**
	 * Creates and executes Scheduler Service.
	 */
	public void executeSchedulerService() {

		try {
			// Order matters: jobs can only be scheduled on a created scheduler, and they start
			// firing only after startScheduler; a failure in any step is logged and the later
			// steps are skipped.
			scheduler = createScheduler("ExportScheduler");	
			scheduleAllJobs();
			startScheduler();
		} catch (Exception e) {
			this.log.error("ExportScheduler service interrupted due to: ", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
				        	        	
            // A new job object per firing, built from the shared static services and this
            // scheduler's id.
            ExportSchedulerJob exportSchedulerJob = new ExportSchedulerJob(persistenceService, dataInterchange, blobService, eventDispatcher, "net.pelnono.helpdesk.datainterchange.signal.ExportScheduler");
            exportSchedulerJob.executeListOfTasks();
	}
	
	
	/**
	 * Details are being read from: 
	 * Window->Preferences->OSBP Application Configuration->External Data Sources->DataInterchange Settings
	 * @param propertyname
	 * @return The propertyvalue
	 */
	public String getHandlerPropertyFromConfigurationFile(String propertyname)
	{
		// A null property name skips the file entirely and ends in the null return below.
		if (propertyname != null) {
			
			String configFileUrl = ProductConfiguration.getDatainterchangeConfiguration();
			// the given path from the preferences is not valid so use the default definition 
			if (configFileUrl == null || configFileUrl.isEmpty())
				configFileUrl = System.getProperty("user.home") + "/.pelnono/" + "LegacyConfig.xml";

			// Examples: "/opt/conf" becomes "/opt/conf" plus the separator plus
			// "LegacyConfig.xml", "/opt/conf/" just gets "LegacyConfig.xml" appended, and
			// "/opt/my.xml" is used unchanged.
			if (!configFileUrl.endsWith(".xml")) {
				if (!configFileUrl.endsWith("/") && !configFileUrl.endsWith("\\")) {
					configFileUrl = configFileUrl + File.separator;
				}
				configFileUrl = configFileUrl + "LegacyConfig.xml";
			}
			File configFile = new File(configFileUrl);
			
			
			// A missing file is not an error; the lookup falls through to null.
			if (configFile.exists()) 
			{
				try {
					FileInputStream fileInput = new FileInputStream(configFile);
	                Properties properties = new Properties();
	                // loadFromXML reads the java.util.Properties XML format, not arbitrary XML.
	                properties.loadFromXML(fileInput);
	                fileInput.close();
	                String value;
	                // An undefined key also falls through to the null return.
	                if ( (value = properties.getProperty(propertyname)) != null) {
	                	if (this.log.isDebugEnabled())
					    	this.log.debug("ExportScheduler - getHandlerPropertyFromConfigurationFile propertyname[" + propertyname + "] -> value [" + value + "]");
	                	
                		return value;
	                }
				} catch (IOException e) {
					// The stack trace is captured as text so it can be written to the component
					// log instead of standard error.
					final StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					this.log.error("ExportScheduler - Error during getHandlerPropertyFromConfigurationFile of propertyname: [" + propertyname + "] ... {}", sw.toString());
				}
	        } 
		}
		
		if (this.log.isDebugEnabled())
	    	this.log.debug("ExportScheduler - getHandlerPropertyFromConfigurationFile propertyname[" + propertyname + "] -> value [null] because the given path"
	    										+ " in 'Window->Preferences->OSBP Application Configuration->External Data Sources->DataInterchange Settings' is non-existing or the propertyname is not defined.");
		
		return null;
	}
	
	@Activate
	public void activate() {
		
		deactivated = false;
		// Waiting on a separate thread lets activate return at once instead of blocking component
		// activation until the configuration is ready.
		th = new Thread("ExportScheduler") {
			@Override
			public void run() {
				
				log.info("ExportScheduler waiting for all signal configurations to be initialized");
				// This is a busy-wait with no sleep, so it keeps a CPU core busy until
				// isConfigReady reports true or the component is deactivated.
				while (!deactivated && !isConfigReady("net.pelnono.helpdesk.datainterchange.signal")) {
				}
				// When deactivated during the wait, neither the executor nor the scheduler is
				// created.
				if (deactivated) {
					return;
				}
				
				// Must come before the scheduler starts, because ExportSchedulerJob submits each
				// export to ExportScheduler.getExecutorService().
				setExecutorService("ExportScheduler"); 
				executeSchedulerService();
			}
		};
		th.start();
	}
	
	@Deactivate
	public void deactivate() {
		
		try {
			
			// Set before the shutdown and join so the waiting thread can leave its loop.
			deactivated = true;
			// The scheduler is still null if deactivation comes before the thread created it.
			if (scheduler != null) {
				shutdownScheduler(false); 
			}
			// If the activation thread is still busy-waiting on the config, it ends at once.
			th.join();
		} catch (Exception e) {
			this.log.error("ExportScheduler service shortly interrupted ...", e);
		}
		this.log.info("ExportScheduler service shutted down...");
	}

	/**
	 * Static getters expose the bound services to other classes without a component reference.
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

	/**
	 * Mandatory and static: the component is activated only once all four services are bound, and
	 * losing one deactivates the component before the unbind method runs.
	 */
	@Reference(cardinality=ReferenceCardinality.MANDATORY, policy=ReferencePolicy.STATIC)
    public synchronized void bindDataInterchangeMethod(IDataInterchange dataInterchange) {
		// Writes the static field through this, so every instance of the class shares the value.
		this.dataInterchange = dataInterchange;
		this.log.info("ExportWatcher - DataInterchange bound");
	}
	
	public synchronized void unbindDataInterchangeMethod(IDataInterchange dataInterchange) {
		// Clears the shared field after the component has been deactivated.
		this.dataInterchange = null;
		this.log.info("ExportWatcher - DataInterchange unbound");
	}

	@Reference(cardinality=ReferenceCardinality.MANDATORY, policy=ReferencePolicy.STATIC)
    public synchronized void bindBlobMethod(IBlobService blobService) {
		this.blobService = blobService;
		this.log.info("ExportWatcher - BlobService bound");
	}
	
	public synchronized void unbindBlobMethod(IBlobService blobService) {
		this.blobService = null;
		this.log.info("ExportWatcher - BlobService unbound");
	}

	@Reference(cardinality=ReferenceCardinality.MANDATORY, policy=ReferencePolicy.STATIC)
    public synchronized void bindEventDispatcher(IEventDispatcher eventDispatcher) {
		this.eventDispatcher = eventDispatcher;
		this.log.info("ExportScheduler - EventDispatcher bound");
	}
	
	public synchronized void unbindEventDispatcher(IEventDispatcher eventDispatcher) {
		this.eventDispatcher = null;
		this.log.info("ExportScheduler - EventDispatcher unbound");
	}
	
	@Reference(cardinality=ReferenceCardinality.MANDATORY, policy=ReferencePolicy.STATIC)
	public synchronized void bindPersistenceMethod(IPersistenceService persistenceService) {
		this.persistenceService = persistenceService;
		this.log.info("ExportScheduler - PersistenceService bound");
	}
	
	public synchronized void unbindPersistenceMethod(IPersistenceService persistenceService) {
		this.persistenceService = null;
		this.log.info("ExportScheduler - PersistenceService unbound");
	}

}
