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

/**
 * Toolbar action that imports the user2 file in the background, with the file path taken from the
 * XML configuration and the import direction fixed to IMPORT.
 */
public class ImportUser2Action {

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
		final User2 user2 = new User2();
		String fileurl = ProductConfiguration.getDatainterchangeConfiguration();
		if(fileurl == null || fileurl.isEmpty()) {
			// An empty or missing configuration path falls back to DevicesConfig.xml in the .pelnono
			// folder of the user's home directory.
			fileurl = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml";
		}
		// A path not ending in ".xml" is treated as a folder, so a separator is added only when
		// absent and the default file name appended; for example "C:\cfg\" becomes
		// "C:\cfg\DevicesConfig.xml".
		if(!fileurl.endsWith(".xml")) {
			if (!fileurl.endsWith("/") && !fileurl.endsWith("\\")) {
				fileurl += File.separator;
			}
			fileurl += "DevicesConfig.xml";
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
				
				// Without a "User2-export" entry the import reads from the fixed CSV path instead.
				if(props.getProperty("User2-export") == null) {
					user2.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/user2.csv");
				} else {
					user2.setFileURL(props.getProperty("User2-export"));
				}
			} catch (IOException e) {
				// On a read failure the stack trace is logged and no file URL is set, so the
				// import still runs with whatever URL the object holds by default.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		}else{
			user2.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/user2.csv");
		}		
		
		user2.setPersistenceService(persistenceService);
		user2.setDataInterchange(dataInterchange);
		user2.setEventDispatcher(eventDispatcher);
		user2.setBlobService(blobService);
		user2.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		user2.setEventDispatcher(eventDispatcher);
		user2.setBlobService(blobService);
		// The started notice is shown in the user's locale before the work is queued, so it
		// appears even if the import later fails.
		Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"), Notification.Type.HUMANIZED_MESSAGE);
		// The import runs later through the executor rather than inside this call, so execute
		// returns before the file is read.
		executorService.invokeLater(null, new Runnable() {
			@Override
			public void run() {
				user2.run();
			}
		});
	}
}
