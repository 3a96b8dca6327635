package net.pelnono.app.it.model.datainterchanges;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Worker for one import or export run of an entity's CSV file the action sets; init opens the
 * direction's mapping (smooks/NAME-import.xml or -export.xml, NAME being the worker's name), run does the transfer and always
 * closes streams, the entity manager and the mapping handle. Each interchange of this package names
 * its entity.
 */
public abstract class EntityInterchange<E> extends WorkerThreadRunnable {

	private static final Logger log = LoggerFactory.getLogger("dataInterchange");

	private IDataInterchange dataInterchange;
	private EntityManager em;
	private OutputStream file;
	private OutputStream out;
	private Path exportPath;
	private Object smooks;
	private final Class<E> entityClass;

	public IDataInterchange getDataInterchange() {
		return dataInterchange;
	}

	public void setDataInterchange(final IDataInterchange dataInterchange) {
		this.dataInterchange = dataInterchange;
	}

	/**
	 * The name picks the mapping "smooks/NAME-import.xml" or "-export.xml" and the import bean
	 * "NAMEList", so it must match both the mapping files and the entity.
	 */
	protected EntityInterchange(final String name, final Class<E> entityClass) {
		super();
		setName(name);
		this.entityClass = entityClass;
	}

	@Override
	public void run() {
		// A false init has already closed the entity manager. The run ends here without the
		// FINISHED event or the done flag.
		if (!init(getDirection())) {
			return;
		}
		if (dataInterchange == null) {
			log.error("dataInterchange is not present");
			return;
		}
		try {
			log.info(getDirection().name() + " - Start of " + getName() + ".");
			if (getDirection() == Direction.IMPORT) {
				InputStream contents = dataInterchange.openStream(this.getFileURL());
				// Progress is sized from the bytes the stream reports at once, taking 10 of them
				// per element.
				this.setLength(contents.available());
				this.setAvgElementSize(10l);
				// The bean id is the name plus "List", e.g. "SupplierList". The cast below needs
				// the result to be an Object array.
				Object result = dataInterchange.importSource(smooks, contents, getName() + "List");
				contents.close();
				// make room for a new transaction
				em.clear();
				if (result != null) {
					List<?> rows = Arrays.asList((Object[]) result);
					em.getTransaction().begin();
					int total = rows.size();
					int count = 0;
					// All rows are merged in one transaction; a constraint violation on one row only
					// logs it and goes on with the next.
					for (Object row : rows) {
						try {
							// Merge updates a row whose id is already stored instead of adding a
							// second one, so importing the same file twice gives no duplicates.
							em.merge(row);
						} catch (ConstraintViolationException cve) {
							// Logs e.g. "supplier #2/5: ..." for the second of five rows, with the
							// name's first letter lowered.
							log.error(Character.toLowerCase(getName().charAt(0)) + getName().substring(1) + " #" + (count + 1) + "/" + total + ": " + cve.getLocalizedMessage());
							for (ConstraintViolation<?> violation : cve.getConstraintViolations()) {
								log.error("- property:" + violation.getPropertyPath() + " value:'" + violation.getInvalidValue() + "' violation:" + violation.getMessage());
							}
						}
						// Counted whether or not the row was rejected, so count always ends equal
						// to total.
						count++;
					}
					em.getTransaction().commit();
					elementsProcessed(count);
				}
				if (isDeleteFileAfterImport()) {
					// Turns the file URL's path into a file system path for the delete.
					deleteFile(Paths.get(this.getFileURL().getPath()), "DeleteFileAfterImport -");
				}
			} else { // Direction.EXPORT
				CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
				CriteriaQuery<E> criteriaQuery = criteriaBuilder.createQuery(entityClass);
				criteriaQuery.select(criteriaQuery.from(entityClass));
				TypedQuery<E> typedQuery = em.createQuery(criteriaQuery);
				List<E> allResults = typedQuery.getResultList();
				if (allResults != null && !allResults.isEmpty()) {
					// Progress for 50 entities is a length of 500 at 1 per element.
					this.setLength(allResults.size() * 10l);
					this.setAvgElementSize(1l);
					final StringWriter writer = new StringWriter();
					dataInterchange.exportSource(smooks, allResults, writer);
					// The bytes use the platform's default charset.
					out.write(writer.toString().getBytes());
					out.flush();
					// Drops the "tmp" the export file was written under.
					final String newname = exportPath.getFileName().toString();
					// Assumes the created name ends in those three characters; exportPath then
					// holds the renamed file.
					exportPath = renameFile(exportPath, newname.substring(0, newname.length() - 3));
				} else {
					// remove the empty created file because no data is available to export
					deleteFile(exportPath, "EXPORT - ");
					log.info("created file [" + exportPath.getFileName() + "] has been deleted for having no data!");
				}
			}
			log.info(getDirection().name() + " of " + getName() + " successfully ended!");
			if (getEventDispatcher() != null) {
				// Sent only after a successful run, naming the entity class.
				getEventDispatcher().sendEvent(new EventDispatcherEvent(null, EventDispatcherCommand.REFRESH, entityClass.getName(), getName()));
			}
		} catch (RuntimeException | IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error(getDirection().name() + " Execution of " + getName() + ": failed due to: {}", sw.toString());
			// The finally below still closes everything after a failure.
			setExecutionFailed(true);
		} finally {
			// file and out are set only for EXPORT
			if (file != null) {
				try {
					out.close();
					file.close();
				} catch (IOException e) {
					log.error(getName() + ":{}", e.getMessage());
				}
			}
			// Runs on success and on failure, so the mapping handle is released either way.
			dataInterchange.close(smooks);
			if (em != null) {
				em.close();
			}
			if (getEventDispatcher() != null) {
				// Sent on every run that passed init, success or failure; callers wait on this
				// event.
				getEventDispatcher().sendEvent(new EventDispatcherEvent(null, EventDispatcherCommand.FINISHED, getName(), "DataInterchangeWorkerThread"));
			}
		}
		// Reached only after the try has completed, not after the early returns above.
		setProgressIndeterminated(false);
		setExecutionDone(true);
	}

	/**
	 * Opens the entity manager of "businessdata" and the direction's mapping; for an export it
	 * creates the export file. Returns false when the mapping cannot be read.
	 */
	protected boolean init(Direction direction) {
		// Progress stays indeterminate until run clears it at the end.
		setProgressIndeterminated(true);
		// Created before the dataInterchange check, so it exists even when no mapping is opened.
		em = this.getPersistenceService().getEntityManagerFactory("businessdata").createEntityManager();
		if (dataInterchange != null) {
			try {
				// E.g. "smooks/Supplier-import.xml", read from the bundle of the concrete worker
				// class.
				smooks = dataInterchange.open(FrameworkUtil.getBundle(this.getClass()), "smooks/" + getName() + "-" + direction.toString().toLowerCase() + ".xml");
			} catch (SAXException | IOException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				log.error("{}", sw.toString());
				// run returns at once on false, so its finally never closes this one.
				em.close();
				return false;
			}
			// Both are registered on the handle before run transfers anything.
			dataInterchange.setEventListener(this);
			dataInterchange.setEntityManager(smooks, em);
		}
		if (direction == Direction.EXPORT) {
			// The array holds the path, the file stream and the stream written to, in that order.
			Object[] data = createExportFileComponents(getName(), null, true);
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
