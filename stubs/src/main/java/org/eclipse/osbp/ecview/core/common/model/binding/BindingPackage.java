// Stand-in for the ECView model package (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Unlike EMF-generated packages, it does not extend EPackage and has no eINSTANCE or eNS_URI.
 */
public interface BindingPackage {
	interface Literals {
		EReference YBINDING_SET__BINDINGS = (EReference) ECViewModel.feature(YBindingSet.class, "bindings");
		EEnum YBINDING_UPDATE_STRATEGY = (EEnum) ECViewModel.eClassifier(YBindingUpdateStrategy.class);
		EAttribute YBINDING__MODEL_TO_TARGET_STRATEGY = (EAttribute) ECViewModel.feature(YBinding.class, "modelToTargetStrategy");
		EAttribute YBINDING__TARGET_TO_MODEL_STRATEGY = (EAttribute) ECViewModel.feature(YBinding.class, "targetToModelStrategy");
		EReference YVALUE_BINDING__MODEL_ENDPOINT = (EReference) ECViewModel.feature(YValueBinding.class, "modelEndpoint");
		EReference YLIST_BINDING__MODEL_ENDPOINT = (EReference) ECViewModel.feature(YListBinding.class, "modelEndpoint");
	}
}
