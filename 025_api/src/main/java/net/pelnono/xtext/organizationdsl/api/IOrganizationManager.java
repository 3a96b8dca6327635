/*
 * Finds organization services by qualified name, or lists all of them.
 */
package net.pelnono.xtext.organizationdsl.api;

import java.util.List;

public interface IOrganizationManager {

	IOrganizationService getService(String qualifiedName);

	/** retrieve all existing services */
	List<IOrganizationService> getAllServices();

}
