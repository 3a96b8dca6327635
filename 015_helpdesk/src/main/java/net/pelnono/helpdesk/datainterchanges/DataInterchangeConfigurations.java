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
 * Runs at component activation and, when generation is enabled, writes default entries into three
 * configuration files.
 */
@Component(immediate = true)
public class DataInterchangeConfigurations extends DataInterchangeCommonData {
	
    private static Logger log = LoggerFactory.getLogger("dataInterchange");
    
	@Activate
	public void createOrUpdateConfigurationFile()	{
		
		try {	
			if(ProductConfiguration.generateInterchangeConfiguration()) {
				
			    File dir = new File(System.getProperty("user.home") + "/.pelnono");
			    
			    if(!dir.exists()) {
			    	dir.mkdir();
			    }	
			    
			    File file;
			    Properties properties;
			    FileInputStream fileInput ;
				FileOutputStream fileOutput ;
				boolean missing;		

				// Each of the three blocks resolves the configured location the same way and
				// differs only in the fallback file name; when a configured value ends in ".xml",
				// all three blocks write to that same file.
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
				// Runs before existence is checked, so on a new file it has no effect until the
				// file is created.
				file.setWritable(true,false);
			    // The null check never fails right after construction; missing only decides
			    // between create and load.
			    missing = file != null && !file.exists();		    
			    properties = new Properties();
			    
			    if(missing) {
			      file.createNewFile();			
			    } else {
			      fileInput = new FileInputStream(file);
			      properties.loadFromXML(fileInput);		    	 
			      fileInput.close();
			    }

			properties.put("Auft-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("Auft-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("Adre-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			properties.put("Adre-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");

			      // The whole set is rewritten, so a file that failed to load above is not
			      // reached, because the exception leaves the method.
			      fileOutput = new FileOutputStream(file);
			      properties.storeToXML(fileOutput,"DataInterchange DSL Configuration File");
			      fileOutput.close();
				if(log.isDebugEnabled()) {
					log.debug("Datainterchange DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));	
				}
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
				file.setWritable(true,false);
			    missing = file != null && !file.exists();		    
			    properties = new Properties();
			    
			    if(missing) {
			      file.createNewFile();			
			    } else {
			      fileInput = new FileInputStream(file);
			      properties.loadFromXML(fileInput);		    	 
			      fileInput.close();
			    }

			properties.put("OrdersFromAuft-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("OrdersFromAuft-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("CompanyFromAdre-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			properties.put("CompanyFromAdre-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			properties.put("Country-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
			properties.put("Country-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");

			      fileOutput = new FileOutputStream(file);
			      properties.storeToXML(fileOutput,"DataInterchange DSL Configuration File");
			      fileOutput.close();
				if(log.isDebugEnabled()) {
					log.debug("Datainterchange DSL Configuration File " + file + " successfuly " + (!missing ? "updated" : "created."));	
				}
			    // This last file gets the union of all keys from the two earlier files.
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
				file.setWritable(true,false);
			    missing = file != null && !file.exists();		    
			    properties = new Properties();
			    
			    if(missing) {
			      file.createNewFile();			
			    } else {
			      fileInput = new FileInputStream(file);
			      properties.loadFromXML(fileInput);		    	 
			      fileInput.close();
			    }

			properties.put("Auft-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("Auft-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("Adre-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			properties.put("Adre-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			properties.put("OrdersFromAuft-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("OrdersFromAuft-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			properties.put("CompanyFromAdre-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			properties.put("CompanyFromAdre-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			properties.put("Country-export",System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
			properties.put("Country-import",System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");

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
