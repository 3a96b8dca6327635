// Stand-in for the organization DSL model type Organization (not served).
package org.eclipse.osbp.xtext.organizationdsl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.xtext.action.ActionToolbar;

public interface Organization extends EObject {

	String getName();

	String getTitle();

	OrganizationPosition getSuperiorPosValue();

	EList<OrganizationPosition> getOrganizationPositions();

	EList<Organization> getSubOrganizations();

	ActionToolbar getToolbar();
}
