/*
 * Imports purchase orders from a file into the helpdesk database, or writes every stored purchase
 * order out to an export file, running as a data interchange worker thread. The run method first
 * calls init, which opens an entity manager, loads the direction-specific mapping from the bundle
 * and resolves the source location and, for export, the output streams. It then takes the import
 * or export branch. The entity manager, the mapping handle and the streams are shared fields that
 * init fills and run's finally block closes, so init must run before anything else on each
 * execution.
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
import java.util.Set;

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

import net.pelnono.helpdesk.entities.PurchaseOrder;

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

/**
 * Data interchange worker that imports purchase orders from an XML source
 * or exports all stored purchase orders via a Smooks mapping configuration.
 */
@SuppressWarnings("serial")
public class OrdersFromAuft extends WorkerThreadRunnable {
	
	/**
	 * The name set here is also sent in the FINISHED event at the end of run.
	 */
	public OrdersFromAuft() {
		super();
		setName("OrdersFromAuft");
	}

	/** The log. */
	private final static Logger log = LoggerFactory.getLogger("dataInterchange");

	private IDataInterchange dataInterchange;

	/**
	 * Created anew by each init call and closed in the finally block of run, so one instance
	 * serves one execution.
	 */
	private EntityManager em;
	/**
	 * Along with out and exportPath, this is filled only when init runs for the EXPORT direction
	 * and stays null on import.
	 */
	private OutputStream file;
	private OutputStream out;
	private Path exportPath;
	private TransformerFactory transformerFactory = TransformerFactory.newInstance();
	private Transformer transformer;

	
	/** The smooks. */
	private Object smooks;
	
	/**
	 * Gets the dataInterchange.
	 *
	 * @return the dataInterchange
	 */
	public IDataInterchange getDataInterchange() {
		return dataInterchange;
	}

	/**
	 * Sets the dataInterchange.
	 *
	 * @param dataInterchange
	 *            the dataInterchange to set
	 */
	public void setDataInterchange(IDataInterchange dataInterchange) {
		this.dataInterchange = dataInterchange;
	}

	@Override
	public void run() {
		// Runs without a progress listener, so the import loop skips all progress notifications.
		run(null);
	}

	public void run(IEntityImportInitializationListener importListener) {
		// init returns false only when its own configuration step threw, so nothing below runs for
		// that attempt.
		if (!init(getDirection())) {
			return;
		}
		if (dataInterchange == null) {
			log.error("dataInterchange is not present - download from www.vendor.example");
			return;
		}
		try {
			if (log.isDebugEnabled())
				log.debug("{} - START - Task execution on [{}] ...", Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
			log.info(getDirection().name()+" - Start of OrdersFromAuft.");
			if(getDirection() == Direction.IMPORT) {
				if (importListener != null) {
					importListener.notifyInitializationStep("datainterchange OrdersFromAuft load.", 0.4,
							0.45, 0, 0);
				}

				
				// Sets a cache size of 100 for the Company entity on this execution's entity
				// manager before the import fills it.
				em.setProperty("eclipselink.cache.size.net.pelnono.helpdesk.entities.Company", "100");

				
				Object result = null;

				if (log.isDebugEnabled())
					log.debug("filtering starts");
				InputStream contents = dataInterchange.openStream(getFileURL());
				// The byte count the stream reports as available, paired with an average element
				// size of 10, gives the base for progress estimation.
				setLength(contents.available());
				setAvgElementSize(10);
				result = dataInterchange.importSource(smooks, contents, "PurchaseOrderList", "UTF-8");
				if (log.isDebugEnabled())
					log.debug("filtering finished");
				// Clears the persistence context before merging, so merges run against a fresh
				// context rather than objects held from the filtering step.
				em.clear();

				if (result != null) {
					// The import result is expected to be a PurchaseOrder array; any other type
					// raises a runtime exception that the catch block below logs.
					List<PurchaseOrder> purchaseOrderList = Arrays.asList((PurchaseOrder[])result);
					em.getTransaction().begin();
					if (log.isDebugEnabled()){
						log.debug("persisting results");
					}
					int total = purchaseOrderList.size();
					int count = 0;
					long lastStep = System.currentTimeMillis();
					if(importListener != null) {
						importListener.notifyInitializationStep("datainterchange OrdersFromAuft", 0.4,
								0.5, count, total);					
					}
					for (PurchaseOrder purchaseOrder : purchaseOrderList) {
						try {
							
							// merge copies each order into the persistence context, so rows that
							// already exist are updated rather than rejected as duplicates.
							em.merge(purchaseOrder);
							
						} catch(ConstraintViolationException cve) {
							log.error("purchaseOrder #"+(count+1) +"/"+total+": "+cve.getLocalizedMessage());
							Set<ConstraintViolation<?>> violations = cve.getConstraintViolations();
							for(ConstraintViolation<?> violation : violations) {
								Object value = violation.getInvalidValue();
								if(value == null) {
									value = "<null>";
								}
								log.error("- property:"+violation.getLeafBean().toString()+"."+violation.getPropertyPath().toString()+" value:'"+value.toString()+" violation:"+violation.getMessage());
							}
						}
						count++;
						long thisStep = System.currentTimeMillis();
						// Reports progress after every N records, or sooner if more than 2500 ms
						// have passed since the last report; with a sub-step size of 50, counts 50
						// and 100 trigger a report.
						if (importListener != null && ((count % importListener.getInitializationSubStepNotifySize() == 0) || (thisStep - lastStep) > 2500)) {
							lastStep = System.currentTimeMillis();
							importListener.notifyInitializationStep("datainterchange OrdersFromAuft", 0.4,
									0.5, count, total);
						}
					}
					if(importListener != null) {
						importListener.notifyInitializationStep("datainterchange OrdersFromAuft", 0.4,
								0.5, count, total);					
					}
					if(log.isDebugEnabled()){
						log.debug("committing results");
					}
					// All merged orders are committed in one transaction; a runtime failure before
					// this point is logged and rolled back below.
					em.getTransaction().commit();
					if(log.isDebugEnabled()){
						log.debug("results persisted");
					}
				}

				if(isDeleteFileAfterImport()) {
					// Converts the file URL to a local path through commons-io; this runs only
					// after the commit above has succeeded.
					deleteFile(org.apache.commons.io.FileUtils.toFile(getFileURL()).toPath(),"DeleteFileAfterImport -");
				}
			}
			else {
				if(log.isDebugEnabled()) {
					log.debug("prepare export");
				}				
				CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
				CriteriaQuery<PurchaseOrder> criteriaQuery = criteriaBuilder.createQuery(PurchaseOrder.class);
				Root<PurchaseOrder> beanRoot = criteriaQuery.from(PurchaseOrder.class);				
				CriteriaQuery<PurchaseOrder> select = criteriaQuery.select(beanRoot);
				TypedQuery<PurchaseOrder> typedQuery = em.createQuery(select);
				// Selects every PurchaseOrder with no filter, so the export always covers the
				// whole table.
				List<PurchaseOrder> allResults = typedQuery.getResultList();
				if(allResults != null && !allResults.isEmpty()) {
					Long count = Long.valueOf(allResults.size());
					if (allResults.size() == Integer.MAX_VALUE) {
						for (@SuppressWarnings("unused") PurchaseOrder any : allResults) {
							count++;
						}
					}
					if(log.isDebugEnabled()){
						log.debug("evaluate root entity count");
					}
					// With 3 orders, the length becomes 30 and the average element size is 1.
					setLength(count * 10);
					setAvgElementSize(1);
					if(log.isDebugEnabled()){
						log.debug("root entity count is "+count.toString());
					}
					StringWriter writer = new StringWriter();
					if(dataInterchange != null) {
						dataInterchange.exportSource(smooks, allResults, writer);
					}
					// The whole export is built in memory first and only then written to the
					// output stream as UTF-8 bytes.
					out.write(writer.toString().getBytes("UTF-8"));
					
					String newname = exportPath.getFileName().toString();
					// After writing, the export file is renamed by cutting the last three
					// characters from its name, and exportPath is updated to the new path.
					exportPath = renameFile(exportPath, newname.substring(0,newname.length()-3)); // drop the last three characters of the file name
				}
				else {
					// With no orders, the export file that init created is removed instead of
					// being left empty.
					deleteFile(exportPath, "EXPORT - ");
					log.info("created file ["+exportPath.getFileName()+"] has been deleted for having no data!");
				}
				log.info("export finished");
			}
			log.info(getDirection().name()+" of OrdersFromAuft successfully ended!");

			// tell the event dispatcher that purchase orders need a refresh
			if (getEventDispatcher() != null) {
				// The REFRESH event goes out only after the chosen direction has completed without
				// an exception.
				EventDispatcherEvent purchaseorderEvent = new EventDispatcherEvent(null, EventDispatcherCommand.REFRESH,
						"net.pelnono.helpdesk.entities.PurchaseOrder", "OrdersFromAuft");
				getEventDispatcher().sendEvent(purchaseorderEvent);
			}
		} catch (RuntimeException | IOException e) {
			// Rolls back the import transaction if the failure happened between begin and commit,
			// so a partial import is not committed.
			if (em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error(getDirection().name()+" Execution of OrdersFromAuft: failed due to: {}", sw.toString());
			setExecutionFailed(true);
			log.info("import failed");
		} finally {
			if (file != null) {
				try {
					// Both export streams are closed only when init opened them, which happens
					// only for EXPORT.
					out.close();
					file.close();
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("OrdersFromAuft:{}", sw.toString());
				}					
			}
			if (dataInterchange != null) {
				dataInterchange.close(smooks);
			}
			if (em != null) {
				em.close();
			}
			if (getEventDispatcher() != null) {
				// Sent on every path that reaches the finally block, including failures, so
				// listeners always learn that the worker ended.
				EventDispatcherEvent evnt = new EventDispatcherEvent(null, EventDispatcherCommand.FINISHED, getName(),
						"DataInterchangeWorkerThread");
				getEventDispatcher().sendEvent(evnt);
			}
			if(log.isDebugEnabled())
				log.debug("datainterchange finished");		
		}
		// These flags are set after both successful and caught failed runs, so a done state alone
		// does not mean the run succeeded.
		setProgressIndeterminated(false);
		setExecutionDone(true);
		if (log.isDebugEnabled())
			log.debug("{} - END - Task execution on [{}].", Thread.currentThread().getName().toUpperCase(), getFileURL().getPath().substring(1));
	}

	protected boolean init(Direction direction) {
		try {
			// Sets up a transformer that writes indented output (4 spaces), UTF-8, standalone,
			// with an XML media type.
			transformerFactory.setAttribute("indent-number", Integer.valueOf(4));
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
			// Opens a new entity manager on the "helpdesk" persistence unit for this execution.
			em = getPersistenceService().getEntityManagerFactory("helpdesk").createEntityManager();
			if(dataInterchange != null) {
				// The mapping resource path comes from the lowercased direction, so each direction
				// loads its own mapping file.
				smooks = dataInterchange.open(FrameworkUtil.getBundle(getClass()),
						"smooks/"+"OrdersFromAuft-"+direction.toString().toLowerCase()+".xml");
				// Passes the mapping handle to the interchange together with this execution's
				// entity manager, and registers this worker as its event listener.
				dataInterchange.setEventListener(this);
				dataInterchange.setEntityManager(smooks, em);
			}
			String url = ProductConfiguration.getDatainterchangeConfiguration();
			// With no configured location the properties file is looked up under .pelnono in the
			// user's home directory.
			if (url == null || url.isEmpty()){
				url = System.getProperty("user.home")+"/.pelnono/"+"HelpdeskConfig.xml";
			}
			// A location without ".xml" is treated as a directory: "/opt/cfg" becomes "/opt/cfg"
			// plus the separator plus "HelpdeskConfig.xml", while "/opt/cfg/" gains no extra
			// separator.
			if (!url.endsWith(".xml")) {
				if(!(url.endsWith("/") || url.endsWith("\\"))) {
					url+=File.separator;
				}
				url+= "HelpdeskConfig.xml";
			}
			File file = new File(url);
			// The properties file is read only when no file URL has been set beforehand, so a URL
			// set earlier always takes priority.
			if(getFileURL() == null && file.exists()) {
				FileInputStream fileInput;
				try {
					fileInput = new FileInputStream(file);
					Properties properties = new Properties();
					properties.loadFromXML(fileInput);
					fileInput.close();
					// Looks up the key "OrdersFromAuft-" plus the lowercased direction name; if
					// the key is missing, the sample file under .pelnono in the user's home
					// directory is used instead.
					if(properties.getProperty("OrdersFromAuft-"+direction.name().toLowerCase()) == null) {
						setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
					}
					else {
						setFileURL(properties.getProperty("OrdersFromAuft-"+direction.name().toLowerCase()));
					}
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("{}", sw.toString());
				}
			}
			else if (getFileURL() == null) {
				setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/auft.xml");
			}
		} catch (TransformerConfigurationException | SAXException | IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("{}", sw.toString());
			return false;
		}
		
		if (direction == Direction.EXPORT) {
			// The returned array is used in order as the export path, the underlying file stream
			// and the stream that run writes to.
			Object[] data = createExportFileComponents("PurchaseOrder", null, true);
			exportPath = (Path) data[0];
			file = (OutputStream) data[1];
			out = (OutputStream) data[2];
		}

		return true;
	}

	/**
	 * @return the exportPath
	 */
	public Path getExportPath() {
		// Null until init has run for EXPORT; after an export with data, it holds the renamed file
		// path.
		return exportPath;
	}

}
