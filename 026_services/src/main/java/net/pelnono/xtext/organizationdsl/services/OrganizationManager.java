/*
 * Keeps the references of every IOrganizationService that the component runtime binds dynamically,
 * and resolves them on demand through the bundle context saved at activation. getAllServices
 * resolves all of them, while getService picks the one whose organization FQN property equals the
 * requested name. Both lookups need activate to have run first, since they use the stored context.
 */
package net.pelnono.xtext.organizationdsl.services;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.pelnono.xtext.organizationdsl.api.IOrganizationManager;
import net.pelnono.xtext.organizationdsl.api.IOrganizationService;

import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;

@Component
public class OrganizationManager implements IOrganizationManager {
	/**
	 * Holds references rather than service objects, so each lookup resolves the current service.
	 * Being a set, a reference added twice is kept once, and its iteration order is not defined.
	 */
	private final Set<ServiceReference<IOrganizationService>> services = new HashSet<ServiceReference<IOrganizationService>>();
	private ComponentContext context;

	@Activate
	void activate(ComponentContext context) {
		this.context = context;
	}

	@Deactivate
	void deactivate() {
		context = null;
		services.clear();
	}

	@Override
	public List<IOrganizationService> getAllServices() {
		List<IOrganizationService> result = new ArrayList<>();
		for (ServiceReference<IOrganizationService> reference : services) {
			// Each call goes through BundleContext.getService, so the list reflects the services
			// bound at the time of the call.
			result.add(context.getBundleContext().getService(reference));
		}
		return result;
	}

	@Override
	public IOrganizationService getService(String qualifiedName) {
		for (ServiceReference<IOrganizationService> reference : services) {
			// Key set by OrganizationServiceExtender at registration. The first match wins, and a
			// null qualifiedName throws NullPointerException.
			String organizationFqn = (String) reference.getProperty(IOrganizationService.PROP__ORGANIZATION_FQN);
			if (qualifiedName.equals(organizationFqn)) {
				return context.getBundleContext().getService(reference);
			}
		}
		// Returned when no reference carries the name, which Commands turns into its "No
		// organization available" message.
		return null;
	}

	@Reference(cardinality = ReferenceCardinality.MULTIPLE, policy = ReferencePolicy.DYNAMIC, service=IOrganizationService.class)
	void addIOrganizationService(ServiceReference<IOrganizationService> ref) {
		services.add(ref);
	}

	void removeIOrganizationService(ServiceReference<IOrganizationService> ref) {
		if (services != null) {
			services.remove(ref);
		}
	};
}
