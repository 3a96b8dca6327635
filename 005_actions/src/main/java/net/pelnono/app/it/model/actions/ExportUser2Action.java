/*
 * Exports User2 data by preparing a User2 worker and queuing it on the Vaadin executor. When an
 * IDataInterchange is injected, the action is enabled. execute reads DevicesConfig.xml, found
 * through the product configuration or in the user's home, to get the User2-export location, and
 * uses a built-in CSV path if the file or key is missing. It passes the injected persistence,
 * interchange, event and blob services to the worker, selects export, shows a localized start
 * message and schedules the run.
 */
package net.pelnono.app.it.model.actions;

import com.vaadin.ui.Notification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.pelnono.app.it.model.datainterchanges.User2;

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

public class ExportUser2Action {
	private static Logger log = LoggerFactory.getLogger("action");
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	private MUIElement activePart;

	/**
	* @return the currently active part or null  
	*/
	public MUIElement getActivePart() {
		return this.activePart;
	}

	/**
	 * A false result leaves the e4 handler disabled, so execute is reached only with a non-null
	 * IDataInterchange.
	 */
	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange) {
		if (dataInterchange != null) {
			return true;
		}
		return false;
	}

	/**
	* Resolves the export file from the configuration file and runs the export in the background.
	*/
	@Execute
	public void execute(IEventDispatcher eventDispatcher, IPersistenceService persistenceService,
			IDataInterchange dataInterchange, VaadinExecutorService executorService,
			IDSLMetadataService dslMetadataService, IBlobService blobService, IUser user) {
		final User2 user2 = new User2();
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url==null || url.isEmpty()) {
			// default configuration file in the user's home
			url = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml";
		}
		// Without an ".xml" suffix the value is a directory, and "DevicesConfig.xml" is appended
		// after a separator if one is missing. For example, "/etc/pelnono/" becomes
		// "/etc/pelnono/DevicesConfig.xml".
		if(!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}
			url += "DevicesConfig.xml";
		}
		File file = new File(url);
		// exists() is checked first, so a missing file leads to the built-in path instead of an
		// exception.
		if(file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				// The XML must follow the java.util.Properties format, in which each entry element
				// carries a key attribute, for example the key "User2-export".
				properties.loadFromXML(fileInput);
				fileInput.close();
				// Only the User2-export key is read here; the same file also supplies
				// Supplier-export and DeviceType-export to the other actions.
				if(properties.getProperty("User2-export") == null) {
					user2.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/user2.csv");
				} else {
					user2.setFileURL(properties.getProperty("User2-export"));
				}
			} catch (IOException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			user2.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/user2.csv");
		}
		user2.setPersistenceService(persistenceService);
		user2.setDataInterchange(dataInterchange);
		user2.setEventDispatcher(eventDispatcher);
		user2.setBlobService(blobService);
		// EXPORT tells the worker which way the data moves; ImportDeviceTypeAction sets IMPORT and
		// otherwise uses the same setup steps.
		user2.setDirection(WorkerThreadRunnable.Direction.EXPORT);
		user2.setEventDispatcher(eventDispatcher);
		user2.setBlobService(blobService);
		// The message text comes from translating "datainterchangeStarted" for the locale tag, for
		// example "fr-FR"; it confirms only that the job has started.
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"),
				Notification.Type.HUMANIZED_MESSAGE);
		// The anonymous Runnable captures the final user2 local and calls its run when the
		// executor gets to it.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				user2.run();
			}
		});
	}

}
