// Stand-in for the organization DSL's EMF package (not served).
package org.eclipse.osbp.xtext.organizationdsl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.osbp.xtext.organizationdsl.impl.OrganizationDSLPackageImpl;

/**
 * Only four class literals are given here, whereas a generated EMF package also has feature
 * literals and int ids.
 */
public interface OrganizationDSLPackage extends EPackage {

	String eNAME = "organizationdsl";

	String eNS_URI = "urn:osbp:xtext:organizationdsl";

	String eNS_PREFIX = "organizationdsl";

	OrganizationDSLPackage eINSTANCE = OrganizationDSLPackageImpl.init();

	interface Literals {
		EClass ORGANIZATION_PACKAGE = (EClass) eINSTANCE.getEClassifier("OrganizationPackage");
		EClass ORGANIZATION = (EClass) eINSTANCE.getEClassifier("Organization");
		EClass ORGANIZATION_POSITION = (EClass) eINSTANCE.getEClassifier("OrganizationPosition");
		EClass ORGANIZATION_SUPERIOR = (EClass) eINSTANCE.getEClassifier("OrganizationSuperior");
	}
}
