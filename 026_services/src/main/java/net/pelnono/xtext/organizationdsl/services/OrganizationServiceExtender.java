/*
 * Publishes each Organization found in the metadata builder's organization packages as its own
 * IOrganizationService in the OSGi registry, keyed by its fully qualified name. On activation it
 * runs a unit of work over the ORGANIZATION_PACKAGE objects and registers one OrganizationService
 * per organization. It keeps every registration so that deactivation can unregister them. The
 * mandatory builder reference is bound before activate runs, and the execute call relies on that.
 * The nested OrganizationService builds graph JSON on request through an IGraphJSONProvider
 * fetched once at construction.
 */
package net.pelnono.xtext.organizationdsl.services;

import java.util.Dictionary;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;

import net.pelnono.xtext.organizationdsl.api.IGraphJSONProvider;
import net.pelnono.xtext.organizationdsl.api.IOrganizationService;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.dsl.semantic.common.types.LPackage;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.xtext.builder.metadata.services.IMetadataBuilderService;
import org.eclipse.osbp.xtext.builder.metadata.services.IUnitOfWork;
import org.eclipse.osbp.xtext.organizationdsl.Organization;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationDSLPackage;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationPackage;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(immediate = true)
public class OrganizationServiceExtender {

	private static final Logger LOGGER = LoggerFactory.getLogger(OrganizationServiceExtender.class);
	
	private final Set<ServiceRegistration<IOrganizationService>> servicesReg = new HashSet<ServiceRegistration<IOrganizationService>>();
	private ComponentContext context;
	private IMetadataBuilderService service;

	
	/**
	 * Joins the enclosing package name and the organization name with a dot; for example, package
	 * net.example and organization Sales give net.example.Sales. A container that is not an
	 * LPackage throws ClassCastException.
	 */
	public String toFqn(Organization organization) {
		EObject eContainer = organization.eContainer();
		String pkg = ((LPackage) eContainer).getName();
		return pkg + "." + organization.getName();
	}

	@Activate
	void activate(ComponentContext context) {
		this.context = context;
		
		 IUnitOfWork.GetAllUnitOfWork unitOfWork = new IUnitOfWork.GetAllUnitOfWork() {
				
		    	protected void process(Iterable<EObject> objects) {
		    		for (EObject temp : objects) {
						// The cast assumes every object is an OrganizationPackage, matching the
						// ORGANIZATION_PACKAGE class passed to execute below.
						OrganizationPackage pkg = (OrganizationPackage) temp;
						
						for (Organization organization : pkg.getOrganizations()) {
							// publish this organization as a service
							Dictionary<String, Object> props = new Hashtable<String, Object>();
							// The same FQN goes into the service property and into the service
							// itself; OrganizationManager.getService matches on this property.
							props.put(IOrganizationService.PROP__ORGANIZATION_FQN, toFqn(organization));
							ServiceRegistration<IOrganizationService> reg = context.getBundleContext().registerService(IOrganizationService.class, new OrganizationService(organization, toFqn(organization)), props);
							servicesReg.add(reg);
							LOGGER.debug("Registered service for {}",toFqn(organization));
						}
					}
		    	}
		    };
		service.execute(OrganizationDSLPackage.Literals.ORGANIZATION_PACKAGE, unitOfWork);
	}

	@Deactivate
	void deactivate() {
		// Unregisters everything registered in activate, so no organization service outlives this
		// component.
		for (ServiceRegistration<IOrganizationService> reg : servicesReg) {
			reg.unregister();
		}
		servicesReg.clear();
		context = null;
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY)
	void bindIMetadataBuilderService(IMetadataBuilderService service) {
		this.service = service;
	}

	void unbindIMetadataBuilderService(IMetadataBuilderService service) {
		this.service = null;
	}

	public static class OrganizationService implements IOrganizationService {

		private IGraphJSONProvider jsonProvider;
		private Organization org;
		private String fqn;
		/**
		 * Set only as a side effect of getGraphJSON, so getTitle returns null until the first call
		 * and afterwards the title computed by the latest call.
		 */
		private String title;

		public OrganizationService(Organization org, String fqn) {
			this.org = org;
			this.fqn = fqn;
			this.jsonProvider = OrganizationRuntimeGeneratorProvider.getInstance().getGraphJSONProvider();
		}

		@Override
		public String getQualifiedName() {
			return fqn;
		}

		@Override
		public String getGraphJSON(IDSLMetadataService service, Locale locale, boolean prettyPrinted) {
			if (jsonProvider == null) {
				LOGGER.error("JSONProvider is null");
				return "";
			}
			IGraphJSONProvider.Result result = jsonProvider.getPositionsJSON(org, service, locale);
			title = result.getTitle();
			// Translation needs both a metadata service and a locale; otherwise the provider's
			// untranslated title is kept.
			if (service != null && locale != null) {
				title = service.translate(locale.toLanguageTag(), title);
			}
			if (prettyPrinted) {
				return result.getJSONContentPrettyPrinted();
			} else {
				return result.getJSONContent();
			}
		}

		public String getTitle() {
			return title;
		}

		public Organization getOrganization() {
			return org;
		}

	}

}
