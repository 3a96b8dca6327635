/*
 * Moves Adre entity records between an XML file and the database, using a smooks configuration
 * chosen by direction. init prepares the entity manager, opens the smooks handle, resolves the
 * file URL from LegacyConfig.xml when none was set, and creates the output streams for export. run
 * then either imports the file inside one transaction or queries the matching records and writes
 * them out. Both paths share the em, smooks and stream fields, which are released in the finally
 * block. The dispatcher gets a FINISHED event after every run that reaches the try block.
 */
package net.pelnono.helpdesk.datainterchanges;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.entitymock.common.IEntityImportInitializationListener;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class Adre extends WorkerThreadRunnable {

	public Adre() {
		this.setName("Adre");
	}

	private static final Logger log = LoggerFactory.getLogger("dataInterchange");

	/**
	 * Must be injected through the setter before run. Without it, run logs an error and stops.
	 */
	private IDataInterchange dataInterchange;
	/**
	 * Opened fresh in each init and closed in the finally block of run.
	 */
	private EntityManager em;

	/**
	 * file, out and exportPath are set only for export, so they stay null during an import.
	 */
	private OutputStream file;	
	private OutputStream out;
	private Path exportPath;
	private TransformerFactory transformerFactory = TransformerFactory.newInstance();
	private Transformer transformer;
	/**
	 * Opaque handle returned by dataInterchange.open. It is passed to importSource and
	 * exportSource, then released through dataInterchange.close.
	 */
	private Object smooks;
	
	public IDataInterchange getDataInterchange() {
		return dataInterchange;
	}
	
	public void setDataInterchange(IDataInterchange dataInterchange) {
		this.dataInterchange = dataInterchange;
	}
	
	@Override
	public void run() {
		// A null listener means no initialization progress steps are reported.
		run(null);
	}
	
	public void run(IEntityImportInitializationListener importListener) {
		// Both early returns skip the finally block, so neither the FINISHED event nor the done
		// flag is sent.
		if (!init(getDirection())) {
			return;
		}
		if(dataInterchange == null) {
			log.error("dataInterchange is not present - download from www.pelnono.org");
			return;
		}
		
		try {
			if(log.isDebugEnabled()) {
				// substring(1) drops the leading character of the URL path, so /home/u/adre.xml is
				// logged as home/u/adre.xml.
				log.debug("{} - START - Task execution on [{}] ...", Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
			}
			log.info(getDirection().name() + " - Start of Adre.");

			if (getDirection() == WorkerThreadRunnable.Direction.IMPORT) {

				if(importListener != null) {
					importListener.notifyInitializationStep("datainterchange Adre load.", 0.4, 0.45, 0,0);
				}
				if(log.isDebugEnabled()) {
					log.debug("filtering starts");
				}
				InputStream contents = dataInterchange.openStream(getFileURL());
				// The stream's available byte count serves as the length estimate for this import.
				setLength(contents.available());
				setAvgElementSize(10);

				// The whole import runs in one transaction; a RuntimeException skips commit and is
				// rolled back below.
				em.getTransaction().begin();
				dataInterchange.importSource(smooks, contents, null, "UTF-8");
				em.getTransaction().commit();
				if(log.isDebugEnabled()) {
					log.debug("filtering finished");
				}
				
				if(isDeleteFileAfterImport()) {
					deleteFile(org.apache.commons.io.FileUtils.toFile(getFileURL()).toPath(),"DeleteFileAfterImport -");
				}
			} else {
				if(log.isDebugEnabled()) {
					log.debug("prepare export");
				}

				CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
				CriteriaQuery<net.pelnono.helpdesk.cclegacy.entities.Adre> criteriaQuery = criteriaBuilder.createQuery(net.pelnono.helpdesk.cclegacy.entities.Adre.class);
				Root<net.pelnono.helpdesk.cclegacy.entities.Adre> beanRoot = criteriaQuery.from(net.pelnono.helpdesk.cclegacy.entities.Adre.class);
				CriteriaQuery<net.pelnono.helpdesk.cclegacy.entities.Adre> select = criteriaQuery.select(beanRoot);
				// Exports only records whose adressenNr and adressenschalter both equal the string
				// "0".
				select.where(criteriaBuilder.and(criteriaBuilder.equal(beanRoot.get("adressenNr"), "0"), criteriaBuilder.equal(beanRoot.get("adressenschalter"), "0")));
				TypedQuery<net.pelnono.helpdesk.cclegacy.entities.Adre> typedQuery = em.createQuery(select);				
				List<net.pelnono.helpdesk.cclegacy.entities.Adre> allResults = typedQuery.getResultList();

				if(allResults != null && !allResults.isEmpty()){
					Long count = (long) allResults.size();
					// size() saturates at Integer.MAX_VALUE, so count the remaining elements
					if(allResults.size() == Integer.MAX_VALUE) {
						for(net.pelnono.helpdesk.cclegacy.entities.Adre adre : allResults) {
							count++;
						}
					}
					if(log.isDebugEnabled()) {
						log.debug("evaluate root entity count");
					}
	
					// With an average element size of 1, the length is ten units per entity: 25
					// entities give 250.
					setLength(count * 10);
					setAvgElementSize(1);
	
					if(log.isDebugEnabled()) {
						log.debug("root entity count is " + count.toString());
					}
	
					StringWriter writer = new StringWriter();
					if(dataInterchange != null) {
						dataInterchange.exportSource(smooks, allResults, writer);
					}
					out.write(writer.toString().getBytes("UTF-8"));
		
					String newname = exportPath.getFileName().toString();
					// Removes the last three characters of the written file's name. For example, a
					// ten-character name becomes seven characters long.
					exportPath = renameFile(exportPath, newname.substring(0, newname.length() - 3));
				} else {
					// An empty result deletes the file that init created, so no empty export is
					// left behind.
					deleteFile(exportPath, "EXPORT - ");
					log.info("created file [" + exportPath.getFileName() + "] has been deleted for having no data!");
				}		
				log.info("export finished");
			}
			
			log.info(getDirection().name() +  " of Adre successfully ended!");
			
			// The REFRESH event names the Adre entity class and is sent only when the try block
			// completes without an exception.
			if(getEventDispatcher() != null) {
				EventDispatcherEvent adreEvent = new EventDispatcherEvent(null,
						EventDispatcherEvent.EventDispatcherCommand.REFRESH, "net.pelnono.helpdesk.cclegacy.entities.Adre",
						"Adre");
				getEventDispatcher().sendEvent(adreEvent);
			}	
			
		} catch (RuntimeException | IOException e) {
			// A rollback happens only while a transaction is open. An export failure, or an import
			// failure after commit, has nothing to roll back.
			if(em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error(getDirection().name() + " Execution of Adre: failed due to: {}", sw.toString());
			// The exception is swallowed, so execution continues past the finally block and the
			// task is still marked done, alongside the failure flag.
			setExecutionFailed(true);
			log.info("import failed");
		} finally {
			// file is null during an import, so stream closing applies only to exports. out is
			// closed before file.
			if(file != null) {
				try {
					out.close();
					file.close();
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("Adre:{}", sw.toString());
				}				
			}
			if(dataInterchange != null) {
				dataInterchange.close(smooks);
			}
			if(em != null) {
				em.close();	
			}
			
			// Sent on success and on failure alike, with the worker's name, so listeners learn
			// that this run ended.
			if(getEventDispatcher() != null) {
				EventDispatcherEvent evnt = new EventDispatcherEvent(
						null,
						EventDispatcherEvent.EventDispatcherCommand.FINISHED, 
						getName(),
						"DataInterchangeWorkerThread"); 
				getEventDispatcher().sendEvent(evnt);
			}		
			if(log.isDebugEnabled()) {
				log.debug("datainterchange finished");
			}
		}

		// Reached after both success and a caught failure.
		setProgressIndeterminated(false);
		setExecutionDone(true);
		if(log.isDebugEnabled()) {
			log.debug("{} - END - Task execution on [{}].", Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
		}
	}
	
	protected boolean init(Direction direction) {
		try {
			transformerFactory.setAttribute("indent-number", 4);
			transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
			transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");							
			setProgressIndeterminated(true);
			if(log.isDebugEnabled()) {
				log.debug("initializing datainterchange factory");
			}
			if(log.isDebugEnabled()) {
				log.debug("opening entity manager to persist results");
			}
			// Uses the persistence unit "cc". The same manager is given to smooks below, so
			// imported entities go through the transaction that run opens.
			em = getPersistenceService().getEntityManagerFactory("cc").createEntityManager();
			if(dataInterchange != null) {
				smooks = dataInterchange.open(FrameworkUtil.getBundle(this.getClass()), "smooks/Adre-" + direction.toString().toLowerCase() + ".xml");
				dataInterchange.setEventListener(this);		
				dataInterchange.setEntityManager(smooks, em);
			}							
			
	         String url = ProductConfiguration.getDatainterchangeConfiguration();
	         if(url == null || url.isEmpty()) {
	            url = System.getProperty("user.home")+"/.pelnono/"+"LegacyConfig.xml";
	         }
	         if(!url.endsWith(".xml")) {
	            if(!url.endsWith("/") && !url.endsWith("\\")) {
	               url += File.separator;
	            }
	            url += "LegacyConfig.xml";
	         }
	         File file = new File(url);
	         // The config file is consulted only when no file URL was set beforehand. A caller's
	         // setFileURL therefore takes precedence.
	         if (getFileURL() == null && file.exists()) {
	            try {
	                      FileInputStream fileInput = new FileInputStream(file);
	               Properties properties = new Properties();
	               properties.loadFromXML(fileInput);
	               fileInput.close();
	               // The key is Adre- plus the lowercase direction name, for example Adre-export.
	               // A missing key falls back to the sample adre.xml.
	               if (properties.getProperty("Adre-"+direction.name().toLowerCase()) == null) {
	                     setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
	               } else {
	                     setFileURL(properties.getProperty("Adre-"+direction.name().toLowerCase()));
	               }
	      
	            }
	            catch (IOException e) {
	               StringWriter sw = new StringWriter();
	               e.printStackTrace(new PrintWriter(sw));
	               log.error("{}",sw.toString());
	            }
	         } else if (getFileURL() == null) {
	             setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
	         }
		} catch (TransformerConfigurationException | SAXException | IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("{}", sw.toString());
			// A false return makes run stop before any import or export.
			return false;
		}
		if(direction == WorkerThreadRunnable.Direction.EXPORT) {
			// The returned array holds the export path, the file stream and the output stream, in
			// that order, and run writes to the third.
			Object[] data = createExportFileComponents("Adre", null, true);
			
			exportPath = ((Path)data[0]);
			this.file = (OutputStream)data[1];
			out = (OutputStream)data[2];
		}
		return true;
	}
	
	public Path getExportPath() {
		return exportPath;
	}
	
}
