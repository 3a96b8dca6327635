/*
 * Exports measurement data through a data-interchange worker created per call. Unlike the device
 * exports, the properties file name here is MeasurementConfig.xml, and the CSV target comes from
 * its "Measure-export" key. A fixed CSV path is used when the file or key is missing. The worker
 * is given the persistence, interchange, event and blob services and the EXPORT direction. A
 * translated start notification is shown and the worker's run is handed to the Vaadin executor
 * service. canExecute requires only an IDataInterchange.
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

import net.pelnono.app.it.model.datainterchanges.Measure;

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

public class ExportMeasureAction {
	
	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange ) {
		// Availability of the data-interchange service is the sole enabling condition; no
		// permission lookup happens.
		if(dataInterchange==null){
			return false;
		}
		
		return true;
}

@Execute
	public void execute(IEventDispatcher eventDispatcher,IPersistenceService persistenceService,IDataInterchange dataInterchange,VaadinExecutorService executorService,IDSLMetadataService dslMetadataService,IBlobService blobService,IUser user) {
				Measure measure = new Measure();
		/* Get configured csv file for this action  */
		String url = ProductConfiguration.getDatainterchangeConfiguration();

		// Without a configured value, MeasurementConfig.xml is looked for in a fixed folder under
		// the user's home. The path ends in ".xml", so the suffix block below skips it.
		if (url == null || url.isEmpty()) {
			url = System.getProperty("user.home") + "/.pelnono/" + "MeasurementConfig.xml"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// A configured folder such as "/srv/cfg" becomes "/srv/cfg" plus File.separator plus
		// "MeasurementConfig.xml"; a value already ending in ".xml" is not changed.
		if (!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}

			url += "MeasurementConfig.xml"; //$NON-NLS-1$
		}
		File file = new File(url);
		// A missing configuration file sends control to the else branch and the fixed measure CSV
		// path.
		if (file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				// The file is parsed as Properties XML; failures surface as IOException and are
				// handled in the catch.
				properties.loadFromXML(fileInput);
				fileInput.close();
				// Only "Measure-export" is consulted; an absent entry yields the fixed CSV path.
				if (properties.getProperty("Measure-export") == null) {
					measure.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/measure.csv");
				}
				else {
					measure.setFileURL(properties.getProperty("Measure-export"));
				}
							
			} catch (IOException e) {
			    // Errors are logged with the whole stack trace, after which the worker is still
			    // configured and scheduled.
			    StringWriter sw = new StringWriter();
			    e.printStackTrace(new PrintWriter(sw));
			    log.error("{}", sw.toString());		} 
		} else {
			measure.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/measure.csv");
			
		}
		measure.setPersistenceService(persistenceService);
		measure.setDataInterchange(dataInterchange); 
		measure.setEventDispatcher(eventDispatcher);
		measure.setBlobService(blobService);
// The EXPORT direction tells the worker to write measures out rather than import them.
measure.setDirection(WorkerThreadRunnable.Direction.EXPORT);
measure.setEventDispatcher(eventDispatcher);
measure.setBlobService(blobService);
// The notice text is translated for the user's locale tag and shown before the export is
// scheduled.
Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"), Notification.Type.HUMANIZED_MESSAGE);
// The worker's run is handed to the executor service inside a Runnable, so execute does not block
// on the export.
executorService.invokeLater(null, new Runnable() {
	public void run() {
measure.run();
	}
	});
	}
}
