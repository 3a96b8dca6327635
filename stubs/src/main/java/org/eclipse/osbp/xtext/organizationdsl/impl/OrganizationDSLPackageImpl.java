// Stand-in for the organization DSL's EMF package implementation (not served): the model built in code.
package org.eclipse.osbp.xtext.organizationdsl.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationDSLPackage;

public class OrganizationDSLPackageImpl extends EPackageImpl implements OrganizationDSLPackage {

	/**
	 * This stub's init builds a new package on every call and overwrites the registry entry,
	 * whereas generated EMF init code returns the package already registered.
	 */
	public static OrganizationDSLPackage init() {
		OrganizationDSLPackageImpl p = new OrganizationDSLPackageImpl();
		p.setName(eNAME);
		p.setNsPrefix(eNS_PREFIX);
		p.setNsURI(eNS_URI);
		EClass pkg = p.eClass("OrganizationPackage");
		EClass org = p.eClass("Organization");
		EClass pos = p.eClass("OrganizationPosition");
		EClass sup = p.eClass("OrganizationSuperior");
		p.attribute(pkg, "name", false);
		p.reference(pkg, "organizations", org, true, true);
		p.attribute(org, "name", false);
		p.attribute(org, "title", false);
		p.reference(org, "superiorPosValue", pos, false, false);
		p.reference(org, "organizationPositions", pos, true, true);
		p.reference(org, "subOrganizations", org, true, true);
		// The toolbar reference is typed EObject here, so any object can be stored and
		// getToolbar's cast fails only when read; generated EMF code types a reference by its own
		// class.
		p.reference(org, "toolbar", EcorePackage.Literals.EOBJECT, false, false);
		// position names identify the positions that superiors refer to
		p.attribute(pos, "name", true);
		p.attribute(pos, "linkAlias", false);
		p.reference(pos, "superior", sup, true, false);
		p.reference(sup, "superiorPosValue", pos, false, false);
		p.setEFactoryInstance(new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				switch (eClass.getName()) {
				case "OrganizationPackage":
					return new OrganizationPackageImpl(eClass);
				case "Organization":
					return new OrganizationImpl(eClass);
				case "OrganizationPosition":
					return new OrganizationPositionImpl(eClass);
				default:
					// Any class name not listed gets an OrganizationSuperiorImpl in this stub,
					// whereas a generated EMF factory throws IllegalArgumentException for a class
					// it does not know.
					return new OrganizationSuperiorImpl(eClass);
				}
			}
		});
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	private EClass eClass(String name) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		getEClassifiers().add(eClass);
		return eClass;
	}

	private void attribute(EClass owner, String name, boolean id) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(EcorePackage.Literals.ESTRING);
		attribute.setID(id);
		owner.getEStructuralFeatures().add(attribute);
	}

	private void reference(EClass owner, String name, EClassifier type, boolean containment, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
	}
}
