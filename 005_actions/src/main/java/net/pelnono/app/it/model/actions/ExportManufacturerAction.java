/*
 * Exports manufacturer data through a data-interchange worker configured inside execute. The CSV
 * target is read from the "Manufacturer-export" key of an XML properties file located from the
 * product's data-interchange configuration. When the file is absent or lacks that key, a fixed CSV
 * path is used. The worker then receives the persistence, interchange, event and blob services and
 * the EXPORT direction, the user sees a translated start notice, and the worker's run goes to the
 * Vaadin executor service. canExecute enables the action as soon as an IDataInterchange exists.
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

import net.pelnono.app.it.model.datainterchanges.Manufacturer;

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

public class ExportManufacturerAction {
	
	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange ) {
		// The only precondition is an available data-interchange service; user rights are not
		// consulted.
		if(dataInterchange==null){
			return false;
		}
		
		return true;
}

@Execute
	public void execute(IEventDispatcher eventDispatcher,IPersistenceService persistenceService,IDataInterchange dataInterchange,VaadinExecutorService executorService,IDSLMetadataService dslMetadataService,IBlobService blobService,IUser user) {
				// Each execution builds its own worker, so settings from a previous run are not
				// carried over.
				Manufacturer manufacturer = new Manufacturer();
		/* Get configured csv file for this action  */
		String url = ProductConfiguration.getDatainterchangeConfiguration();

		// Missing or empty configuration falls back to the same file name the device exports use,
		// inside a fixed folder under the user's home.
		if (url == null || url.isEmpty()) {
			url = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Suffix handling: "/data/cfg/x.xml" is kept; "C:\cfg\" only gets the file name appended;
		// "/data/cfg" gets File.separator and then the file name.
		if (!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}

			url += "DevicesConfig.xml"; //$NON-NLS-1$
		}
		File file = new File(url);
		// If the resolved file does not exist, no properties are read and the fixed manufacturer
		// CSV path applies.
		if (file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				// loadFromXML reads the Properties XML format; any read or format problem raises
				// an IOException caught below.
				properties.loadFromXML(fileInput);
				fileInput.close();
				// A present file without a "Manufacturer-export" entry gives the same fixed path
				// as a missing file.
				if (properties.getProperty("Manufacturer-export") == null) {
					manufacturer.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/manufacturer.csv");
				}
				else {
					manufacturer.setFileURL(properties.getProperty("Manufacturer-export"));
				}
							
			} catch (IOException e) {
			    // The exception is logged with its stack trace, and execution continues to set up
			    // and start the worker.
			    StringWriter sw = new StringWriter();
			    e.printStackTrace(new PrintWriter(sw));
			    log.error("{}", sw.toString());		} 
		} else {
			manufacturer.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/manufacturer.csv");
			
		}
		manufacturer.setPersistenceService(persistenceService);
		manufacturer.setDataInterchange(dataInterchange); 
		manufacturer.setEventDispatcher(eventDispatcher);
		manufacturer.setBlobService(blobService);
// EXPORT makes the worker write data out to the CSV location instead of reading it in.
manufacturer.setDirection(WorkerThreadRunnable.Direction.EXPORT);
manufacturer.setEventDispatcher(eventDispatcher);
manufacturer.setBlobService(blobService);
// The translated "datainterchangeStarted" text is shown before scheduling, so it reports the start
// of the export, not its result.
Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"), Notification.Type.HUMANIZED_MESSAGE);
// execute only schedules the worker's run through the executor service and returns at once.
executorService.invokeLater(null, new Runnable() {
	public void run() {
manufacturer.run();
	}
	});
	}
}
