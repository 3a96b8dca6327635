/*
 * OSGi component that tells the framework which part class shows organizations. It returns a
 * bundleclass URI for OrganizationGraphPart, ranked at 1000 so it is preferred over providers with
 * lower ranking.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import org.eclipse.osbp.ui.api.organization.IOrganizationViewPartProvider;
import org.osgi.service.component.annotations.Component;

@Component(property = "service.ranking:Integer=1000")
public class OrganizationPartProvider implements IOrganizationViewPartProvider {
	@Override
	public String getViewPartURI() {
		return "bundleclass://net.pelnono.xtext.organizationdsl.vaaclipse/net.pelnono.xtext.organizationdsl.vaaclipse.OrganizationGraphPart";
	}
}
