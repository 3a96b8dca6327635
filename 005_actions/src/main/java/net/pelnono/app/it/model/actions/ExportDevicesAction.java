/*
 * Launches an export of device records through a data-interchange worker. The target CSV comes
 * from the "Devices-export" key of an XML properties file whose location is derived from the
 * product's data-interchange configuration. A fixed CSV path is used when the file or key is
 * missing. After wiring the persistence, interchange, event and blob services and setting the
 * EXPORT direction, execute shows a translated start notice. It then gives the worker's run to the
 * Vaadin executor service. The action is enabled whenever an IDataInterchange is injectable.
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

import net.pelnono.app.it.model.datainterchanges.Devices;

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

public class ExportDevicesAction {
	
	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange ) {
		// No permission check takes part here; only the presence of the data-interchange service
		// matters.
		if(dataInterchange==null){
			return false;
		}
		
		return true;
}

@Execute
	public void execute(IEventDispatcher eventDispatcher,IPersistenceService persistenceService,IDataInterchange dataInterchange,VaadinExecutorService executorService,IDSLMetadataService dslMetadataService,IBlobService blobService,IUser user) {
				Devices devices = new Devices();
		/* Get configured csv file for this action  */
		String url = ProductConfiguration.getDatainterchangeConfiguration();

		// A null or empty configuration points to a fixed file under the user's home folder.
		// Because that path ends in ".xml", the next block does not alter it.
		if (url == null || url.isEmpty()) {
			url = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// A value ending in ".xml" is used as-is. Otherwise it is treated as a folder:
		// "/opt/conf/" already ends with a slash and becomes "/opt/conf/DevicesConfig.xml", while
		// "/opt/conf" first receives File.separator.
		if (!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}

			url += "DevicesConfig.xml"; //$NON-NLS-1$
		}
		File file = new File(url);
		// When the properties file does not exist, the else branch uses the fixed devices CSV path
		// without reading anything.
		if (file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				// The file must be in the Properties XML format; a read or parse failure throws an
				// IOException handled below.
				properties.loadFromXML(fileInput);
				fileInput.close();
				// The export location comes from the "Devices-export" entry; without that entry
				// the fixed CSV path is taken.
				if (properties.getProperty("Devices-export") == null) {
					devices.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devices.csv");
				}
				else {
					devices.setFileURL(properties.getProperty("Devices-export"));
				}
							
			} catch (IOException e) {
			    // On failure the full stack trace is logged as one error message and the export
			    // still proceeds with whatever file URL the worker holds.
			    StringWriter sw = new StringWriter();
			    e.printStackTrace(new PrintWriter(sw));
			    log.error("{}", sw.toString());		} 
		} else {
			devices.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devices.csv");
			
		}
		devices.setPersistenceService(persistenceService);
		devices.setDataInterchange(dataInterchange); 
		devices.setEventDispatcher(eventDispatcher);
		devices.setBlobService(blobService);
// EXPORT selects the writing direction of the worker, which is the same class type used for the
// device data transfer.
devices.setDirection(WorkerThreadRunnable.Direction.EXPORT);
devices.setEventDispatcher(eventDispatcher);
devices.setBlobService(blobService);
// The start message is looked up by key in the user's language tag before the worker is scheduled.
Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"), Notification.Type.HUMANIZED_MESSAGE);
// Only the worker's run is submitted, wrapped in a Runnable; execute returns without waiting for
// the export.
executorService.invokeLater(null, new Runnable() {
	public void run() {
devices.run();
	}
	});
	}
}
