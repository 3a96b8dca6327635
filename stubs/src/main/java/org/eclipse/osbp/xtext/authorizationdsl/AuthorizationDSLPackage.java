// Stand-in for the authorization DSL's EMF package (not served).
package org.eclipse.osbp.xtext.authorizationdsl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.osbp.xtext.authorizationdsl.impl.AuthorizationDSLPackageImpl;

/** The classifier ids follow the order of the model's classes. */
public interface AuthorizationDSLPackage extends EPackage {

	String eNAME = "authorizationdsl";

	String eNS_URI = "urn:osbp:xtext:authorizationdsl";

	String eNS_PREFIX = "authorizationdsl";

	AuthorizationDSLPackage eINSTANCE = AuthorizationDSLPackageImpl.init();

	int AUTHORIZATION_MODEL = 0;

	int AUTHORIZATION_LAZY_RESOLVER = 1;

	int AUTHORIZATION_PACKAGE = 2;

	int AUTHORIZATION_BASE = 3;

	int ROLE = 4;

	int ROLE_ELEMENT = 5;

	int ROLE_ENTITY = 6;

	int ROLE_BEAN = 7;

	int ROLE_DTO = 8;

	int ROLE_BLIP_ALL_USER_TASKS = 9;

	int ROLE_BLIP_USER_TASK = 10;

	int ROLE_BLIP_PROCESS = 11;

	int ROLE_ENTITY_FEATURE = 12;

	int ROLE_ENTITY_ATTRIBUTE = 13;

	int ROLE_ENTITY_REFERENCE = 14;

	int ROLE_BEAN_FEATURE = 15;

	int ROLE_BEAN_ATTRIBUTE = 16;

	int ROLE_BEAN_REFERENCE = 17;

	int ROLE_DTO_FEATURE = 18;

	int ROLE_DTO_ATTRIBUTE = 19;

	int ROLE_DTO_REFERENCE = 20;

	interface Literals {
		EClass AUTHORIZATION_PACKAGE = (EClass) eINSTANCE.getEClassifiers().get(AuthorizationDSLPackage.AUTHORIZATION_PACKAGE);
		EClass ROLE = (EClass) eINSTANCE.getEClassifiers().get(AuthorizationDSLPackage.ROLE);
	}
}
