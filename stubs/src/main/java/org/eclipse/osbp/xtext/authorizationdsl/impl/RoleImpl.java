// Stand-in for the authorization DSL model class RoleImpl (not served).
package org.eclipse.osbp.xtext.authorizationdsl.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.xtext.authorizationdsl.Role;

public class RoleImpl extends DynamicEObjectImpl implements Role {

	public RoleImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}
}
