// Stand-in for the authorization DSL's EMF package implementation (not served): the model built in code.
package org.eclipse.osbp.xtext.authorizationdsl.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.osbp.xtext.authorizationdsl.AuthorizationDSLPackage;

public class AuthorizationDSLPackageImpl extends EPackageImpl implements AuthorizationDSLPackage {

	/** The classes in the order of their classifier ids, each with its super type. */
	private static final String[][] CLASSES = { { "AuthorizationModel", null }, { "AuthorizationLazyResolver", null },
			{ "AuthorizationPackage", null }, { "AuthorizationBase", "AuthorizationLazyResolver" },
			{ "Role", "AuthorizationBase" }, { "RoleElement", "AuthorizationLazyResolver" },
			{ "RoleEntity", "RoleElement" }, { "RoleBean", "RoleElement" }, { "RoleDto", "RoleElement" },
			{ "RoleBlipAllUserTasks", "RoleElement" }, { "RoleBlipUserTask", "RoleElement" },
			{ "RoleBlipProcess", "RoleElement" }, { "RoleEntityFeature", "AuthorizationLazyResolver" },
			{ "RoleEntityAttribute", "RoleEntityFeature" }, { "RoleEntityReference", "RoleEntityFeature" },
			{ "RoleBeanFeature", "AuthorizationLazyResolver" }, { "RoleBeanAttribute", "RoleBeanFeature" },
			{ "RoleBeanReference", "RoleBeanFeature" }, { "RoleDtoFeature", "AuthorizationLazyResolver" },
			{ "RoleDtoAttribute", "RoleDtoFeature" }, { "RoleDtoReference", "RoleDtoFeature" } };

	/**
	 * Builds and registers a fresh package on each call, unlike a generated EMF package, whose
	 * init returns the already registered instance once it has been initialized.
	 */
	public static AuthorizationDSLPackage init() {
		AuthorizationDSLPackageImpl p = new AuthorizationDSLPackageImpl();
		p.setName(eNAME);
		p.setNsPrefix(eNS_PREFIX);
		p.setNsURI(eNS_URI);
		for (String[] entry : CLASSES) {
			EClass eClass = EcoreFactory.eINSTANCE.createEClass();
			eClass.setName(entry[0]);
			if (entry[1] != null) {
				eClass.getESuperTypes().add((EClass) p.getEClassifier(entry[1]));
			}
			p.getEClassifiers().add(eClass);
		}
		EAttribute packageName = EcoreFactory.eINSTANCE.createEAttribute();
		packageName.setName("name");
		packageName.setEType(EcorePackage.Literals.ESTRING);
		((EClass) p.getEClassifier("AuthorizationPackage")).getEStructuralFeatures().add(packageName);
		EReference roles = EcoreFactory.eINSTANCE.createEReference();
		roles.setName("roles");
		roles.setEType(p.getEClassifier("Role"));
		roles.setContainment(true);
		roles.setUpperBound(-1);
		((EClass) p.getEClassifier("AuthorizationPackage")).getEStructuralFeatures().add(roles);
		EAttribute name = EcoreFactory.eINSTANCE.createEAttribute();
		name.setName("name");
		name.setEType(EcorePackage.Literals.ESTRING);
		((EClass) p.getEClassifier("AuthorizationBase")).getEStructuralFeatures().add(name);
		p.setEFactoryInstance(new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				if (eClass.getClassifierID() == AUTHORIZATION_PACKAGE) {
					return new AuthorizationPackageImpl(eClass);
				} else if (eClass.getClassifierID() == ROLE) {
					return new RoleImpl(eClass);
				}
				// Other classes come out as plain dynamic objects that do not implement their
				// model interfaces, unlike a generated EMF factory, which creates its generated
				// class for each of them.
				return super.create(eClass);
			}
		});
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}
}
