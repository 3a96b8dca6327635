// Stand-in for the ECView model package (not served).
package org.eclipse.osbp.ecview.core.extension.model.datatypes;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Literals hold EEnums built by reflection from the enums.
 */
public interface ExtDatatypesPackage {
	interface Literals {
		EEnum YDATE_TIME_FORMAT = (EEnum) ECViewModel.eClassifier(YDateTimeFormat.class);
		EEnum YDATE_TIME_RESOLUTION = (EEnum) ECViewModel.eClassifier(YDateTimeResolution.class);
	}
}
