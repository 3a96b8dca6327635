/*
 * Starts a country import in the background from a source file named in an XML configuration.
 * execute locates the configuration file and takes the "Country-import" entry as the source path,
 * or else uses the sample all.xml under ~/.pelnono/smooks-samples. It then gives the Country
 * worker the injected persistence, interchange, dispatcher and blob services, shows a start notice
 * and passes the worker to the Vaadin executor. canExecute enables the action only when a
 * data-interchange service is available.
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

import net.pelnono.helpdesk.datainterchanges.Country;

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

public class ImportCountriesAction {

	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public ImportCountriesAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}

	/**
	 * A null service could not be handed to the worker, so the action is disabled.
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

		final Country country = new Country();
		
		// An empty or missing setting falls back to ~/.pelnono/HelpdeskConfig.xml; a directory gets
		// the file name appended. For example, "C:\cfg" becomes "C:\cfg" plus the separator plus
		// "HelpdeskConfig.xml".
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url == null || url.isEmpty()) {
			String dir = System.getProperty("user.home");
			url = dir + "/.pelnono/"+"HelpdeskConfig.xml";
		} else {
			if (!url.endsWith(".xml")) {
				// A trailing slash or backslash already counts as a separator, so "/srv/cfg/"
				// simply becomes "/srv/cfg/HelpdeskConfig.xml".
				if (!url.endsWith("/") && !url.endsWith("\\")) {
					url = url+File.separator;
				}
				url = url+"HelpdeskConfig.xml";
			}
		}
		File file = new File(url);
		// A missing configuration file is not an error: the sample source path is used instead.
		if (file.exists()) {
			FileInputStream input;
			
			try {
				input = new FileInputStream(file);
				Properties properties = new Properties();
				properties.loadFromXML(input);
				input.close();
				// A missing "Country-import" key falls back to the built-in sample path.
				if (properties.getProperty("Country-import") == null) {
					country.setFileURL(
							System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
				} else {
					country.setFileURL(properties.getProperty("Country-import"));
				}
				
			} catch (IOException e1) {
				StringWriter sw = new StringWriter();
				e1.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		}
		else {
			country.setFileURL(
					System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
		}

		country.setPersistenceService(persistenceService);
		country.setDataInterchange(dataInterchange);
		country.setEventDispatcher(eventDispatcher);
		country.setBlobService(blobService);
		// Selects the import direction of the worker.
		country.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		country.setEventDispatcher(eventDispatcher);
		country.setBlobService(blobService);
		
		// The user's locale tag picks the translation of "datainterchangeStarted", which appears
		// before the worker has begun.
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"),
				Notification.Type.HUMANIZED_MESSAGE);

		// Scheduling through the executor keeps the import out of this call, and the final local
		// lets the anonymous Runnable reach the worker.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				country.run();
			}
		});
	}
}
