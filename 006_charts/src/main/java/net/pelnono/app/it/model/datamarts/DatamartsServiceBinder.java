/*
 * Declarative Services component that keeps the bound persistence and metadata services in static
 * fields, so datamart objects created outside DS reach them through static getters. Both
 * references are mandatory with static policy, so the component is activated only once both are
 * bound and is restarted rather than rebound when one changes. DS finds each unbind method by the
 * bind method's name, and unbinding sets the field to null, so a getter returns null until the
 * next bind.
 */
package net.pelnono.app.it.model.datamarts;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands the services the IT datamarts use to their static getters; Declarative Services binds them
 * when the bundle starts.
 */
@Component
public class DatamartsServiceBinder {
	private static Logger log = LoggerFactory.getLogger("servicebinder");
	/**
	 * Static, shared by every instance and read by the datamarts without any lock.
	 */
	private static IPersistenceService persistenceService;
	private static IDSLMetadataService dslMetadataService;

	public static IPersistenceService getPersistenceService() {
		return persistenceService;
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindPersistenceService(final IPersistenceService persistenceService) {
		DatamartsServiceBinder.persistenceService = persistenceService;
		log.debug("Datamart IPersistenceService bound");
	}

	public synchronized void unbindPersistenceService(final IPersistenceService persistenceService) {
		// Clears the field whatever service is passed.
		DatamartsServiceBinder.persistenceService = null;
		log.debug("Datamart IPersistenceService unbound");
	}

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
