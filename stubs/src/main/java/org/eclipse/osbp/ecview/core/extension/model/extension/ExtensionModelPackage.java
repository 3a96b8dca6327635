// Stand-in for the ECView model package (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

/**
 * Literals hold EClasses built by reflection from the model interfaces.
 */
public interface ExtensionModelPackage {
	interface Literals {
		EClass YGRID_LAYOUT = ECViewModel.eClass(YGridLayout.class);
		EClass YVERTICAL_LAYOUT = ECViewModel.eClass(YVerticalLayout.class);
		EClass YHORIZONTAL_LAYOUT = ECViewModel.eClass(YHorizontalLayout.class);
		EClass YABSOLUTE_LAYOUT = ECViewModel.eClass(YAbsoluteLayout.class);
		EClass YFORM_LAYOUT = ECViewModel.eClass(YFormLayout.class);
		EClass YSPLIT_PANEL = ECViewModel.eClass(YSplitPanel.class);
		EClass YCSS_LAYOUT = ECViewModel.eClass(YCssLayout.class);
	}
}
