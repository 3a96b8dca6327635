/*
 * Exports measurement data by configuring a Measurement worker and running it outside the calling
 * thread. The e4 injector calls canExecute with the current IDataInterchange and, when it returns
 * true, calls execute with the injected services. execute finds an XML properties file and takes
 * the target file location from its Measurement-export key, or uses a built-in CSV path. It then
 * passes the persistence, interchange, event and blob services to the worker, marks it for export,
 * shows a localized start notice and queues the run on the Vaadin executor.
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

import net.pelnono.app.it.model.datainterchanges.Measurement;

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

public class ExportMeasurementAction {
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
	 * Returns true only when the context holds an IDataInterchange; on false, e4 keeps the handler
	 * disabled and skips execute.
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
		final Measurement measurement = new Measurement();
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url==null || url.isEmpty()) {
			// default configuration file in the user's home
			url = System.getProperty("user.home") + "/.pelnono/" + "MeasurementConfig.xml";
		}
		// A value without the ".xml" suffix is read as a folder: "/opt/cfg" becomes "/opt/cfg" +
		// File.separator + "MeasurementConfig.xml", while "/opt/cfg/" or "C:\cfg\" gain only the
		// file name.
		if(!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}
			url += "MeasurementConfig.xml";
		}
		File file = new File(url);
		if(file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				// loadFromXML expects the java.util.Properties XML format; a malformed file throws
				// an IOException subclass, which is handled below.
				properties.loadFromXML(fileInput);
				fileInput.close();
				if(properties.getProperty("Measurement-export") == null) {
					measurement.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/measurement.csv");
				} else {
					measurement.setFileURL(properties.getProperty("Measurement-export"));
				}
			} catch (IOException e) {
				// The stack trace is written into a string so it reaches the slf4j log; after
				// logging, execute still goes on to configure and start the worker.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			measurement.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/measurement.csv");
		}
		measurement.setPersistenceService(persistenceService);
		measurement.setDataInterchange(dataInterchange);
		measurement.setEventDispatcher(eventDispatcher);
		measurement.setBlobService(blobService);
		measurement.setDirection(WorkerThreadRunnable.Direction.EXPORT);
		measurement.setEventDispatcher(eventDispatcher);
		measurement.setBlobService(blobService);
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"),
				Notification.Type.HUMANIZED_MESSAGE);
		// invokeLater hands the run to the executor, so execute returns without waiting for the
		// export; the final local lets the anonymous Runnable capture the worker.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				measurement.run();
			}
		});
	}

}
