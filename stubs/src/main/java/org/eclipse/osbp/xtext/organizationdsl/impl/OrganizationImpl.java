// Stand-in for the organization DSL model class OrganizationImpl (not served).
package org.eclipse.osbp.xtext.organizationdsl.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.xtext.action.ActionToolbar;
import org.eclipse.osbp.xtext.organizationdsl.Organization;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationPosition;

public class OrganizationImpl extends DynamicEObjectImpl implements Organization {

	public OrganizationImpl(EClass eClass) {
		super(eClass);
	}

	/**
	 * Values live in dynamic EMF settings looked up by feature name on each call, not in fields as
	 * in generated EMF classes.
	 */
	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	@Override
	public String getName() {
		return (String) get("name");
	}

	@Override
	public String getTitle() {
		return (String) get("title");
	}

	@Override
	public OrganizationPosition getSuperiorPosValue() {
		return (OrganizationPosition) get("superiorPosValue");
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<OrganizationPosition> getOrganizationPositions() {
		return (EList<OrganizationPosition>) get("organizationPositions");
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Organization> getSubOrganizations() {
		return (EList<Organization>) get("subOrganizations");
	}

	@Override
	public ActionToolbar getToolbar() {
		return (ActionToolbar) get("toolbar");
	}
}
