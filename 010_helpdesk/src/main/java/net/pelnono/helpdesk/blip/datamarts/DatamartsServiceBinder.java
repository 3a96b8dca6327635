/*
 * Keeps the BPM engine, the BPM task client and the DSL metadata service in static fields for the
 * datamarts of this package. Each bind method stores its service and the matching unbind sets the
 * field to null. Binding and unbinding are synchronized on the instance, but the static getters
 * read without locking, so they return null before a bind or after an unbind. All three references
 * are mandatory and static, so the component only runs with every service present.
 */
package net.pelnono.helpdesk.blip.datamarts;

import org.eclipse.osbp.bpm.api.IBPMEngine;
import org.eclipse.osbp.bpm.api.IBPMTaskClient;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands the services the datamarts of this package use to their static getters; Declarative Services
 * binds them when the bundle starts.
 */
@Component
public class DatamartsServiceBinder {

	private static Logger log = LoggerFactory.getLogger("servicebinder");
	private static IBPMEngine bpmEngine;
	private static IBPMTaskClient taskClient;
	private static IDSLMetadataService dslMetadataService;

	/**
	 * Null until bindBpmEngine has run, and again after unbindBpmEngine.
	 */
	public static IBPMEngine getBpmEngine() {
		return bpmEngine;
	}

	/**
	 * Under the static policy a replaced engine is delivered by deactivation and a fresh bind, not
	 * by swapping the field while the component stays active.
	 */
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindBpmEngine(final IBPMEngine bpmEngine) {
		DatamartsServiceBinder.bpmEngine = bpmEngine;
		log.debug("Datamart IBPMEngine bound");
	}

	/**
	 * The argument is ignored; the field is cleared whichever engine is passed.
	 */
	public synchronized void unbindBpmEngine(final IBPMEngine bpmEngine) {
		DatamartsServiceBinder.bpmEngine = null;
		log.debug("Datamart IBPMEngine unbound");
	}

	/**
	 * Null outside the span between bindTaskClient and its unbind.
	 */
	public static IBPMTaskClient getTaskClient() {
		return taskClient;
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindTaskClient(final IBPMTaskClient taskClient) {
		DatamartsServiceBinder.taskClient = taskClient;
		log.debug("Datamart IBPMTaskClient bound");
	}

	public synchronized void unbindTaskClient(final IBPMTaskClient taskClient) {
		DatamartsServiceBinder.taskClient = null;
		log.debug("Datamart IBPMTaskClient unbound");
	}

	/**
	 * Null outside the span between bindDSLMetadataService and its unbind.
	 */
	public static IDSLMetadataService getDSLMetadataService() {
		return dslMetadataService;
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindDSLMetadataService(final IDSLMetadataService dslMetadataService) {
		DatamartsServiceBinder.dslMetadataService = dslMetadataService;
		log.debug("Datamart IDSLMetadataService bound");
	}

	public synchronized void unbindDSLMetadataService(final IDSLMetadataService dslMetadataService) {
		DatamartsServiceBinder.dslMetadataService = null;
		log.debug("Datamart IDSLMetadataService unbound");
	}
}
