/*
 * Watches for a trigger file and, when the job runs, imports company data from an adre.xml file in
 * the same directory as that trigger. The constructor stores the services in static fields and
 * records the trigger path. executeListOfTasks then calls importCompanyFromAdre, which builds and
 * configures a CompanyFromAdre worker and hands it to the watcher's shared executor. The worker
 * may still be running when the job returns.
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

import net.pelnono.helpdesk.datainterchanges.CompanyFromAdre;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.signal.common.WatcherImpl;
import org.eclipse.osbp.xtext.signal.common.WatcherJobImpl;

public class W3WatcherJob extends WatcherJobImpl {

		
	/**
	 * These are static, so every W3WatcherJob shares these four services, and each new instance
	 * replaces the ones stored by earlier instances.
	 */
	private static IPersistenceService persistenceService;
	private static IDataInterchange dataInterchange;
	private static IBlobService blobService;
	private static IEventDispatcher eventDispatcher;

	public W3WatcherJob(IPersistenceService persistenceService, IDataInterchange dataInterchange,
			IBlobService blobService, IEventDispatcher eventDispatcher, Path file, String watcherid) {
		W3WatcherJob.persistenceService = persistenceService;
		W3WatcherJob.dataInterchange = dataInterchange;
		W3WatcherJob.blobService = blobService;
		W3WatcherJob.eventDispatcher = eventDispatcher;

		// Lets several of these jobs run at once. The trigger path set next is what
		// importCompanyFromAdre later uses to locate adre.xml.
		setParallelJobExecutionAllowed(true);
		setTriggerfile(file);
		setWatcherId(watcherid);

	}

	@Override
	public void executeListOfTasks() {

		log.info("WatcherJobsHandler - START - Parallel execution of W3WatcherJob ...");
		try {
			importCompanyFromAdre();
			finalizeTaskExecution("W3WatcherJob");

		} catch (Exception e) {
			log.error("WatcherJobsHandler - ERROR during parallel execution of W3WatcherJob!", e);
			setDone(true);
			log.info("WatcherJobsHandler - END - Parallel execution of W3WatcherJob ...");
		}

	}

		
	public Path importCompanyFromAdre() throws Exception {

		CompanyFromAdre companyFromAdre = new CompanyFromAdre();
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url == null || url.isEmpty()) {
			url = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml";
		}
		// A configured value not ending in .xml is treated as a directory. For example, /etc/cfg
		// gets a separator and becomes /etc/cfg/HelpdeskConfig.xml, while /etc/cfg/ only gets the
		// file name appended.
		if (!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}
			url += "HelpdeskConfig.xml";
		}
		File file = new File(url);
		if (file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				java.util.Properties properties = new Properties();
				properties.loadFromXML(fileInput);
				fileInput.close();
				// A missing key falls back to the sample adre.xml under the user's home directory.
				if (properties.getProperty("CompanyFromAdre-import") == null) {
					companyFromAdre.setFileURL(
							System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
				} else {
					companyFromAdre.setFileURL(properties.getProperty("CompanyFromAdre-import"));
				}

			} catch (IOException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			companyFromAdre.setFileURL(
					System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
		}

		companyFromAdre.setPersistenceService(persistenceService);
		companyFromAdre.setDataInterchange(dataInterchange);
		companyFromAdre.setEventDispatcher(eventDispatcher);
		companyFromAdre.setBlobService(blobService);
		companyFromAdre.setDeleteFileAfterImport(false);
		companyFromAdre.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		// the import file is taken from the directory of the trigger file
		companyFromAdre.setFileURL(getTriggerfile().getParent().toString() + File.separator + "adre.xml");

		checkForCompletion(companyFromAdre);

		// If the executor rejects the worker, it never runs, so it is flagged as done here.
		try {
			WatcherImpl.getExecutorService().execute(companyFromAdre);
		} catch (Exception e) {
			log.error("Execution - " + companyFromAdre.getDirection() + " for " + companyFromAdre.getName()
					+ " interupted!\n" + e.getMessage());
			companyFromAdre.setExecutionDone(true);
		}

		// Converts the worker's file URL, which is the adre.xml beside the trigger file, back to a
		// Path.
		return org.apache.commons.io.FileUtils.toFile(companyFromAdre.getFileURL()).toPath();
	}

}
