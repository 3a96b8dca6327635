// Stand-in for the platform's action DSL EMF package (not served): the classes callers name.
package org.eclipse.osbp.xtext.action;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;

public interface ActionDSLPackage {

	static EClass eClass(String name) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		return eClass;
	}

	interface Literals {
		/**
		 * In this stub the class belongs to no EPackage and has no features, unlike a generated
		 * EMF literal.
		 */
		EClass ACTION_TOOLBAR = eClass("ActionToolbar");
	}
}
