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

/**
 * Toolbar action that imports the timeline file in the background, with the file path taken from
 * the XML configuration and the import direction fixed to IMPORT.
 */
public class ImportTimelineAction {

	/** The log. */
	private static Logger log = LoggerFactory.getLogger("action");
	
	/** The map to prevent security service lookup for repetitive calls. */
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	/** The active part contains the MUIelement, related to that action.
	 *  It depends on the toolbar item, where the action is attached, which part is set. 
	 *  The active part can also be null */
	private MUIElement activePart;

	/**
	 * Gets the active part
	 * @return the active part
	 */
	public MUIElement getActivePart() {
		return activePart;
	}
	
	/**
	 * The canExecute method checks if this action can be executed.
	 * 
	 * @param dataInterchange the {@link IDataInterchange}
	 * @return true, if successful
	 */
	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange) {
		// The action is enabled only when a data interchange service is present in the context; a
		// null service disables it.
		if (dataInterchange != null)
			return true;
		return false;
	}
	
	/**
	 * The execute method is called, when the action should be processed.
	 * 
	 * @param eventDispatcher the {@link IEventDispatcher}
	 * @param persistenceService the {@link IPersistenceService}
	 * @param dataInterchange the {@link IDataInterchange}
	 * @param executorService the {@link VaadinExecutorService}
	 * @param dslMetadataService the {@link IDSLMetadataService}
	 * @param blobService the {@link IBlobService}
	 * @param user the {@link IUser}
	 */	
	@Execute
	public void execute(
			IEventDispatcher eventDispatcher,
			IPersistenceService persistenceService,
			IDataInterchange dataInterchange, 
			VaadinExecutorService executorService, 
			IDSLMetadataService dslMetadataService,
			final IBlobService blobService, 
			final IUser user
	) {
		final Timeline timeline = new Timeline();
		// An empty or missing configuration path falls back to MeasurementConfig.xml in the .pelnono
		// folder of the user's home directory.
		String fileurl = ProductConfiguration.getDatainterchangeConfiguration();
		if(fileurl == null || fileurl.isEmpty()) {
			fileurl = System.getProperty("user.home") + "/.pelnono/" + "MeasurementConfig.xml";
		}
		// A path not ending in ".xml" is treated as a folder, so a separator is added only when
		// absent and the default file name appended; for example "/opt/cfg" becomes
		// "/opt/cfg/MeasurementConfig.xml".
		if(!fileurl.endsWith(".xml")) {
			if (!fileurl.endsWith("/") && !fileurl.endsWith("\\")) {
				fileurl += File.separator;
			}
			fileurl += "MeasurementConfig.xml";
		}


		File file = new File(fileurl);
		if(file.exists()) {	
			try {
				FileInputStream fis = new FileInputStream(file);
				Properties props = new Properties();
				// The configuration must be in Java XML properties format; a malformed file throws
				// an IOException and goes to the catch block below.
				props.loadFromXML(fis);
				fis.close();
				
				// Without a "Timeline-export" entry the import reads from the fixed CSV path
				// instead.
				if(props.getProperty("Timeline-export") == null) {
					timeline.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/timeline.csv");
				} else {
					timeline.setFileURL(props.getProperty("Timeline-export"));
				}
			} catch (IOException e) {
				// On a read failure the stack trace is logged and no file URL is set, so the
				// import still runs with whatever URL the timeline holds by default.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		}else{
			timeline.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/timeline.csv");
		}		
		
		timeline.setPersistenceService(persistenceService);
		timeline.setDataInterchange(dataInterchange);
		timeline.setEventDispatcher(eventDispatcher);
		timeline.setBlobService(blobService);
		timeline.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		timeline.setEventDispatcher(eventDispatcher);
		timeline.setBlobService(blobService);
		// The started notice is shown in the user's locale before the work is queued, so it
		// appears even if the import later fails.
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"), Notification.Type.HUMANIZED_MESSAGE);
		// The import runs later through the executor rather than inside this call, so execute
		// returns before the file is read.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				timeline.run();
			}
		});
	}
}
