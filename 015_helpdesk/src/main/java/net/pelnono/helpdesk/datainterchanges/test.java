/*
 * Moves Entity1 records, with their Entity2 rows on export, between the database and a file
 * through an IDataInterchange configuration, as a WorkerThreadRunnable. init prepares the entity
 * manager, opens the configuration for the current direction, resolves the file location and, for
 * export, creates the output file in advance; run then branches on getDirection(). Import reads
 * the whole file into an Entity1 array and merges it in one transaction, reporting progress to an
 * optional listener. Export counts and loads the filtered Entity1 rows, writes them in one pass,
 * then exports the matching Entity2 rows to a second file. Both paths end by closing streams, the
 * configuration and the entity manager, and by sending a FINISHED event.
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
import java.util.HashMap;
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

import net.pelnono.helpdesk.entities.Entity1;
import net.pelnono.helpdesk.entities.Entity2;

import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.entitymock.common.IEntityImportInitializationListener;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Runs one interchange job; the constructor sets the job name "test", and getName() is what the
 * FINISHED event at the end of run carries.
 */
public class test extends WorkerThreadRunnable {
	public test() {
		this.setName("test");
	}
	
	/**
	 * One logger named "dataInterchange" is shared by every instance of this class.
	 */
	private static final Logger log = LoggerFactory.getLogger("dataInterchange");
	
	/**
	 * Must be set through setDataInterchange before run; when null, init opens no configuration
	 * and run logs an error and stops.
	 */
	private IDataInterchange dataInterchange;
	/**
	 * Created fresh by each init call and closed in the finally block of run.
	 */
	private EntityManager em;
	/**
	 * file, out and exportPath are set only by init for an export; on import they stay null, which
	 * is why the finally block checks file before closing.
	 */
	private OutputStream file;
	private OutputStream out;
	private Path exportPath;
	private TransformerFactory transformerFactory =TransformerFactory.newInstance();
	private Transformer transformer;
	/**
	 * Handle returned by dataInterchange.open for the main configuration; entity2Smooks is opened
	 * only for export and serves the Entity2 sub-export.
	 */
	private Object smooks;
	private Object entity2Smooks;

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
   * importListener may be null, and run() passes null, in which case no progress is reported. The
   * two early returns below come before the try block, so neither the finally cleanup nor
   * setExecutionDone runs in those cases.
   */
  public void run(IEntityImportInitializationListener importListener) {
		if(!init(getDirection())) {
			return;
		}
		
		if (dataInterchange == null) {
			log.error("dataInterchange is not present - download from www.datainterchange-vendor.example");
			return;
		}
		try {
			if (log.isDebugEnabled()) {
				log.debug("{} - START - Task execution on [{}] ...", Thread.currentThread().getName().toUpperCase(),
						getFileURL().getPath().substring(1));
			}
			
			log.info(getDirection().name() + " - Start of " + "test" + ".");
			if (getDirection() == Direction.IMPORT) {
				if(importListener != null) {				    
				    importListener.notifyInitializationStep("datainterchange Test load.", .4, .45, 0, 0);
				}
			    Object result = null;
				if (log.isDebugEnabled()) {
					log.debug("filtering starts");
				}
				InputStream contents = dataInterchange.openStream(getFileURL());
                // The available byte count becomes the length, with 10 as the average element
                // size; 4000 available bytes give a length of 4000.
                setLength(contents.available());
				setAvgElementSize(10);
				/* importSource reads the complete list of the handled
				 * root entity objects from the file at once.
				 * The result will be the array of objects.
				 */
				result = dataInterchange.importSource(smooks, contents,
						"Entity1List"
				);
				if (log.isDebugEnabled()) {
					log.debug("filtering finished");
				}
				
				
				// Clearing the persistence context before the merges starts the transaction with
				// no managed entities.
				em.clear();

				if (result != null) {
					// importSource hands back an array; a result of any other type makes this cast
					// throw, which the outer catch logs as a failure.
					List<Entity1> entity1List = Arrays.asList((Entity1[]) result);

					// All rows are merged in a single transaction, so any runtime failure other
					// than a per-row constraint violation rolls back every row of the file in the
					// catch block below.
					em.getTransaction().begin();
					if (log.isDebugEnabled()) {
						log.debug("persisting results");
					}
					int total = entity1List.size();
					int count = 0;
                    long lastStep = System.currentTimeMillis();
                    if(importListener != null) {
                        importListener.notifyInitializationStep("datainterchange Test", .4, .5, count, total);
                    }
					
					// A constraint violation on one row is only logged, property by property with
					// "<null>" shown for a missing value, and the loop moves on; count advances
					// either way, so the progress numbers follow the list position.
					for (Entity1 entity1 : entity1List) {
					    try {
					        em.merge(entity1);
					    }catch(ConstraintViolationException cve) {
                            log.error("entity1 #" + (count+1) + "/" + total
                                    + ": " + cve.getLocalizedMessage());
					        for(ConstraintViolation<?> violation:cve.getConstraintViolations()) {
					            Object value = violation.getInvalidValue();
	                            if(value == null){
	                                value = "<null>";
	                            }
                                log.error("- property:" + violation.getLeafBean().toString() + "."
                                        + violation.getPropertyPath().toString()
                                        + " value:'" + value.toString()
                                        + " violation:" + violation.getMessage());
                            }
					    }
					    count++;
					    long thisStep = System.currentTimeMillis();
					    // Progress is sent when count is a multiple of the listener's sub-step
					    // size or more than 2500 ms passed since the last notice; with a size of
					    // 100, rows 100, 200 and so on notify, plus any row reached after a pause
					    // over 2.5 seconds. This brace-less if governs only the inner if.
					    if(importListener != null)
					    if(count%importListener.getInitializationSubStepNotifySize() == 0 || thisStep-lastStep > 2500) {
					        lastStep = System.currentTimeMillis(); 
					        importListener.notifyInitializationStep("datainterchange Test", .4, .5, count, total);
					    }
					}
	                // A final notice after the loop reports count equal to total even when the
	                // last row fell between steps.
	                if (importListener != null) {
	                    importListener.notifyInitializationStep("datainterchange Test", .4, .5, count, total);
	                }

					if (log.isDebugEnabled()) {
						log.debug("committing results");
					}
					em.getTransaction().commit();
					if (log.isDebugEnabled()) {
						log.debug("results persisted");
					}
				
				}

				// AFTER IMPORT CLEANUP
				if (isDeleteFileAfterImport()) {
					// Reached only when the import got this far without an exception, so a failed
					// import leaves its source file in place.
					this.deleteFile(org.apache.commons.io.FileUtils.toFile(getFileURL()).toPath(), "DeleteFileAfterImport -");
				}
			} else { // EXPORT == direction

				/* ==========================================================================
				* PREPARING
				* ========================================================================== */
				if (log.isDebugEnabled()) {
					log.debug("prepare export");
				}
                // Without a caller-supplied filter, two parameters on "derivedDate" with empty
                // values are installed; param0 serves as the exclusive lower bound and param1 as
                // the inclusive upper bound in the queries below.
                if (this.getFilter() == null) {
                    HashMap<String, Parameter> filters=new HashMap<String, WorkerThreadRunnable.Parameter>();
                    filters.put("param0", new Parameter("derivedDate", ""));
                    filters.put("param1", new Parameter("derivedDate", ""));
                    this.setFilter(filters);
                }
                final CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
                final CriteriaQuery<Long> countQuery = criteriaBuilder.createQuery(Long.class);
                final Root<Entity1> fr = countQuery.from(Entity1.class);
                // When the filter applies, only rows with param0 < derivedDate <= param1 are
                // counted; the same condition is repeated on the later Entity1 queries so the
                // count, the loaded rows and the id list agree.
                if (isActionFilterExecutionNeeded()) {
                    countQuery.where(
                            criteriaBuilder.and(
                                    criteriaBuilder
                                    .greaterThan(fr.get("derivedDate"), this.getFilter().get("param0").getExpression(criteriaBuilder)),
                                    criteriaBuilder
                                    .lessThanOrEqualTo(fr.get("derivedDate"), this.getFilter().get("param1").getExpression(criteriaBuilder))))
                            .select(criteriaBuilder.count(fr)
                                    );        
                } else {
                    countQuery.select(criteriaBuilder.count(fr))
                                    ;        
                }                
                final Long count = em.createQuery(countQuery).getSingleResult();
                
				// A zero count skips every query and file write and removes the export file that
				// init already created.
				if (count > 0 ) {

					final CriteriaQuery<Entity1> criteriaQuery = criteriaBuilder.createQuery(Entity1.class);
					Root<Entity1> from = criteriaQuery.from(Entity1.class);
					// multiselect of the root alone yields whole Entity1 objects.
					final CriteriaQuery<Entity1> select = criteriaQuery.multiselect(from );
					
					if (isActionFilterExecutionNeeded()) {
						select.where(
								criteriaBuilder.and(
										criteriaBuilder.greaterThan(from.get("derivedDate"), this.getFilter().get("param0").getExpression(criteriaBuilder)),						
										criteriaBuilder.lessThanOrEqualTo(from.get("derivedDate"), this.getFilter().get("param1").getExpression(criteriaBuilder)))
								);
					}
					final TypedQuery<Entity1> typedQuery = em.createQuery(select);
					
					List<Entity1> allResults = typedQuery.getResultList();
					if (log.isDebugEnabled()) {
						log.debug("evaluate root entity count");
					}
					// The row count scaled by 10 becomes the length, with an average element size
					// of 1; 25 rows give a length of 250.
					setLength(count*10);
					setAvgElementSize(1);
					if (log.isDebugEnabled()) {
						log.debug("root entity count is " + count.toString()
						);
					}

					/* ==========================================================================
					 * EXPORTING
					 * ========================================================================== */
					//Write the merge document to out stream
					StringWriter writer = new StringWriter();
					/* exportSource writes the complete list of the handled
					 * root entity objects to the destination at once.
					 */					
					if (dataInterchange != null) {
						// The whole result list is rendered into memory first and then written to
						// out as UTF-8 bytes in one call.
						dataInterchange.exportSource(smooks, allResults , writer);
					}
					out.write(writer.toString().getBytes("UTF-8"));
					String newname = exportPath.getFileName().toString();
					// The written file is renamed to its current name minus the last three
					// characters; a 12-character name keeps its first 9.
					this.renameFile(exportPath, newname.substring(0,newname.length()-3));

					// SUB EXPORTS ================================================= SUB EXPORTS

					final CriteriaQuery<Entity1> query = criteriaBuilder.createQuery(Entity1.class);
					if (isActionFilterExecutionNeeded()) {
						query.where(
								criteriaBuilder.and(
										criteriaBuilder.greaterThan(from.get("derivedDate"), this.getFilter().get("param0").getExpression(criteriaBuilder)),						
										criteriaBuilder.lessThanOrEqualTo(from.get("derivedDate"), this.getFilter().get("param1").getExpression(criteriaBuilder)))
								);
					}
					// Selects only the id of each filtered Entity1, used as the membership list
					// for the Entity2 queries.
					query.select(query.from(Entity1.class).get("id"));
					final TypedQuery<Entity1> idTypedQuery = em.createQuery(query);
					List<Entity1> allEntity1Ids = idTypedQuery.getResultList();
					
					final CriteriaQuery<Long> entity2CountQuery = criteriaBuilder.createQuery(Long.class);
					final Root<Entity2> entity2CountRoot = entity2CountQuery.from(Entity2.class);
					// Counts Entity2 rows whose eone value is in the Entity1 id list; zero skips
					// the sub-export and its file.
					final Long entity2Count = em.createQuery(
					            entity2CountQuery
					                .where(
					                        entity2CountRoot.get("eone").in(allEntity1Ids)
					                )
					                .select(criteriaBuilder.count(entity2CountRoot))
					            ).getSingleResult();
					if (entity2Count > 0 ) {
						log.info("sub-export for entity " + "Entity2" + " started");
						final CriteriaQuery<Entity2> entity2Query = criteriaBuilder.createQuery(Entity2.class);
						Root<Entity2> entity2Root = entity2Query.from(Entity2.class);
						final CriteriaQuery<Entity2> entity2Select = entity2Query.multiselect(entity2Root );
						entity2Select.where(
						        entity2Root.get("eone").in(allEntity1Ids)
        								);
						final TypedQuery<Entity2> entity2TypedQuery = em.createQuery(entity2Select);
						
						List<Entity2> allEntity2Results = entity2TypedQuery.getResultList();
									final CriteriaQuery<Entity2> entity2IdQuery = criteriaBuilder.createQuery(Entity2.class);
										entity2IdQuery
											.where(
											        entity2Root.get("eone").in(allEntity1Ids)
											)
											.select(entity2IdQuery.from(Entity2.class).get("id"));
						final TypedQuery<Entity2> entity2IdTypedQuery = em.createQuery(entity2IdQuery);
						entity2IdTypedQuery.getResultList();
						// The returned array holds the path, the file stream and the output
						// stream, in that order, as in init.
						Object[] entity2Data = this.createExportFileComponents("Entity2","entity1_Entity1_Entity2.csv",false);
						Path entity2ExportPath = (Path) entity2Data[0];
						OutputStream entity2File = (OutputStream) entity2Data [1];
						OutputStream entity2Out = (OutputStream) entity2Data [2];
						StringWriter entity2Writer = new StringWriter();
						
						if (dataInterchange != null) {
							// init binds the entity manager only to the main configuration, so the
							// Entity2 configuration is bound here before exporting.
							dataInterchange.setEntityManager(entity2Smooks, em);
							dataInterchange.exportSource(entity2Smooks , allEntity2Results, entity2Writer);
						}
						
						// Content is written and the file renamed only when both streams exist;
						// these streams are closed right here because the finally block closes
						// only the main ones.
						if (entity2Out != null && entity2File != null) {
							entity2Out.write(entity2Writer.toString().getBytes("UTF-8"));
							String entity2Newname = entity2ExportPath.getFileName().toString();
							this.renameFile(entity2ExportPath, entity2Newname.substring(0,entity2Newname.length()-3));
						}
						if (entity2Out != null) {
							entity2Out.close();
						}
						if (entity2File != null) {
							entity2File.close();
						}
						if (entity2Writer != null) {
							entity2Writer.close();
						}
					} else {
						log.info("No data to export for Entity2. No sub-export for entity " + "Entity2" + " executed!");
					}
				} else {
					// exportPath was created by init before the count was known, so an empty
					// result deletes it.
					this.deleteFile(exportPath,"EXPORT - ");
					log.info("created file [" + exportPath.getFileName() + "] has been deleted for having no data!"); 
				}
			log.info("export finished");
			}	
			// Reached only without an exception; refresh events for both entity types follow,
			// whatever the direction.
			log.info(getDirection().name() + " of " + "test" + " successfully ended!");
			// Send refresh events for the handled entities
			if (getEventDispatcher() != null) {
				EventDispatcherEvent entity1Event = new EventDispatcherEvent(null,EventDispatcherEvent.EventDispatcherCommand.REFRESH, "net.pelnono.helpdesk.entities.Entity1","test");
				getEventDispatcher().sendEvent(entity1Event);
			}
			if (getEventDispatcher() != null) {
				EventDispatcherEvent entity2Event = new EventDispatcherEvent(null,EventDispatcherEvent.EventDispatcherCommand.REFRESH, "net.pelnono.helpdesk.entities.Entity2","test");
				getEventDispatcher().sendEvent(entity2Event);
			}
			
		} catch (RuntimeException | IOException e) {
			// Any runtime or I/O failure is logged with its stack trace, marks the job failed and
			// rolls back an open import transaction; the job still finishes through the finally
			// block and the steps after it.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("{} Execution of test: failed due to: {}",getDirection().name(), sw.toString());  
			setExecutionFailed(true);
			if (em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
		  
			log.info("import failed");
		} finally {
			// file is non-null only for export, where out was created alongside it.
			if (file != null) {
				try {
					out.close();
					file.close();
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("test:{}",sw.toString());
				}
			}
			if (dataInterchange != null) {
				/* close objects after use
				 * in order to free the
				 * blocked resources
				 */
				dataInterchange.close(smooks);
			}
			if(em != null) {
				em.close();
			}

			// The FINISHED event is sent after success and failure alike, carrying the job name.
			if (getEventDispatcher() != null) {
				EventDispatcherEvent evnt = new EventDispatcherEvent(null,
						EventDispatcherEvent.EventDispatcherCommand.FINISHED, this.getName(), "DataInterchangeWorkerThread");
				getEventDispatcher().sendEvent(evnt);
			}
			if (log.isDebugEnabled()) {
				log.debug("datainterchange finished");
			}
		}
		// Reached after both success and a caught failure, but not after the early returns at the
		// top of run.
		setProgressIndeterminated(false);
		setExecutionDone(true);
		if (log.isDebugEnabled()) {
			log.debug("{} - END - Task execution on [{}].", Thread.currentThread().getName().toUpperCase(),
					getFileURL().getPath().substring(1));
		}
	}

	/**
	 * Reports false only when the transformer, the configuration or the settings file fails with
	 * one of the caught exceptions; run then stops without doing anything else.
	 */
	protected boolean init(Direction direction) {
		try {
			// The XML transformer is set up for four-space indented, standalone UTF-8 output.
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
			em = getPersistenceService().getEntityManagerFactory("helpdesk").createEntityManager();
			// The configuration path follows the direction: EXPORT opens "smooks/test-export.xml"
			// and also "smooks/test_Entity2-export.xml" for the sub-export, IMPORT opens only
			// "smooks/test-import.xml".
			if (dataInterchange != null) {
				/* open the smooks configurations
				 * for the current direction
				 */
				smooks = dataInterchange.open(FrameworkUtil.getBundle(this.getClass()), "smooks/test-" + direction.toString().toLowerCase() + ".xml");
				if ("export".equals(direction.toString().toLowerCase())) {
					entity2Smooks = dataInterchange.open(FrameworkUtil.getBundle(this.getClass()), "smooks/test_Entity2-" + direction.toString().toLowerCase() + ".xml");
				}
				dataInterchange.setEventListener(this);
				dataInterchange.setEntityManager(smooks, em);
			}

			// An empty or missing setting falls back to HelpdeskConfig.xml under ~/.pelnono/.
			String url = ProductConfiguration.getDatainterchangeConfiguration();
			if (url == null || url.isEmpty()) {
				url = System.getProperty("user.home") + "/.pelnono/";
				url += "HelpdeskConfig.xml";
			}

			// A setting not ending in .xml is treated as a directory: "/opt/cfg" becomes
			// "/opt/cfg" plus the platform separator plus "HelpdeskConfig.xml", while "/opt/cfg/"
			// only gets the file name appended.
			if(!url.endsWith(".xml")) {
				if(!url.endsWith("/") && !url.endsWith("\\")) {
					url += File.separator;
				}
				url += "HelpdeskConfig.xml";
			}
			File file = new File(url);
			// A file URL already set by the caller wins; otherwise the properties file supplies
			// the key "test-import" or "test-export", and a missing key or a missing file falls
			// back to the sample entity1.csv under ~/.pelnono/smooks-samples.
			if (getFileURL() == null && file.exists()) {
				FileInputStream fileInput;
				try {
					fileInput = new FileInputStream(file);
					Properties properties = new Properties();
					properties.loadFromXML(fileInput);
					fileInput.close();
					if (properties.getProperty("test" + "-" + direction.name().toLowerCase()) == null) {
						setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/entity1.csv");
					} else {
						setFileURL(properties.getProperty("test" + "-" + direction.name().toLowerCase()));
					}
				} catch (IOException e) {
					// A read error here is only logged; init still returns true and the file URL
					// may stay unset.
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					log.error("{}",sw.toString());
				}
			} else if (getFileURL() == null) {
				setFileURL(System.getProperty("user.home") + "/.pelnono/smooks-samples/entity1.csv");
			}
		} catch (TransformerConfigurationException | SAXException | IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			log.error("{}",sw.toString());
			return false;
		}
		// The main export file is created here, before any data is counted, so run can delete it
		// when nothing is exported.
		if (direction == Direction.EXPORT) {
			Object[] data = this.createExportFileComponents("Entity1",null,true);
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
