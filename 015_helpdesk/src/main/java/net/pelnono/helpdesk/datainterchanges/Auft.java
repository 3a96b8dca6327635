/*
 * Runs one import or export of Auft entities between an XML file and the "cc" persistence unit as
 * a worker thread task. init must run first: it opens the entity manager and the
 * direction-specific configuration handle, opens the output streams for an export, and resolves
 * the file URL from a properties file when none is set. run then either parses the file into an
 * Auft array and merges each row in one transaction, or queries matching rows, serializes them and
 * renames the export file. Both paths share the entity manager and handle, which the finally block
 * releases, and both send dispatcher events.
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

import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.entitymock.common.IEntityImportInitializationListener;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class Auft extends WorkerThreadRunnable {

	private static final Logger log = LoggerFactory.getLogger("dataInterchange");

	private IDataInterchange dataInterchange;
	private EntityManager em;

	// export relevant
	private OutputStream file;
	/**
	 * Stream the export text is written to; the finally block closes it before file, and only when
	 * file is non-null.
	 */
	private OutputStream out;
	/**
	 * Set by init for an export; after a non-empty export it points to the renamed file, otherwise
	 * that file is deleted.
	 */
	private java.nio.file.Path exportPath;

	// xml file apply relevant
	private TransformerFactory transformerFactory = TransformerFactory.newInstance();
	private Transformer transformer;

	// datainterchange relevant
	private Object smooks;

	public Auft() {
		super();
		setName("Auft");
	}

	public IDataInterchange getDataInterchange() {
		return dataInterchange;
	}

	public void setDataInterchange(IDataInterchange dataInterchange) {
		this.dataInterchange = dataInterchange;
	}

	@Override
	public void run() {
		// Runs without an import listener, so no progress steps are reported.
		run(null);
	}

	public void run(IEntityImportInitializationListener importListener) {
		// initialize transformer, entity manager and file location
		if (!init(this.getDirection())) {
			// If init fails, nothing else runs, no events are sent and execution is not marked
			// done.
			return;
		}
		
		// Checked after init, so the entity manager and any export streams from init are already
		// open when this returns.
		if (dataInterchange == null) {
			log.error("dataInterchange is not present - download from www.vendor.example");
			return;
		}

		// main datainterchange run implementation section
		try {
			if (log.isDebugEnabled()) {
				log.debug("{} - START - Task execution on [{}] ...", Thread.currentThread().getName().toUpperCase(), this.getFileURL().getPath().substring(1));
			}
			log.info(this.getDirection().name() + " - Start of " + "Auft.");
			if (this.getDirection() == Direction.IMPORT) {

				if (importListener != null) {
					importListener.notifyInitializationStep("datainterchange Auft load.", 0.4, 0.45, 0, 0);
				}
				Object result = null;
				if (log.isDebugEnabled()) {
					log.debug("filtering starts");
				}
				InputStream contents = dataInterchange.openStream(this.getFileURL());
				// Progress length is the byte count the stream reports as available, with an
				// average of 10 per element.
				this.setLength(contents.available());
				this.setAvgElementSize(10);
				// Parses the stream with the import configuration; the result is expected to be an
				// Auft array under the root name AuftList.
				result = dataInterchange.importSource(smooks, contents, "AuftList", "UTF-8");
				if (log.isDebugEnabled()) {
					log.debug("filtering finished");
				}
				// Detaches everything the entity manager holds before the merge loop starts.
				em.clear();
				if (result != null) {
					// A result that is not an Auft array throws ClassCastException, which the
					// RuntimeException handler below turns into a rollback.
					List<net.pelnono.helpdesk.cclegacy.entities.Auft> auftList = Arrays.asList((net.pelnono.helpdesk.cclegacy.entities.Auft[]) result);
					em.getTransaction().begin();
					if (log.isDebugEnabled()) {
						log.debug("persisting results");
					}
					int total = auftList.size();
					int count = 0;
					long lastStep = System.currentTimeMillis();
					if (importListener != null) {
						importListener.notifyInitializationStep("datainterchange Auft", 0.4, 0.5, count, total);
					}
					for (net.pelnono.helpdesk.cclegacy.entities.Auft auft : auftList) {
						try {
							// merge copies the row onto a managed instance; a constraint violation
							// is logged once per property, the row is skipped and the loop goes
							// on.
							em.merge(auft);
						}
						catch (ConstraintViolationException cve) {
							log.error("auft #" + (count + 1) + "/" + total + ": " + cve.getLocalizedMessage());
							for (ConstraintViolation<?> violation : cve.getConstraintViolations()) {
								Object v = violation.getInvalidValue();
								if (v == null) {
									v = "<null>";
								}
								log.error("- property:" + violation.getLeafBean().toString() + "." + violation.getPropertyPath().toString() + " value:'" + v.toString() + " violation:" + violation.getMessage());
							}
						}
						// Counts every row, including skipped ones, so the final count equals
						// total.
						count++;
						long thisStep = System.currentTimeMillis();
						// Reports at each multiple of the listener's step size or after more than
						// 2500 ms since the last report; with a step size of 100, that is at rows
						// 100, 200 and so on.
						if (importListener != null && (count % importListener.getInitializationSubStepNotifySize() == 0 || (thisStep - lastStep) > 2500)) {
							lastStep = System.currentTimeMillis();
							importListener.notifyInitializationStep("datainterchange Auft", 0.4, 0.5, count, total);
						}
					}
					if (importListener != null) {
						importListener.notifyInitializationStep("datainterchange Auft", 0.4, 0.5, count, total);
					}
					if (log.isDebugEnabled()) {
						log.debug("committing results");
					}
					// One commit for all rows; any runtime failure before it rolls back the whole
					// batch in the catch block.
					em.getTransaction().commit();
					if (log.isDebugEnabled()) {
						log.debug("results persisted");
					}
				}
				// Runs even when the import returned no result.
				if (this.isDeleteFileAfterImport()) {
					deleteFile(org.apache.commons.io.FileUtils.toFile(this.getFileURL()).toPath(), "DeleteFileAfterImport -");
				}
			} else {

				// query in memory approach, one execution
				if (log.isDebugEnabled()) {
					log.debug("prepare export");
				}
				CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
				CriteriaQuery<net.pelnono.helpdesk.cclegacy.entities.Auft> criteriaQuery = criteriaBuilder.createQuery(net.pelnono.helpdesk.cclegacy.entities.Auft.class);
				Root<net.pelnono.helpdesk.cclegacy.entities.Auft> beanRoot = criteriaQuery.from(net.pelnono.helpdesk.cclegacy.entities.Auft.class);
				criteriaQuery.select(beanRoot);
				// Compares the column as a string against a fixed timestamp literal, so only rows
				// whose value sorts after it are exported.
				criteriaQuery.where(criteriaBuilder.greaterThan(beanRoot.<String>get("datumAuftragsbest"), "1700-02-28 12:00:00"));
				TypedQuery<net.pelnono.helpdesk.cclegacy.entities.Auft> typedQuery = em.createQuery(criteriaQuery);

				// check for empty result set
				List<net.pelnono.helpdesk.cclegacy.entities.Auft> allResults = typedQuery.getResultList();

				if (allResults != null && !allResults.isEmpty()) {

					Long count = Long.valueOf(allResults.size());
					if (allResults.size() == Integer.MAX_VALUE) {
						for (@SuppressWarnings("unused")
						net.pelnono.helpdesk.cclegacy.entities.Auft result : allResults) {
							count++;
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("evaluate root entity count");
					}
					// Length is ten times the row count with an element size of 1; 50 rows give a
					// length of 500.
					this.setLength(count * 10);
					this.setAvgElementSize(1);
					if (log.isDebugEnabled()) {
						log.debug("root entity count is " + count.toString());
					}

					StringWriter writer = new StringWriter();
					if (dataInterchange != null) {
						dataInterchange.exportSource(smooks, allResults, writer);
					}
					// The whole export is built in memory and written as UTF-8 bytes in one call.
					out.write(writer.toString().getBytes("UTF-8"));
					String newname = exportPath.getFileName().toString();
					// Drops the last three characters of the created file's name; a 12-character
					// name keeps its first 9.
					exportPath = renameFile(exportPath, newname.substring(0, newname.length() - 3));
				} else {
					// With no matching rows, the file created by init is deleted, so an empty
					// export leaves no file behind.
					deleteFile(exportPath, "EXPORT - ");
					log.info("created file [" + this.exportPath.getFileName() + "] has been deleted for having no data!");
				}
				log.info("export finished");
			}
			log.info(this.getDirection().name() + " of " + "Auft" + " successfully ended!");
			if (this.getEventDispatcher() != null) {
				// Asks listeners to refresh views of the Auft entity; this event is sent only on
				// success.
				EventDispatcherEvent auftEvent = new EventDispatcherEvent(null, EventDispatcherEvent.EventDispatcherCommand.REFRESH, "net.pelnono.helpdesk.cclegacy.entities.Auft", "Auft");
				this.getEventDispatcher().sendEvent(auftEvent);
			}
		} catch (RuntimeException | IOException e) {
			// Rolls back only a transaction the import loop left open; the export path never
			// begins one.
			if (em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error(this.getDirection().name() + " Execution of " + "Auft" + ": failed due to: {}", sw.toString());
			// The failure is recorded on the task, but execution is still marked done after the
			// finally block.
			this.setExecutionFailed(true);
			log.info("import failed");
		} finally {
			// close resources here
			if (this.file != null) {
				// The streams exist only when init created them for an export.
				try {
					out.close();
					file.close();
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("Auft:{}", sw.toString());
				}
			}
			if (dataInterchange != null) {
				// Releases the handle opened in init, on success and on failure.
				dataInterchange.close(smooks);
			}
			if (em != null) {
				em.close();
			}
			if (this.getEventDispatcher() != null) {
				// FINISHED is sent whatever the outcome, after the resources are closed.
				EventDispatcherEvent evnt = new EventDispatcherEvent(null, EventDispatcherEvent.EventDispatcherCommand.FINISHED, this.getName(), "DataInterchangeWorkerThread");
				this.getEventDispatcher().sendEvent(evnt);
			}
			if (log.isDebugEnabled()) {
				log.debug("datainterchange finished");
			}
		}
		this.setProgressIndeterminated(false);
		this.setExecutionDone(true);
		if (log.isDebugEnabled()) {
			log.debug("{} - END - Task execution on [{}].", Thread.currentThread().getName().toUpperCase(), this.getFileURL().getPath().substring(1));
		}

	}

	
	
	
	/**
	 * Prepares everything run needs and returns false only when one of the caught checked
	 * exceptions is thrown; runtime exceptions escape to run's caller.
	 */
	@SuppressWarnings("resource")
	protected boolean init(Direction direction) {

		try {
			// indent-number is a factory attribute, so it must be set before newTransformer
			// creates the transformer.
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
			// open an entity manager which will be used for data upload
			if (log.isDebugEnabled()) {
				log.debug("opening entity manager to persist results");
			}
			// A new entity manager is created from the cc persistence unit for each run, and run
			// closes it in its finally block.
			em = getPersistenceService().getEntityManagerFactory("cc").createEntityManager();
			if (dataInterchange != null) {
				// Loads the bundle's configuration named after the lowercased direction and wires
				// the same entity manager into it.
				smooks = dataInterchange.open(FrameworkUtil.getBundle(this.getClass()), "smooks/Auft-" + direction.toString().toLowerCase() + ".xml");
				dataInterchange.setEventListener(this);
				dataInterchange.setEntityManager(smooks, em);
			}
			// A missing setting falls back to LegacyConfig.xml under the user's home .pelnono
			// folder; a directory setting has LegacyConfig.xml appended.
			String url = ProductConfiguration.getDatainterchangeConfiguration();
			if (url == null || url.isEmpty()) {
				url = System.getProperty("user.home") + "/.pelnono/" + "LegacyConfig.xml";
			}
			if (!url.endsWith(".xml")) {
				if (!url.endsWith("/") && !url.endsWith("\\")) {
					url = url + File.separator;
				}
				url = url + "LegacyConfig.xml";
			}
			File file = new File(url);
			// The properties file is read only when no file URL has been set, so an explicit URL
			// always wins.
			if (getFileURL() == null && file.exists()) {
				try {
					FileInputStream fileInput;
					fileInput = new FileInputStream(file);
					Properties properties = new Properties();
					properties.loadFromXML(fileInput);
					fileInput.close();
					// Looks up the key Auft-import or Auft-export; without it, the sample auft.xml
					// under the home .pelnono folder is used.
					if (properties.getProperty("Auft" + "-" + direction.name().toLowerCase()) == null) {
						this.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
					} else {
						this.setFileURL(properties.getProperty("Auft" + "-" + direction.name().toLowerCase()));
					}
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("{}", sw.toString());
				}
			} else if (getFileURL() == null) {
				this.setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			}
		} catch (TransformerConfigurationException | SAXException | IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("{}", sw.toString());
			return false;
		}
		if (direction == Direction.EXPORT) {
			// For an export, the array holds the path, the underlying file stream and the stream
			// to write to, in that order.
			Object[] data = createExportFileComponents("Auft", null, true);
			exportPath = (java.nio.file.Path) data[0];
			file = (OutputStream) data[1];
			out = (OutputStream) data[2];
		}
		return true;
	}
	
	/**
	 * Null for imports; after a non-empty export this is the renamed path.
	 */
	public java.nio.file.Path getExportPath() {
		return exportPath;
	}



}
