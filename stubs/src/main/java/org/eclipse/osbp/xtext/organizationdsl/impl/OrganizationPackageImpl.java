// Stand-in for the organization DSL model class OrganizationPackageImpl (not served).
package org.eclipse.osbp.xtext.organizationdsl.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.xtext.organizationdsl.Organization;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationPackage;

public class OrganizationPackageImpl extends DynamicEObjectImpl implements OrganizationPackage {

	public OrganizationPackageImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public String getName() {
		// This stub reads name from a dynamic setting by feature name, not from a generated field.
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Organization> getOrganizations() {
		return (EList<Organization>) eGet(eClass().getEStructuralFeature("organizations"));
	}
}
