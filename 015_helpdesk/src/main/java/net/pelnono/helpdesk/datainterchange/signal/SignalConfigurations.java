package net.pelnono.helpdesk.datainterchange.signal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import net.pelnono.helpdesk.datainterchanges.DataInterchangeConfigurations;

import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.xtext.signal.common.SignalCommonData;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the default config files in the configured folders, then sets the ready flag that the scheduler
 * threads are waiting for.
 */
@Component(immediate = true)
public class SignalConfigurations extends SignalCommonData {
	
	public static Logger log = LoggerFactory.getLogger("signal");
	
	
	/**
	 * Activate method; every exception it catches is logged and the package is still marked
	 * ready, so the waiting scheduler threads can proceed.
	 */
	@Activate
	public void createOrUpdateConfigurationFile() {
		// create and add/update config files under the user home 
		try {
			// When generation is disabled, no files are written, but the package is still marked
			// ready below.
			if(ProductConfiguration.generateSignalConfiguration()) {
				// Create or read a configuration file
				File customFolder = new File(DataInterchangeConfigurations.sampleFile(""));
				boolean missing;
				if (!customFolder.exists()) {
					// its result is not checked, so a failure shows up later as an IOException.
					customFolder.mkdirs(); 
				}
				
				// Definition dataInterchange properties
				//		user.home file named "HelpdeskConfig.xml"
				String resourceName = ProductConfiguration.getDatainterchangeConfiguration();
				if (resourceName == null || resourceName.isEmpty()) {
					resourceName = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml";
				}
				if (!resourceName.endsWith(".xml")) {
					if (!resourceName.endsWith("/") && !resourceName.endsWith("\\")) {
						resourceName += File.separator;
					}
					resourceName += "HelpdeskConfig.xml";
				}
				File file = new File(resourceName);
				// Called before the file exists; on a missing file it does nothing.
				file.setWritable(true, true);
			    missing = file != null && !file.exists();
				
			    Properties properties = new Properties();
				if(missing) {
					// The new file stays empty until storeToXML overwrites it below; loadFromXML
					// is never used on it.
					file.createNewFile();
				} else {
					FileInputStream fileInput = new FileInputStream(file);
					properties.loadFromXML(fileInput);
					fileInput.close();
				}
				// Add Configuration list keys from SignalCommonData super class and make sure to have all signal configuration files coherent.
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.W2.filemask", "auft*.xml");
				addConfigEntry("OrdersFromAuft-export", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("OrdersFromAuft-import", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.W3.filemask", "adre*.xml");
				addConfigEntry("CompanyFromAdre-export", DataInterchangeConfigurations.sampleFile("adre.xml"));
				addConfigEntry("CompanyFromAdre-import", DataInterchangeConfigurations.sampleFile("adre.xml"));
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.ImportCountry.cronscheduler", "0       0               1/6       *                *           ?");
				addConfigEntry("Country-export", DataInterchangeConfigurations.sampleFile("all.xml"));
				addConfigEntry("Country-import", DataInterchangeConfigurations.sampleFile("all.xml"));
				// Adds only missing keys; values already in the file are kept, so user edits
				// survive restarts.
				for(String key : getConfigurationList().keySet()) {
					if(!properties.containsKey(key)) {
						properties.put(key, getConfigurationList().get(key));
					}
				}
				// Rewrites the whole file, dropping any comments or formatting made by hand.
				FileOutputStream fileOutput = new FileOutputStream(file);
				properties.storeToXML(fileOutput, "DataInterchange And Signal DSL Configuration File");
				fileOutput.close();
				
				if(log.isDebugEnabled()) {
					log.debug("DataInterchange And Signal DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));
				}
				
				// Definition dataInterchange properties
				//		user.home file named "LegacyConfig.xml"
				resourceName = ProductConfiguration.getDatainterchangeConfiguration();
				if (resourceName == null || resourceName.isEmpty()) {
					resourceName = System.getProperty("user.home") + "/.pelnono/" + "LegacyConfig.xml";
				}
				if (!resourceName.endsWith(".xml")) {
					if (!resourceName.endsWith("/") && !resourceName.endsWith("\\")) {
						resourceName += File.separator;
					}
					resourceName += "LegacyConfig.xml";
				}
				file = new File(resourceName);
				file.setWritable(true, true);
			    missing = file != null && !file.exists();

				properties = new Properties();
				if(missing) {
					file.createNewFile();
				} else {
					FileInputStream fileInput = new FileInputStream(file);
					properties.loadFromXML(fileInput);
					fileInput.close();
				}
				// Add Configuration list keys from SignalCommonData super class and make sure to have all signal configuration files coherent.
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.Export.cronscheduler", "0       0               10       *                *           ?");
				addConfigEntry("Auft-export", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("Auft-import", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("Adre-export", DataInterchangeConfigurations.sampleFile("adre.xml"));
				addConfigEntry("Adre-import", DataInterchangeConfigurations.sampleFile("adre.xml"));
				for(String key : getConfigurationList().keySet()) {
					if(!properties.containsKey(key)) {
						properties.put(key, getConfigurationList().get(key));
					}
				}
				fileOutput = new FileOutputStream(file);
				properties.storeToXML(fileOutput, "DataInterchange And Signal DSL Configuration File");
				fileOutput.close();
				
				if(log.isDebugEnabled()) {
					log.debug("DataInterchange And Signal DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));
				}
				
				// Definition signal DSL properties
				//		user.home file named "SignalDSLConfig.xml"
				resourceName = ProductConfiguration.getSignalConfiguration();
				if (resourceName == null || resourceName.isEmpty()) {
					resourceName = System.getProperty("user.home") + "/.pelnono/SignalDSLConfig.xml";
				}
				if (!resourceName.endsWith(".xml")) {
					if (!resourceName.endsWith("/") && !resourceName.endsWith("\\")) {
						resourceName += File.separator;
					}
					resourceName += "SignalDSLConfig.xml";
				}
				file = new File(resourceName);
				file.setWritable(true, true);
			    missing = file != null && !file.exists();

				properties = new Properties();
				if(missing) {
					file.createNewFile();
				} else {
					FileInputStream fileInput = new FileInputStream(file);
					properties.loadFromXML(fileInput);
					fileInput.close();
				}
				// Add Configuration list keys from SignalCommonData super class and make sure to have all signal configuration files coherent.
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.Export.cronscheduler", "0       0               10       *                *           ?");
				addConfigEntry("Auft-export", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("Auft-import", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("Adre-export", DataInterchangeConfigurations.sampleFile("adre.xml"));
				addConfigEntry("Adre-import", DataInterchangeConfigurations.sampleFile("adre.xml"));
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.W2.filemask", "auft*.xml");
				addConfigEntry("OrdersFromAuft-export", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("OrdersFromAuft-import", DataInterchangeConfigurations.sampleFile("auft.xml"));
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.W3.filemask", "adre*.xml");
				addConfigEntry("CompanyFromAdre-export", DataInterchangeConfigurations.sampleFile("adre.xml"));
				addConfigEntry("CompanyFromAdre-import", DataInterchangeConfigurations.sampleFile("adre.xml"));
				addConfigEntry("net.pelnono.helpdesk.datainterchange.signal.ImportCountry.cronscheduler", "0       0               1/6       *                *           ?");
				addConfigEntry("Country-export", DataInterchangeConfigurations.sampleFile("all.xml"));
				addConfigEntry("Country-import", DataInterchangeConfigurations.sampleFile("all.xml"));
				for(String key : getConfigurationList().keySet()) {
					if(!properties.containsKey(key)) {
						properties.put(key, getConfigurationList().get(key));
					}
				}
				fileOutput = new FileOutputStream(file);
				properties.storeToXML(fileOutput, "Signal DSL Configuration File");
				fileOutput.close();
				
				if(log.isDebugEnabled()) {
					log.debug("Signal DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));
				}
				
				// Finally log the signal DSL configuration file path
				log.info("Actual Signal DSL Configuration File: " + file);
			}
			
			log.info("Signal DSL Configuration DONE");
		} catch (IOException | IllegalArgumentException | NullPointerException |SecurityException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("createOrUpdateConfigurationFile: Error during the creation of configuration file ... {}", sw.toString());
		}
		// indicate that the configuration of this package is finished
		setConfigReady("net.pelnono.helpdesk.datainterchange.signal", true);
		// now that all configuration files are loaded, lets start watcher jobs reading
		startWatcherJobsHandling();
	}
	
}
