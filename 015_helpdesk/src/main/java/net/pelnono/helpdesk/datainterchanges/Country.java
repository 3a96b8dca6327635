/*
 * Moves Country entities between a data file and the "helpdesk" persistence unit on a worker
 * thread, in the direction returned by getDirection(). init must run first. It opens the entity
 * manager, opens the `smooks` handle from the bundle resource for that direction, and resolves the
 * file URL from the HelpdeskConfig properties. For an export it also creates the output streams.
 * run then either parses the file and merges the entities in one transaction, or queries all rows
 * and writes them out; either way its finally block closes the handle and entity manager and sends
 * a FINISHED event.
 */
package net.pelnono.helpdesk.datainterchanges;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.entitymock.common.IEntityImportInitializationListener;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class Country extends WorkerThreadRunnable {

	private static final Logger log = LoggerFactory.getLogger("dataInterchange");

	/**
	 * Must be set through setDataInterchange before run; when it is null, init still opens the
	 * entity manager and run returns right after init with an error log.
	 */
	private IDataInterchange dataInterchange;
	/**
	 * Opened anew by each init and closed in run's finally block; it is also handed to the
	 * `smooks` handle, so parsing and merging share it.
	 */
	private EntityManager em;
	/**
	 * file and out are set only by init for an export, and stay null on import, which is what the
	 * finally block tests before closing them.
	 */
	private OutputStream file;
	private OutputStream out;
	/**
	 * Export target created in init; it is renamed after a successful write or deleted when there
	 * are no rows.
	 */
	private Path exportPath;
	private TransformerFactory transformerFactory = TransformerFactory.newInstance();
	private Transformer transformer;
	/**
	 * Handle returned by dataInterchange.open for the direction's resource; it is passed back on
	 * each import, export and close call.
	 */
	private Object smooks;

	public IDataInterchange getDataInterchange() {
		return dataInterchange;
	}

	public void setDataInterchange(final IDataInterchange dataInterchange) {
		this.dataInterchange = dataInterchange;
	}

	public Country() {
		super();
		setName("Country");
	}

	@Override
	public void run() {
		// Runs without a progress listener, so no initialization steps are reported.
		run(null);
	}
	
	public void run(IEntityImportInitializationListener importListener) {
		if (!init(getDirection())) {
			return;
		}

		if (dataInterchange == null) {
			log.error("dataInterchange is not present - download from www.pelnono.org");
			return;
		}

		try {
			if (log.isDebugEnabled()) {
				// substring(1) drops the first character of the URL path, normally its leading
				// slash.
				log.debug("{} - START - Task execution on [{}] ...", Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
			}
			log.info(getDirection().name() + " - Start of Country.");
			if (getDirection() == Direction.IMPORT) {

				if(importListener != null) {
					importListener.notifyInitializationStep("datainterchange Country load.", 0.4, 0.45, 0, 0);
				}
				Object result = null;
				if (log.isDebugEnabled()) {
					log.debug("filtering starts");
				}
				InputStream contents = dataInterchange.openStream(this.getFileURL());
				// The byte count available from the freshly opened stream becomes the job length,
				// with an average element size of 10.
				this.setLength(contents.available());
				this.setAvgElementSize(10l);
				// The result is cast to a Country array below; null means nothing gets merged.
				result = dataInterchange.importSource(smooks, contents , "CountryList");
				if (log.isDebugEnabled()) {
					log.debug("filtering finished");
				}
				// make room for a new transaction
				em.clear(); // detach all managed entities
				
				// With a null result no transaction is opened, but the optional file deletion
				// below still runs.
				if (result != null) {
					List<net.pelnono.helpdesk.entities.Country> countryList = Arrays.asList((net.pelnono.helpdesk.entities.Country[])result);
					// One transaction covers all merges, so the commit writes them together and
					// the catch block can roll all of them back.
					em.getTransaction().begin();
					if (log.isDebugEnabled()) {
						log.debug("persisting results");
					}
					int total = countryList.size();
					int count = 0;
					long lastStep = System.currentTimeMillis(); 
					
					if(importListener != null) {
						importListener.notifyInitializationStep("datainterchange Country", 0.4, 0.5, count, total);
					}
					for (net.pelnono.helpdesk.entities.Country country : countryList) {
						// A constraint violation is logged with each property, value and message,
						// and the loop goes on, so one bad record does not stop the rest.
						try {
							em.merge(country);
						} catch (ConstraintViolationException cve) {
							log.error("country #"+(count+1)+"/"+total+": "+cve.getLocalizedMessage());
							for (ConstraintViolation<?> violation : cve.getConstraintViolations()) {
								Object value = violation.getInvalidValue();
								if(value==null)
									value = "<null>";
								log.error("- property:"+violation.getLeafBean().toString()+"."+violation.getPropertyPath().toString()+" value:'"+value.toString()+" violation:"+violation.getMessage());
							}
						}
						// count also advances for failed entities, so after the loop it equals
						// total.
						count++;
						// With a notify size of 50, reports go out after entities 50, 100, 150 and
						// so on, and also whenever more than 2500 ms have passed since the last
						// report.
						long thisStep = System.currentTimeMillis(); 
						// report progress only every few entities or after a pause
						if(importListener != null && 
							(count % importListener.getInitializationSubStepNotifySize() == 0 || (thisStep-lastStep) > 2500)) {
							lastStep = System.currentTimeMillis(); 
							importListener.notifyInitializationStep("datainterchange Country", 0.4, 0.5, count, total);
						}

					}
					
					// Final report, so the listener sees count equal to total even when total is
					// not a multiple of the notify size.
					if(importListener != null) {
						importListener.notifyInitializationStep("datainterchange Country", 0.4, 0.5, count, total);
					}	
					if (log.isDebugEnabled()) {
						log.debug("committing results");
					}
					em.getTransaction().commit();
					if (log.isDebugEnabled()) {
						log.debug("results persisted");
					}
				}

				if (isDeleteFileAfterImport()) {
					// FileUtils.toFile converts the URL to a local file and returns null for a URL
					// that is not a file URL.
					deleteFile(org.apache.commons.io.FileUtils.toFile(this.getFileURL()).toPath(), "DeleteFileAfterImport -");
				}
			} else { // Direction.EXPORT
				if (log.isDebugEnabled()) {
					log.debug("prepare export");
				}
				// Criteria query selecting every Country row, with no filter or ordering.
				CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
				CriteriaQuery<net.pelnono.helpdesk.entities.Country> criteriaQuery = criteriaBuilder.createQuery(net.pelnono.helpdesk.entities.Country.class);
				Root<net.pelnono.helpdesk.entities.Country> beanRoot = criteriaQuery.from(net.pelnono.helpdesk.entities.Country.class);
				CriteriaQuery<net.pelnono.helpdesk.entities.Country> select = criteriaQuery.select(beanRoot);
				TypedQuery<net.pelnono.helpdesk.entities.Country> typedQuery = em.createQuery(select);
				List<net.pelnono.helpdesk.entities.Country> allResults = typedQuery.getResultList();
				
				// An empty result deletes the file init created instead of leaving an empty export
				// behind.
				if (allResults != null && !allResults.isEmpty()) {
					Long count = Long.valueOf(allResults.size());
					if (allResults.size() == Integer.MAX_VALUE) {
						for (net.pelnono.helpdesk.entities.Country country : allResults) {
							count++;
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("evaluate root entity count");
					}
					// The length is ten per root entity with element size 1, so 25 rows give a
					// length of 250.
					this.setLength(count*10);
					this.setAvgElementSize(1l);
					if (log.isDebugEnabled()) {
						log.debug("root entity count is {}", count.toString());
					}
					// The whole export is rendered in memory first, then written to out as UTF-8
					// bytes in one call.
					final StringWriter writer = new StringWriter();
					if (dataInterchange != null) {
						dataInterchange.exportSource(smooks,  allResults, writer);						
					}

					out.write(writer.toString().getBytes(StandardCharsets.UTF_8));

					// Drops the last three characters of the file name, so a 15-character name
					// keeps its first 12; a shorter name throws, and the catch block handles it.
					final String newname = exportPath.getFileName().toString();
					exportPath = renameFile(exportPath, newname.substring(0, newname.length() - 3));
				} else {
					// remove the empty created file because no data availalbe to export
					deleteFile(exportPath, "EXPORT - ");
					log.info("created file [" + exportPath.getFileName() + "] has been deleted for having no data!");
				}
				log.info("export finished");
			}
			log.info(getDirection().name() + " of Country successfully ended!");

			EventDispatcherEvent countryEvent = null;
			// Sent only on success: a REFRESH command naming the Country entity class.
			if (getEventDispatcher() != null) {
				countryEvent = new EventDispatcherEvent(null, EventDispatcherCommand.REFRESH,
						"net.pelnono.helpdesk.entities.Country", "Country");
				getEventDispatcher().sendEvent(countryEvent);
			}

		} catch (RuntimeException | IOException e) {
			// Rolls back only an import transaction still open; the export branch begins none
			// itself.
			if (em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error(getDirection().name() + " Execution of Country: failed due to: {}", sw.toString());
			// The failure is recorded rather than rethrown, so the flags after the finally block
			// are still set.
			setExecutionFailed(true);
			log.info("import failed");
		} finally {
			// Only exports set file; out is closed before file, and a close failure is only
			// logged.
			if (file != null) {
				try {
					out.close();
					file.close();
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("Country:{}", sw.toString());
				}
			}
			if (dataInterchange != null) {
				// Released here on every path through the try, including failures.
				dataInterchange.close(smooks);
			}
			if (em != null) {
				em.close();
			}
			if (getEventDispatcher() != null) {
				// FINISHED is sent whether the run succeeded or failed, naming this worker.
				final EventDispatcherEvent evnt = new EventDispatcherEvent(null, EventDispatcherCommand.FINISHED, getName(), "DataInterchangeWorkerThread");
				getEventDispatcher().sendEvent(evnt);
			}
			if (log.isDebugEnabled()) {
				log.debug("datainterchange finished");
			}
		}
		// Reached after success or a caught failure; an Error thrown in the try would skip these
		// flags.
		setProgressIndeterminated(false);
		setExecutionDone(true);
		if (log.isDebugEnabled()) {
			log.debug("{} - END - Task execution on [{}].", Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
		}
	}

	/**
	 * Returns false only when an exception reaches the outer catch, after logging it; run then
	 * does nothing more.
	 */
	protected boolean init(Direction direction) {
		try {

			// Configures the transformer for XML indented by 4 spaces, declared standalone and
			// UTF-8.
			transformerFactory.setAttribute("indent-number", 4);
			transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
			transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");

			setProgressIndeterminated(true);

			if (log.isDebugEnabled()) {
				log.debug("initializing datainterchange factory");
			}

			if (log.isDebugEnabled()) {
				log.debug("opening entity manager to persist results");
			}

			
			em = this.getPersistenceService().getEntityManagerFactory("helpdesk").createEntityManager();
			if (dataInterchange != null) {
				// Loads smooks/Country-import.xml or smooks/Country-export.xml from this bundle,
				// using the lowercased direction.
				smooks = dataInterchange.open(FrameworkUtil.getBundle(this.getClass()), "smooks/Country-"+direction.toString().toLowerCase()+".xml");
				dataInterchange.setEventListener(this);
				dataInterchange.setEntityManager(smooks, em);
			}


		    // An unset or empty location falls back to HelpdeskConfig.xml in a folder under
		    // user.home, and a value not ending in .xml is treated as a folder, so /opt/cfg
		    // becomes /opt/cfg/HelpdeskConfig.xml where the separator is /.
		    String url = ProductConfiguration.getDatainterchangeConfiguration();
		    if((url == null) || url.isEmpty()) {
		    	url = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml"; 
		    }
		    
		    if (!url.endsWith(".xml")) {
		        if (!url.endsWith("/") && !url.endsWith("\\")) {
		            url += File.separator;
		        }
		        url += "HelpdeskConfig.xml";
		    }
		    File file = new File(url);
		    // Only a run without a preset file URL consults the file, using the key Country-import
		    // or Country-export; a missing key or a missing file falls back to
		    // smooks-samples/all.xml.
		    if(getFileURL() == null && file.exists()) {
		    	  FileInputStream fileInput;
		    	  Properties properties;
				try {
					fileInput = new FileInputStream(file);
					properties = new Properties();
					properties.loadFromXML(fileInput);		    	 
					fileInput.close();
					if(properties.getProperty("Country"+"-"+direction.name().toLowerCase()) == null) {
						this.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
					} else {
						this.setFileURL(properties.getProperty("Country"+"-"+direction.name().toLowerCase()));
					}					
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("{}", sw.toString());
				}		    	  
		    }
		    else if (getFileURL() == null) {
		    	this.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/all.xml");
		    }
		} catch (TransformerConfigurationException | SAXException | IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("{}", sw.toString());
			return false;
		}

		if (direction == Direction.EXPORT) {
			// The array is read by position as path, underlying stream and output stream; this
			// runs only once configuration succeeded.
			Object[] data = createExportFileComponents("Country", null, true);
			exportPath = (Path) data[0];
			file = (OutputStream) data[1];
			out = (OutputStream) data[2];
		}
		return true;
	}

	public Path getExportPath() {
		return exportPath;
	}
}
