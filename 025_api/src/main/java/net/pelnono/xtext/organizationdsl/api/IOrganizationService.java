package net.pelnono.xtext.organizationdsl.api;

import java.util.Locale;

import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.xtext.organizationdsl.Organization;

/**
 * Each service is found by its qualified name; the locale passed to getGraphJSON decides the
 * language of the returned graph.
 */
public interface IOrganizationService {

	/**
	 * Property name for the fully qualified name of the organization.
	 */
	static final public String PROP__ORGANIZATION_FQN = "organizationFqn";

	/**
	 * Returns the name used to identify this service.
	 */
	String getQualifiedName();
	
	/**
	 * Retrieve the graph for the model ref and given locale in JSON format. 
	 */
	String getGraphJSON(IDSLMetadataService metadataService, Locale locale, boolean prettyPrinted);

	/**
	 * Returns the title of this service to be displayed in the UI.
	 */
	String getTitle();

	/**
	 * Returns the organization model this service publishes.
	 */
	Organization getOrganization();

}
