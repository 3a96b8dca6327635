/*
 * Runs two exports in a fixed order, first Auft and then Adre. For each one it reads the output
 * file URL from the same XML properties file that ExportScheduler uses, or falls back to a sample
 * path under the user's home directory. It then gives the task the four services and the EXPORT
 * direction, submits it to ExportScheduler's executor and blocks until it ends. The services
 * passed to the constructor go into static fields that both export methods read.
 */
package net.pelnono.helpdesk.datainterchange.signal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.Properties;

import net.pelnono.helpdesk.datainterchanges.Adre;
import net.pelnono.helpdesk.datainterchanges.Auft;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.signal.common.SchedulerJobImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportSchedulerJob extends SchedulerJobImpl {

	/**
	 * Logs under the shared "signal" logger name rather than a class-based one.
	 */
	private Logger log = null;
	private static IPersistenceService persistenceService;
	private static IDataInterchange dataInterchange;
	private static IBlobService blobService;
	private static IEventDispatcher eventDispatcher;
	
	public ExportSchedulerJob(IPersistenceService persistenceService, IDataInterchange dataInterchange, IBlobService blobService, IEventDispatcher eventDispatcher, String schedulerId) {
		this.log = LoggerFactory.getLogger("signal");
		// Static fields, so the most recent construction sets the services for every instance.
		this.persistenceService = persistenceService;
		this.dataInterchange = dataInterchange;
		this.blobService = blobService;
		this.eventDispatcher = eventDispatcher;
		setSchedulerId(schedulerId);
	}
	
	public void executeListOfTasks() {
		
		this.log.info("START - Sequential execution of ExportSchedulerJob ...");

		try {
			// Auft runs before Adre; an exception escaping exportAuft skips exportAdre, and either
			// way it is logged and this method returns normally.
			exportAuft();
			exportAdre();
		} catch (Exception e) {
			this.log.error("ERROR during sequential execution of ExportSchedulerJob!", e);
		}

		this.log.info("END - Sequential execution of ExportSchedulerJob.");
    }
	
	public Path exportAuft() {
		Auft auft = new Auft();

		// Same path resolution as ExportScheduler.getHandlerPropertyFromConfigurationFile: an
		// empty preference gives the home default, and a directory gets "LegacyConfig.xml"
		// appended.
		String configFileUrl = ProductConfiguration.getDatainterchangeConfiguration();
		// the given path from the preferences is not valid so use the default definition 
		if (configFileUrl == null || configFileUrl.isEmpty())
			configFileUrl = System.getProperty("user.home") + "/.pelnono/" + "LegacyConfig.xml";

		if (!configFileUrl.endsWith(".xml")) {
			if (!configFileUrl.endsWith("/") && !configFileUrl.endsWith("\\")) {
				configFileUrl = configFileUrl + File.separator;
			}
			configFileUrl = configFileUrl + "LegacyConfig.xml";
		}
		File configFile = new File(configFileUrl);
		
		// With no config file, the sample auft.xml under the home directory becomes the target.
		if (configFile.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(configFile);
                Properties properties = new Properties();
                properties.loadFromXML(fileInput);
                fileInput.close();
                // The key "Auft-export" overrides the sample path when present.
                if (properties.getProperty("Auft-export") == null) {
                	auft.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
                }
                else {
                	auft.setFileURL(properties.getProperty("Auft-export"));
                }
            } catch (IOException e) {
				// The read error is logged with its full trace, and the setup below still runs.
				final StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				this.log.error("{}", sw.toString());
			}
		} else {
			auft.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
        }
		auft.setPersistenceService(persistenceService);
		auft.setDataInterchange(dataInterchange);
		auft.setEventDispatcher(eventDispatcher);
		auft.setBlobService(blobService);
		auft.setDirection(WorkerThreadRunnable.Direction.EXPORT);
		
		try {
			// get blocks until the task completes, so the exports never overlap and the export
			// path below is read after the work is done; failures are logged with the message
			// only.
			ExportScheduler.getExecutorService().submit(auft).get();
		} catch (Exception e) {
			log.error("Execution - " + auft.getDirection() + " for " + auft.getName() + " interupted!" + "\n" + e.getMessage());
		}

		return auft.getExportPath();
	}
	
	/**
	 * Mirrors exportAuft, using the key "Adre-export" and the sample adre.xml as the default.
	 */
	public Path exportAdre() {
		Adre adre = new Adre();

		String configFileUrl = ProductConfiguration.getDatainterchangeConfiguration();
		// the given path from the preferences is not valid so use the default definition 
		if (configFileUrl == null || configFileUrl.isEmpty())
			configFileUrl = System.getProperty("user.home") + "/.pelnono/" + "LegacyConfig.xml";

		if (!configFileUrl.endsWith(".xml")) {
			if (!configFileUrl.endsWith("/") && !configFileUrl.endsWith("\\")) {
				configFileUrl = configFileUrl + File.separator;
			}
			configFileUrl = configFileUrl + "LegacyConfig.xml";
		}
		File configFile = new File(configFileUrl);
		
		if (configFile.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(configFile);
                Properties properties = new Properties();
                properties.loadFromXML(fileInput);
                fileInput.close();
                if (properties.getProperty("Adre-export") == null) {
                	adre.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
                }
                else {
                	adre.setFileURL(properties.getProperty("Adre-export"));
                }
            } catch (IOException e) {
				final StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				this.log.error("{}", sw.toString());
			}
		} else {
			adre.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
        }
		adre.setPersistenceService(persistenceService);
		adre.setDataInterchange(dataInterchange);
		adre.setEventDispatcher(eventDispatcher);
		adre.setBlobService(blobService);
		adre.setDirection(WorkerThreadRunnable.Direction.EXPORT);
		
		try {
			// Blocks in the same way, so Adre's export finishes before executeListOfTasks logs its
			// end.
			ExportScheduler.getExecutorService().submit(adre).get();
		} catch (Exception e) {
			log.error("Execution - " + adre.getDirection() + " for " + adre.getName() + " interupted!" + "\n" + e.getMessage());
		}

		return adre.getExportPath();
	}
	
}
