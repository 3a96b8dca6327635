/*
 * Exports timeline data with a Timeline worker that is configured here and run on the Vaadin
 * executor. The action is enabled only when e4 can inject an IDataInterchange. execute reads
 * MeasurementConfig.xml, the same file the measurement export uses, and takes the target location
 * from its Timeline-export key. It defaults to a built-in CSV path when the file or key is absent.
 * It then hands the worker the injected services, sets the export direction, shows a translated
 * start notice and queues the run.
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

import net.pelnono.app.it.model.datainterchanges.Timeline;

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

public class ExportTimelineAction {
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
	 * Availability depends only on a non-null IDataInterchange in the e4 context.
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
		final Timeline timeline = new Timeline();
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url==null || url.isEmpty()) {
			// default configuration file in the user's home
			url = System.getProperty("user.home") + "/.pelnono/" + "MeasurementConfig.xml";
		}
		// A path without ".xml" at the end is taken as a directory and "MeasurementConfig.xml" is
		// appended, inserting a separator when needed. For example, "/srv/pelnono" becomes
		// "/srv/pelnono" + File.separator + "MeasurementConfig.xml".
		if(!url.endsWith(".xml")) {
			if (!url.endsWith("/") && !url.endsWith("\\")) {
				url += File.separator;
			}
			url += "MeasurementConfig.xml";
		}
		File file = new File(url);
		// Without the configuration file, the properties step is skipped and the worker goes
		// straight to the built-in location.
		if(file.exists()) {
			try {
				FileInputStream fileInput = new FileInputStream(file);
				Properties properties = new Properties();
				properties.loadFromXML(fileInput);
				// The stream is closed right after loading and before the key lookup, because
				// Properties already holds the values in memory.
				fileInput.close();
				if(properties.getProperty("Timeline-export") == null) {
					timeline.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/timeline.csv");
				} else {
					timeline.setFileURL(properties.getProperty("Timeline-export"));
				}
			} catch (IOException e) {
				// Failures to open or parse the file end up here; the trace is captured as text
				// and logged at error level, and execution continues with the worker setup.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			timeline.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/timeline.csv");
		}
		timeline.setPersistenceService(persistenceService);
		timeline.setDataInterchange(dataInterchange);
		timeline.setEventDispatcher(eventDispatcher);
		timeline.setBlobService(blobService);
		// All setters are called before invokeLater, so the worker is fully configured before the
		// executor can start it.
		timeline.setDirection(WorkerThreadRunnable.Direction.EXPORT);
		timeline.setEventDispatcher(eventDispatcher);
		timeline.setBlobService(blobService);
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"),
				Notification.Type.HUMANIZED_MESSAGE);
		// The first argument is null and the Runnable only delegates to the worker's run; execute
		// returns without waiting.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				timeline.run();
			}
		});
	}

}
