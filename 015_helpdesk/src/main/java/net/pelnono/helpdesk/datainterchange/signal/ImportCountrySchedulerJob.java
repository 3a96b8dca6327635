/*
 * Performs one country import run for the scheduler. The constructor stores the services and the
 * scheduler id, and executeListOfTasks calls importCountry and logs any failure. importCountry
 * resolves the HelpdeskConfig.xml location and takes the source file from the Country-import key,
 * or from a default under the user home. It then configures a Country importer for import, submits
 * it to the scheduler's executor and waits for it to finish.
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

import net.pelnono.helpdesk.datainterchanges.Country;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.signal.common.SchedulerJobImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportCountrySchedulerJob extends SchedulerJobImpl {
	
	private Logger log = LoggerFactory.getLogger("signal");
	
	// template data (fields) for our datainterchange execution
	private static IPersistenceService persistenceService;
	private static IDataInterchange dataInterchange;
	private static IBlobService blobService;
	private static IEventDispatcher eventDispatcher;

	
	public ImportCountrySchedulerJob(IPersistenceService persistenceService, IDataInterchange dataInterchange,
			IBlobService blobService, IEventDispatcher eventDispatcher, String schedulerid) {
		// The fields are static, so each construction replaces the services for every instance of
		// this class.
		ImportCountrySchedulerJob.persistenceService = persistenceService;
		ImportCountrySchedulerJob.dataInterchange = dataInterchange;
		ImportCountrySchedulerJob.blobService = blobService;
		ImportCountrySchedulerJob.eventDispatcher = eventDispatcher;
		setSchedulerId(schedulerid);
	}

	@Override
	public void executeListOfTasks() {
		log.info("START - Sequential execution of ImportCountrySchedulerJob ...");
		// Exceptions are caught here, so a failed import ends the run with a log entry instead of
		// leaving this method.
		try {
			importCountry();
		} catch (Exception e) {
			log.error("ERROR during sequential execution of ImportCountrySchedulerJob!", e);
		}
		log.info("END - Sequential execution of ImportCountrySchedulerJob.");
	}

	/**
	 * Data Import
	 */
	
	// source csv/xml file and import
	public Path importCountry() throws Exception {
		Country importer = new Country();
		String resourceName = ProductConfiguration.getDatainterchangeConfiguration();
		if (resourceName == null || resourceName.isEmpty()) {
			// Definition dataInterchange properties
			//		user.home file named "HelpdeskConfig.xml"
			resourceName = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml";
		}
		// Same path rule as the scheduler's property lookup: a value not ending in .xml is treated
		// as a directory, and HelpdeskConfig.xml is appended.
		if (!resourceName.endsWith(".xml")) {
			if (!resourceName.endsWith("/") && !resourceName.endsWith("\\")) {
				resourceName += File.separator;
			}
			resourceName += "HelpdeskConfig.xml";
		}
		File file = new File(resourceName);
		if(file.exists()) {
			try {
				// Load properties at path location
				FileInputStream fileInput = new FileInputStream(file);
			    Properties properties = new Properties();
			    properties.loadFromXML(fileInput);
				fileInput.close();
			    // Set File 
				if(properties.getProperty("Country-import") == null) {
					// Used when the "Country-import" key is absent. On an IOException no URL is
					// set here at all.
					importer.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
				} else {
					importer.setFileURL(properties.getProperty("Country-import"));
				}
			} catch (IOException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			// A missing config file gives the same default source as a missing key.
			importer.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
		}

		importer.setPersistenceService(persistenceService);
		importer.setDataInterchange(dataInterchange);
		importer.setEventDispatcher(eventDispatcher);
		importer.setBlobService(blobService);
		// The source file is kept, so each scheduled run reads the same file again unless the
		// configuration points elsewhere.
		importer.setDeleteFileAfterImport(false);
		importer.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		
		try {
			// get() blocks this Quartz job until the import task finishes. A failure or
			// interruption inside the task surfaces here and is logged, and the path is still
			// returned.
			ImportCountryScheduler.getExecutorService().submit(importer).get();
		} catch (Exception e) {
			log.error("Execution - " + importer.getDirection() + " for " + importer.getName() + " interupted!" + "\n" + e.getMessage());
		}
		
		// Converts the importer's file URL into a filesystem Path for the caller.
		return org.apache.commons.io.FileUtils.toFile(importer.getFileURL()).toPath();
	}

}
