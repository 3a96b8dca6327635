// Stand-in for the organization DSL model class OrganizationSuperiorImpl (not served).
package org.eclipse.osbp.xtext.organizationdsl.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationPosition;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationSuperior;

public class OrganizationSuperiorImpl extends DynamicEObjectImpl implements OrganizationSuperior {

	public OrganizationSuperiorImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public OrganizationPosition getSuperiorPosValue() {
		// This stub reads the value from a dynamic setting by name, not from a field.
		return (OrganizationPosition) eGet(eClass().getEStructuralFeature("superiorPosValue"));
	}
}
