/*
 * Imports device data from an Eclipse 4 handler: canExecute enables it only while an
 * IDataInterchange can be injected, and execute configures a Devices worker and queues it on the
 * Vaadin executor. The worker's CSV path comes from an XML properties file found through the
 * product configuration, with fixed fallbacks wherever a value is missing.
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

@SuppressWarnings("restriction")
public class ImportDevicesAction {
	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	// ---------------------------------------------------------------------
	// UI related stuff

	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}
	
	// ------------------------------------------------------------------------
	// LifeCycle : canExecute
	@CanExecute
	public boolean canExecute(IDataInterchange dataInterchange) {
		if (dataInterchange != null)
			return true;
		
		return false;
	}

	// ---------------------------------------------------------------------
	// LifeCycle : execute 
	@Execute
	public void execute(
		IEventDispatcher eventDispatcher,
		IPersistenceService persistenceService, 
		IDataInterchange dataInterchange,
		VaadinExecutorService executorService, 
		IDSLMetadataService dslMetadataService,
		IBlobService blobService,
		IUser user){
			
		final Devices devices = new Devices();
		
		// The configured value may name the XML file or its folder; null or empty falls back to
		// DevicesConfig.xml in the .pelnono folder under the user's home.
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		if (url == null || url.isEmpty()){
			url = System.getProperty("user.home") + "/.pelnono/" + "DevicesConfig.xml";
		}
		
		// A value not ending in .xml is taken as a folder: "/opt/conf" gets the platform separator
		// and DevicesConfig.xml appended, while "/opt/conf/" gets only the file name, so no
		// separator is doubled.
		if (!url.endsWith(".xml")){
			if (!url.endsWith("/") && !url.endsWith("\\")){
				url += File.separator;
			}
			url += "DevicesConfig.xml";
		}

		final File file = new File(url);
		if (file.exists()){
			try {
				FileInputStream fileInput = new FileInputStream(file);
		        Properties properties = new Properties();
		        // Expects the Java XML properties format; a malformed or unreadable file throws
		        // IOException, which skips the lookup below.
		        properties.loadFromXML(fileInput);
		        fileInput.close();
	        
		        // A missing Devices-export entry falls back to the same fixed CSV path as a
		        // missing config file.
		        if(properties.getProperty("Devices-export") == null){
		        	devices.setFileURL  ("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devices.csv");
		        } else {
		        	devices.setFileURL (properties.getProperty("Devices-export"));
		        }
		        
			} catch (IOException e) {
				// After a failure no file URL is set here; the stack trace is rendered into one
				// string so it is logged as a single entry.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
			}
		} else {
			devices.setFileURL("C:/git/net.pelnono.app.it/net.pelnono.app.it.model.datainterchange/csvfiles/devices.csv");
		}		
		devices.setPersistenceService(persistenceService);
		devices.setDataInterchange(dataInterchange);
		devices.setEventDispatcher(eventDispatcher);
		devices.setBlobService(blobService);
		
		devices.setDirection(WorkerThreadRunnable.Direction.IMPORT);
		devices.setEventDispatcher(eventDispatcher);
		devices.setBlobService(blobService);
	
	    // Shown before the worker runs, so it reports only the start; the text is looked up by the
	    // key datainterchangeStarted for the user's locale tag, such as en-US.
	    Notification.show(dslMetadataService.translate(user.getLocale().toLanguageTag(), "datainterchangeStarted"), Notification.Type.HUMANIZED_MESSAGE);

		// hand the import over to the executor service
		executorService.invokeLater(null, new Runnable(){
			@Override
			public void run() {
				devices.run();
			}
		});
	}
}
