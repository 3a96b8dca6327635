/*
 * Turns one trigger file into an import of an orders file from that file's folder. The constructor
 * stores the four services statically, marks the job as parallel-capable and records the trigger
 * file and watcher id. executeListOfTasks calls importOrdersFromAuft and then finalizes. The
 * import builds an OrdersFromAuft worker, sets its services, direction and file URL, registers it
 * for completion checking and submits it to the executor shared through WatcherImpl.
 */
package net.pelnono.helpdesk.datainterchange.signal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import net.pelnono.helpdesk.datainterchanges.OrdersFromAuft;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.signal.common.WatcherImpl;
import org.eclipse.osbp.xtext.signal.common.WatcherJobImpl;

public class W2WatcherJob extends WatcherJobImpl {
		
	/**
	 * Static, so each new job overwrites them and a running job reads whichever services the
	 * latest constructor stored.
	 */
	private static IPersistenceService persistenceService;
	private static IDataInterchange dataInterchange;
	private static IBlobService blobService;
	private static IEventDispatcher eventDispatcher;
	
	public W2WatcherJob(IPersistenceService persistenceService, IDataInterchange dataInterchange,
			IBlobService blobService, IEventDispatcher eventDispatcher, Path path,String watcherid) {
		W2WatcherJob.persistenceService = persistenceService;
		W2WatcherJob.dataInterchange = dataInterchange;
		W2WatcherJob.blobService = blobService;
		W2WatcherJob.eventDispatcher = eventDispatcher;
		setParallelJobExecutionAllowed(true);
		setTriggerfile(path);
		setWatcherId(watcherid);
	}

	//Watcher-job-specific implementation of the list of tasks to be executed in parallel
	public void executeListOfTasks() {
		log.info("WatcherJobsHandler - START - Parallel execution of W2WatcherJob ...");
		try {
			importOrdersFromAuft();

			// Reached only when the import returns normally; on an exception the catch block marks
			// the job done and logs the end itself.
			finalizeTaskExecution("W2WatcherJob");				
		}
		catch (Exception e) {
			log.error("WatcherJobsHandler - ERROR during parallel execution of W2WatcherJob!", e);
			setDone(true);
			log.info("WatcherJobsHandler - END - Parallel execution of W2WatcherJob ...");
		}		
	}
	
	//Starts the import of the orders file next to the trigger file
	public Path importOrdersFromAuft() throws Exception {
		OrdersFromAuft ordersFromAuft = new OrdersFromAuft();
		
		String filePath = ProductConfiguration.getDatainterchangeConfiguration();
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
				if (properties.getProperty("OrdersFromAuft-import") == null) {
					// The key is missing, so a fixed path is used; the trigger file's folder below
					// replaces it either way.
					ordersFromAuft.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
				} else {								
					ordersFromAuft.setFileURL(properties.getProperty("OrdersFromAuft-import"));
				}
			}
			catch (IOException e) {
				final StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				// After a read error no URL is set here; the assignment after the service setters
				// supplies one.
				log.error("{}", sw.toString());
			}
		} 
		else {
			// No configuration file was found; the same fixed path is used and is replaced
			// below.
			ordersFromAuft.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
		}
		
		ordersFromAuft.setPersistenceService(persistenceService);
		ordersFromAuft.setDataInterchange(dataInterchange);
		ordersFromAuft.setEventDispatcher(eventDispatcher);
		ordersFromAuft.setBlobService(blobService);
		// The worker imports and keeps its source file afterwards.
		ordersFromAuft.setDeleteFileAfterImport(false);
		ordersFromAuft.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		// Overrides any URL set above: for a trigger file /data/in/auft_7.xml with "/" as
		// separator the worker reads /data/in/auft.xml, so the trigger file is imported only when
		// named auft.xml.
		ordersFromAuft.setFileURL(getTriggerfile().getParent().toString() + File.separator + "auft.xml");
		checkForCompletion(ordersFromAuft);	
		try {
			WatcherImpl.getExecutorService().execute(ordersFromAuft);
		} catch (Exception e) {	        
			log.error("Execution - " +ordersFromAuft.getDirection()+ " for "+ ordersFromAuft.getName() + " interupted!\n" +e.getMessage());
			// If submission throws, the error is logged and the worker is flagged as executed
			// although it never ran.
			ordersFromAuft.setExecutionDone(true);
		}	
		// The returned path is the auft.xml next to the trigger file, not the trigger file itself.
		return org.apache.commons.io.FileUtils.toFile(ordersFromAuft.getFileURL()).toPath();
	}
						
}
