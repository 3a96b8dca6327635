// Stand-in for the authorization DSL model class AuthorizationPackageImpl (not served).
package org.eclipse.osbp.xtext.authorizationdsl.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.xtext.authorizationdsl.AuthorizationPackage;
import org.eclipse.osbp.xtext.authorizationdsl.Role;

public class AuthorizationPackageImpl extends DynamicEObjectImpl implements AuthorizationPackage {

	public AuthorizationPackageImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Role> getRoles() {
		return (EList<Role>) eGet(eClass().getEStructuralFeature("roles"));
	}
}
