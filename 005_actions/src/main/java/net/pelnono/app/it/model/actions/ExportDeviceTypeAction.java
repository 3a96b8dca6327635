/*
 * Starts an export of device-type data through a data-interchange worker. It resolves an XML
 * properties file, takes the export CSV location from its "DeviceType-export" key, and uses a
 * fixed CSV path when the key or the file is absent. execute then hands the worker the
 * persistence, interchange, event and blob services, sets its direction to EXPORT and shows a
 * translated "started" notification. Finally it passes the worker's run to the Vaadin executor
 * service. canExecute only requires an IDataInterchange to be available.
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

public class ExportDeviceTypeAction {
	
	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange ) {
		// Enabling depends only on an IDataInterchange being injectable; no user rights are
		// checked for this export.
		if(dataInterchange==null){
			return false;
		}
		
		return true;
}

@Execute
	public void execute(IEventDispatcher eventDispatcher,IPersistenceService persistenceService,IDataInterchange dataInterchange,VaadinExecutorService executorService,IDSLMetadataService dslMetadataService,IBlobService blobService,IUser user) {
				// A new worker is created on every execute, so separate runs do not share file or
				// service settings.
				DeviceType deviceType = new DeviceType();
		/* Get configured csv file for this action  */
		String url = ProductConfiguration.getDatainterchangeConfiguration();

		// With no configured value, the file is looked for in a fixed folder under the user's home
		// directory. That path already ends in ".xml", so the next block leaves it unchanged.
		if (url == null || url.isEmpty()) {
			url = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// A configured value not ending in ".xml" is taken as a directory; a separator is added
		// only if missing. Example: "/etc/pelnono" becomes "/etc/pelnono" + separator +
		// "DevicesConfig.xml".
		if (!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}

			url += "DevicesConfig.xml"; //$NON-NLS-1$
		}
		File file = new File(url);
		// A missing file is not an error: the else branch falls back to the fixed CSV path. A
		// value without an ".xml" suffix is treated as a folder and gets the file name appended.
		if (file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				// loadFromXML expects the java.util.Properties XML format; a malformed file throws
				// an IOException and lands in the catch below.
				properties.loadFromXML(fileInput);
				fileInput.close();
				// Only the "DeviceType-export" key is read. A file holding other keys but not this
				// one still gives the fixed CSV path.
				if (properties.getProperty("DeviceType-export") == null) {
					deviceType.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devicetype.csv");
				}
				else {
					deviceType.setFileURL(properties.getProperty("DeviceType-export"));
				}
							
			} catch (IOException e) {
			    // The stack trace is rendered to a string and logged at error level. Execution
			    // then continues to wire and start the worker.
			    StringWriter sw = new StringWriter();
			    e.printStackTrace(new PrintWriter(sw));
			    log.error("{}", sw.toString());		} 
		} else {
			deviceType.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devicetype.csv");
			
		}
		deviceType.setPersistenceService(persistenceService);
		deviceType.setDataInterchange(dataInterchange); 
		deviceType.setEventDispatcher(eventDispatcher);
		deviceType.setBlobService(blobService);
// The direction set here makes the worker export rather than import.
deviceType.setDirection(WorkerThreadRunnable.Direction.EXPORT);
deviceType.setEventDispatcher(eventDispatcher);
deviceType.setBlobService(blobService);
// The message key "datainterchangeStarted" is translated for the user's locale tag, for example
// "en-US". The notification appears before the worker is handed on, so it means started, not
// finished.
Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"), Notification.Type.HUMANIZED_MESSAGE);
// The worker's run is passed to the executor service instead of being called directly inside
// execute.
executorService.invokeLater(null, new Runnable() {
	public void run() {
deviceType.run();
	}
	});
	}
}
