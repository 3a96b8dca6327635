/*
 * Holds the persistence, DSL metadata and user access services for the trac package in static
 * fields, read by FEUsersDatamart through the static getters. A bind call stores its service and
 * the matching unbind call resets the field to null, so the getters give null outside the bound
 * period. Its fields are separate from those of the chart binder of the same name, so each binder
 * must be bound on its own.
 */
package net.pelnono.helpdesk.trac.datamarts;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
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

	/**
	 * Used only for debug messages on bind and unbind.
	 */
	private static Logger log = LoggerFactory.getLogger("servicebinder");
	/**
	 * Read by FEUsersDatamart.getPersistenceService.
	 */
	private static IPersistenceService persistenceService;
	private static IDSLMetadataService dslMetadataService;
	private static IUserAccessService userAccessService;

	public static IPersistenceService getPersistenceService() {
		return persistenceService;
	}

	/**
	 * With MANDATORY cardinality and STATIC policy, the component is active only while a
	 * persistence service is bound. A replaced service means deactivation and reactivation, not an
	 * in-place swap. unbindPersistenceService is found by its name.
	 */
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindPersistenceService(final IPersistenceService persistenceService) {
		DatamartsServiceBinder.persistenceService = persistenceService;
		log.debug("Datamart IPersistenceService bound");
	}

	/**
	 * The passed instance is not compared with the stored one; the field is always cleared.
	 */
	public synchronized void unbindPersistenceService(final IPersistenceService persistenceService) {
		DatamartsServiceBinder.persistenceService = null;
		log.debug("Datamart IPersistenceService unbound");
	}

	public static IDSLMetadataService getDSLMetadataService() {
		return dslMetadataService;
	}

	/**
	 * Same binding rules, paired with unbindDSLMetadataService.
	 */
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindDSLMetadataService(final IDSLMetadataService dslMetadataService) {
		DatamartsServiceBinder.dslMetadataService = dslMetadataService;
		log.debug("Datamart IDSLMetadataService bound");
	}

	public synchronized void unbindDSLMetadataService(final IDSLMetadataService dslMetadataService) {
		DatamartsServiceBinder.dslMetadataService = null;
		log.debug("Datamart IDSLMetadataService unbound");
	}

	public static IUserAccessService getUserAccessService() {
		return userAccessService;
	}

	/**
	 * Same binding rules, paired with unbindUserAccessService.
	 */
	@Reference(cardinality = ReferenceCardinality.MANDATORY, policy = ReferencePolicy.STATIC)
	public synchronized void bindUserAccessService(final IUserAccessService userAccessService) {
		DatamartsServiceBinder.userAccessService = userAccessService;
		log.debug("Datamart IUserAccessService bound");
	}

	public synchronized void unbindUserAccessService(final IUserAccessService userAccessService) {
		DatamartsServiceBinder.userAccessService = null;
		log.debug("Datamart IUserAccessService unbound");
	}
}
