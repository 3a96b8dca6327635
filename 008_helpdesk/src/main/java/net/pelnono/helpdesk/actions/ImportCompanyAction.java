/*
 * Starts a company import in the background from a source file named in an XML configuration.
 * execute resolves the data-interchange configuration file and reads the import source path from
 * it, or falls back to a sample file under the user's home. It then wires the injected services
 * into a CompanyFromAdre worker, shows a start notification and hands the worker to the Vaadin
 * executor. The action is enabled only while a data-interchange service can be injected, and that
 * is the same service the worker receives.
 */
package net.pelnono.helpdesk.actions;

import com.vaadin.ui.Notification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.pelnono.helpdesk.datainterchanges.CompanyFromAdre;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.vaaclipse.api.VaadinExecutorService;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportCompanyAction {

	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public ImportCompanyAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}

	/**
	 * Returns true exactly when the context can supply a data-interchange service, which execute
	 * passes on to the worker.
	 */
	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange) {

		if (dataInterchange != null) {
			return true;
		}
		return false;
	}

	@Execute
	public void execute(IEventDispatcher eventDispatcher, IPersistenceService persistenceService,
			IDataInterchange dataInterchange, VaadinExecutorService executorService,
			IDSLMetadataService dslMetadataService, IBlobService blobService, IUser user) {

		final CompanyFromAdre companyFromAdre = new CompanyFromAdre();
		
		// An empty or missing setting falls back to HelpdeskConfig.xml under ~/.pelnono; a directory
		// setting gets the file name appended. For example, "/etc/cfg" becomes
		// "/etc/cfg/HelpdeskConfig.xml", while "/etc/cfg/my.xml" is used unchanged.
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url == null || url.isEmpty()) {
			String dir = System.getProperty("user.home");
			url = dir + "/.pelnono/"+"HelpdeskConfig.xml";
		} else {
			if (!url.endsWith(".xml")) {
				// A value that already ends in a slash or backslash gets only the file name, so
				// "/etc/cfg/" becomes "/etc/cfg/HelpdeskConfig.xml" without a doubled separator.
				if (!url.endsWith("/") && !url.endsWith("\\")) {
					url = url+File.separator;
				}
				url = url+"HelpdeskConfig.xml";
			}
		}
		File file = new File(url);
		if (file.exists()) {
			FileInputStream input;
			
			try {
				input = new FileInputStream(file);
				Properties properties = new Properties();
				// loadFromXML expects the java.util.Properties XML format, with entries keyed by
				// name.
				properties.loadFromXML(input);
				input.close();
				// A missing "CompanyFromAdre-import" key falls back to the built-in sample path.
				if (properties.getProperty("CompanyFromAdre-import") == null) {
					companyFromAdre.setFileURL(
							System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
				} else {
					companyFromAdre.setFileURL(properties.getProperty("CompanyFromAdre-import"));
				}
				
			} catch (IOException e1) {
				StringWriter sw = new StringWriter();
				e1.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		}
		else {
			companyFromAdre.setFileURL(
					System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
		}

		companyFromAdre.setPersistenceService(persistenceService);
		companyFromAdre.setDataInterchange(dataInterchange);
		companyFromAdre.setEventDispatcher(eventDispatcher);
		companyFromAdre.setBlobService(blobService);
		// Tells the worker to import from the file rather than export.
		companyFromAdre.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		companyFromAdre.setEventDispatcher(eventDispatcher);
		companyFromAdre.setBlobService(blobService);
		
		// The notification text is looked up under the key datainterchangeStarted in the user's
		// locale, and it is shown before the work begins.
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"),
				Notification.Type.HUMANIZED_MESSAGE);

		// The worker runs through the executor service instead of inside this call, so execute
		// returns right after the notification; the local is final so that the anonymous Runnable
		// can capture it.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				companyFromAdre.run();
			}
		});
	}
}
