/*
 * Exports supplier data through a Supplier worker that is set up here and run later on the Vaadin
 * executor. canExecute enables the action only when an IDataInterchange is injected. execute
 * resolves DevicesConfig.xml from the product configuration or the user's home and reads its
 * Supplier-export key as the file location, falling back to a built-in CSV path when the file or
 * key is missing. The worker then gets the injected services and the export direction, a
 * translated start notice appears, and its run is queued.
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

import net.pelnono.app.it.model.datainterchanges.Supplier;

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

public class ExportSupplierAction {
	/**
	 * Every instance shares this logger, which is named "action" rather than after the class.
	 */
	private static Logger log = LoggerFactory.getLogger("action");
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	private MUIElement activePart;

	/**
	* @return the currently active part or null  
	*/
	public MUIElement getActivePart() {
		return this.activePart;
	}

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
		final Supplier supplier = new Supplier();
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		// Null and empty both count as an unset configuration; otherwise the value may name the
		// XML file or the folder that holds it.
		if (url==null || url.isEmpty()) {
			// default configuration file in the user's home
			url = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml";
		}
		if(!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}
			url += "DevicesConfig.xml";
		}
		File file = new File(url);
		// A missing configuration file is not an error: the built-in location is used and no
		// properties are read.
		if(file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				properties.loadFromXML(fileInput);
				fileInput.close();
				// getProperty returns null only for an absent key, so an entry that is present
				// with an empty value is passed on as it is.
				if(properties.getProperty("Supplier-export") == null) {
					supplier.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/supplier.csv");
				} else {
					supplier.setFileURL(properties.getProperty("Supplier-export"));
				}
			} catch (IOException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			supplier.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/supplier.csv");
		}
		supplier.setPersistenceService(persistenceService);
		supplier.setDataInterchange(dataInterchange);
		supplier.setEventDispatcher(eventDispatcher);
		supplier.setBlobService(blobService);
		// EXPORT selects the outgoing direction for the worker; the import action in this package
		// sets IMPORT instead.
		supplier.setDirection(WorkerThreadRunnable.Direction.EXPORT);
		supplier.setEventDispatcher(eventDispatcher);
		supplier.setBlobService(blobService);
		// The notice key "datainterchangeStarted" is translated for the user's locale tag, such as
		// "en-US", and the notice appears before the worker starts.
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"),
				Notification.Type.HUMANIZED_MESSAGE);
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				supplier.run();
			}
		});
	}

}
