/*
 * Moves Company entities between an XML file and the "helpdesk" persistence unit, either importing
 * or exporting depending on getDirection(). init prepares state that run then uses: it opens the
 * entity manager, gets a direction-specific smooks handle from dataInterchange, works out the file
 * URL and, for export only, creates the output streams and exportPath. On import, run parses the
 * file into a Company array and merges every element in one transaction. On export, it queries all
 * Company rows, writes them through the handle and renames the file. run's finally block closes
 * the streams, the handle and the entity manager, so a fresh init is needed before each run;
 * setDataInterchange must be called before run or no transfer happens.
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

import net.pelnono.helpdesk.entities.Company;

import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.entitymock.common.IEntityImportInitializationListener;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class CompanyFromAdre extends WorkerThreadRunnable {

	/**
	 * The thread name set here is also what getName() puts in the FINISHED event at the end of
	 * run.
	 */
	public CompanyFromAdre() {
		// Define the Thread name here.
		setName("CompanyFromAdre");	
	}

	/**
	 * Shares one logger category, "dataInterchange", rather than a per-class logger.
	 */
	private static final Logger log = LoggerFactory.getLogger("dataInterchange");

	private IDataInterchange dataInterchange;

	
	/**
	 * Opened in init and closed in run's finally block, so it is valid for a single run only.
	 */
	private EntityManager em;
	/**
	 * file and out are only assigned for EXPORT; on import both stay null, which the finally block
	 * relies on to skip closing them.
	 */
	private OutputStream file;
	private OutputStream out;
	private Path exportPath;
	
	private TransformerFactory transformerFactory = TransformerFactory.newInstance();
	private Transformer transformer;

	/**
	 * Opaque handle returned by dataInterchange.open; it is passed back to importSource,
	 * exportSource, setEntityManager and close.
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
		run(null);
	}
	
	/**
	 * If init fails, or no dataInterchange is set, this returns early without reaching
	 * setExecutionDone. Progress for the listener is reported within the 0.4 to 0.5 range.
	 */
	public void run(IEntityImportInitializationListener importListener) {
		if(!init(getDirection())) {
			return;
		}
		if (dataInterchange == null) {
			log.error("dataInterchange is not present - download from www.vendor.example");
			return;
		}
		try {
			if (log.isDebugEnabled()) {
				log.debug("{} - START - Task execution on [{}] ...",
						Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
			}

			log.info(this.getDirection().name() + " - Start of CompanyFromAdre.");
			if (getDirection() == Direction.IMPORT) {
				if(importListener != null) {
					importListener.notifyInitializationStep("datainterchange CompanyFromAdre load.",0.4, 0.45, 0, 0);
				}
				Object result = null;
				if (log.isDebugEnabled()) {
					log.debug("filtering starts");
				}
				InputStream contents = dataInterchange.openStream(getFileURL());
				// available() only estimates how many bytes can be read without blocking, so the
				// progress length is approximate.
				setLength(contents.available());
				setAvgElementSize(10);
				result = dataInterchange.importSource(smooks, 
						contents,
						"CompanyList",
						"UTF-8");
				if (log.isDebugEnabled()) {
					log.debug("filtering finished");
				}
				// hint: all objects given to the em will be persisted within one transaction
				em.clear();
				if (result != null) {
					// The import result must be a Company array; any other type throws
					// ClassCastException, which the RuntimeException handler turns into a failed
					// run.
					List<Company> companyList = Arrays.asList((Company[])result);
					em.getTransaction().begin();
					if (log.isDebugEnabled()) {
						log.debug("persisting results");
					}
					int total = companyList.size();
					int count = 0;
					long lastStep = System.currentTimeMillis();
					if(importListener != null) {
						importListener.notifyInitializationStep("datainterchange CompanyFromAdre",0.4, 0.5, count, total);
					}
					for (Company company : companyList) {
						try {
							// A constraint violation on one company is logged property by property
							// and skipped, so the remaining companies are still merged into the
							// same transaction.
							em.merge(company);
						} catch (ConstraintViolationException cve) {
							log.error("company #" + (count+1) + "/" + total + ": " + cve.getLocalizedMessage());
							for (ConstraintViolation<?> violation : cve.getConstraintViolations()) {
								Object value = violation.getInvalidValue();
								if(value == null)
									value = "<null>";
								log.error("- property:" + violation.getLeafBean().toString() + "." + violation.getPropertyPath().toString() + " value:'" + value.toString()
										+ " violation:" + violation.getMessage());
							}
						}
						count++;
						long thisStep = System.currentTimeMillis();
						// Reports progress every N records or after more than 2500 ms without a
						// report. For example, with N = 100 and 250 companies, reports come at 100
						// and 200, and the call after the loop reports 250.
						if(importListener != null && (count % importListener.getInitializationSubStepNotifySize() == 0  || thisStep - lastStep > 2500)) {
							lastStep = System.currentTimeMillis();
							importListener.notifyInitializationStep("datainterchange CompanyFromAdre",0.4, 0.5, count, total);
						}
					}
					if(importListener != null) {
						importListener.notifyInitializationStep("datainterchange CompanyFromAdre",0.4, 0.5, count, total);
					}
					if (log.isDebugEnabled()) {
						log.debug("committing results");
					}
					em.getTransaction().commit();
					if (log.isDebugEnabled()) {
						log.debug("results persisted");
					}
				}
				// Deletion happens only on the import path, and only after the commit succeeded.
				if (isDeleteFileAfterImport()) {
					deleteFile(org.apache.commons.io.FileUtils.toFile(getFileURL()).toPath(), "DeleteFileAfterImport -");
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("prepare export");
				}
				CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
				CriteriaQuery<Company> criteriaQuery = criteriaBuilder.createQuery(Company.class);
				Root<Company> beanRoot = criteriaQuery.from(Company.class);
				CriteriaQuery<Company> select = criteriaQuery.select(beanRoot);
				TypedQuery<Company> typedQuery = em.createQuery(select);
				List<Company> allResults = typedQuery.getResultList();
				if (allResults != null && !allResults.isEmpty()) {
					Long count = (long) allResults.size();
					if (allResults.size() == Integer.MAX_VALUE) {
						for (Company o : allResults) {
							count++;
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("evaluate root entity count");
					}
					// For example, 5 companies give a length of 50 with an average element size of
					// 1.
					setLength(count * 10);
					setAvgElementSize(1);
					if (log.isDebugEnabled()) {
						log.debug("root entity count is " + count.toString());
					}
	
					// The whole export is built in memory first and then written to out as UTF-8
					// bytes.
					StringWriter writer = new StringWriter();
					if(dataInterchange != null) {
						dataInterchange.exportSource(smooks,
							allResults, writer);
					}
					out.write(writer.toString().getBytes("UTF-8"));
					// The renamed file drops the last three characters of the current name, so the
					// name must be at least three characters long.
					String newname = exportPath.getFileName().toString();
					exportPath = renameFile(exportPath, newname.substring(0, newname.length() - 3));
				} else {
					// The file created in init is removed when there are no Company rows to
					// export.
					deleteFile(exportPath, "EXPORT - ");
					log.info("created file [" + exportPath.getFileName() + "] has been deleted for having no data!");
				}
				log.info("export finished");
			}
			log.info(this.getDirection().name() + " of CompanyFromAdre"
					+ " successfully ended!");
			// The REFRESH event carries the Company class name so listeners can reload those
			// entities.
			if (getEventDispatcher() != null) {
				EventDispatcherEvent companyEvent = new EventDispatcherEvent(null, EventDispatcherEvent.EventDispatcherCommand.REFRESH,
						Company.class.getName(), "CompanyFromAdre");
				getEventDispatcher().sendEvent(companyEvent);
			}
		} catch (RuntimeException | IOException e) {
			// Only an import that has already begun its transaction has one active to roll back.
			if (em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error(this.getDirection().name() + " Execution of CompanyFromAdre:" + " failed due to: {}",
					sw.toString());
			setExecutionFailed(true);
			log.info("import failed");
		} finally {
			// out is closed before file; file is non-null only for export.
			if(file != null) {
				try {
					out.close();
					file.close();
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("CompanyFromAdre:{}", sw.toString());
				}
			}
			if(dataInterchange != null) {
				dataInterchange.close(smooks);
			}
			if(em != null) {
				em.close();
			}
			if(getEventDispatcher() != null) {
				// The FINISHED event is sent whether the run succeeded or failed.
				EventDispatcherEvent evnt = new EventDispatcherEvent(null, EventDispatcherEvent.EventDispatcherCommand.FINISHED, getName(), "DataInterchangeWorkerThread");
				getEventDispatcher().sendEvent(evnt);
			}
			if (log.isDebugEnabled()) {
				log.debug("datainterchange finished");
			}
		}
		// These flags are set after a caught failure too, but not after the early returns at the
		// top of run.
		setProgressIndeterminated(false);
		setExecutionDone(true);
		if (log.isDebugEnabled()) {
			log.debug("{} - END - Task execution on [{}].",
					Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
		}
	}

	/**
	 * Returns false only when transformer, SAX or I/O setup throws. A failure reading the config
	 * properties is only logged and does not stop init.
	 */
	protected boolean init(Direction direction) {
		try {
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
			// hint: if there is an em, it can be used to persist results 
			if (log.isDebugEnabled()) {
				log.debug("opening entity manager to persist results");
			}
			// A new entity manager is created for each init from the "helpdesk" persistence unit.
			em = getPersistenceService().getEntityManagerFactory("helpdesk").createEntityManager();
			if(dataInterchange != null) {
				// The smooks configuration is chosen by direction, for example
				// "smooks/CompanyFromAdre-import.xml" when the direction's string form is IMPORT.
				smooks = dataInterchange.open(
						FrameworkUtil.getBundle(this.getClass()),
						"smooks/CompanyFromAdre-" + direction.toString().toLowerCase() + ".xml");
				// This worker is registered as the listener for events that dataInterchange sends
				// back.
				dataInterchange.setEventListener(this);
				dataInterchange.setEntityManager(smooks, em);
			}
			
			String url = ProductConfiguration.getDatainterchangeConfiguration();
			// Without a configured location, HelpdeskConfig.xml is looked up under the user's home
			// in the .pelnono folder.
			if(url == null || url.isEmpty()) {
				url = System.getProperty("user.home") + "/.pelnono/" + "HelpdeskConfig.xml";
			}
			// A directory location gets the default file name appended: "/cfg" becomes "/cfg" +
			// separator + "HelpdeskConfig.xml", "/cfg/" becomes "/cfg/HelpdeskConfig.xml", and
			// "/cfg/a.xml" is used unchanged.
			if(!url.endsWith(".xml")) {
				if(!url.endsWith("/") && !url.endsWith("\\")) {
					url = url + File.separator;
				}
				url = url + "HelpdeskConfig.xml";
			}
			File file = new File(url);
			// A file URL that is already set takes priority. Otherwise the key
			// "CompanyFromAdre-import" or "CompanyFromAdre-export" is looked up in the XML
			// properties, with the sample path as the fallback.
			if(getFileURL() == null && file.exists()) {
				try {
					FileInputStream fileInput = new FileInputStream(file);
					Properties properties = new Properties();
					properties.loadFromXML(fileInput);
					fileInput.close();
	
					if(properties.getProperty("CompanyFromAdre-"+direction.name().toLowerCase()) == null) {
						setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
					} else {
						setFileURL(properties.getProperty("CompanyFromAdre-"+direction.name().toLowerCase()));
					}
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("{}", sw.toString());
				}
			} else if (getFileURL() == null) {
				setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/adre.xml");
			}
		} catch (TransformerConfigurationException | SAXException | IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("{}", sw.toString());
			return false;
		}
		if (direction == Direction.EXPORT) {
			// The returned array holds the export Path at index 0, the file stream at index 1 and
			// the stream written to at index 2.
			Object[] data = createExportFileComponents("Company", null, true);
			exportPath = (Path)data[0];
			file = (OutputStream)data[1];
			out = (OutputStream)data[2];
		}
		return true;
	}

	public Path getExportPath() {
		return exportPath;
	}
	
}
