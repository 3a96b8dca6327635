// Stand-in for the ECView model package (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Unlike EMF packages, no EPackage supertype or eINSTANCE.
 */
public interface CoreModelPackage {
	interface Literals {
		EClass YLAYOUT = ECViewModel.eClass(YLayout.class);
		EReference YLAYOUT__ELEMENTS = (EReference) ECViewModel.feature(YLayout.class, "elements");
		EEnum YORIENTATION = (EEnum) ECViewModel.eClassifier(YOrientation.class);
	}
}
