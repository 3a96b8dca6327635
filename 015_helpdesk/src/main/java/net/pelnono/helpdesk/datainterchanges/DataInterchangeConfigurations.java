/*
 * Writes default file mappings into data interchange configuration files when the component is
 * activated, in three passes. Each pass resolves a path, loads the file or creates it empty, adds
 * defaults and stores it back as XML. An unset or empty configured location falls back to the
 * pass's own file name in a folder under user.home, and a location not ending in .xml is treated
 * as a folder that gets that file name. A location ending in .xml is used as is, so then all three
 * passes rewrite that one file. The HelpdeskConfig pass supplies the Country-import and
 * Country-export keys that Country.init looks up.
 */
package net.pelnono.helpdesk.datainterchanges;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.xtext.datainterchange.common.DataInterchangeCommonData;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs at component activation and, when generation is enabled, adds the default entries missing
 * from three configuration files; an entry already there stays.
 */
@Component(immediate = true)
public class DataInterchangeConfigurations extends DataInterchangeCommonData {
	
    private static Logger log = LoggerFactory.getLogger("dataInterchange");
    
	/**
	 * The file of that name in the folder "smooks-samples" of the data interchange configuration
	 * (the configured folder, or the folder of the configured file).
	 */
	public static String sampleFile(String name) {
		// An .xml location gives its parent folder, and any other location is the folder itself,
		// so /opt/cfg/Main.xml with all.xml gives /opt/cfg/smooks-samples/all.xml.
		String url = ProductConfiguration.getDatainterchangeConfiguration();
		File folder = (url == null) || url.isEmpty() ? new File(System.getProperty("user.home"), ".pelnono")
				: url.endsWith(".xml") ? new File(url).getAbsoluteFile().getParentFile() : new File(url);
		// An empty name yields the smooks-samples folder itself, which activation uses to create
		// that folder.
		return new File(new File(folder, "smooks-samples"), name).getPath();
	}

	/**
	 * Runs once on activation; any caught exception is logged and ends the remaining passes
	 * without failing activation.
	 */
	@Activate
	public void createOrUpdateConfigurationFile()	{
		
		try {	
			if(ProductConfiguration.generateInterchangeConfiguration()) {
				
			    // Creates the sample folder and its parents when absent.
			    File dir = new File(sampleFile(""));
			    
			    if(!dir.exists()) {
			    	dir.mkdirs();
			    }	
			    
			    File file;
			    Properties properties;
			    FileInputStream fileInput ;
				FileOutputStream fileOutput ;
				boolean missing;		

				// First pass: LegacyConfig.xml receives the Auft and Adre keys.
				String url = ProductConfiguration.getDatainterchangeConfiguration();
			    if((url == null) || url.isEmpty()) {
			    	url = System.getProperty("user.home") + "/.pelnono/" + "LegacyConfig.xml"; 
			    }
			    
			    if (!url.endsWith(".xml")) {
			        if (!url.endsWith("/") && !url.endsWith("\\")) {
			            url += File.separator;
			        }
			        url += "LegacyConfig.xml";
			    }
			    file = new File(url);
				file.setWritable(true,true);
			    // A missing file is created empty and starts from empty properties, so every
			    // default is added; an existing malformed file throws
			    // InvalidPropertiesFormatException, an IOException that stops this and later
			    // passes.
			    missing = file != null && !file.exists();		    
			    properties = new Properties();
			    
			    if(missing) {
			      file.createNewFile();			
			    } else {
			      fileInput = new FileInputStream(file);
			      properties.loadFromXML(fileInput);		    	 
			      fileInput.close();
			    }

			// Keys take the form name-import or name-export, the form Country.init builds for its
			// lookup.
			properties.putIfAbsent("Auft-export",sampleFile("auft.xml"));
			properties.putIfAbsent("Auft-import",sampleFile("auft.xml"));
			properties.putIfAbsent("Adre-export",sampleFile("adre.xml"));
			properties.putIfAbsent("Adre-import",sampleFile("adre.xml"));

			      // Storing rewrites the whole file, so existing entries and the new defaults both
			      // end up in it.
			      fileOutput = new FileOutputStream(file);
			      properties.storeToXML(fileOutput,"DataInterchange DSL Configuration File");
			      fileOutput.close();
				if(log.isDebugEnabled()) {
					log.debug("Datainterchange DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));	
				}
			    // Second pass: HelpdeskConfig.xml gets the OrdersFromAuft, CompanyFromAdre and
			    // Country keys; with an .xml location it is the first pass's file, which then
			    // holds both sets.
			    url = ProductConfiguration.getDatainterchangeConfiguration();
			    if((url == null) || url.isEmpty()) {
			    	url = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml"; 
			    }
			    
			    if (!url.endsWith(".xml")) {
			        if (!url.endsWith("/") && !url.endsWith("\\")) {
			            url += File.separator;
			        }
			        url += "HelpdeskConfig.xml";
			    }
			    file = new File(url);
				file.setWritable(true,true);
			    missing = file != null && !file.exists();		    
			    properties = new Properties();
			    
			    if(missing) {
			      file.createNewFile();			
			    } else {
			      fileInput = new FileInputStream(file);
			      properties.loadFromXML(fileInput);		    	 
			      fileInput.close();
			    }

			properties.putIfAbsent("OrdersFromAuft-export",sampleFile("auft.xml"));
			properties.putIfAbsent("OrdersFromAuft-import",sampleFile("auft.xml"));
			properties.putIfAbsent("CompanyFromAdre-export",sampleFile("adre.xml"));
			properties.putIfAbsent("CompanyFromAdre-import",sampleFile("adre.xml"));
			properties.putIfAbsent("Country-export",sampleFile("all.xml"));
			properties.putIfAbsent("Country-import",sampleFile("all.xml"));

			      fileOutput = new FileOutputStream(file);
			      properties.storeToXML(fileOutput,"DataInterchange DSL Configuration File");
			      fileOutput.close();
				if(log.isDebugEnabled()) {
					log.debug("Datainterchange DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));	
				}
			    // Third pass: DataInterchangeConfig.xml gets every key of the first two passes,
			    // and its path is the one logged as the actual configuration file.
			    url = ProductConfiguration.getDatainterchangeConfiguration();
			    if((url == null) || url.isEmpty()) {
			    	url = System.getProperty("user.home") + "/.pelnono/" + "DataInterchangeConfig.xml"; 
			    }
			    
			    if (!url.endsWith(".xml")) {
			        if (!url.endsWith("/") && !url.endsWith("\\")) {
			            url += File.separator;
			        }
			        url += "DataInterchangeConfig.xml";
			    }
			    file = new File(url);
				file.setWritable(true,true);
			    missing = file != null && !file.exists();		    
			    properties = new Properties();
			    
			    if(missing) {
			      file.createNewFile();			
			    } else {
			      fileInput = new FileInputStream(file);
			      properties.loadFromXML(fileInput);		    	 
			      fileInput.close();
			    }

			properties.putIfAbsent("Auft-export",sampleFile("auft.xml"));
			properties.putIfAbsent("Auft-import",sampleFile("auft.xml"));
			properties.putIfAbsent("Adre-export",sampleFile("adre.xml"));
			properties.putIfAbsent("Adre-import",sampleFile("adre.xml"));
			properties.putIfAbsent("OrdersFromAuft-export",sampleFile("auft.xml"));
			properties.putIfAbsent("OrdersFromAuft-import",sampleFile("auft.xml"));
			properties.putIfAbsent("CompanyFromAdre-export",sampleFile("adre.xml"));
			properties.putIfAbsent("CompanyFromAdre-import",sampleFile("adre.xml"));
			properties.putIfAbsent("Country-export",sampleFile("all.xml"));
			properties.putIfAbsent("Country-import",sampleFile("all.xml"));

			      fileOutput = new FileOutputStream(file);
			      properties.storeToXML(fileOutput,"DataInterchange DSL Configuration File");
			      fileOutput.close();
				if(log.isDebugEnabled()) {
					log.debug("Datainterchange DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));	
				}
			    log.info("Actual Datainterchange Configuration File: " + file); 	
			}
		    log.info("DataInterchange DSL Configuration DONE"); 			
		} catch (IOException | IllegalArgumentException | NullPointerException | SecurityException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("createOrUpdateConfigurationFile: Error during the creation of configuration file ... {}", sw.toString());
		}
	}
	
}
