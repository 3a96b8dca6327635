// Stand-in for the organization DSL model class OrganizationPositionImpl (not served).
package org.eclipse.osbp.xtext.organizationdsl.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationPosition;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationSuperior;

public class OrganizationPositionImpl extends DynamicEObjectImpl implements OrganizationPosition {

	public OrganizationPositionImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public String getName() {
		// This stub looks up each getter's feature by name in the dynamic settings, not in
		// generated fields.
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	@Override
	public String getLinkAlias() {
		return (String) eGet(eClass().getEStructuralFeature("linkAlias"));
	}

	@Override
	public OrganizationSuperior getSuperior() {
		return (OrganizationSuperior) eGet(eClass().getEStructuralFeature("superior"));
	}
}
