// Stand-in for the platform's org.eclipse.osbp.ui.api.organization.IOrganizationViewPartProvider (not served).
package org.eclipse.osbp.ui.api.organization;

/** Names the part the workbench opens to show an organization. */
public interface IOrganizationViewPartProvider {

	String getViewPartURI();
}
