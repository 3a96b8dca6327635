/*
 * Imports device type data by preparing a DeviceType worker in import mode and running it on the
 * Vaadin executor. canExecute allows the action only when an IDataInterchange is injected. execute
 * looks up DevicesConfig.xml through the product configuration or the user's home and takes the
 * file location from its DeviceType-export key, or from a built-in CSV path when the file or key
 * is absent. After handing over the injected services and the direction, it shows a translated
 * start notice and queues the worker.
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

import net.pelnono.app.it.model.datainterchanges.DeviceType;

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

public class ImportDeviceTypeAction {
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
	 * The action is enabled exactly when e4 supplies a non-null IDataInterchange.
	 */
	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange) {
		if (dataInterchange != null) {
			return true;
		}
		return false;
	}

	/**
	* Resolves the import file from the configuration file and runs the import in the background.
	*/
	@Execute
	public void execute(IEventDispatcher eventDispatcher, IPersistenceService persistenceService,
			IDataInterchange dataInterchange, VaadinExecutorService executorService,
			IDSLMetadataService dslMetadataService, IBlobService blobService, IUser user) {
		final DeviceType deviceType = new DeviceType();
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url==null || url.isEmpty()) {
			// default configuration file in the user's home
			url = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml";
		}
		// A configured folder such as "D:\data" becomes "D:\data" + File.separator +
		// "DevicesConfig.xml"; a trailing "/" or "\" is kept, and no second separator is added.
		if(!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}
			url += "DevicesConfig.xml";
		}
		File file = new File(url);
		// When there is no configuration file, the properties step is skipped and the built-in CSV
		// location is used.
		if(file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				properties.loadFromXML(fileInput);
				fileInput.close();
				// The location comes from the DeviceType-export key; an absent key selects the
				// built-in path.
				if(properties.getProperty("DeviceType-export") == null) {
					deviceType.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devicetype.csv");
				} else {
					deviceType.setFileURL(properties.getProperty("DeviceType-export"));
				}
			} catch (IOException e) {
				// The trace is turned into text for a single error log entry; the method then
				// continues with the worker setup.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			deviceType.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devicetype.csv");
		}
		deviceType.setPersistenceService(persistenceService);
		deviceType.setDataInterchange(dataInterchange);
		deviceType.setEventDispatcher(eventDispatcher);
		deviceType.setBlobService(blobService);
		// IMPORT is the one setting that differs from the export actions in this package, which
		// pass EXPORT.
		deviceType.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		deviceType.setEventDispatcher(eventDispatcher);
		deviceType.setBlobService(blobService);
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"),
				Notification.Type.HUMANIZED_MESSAGE);
		// invokeLater queues the worker, so execute returns at once and the import runs later
		// through the executor.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				deviceType.run();
			}
		});
	}

}
