// Stand-in for the dialogdsl model package (not served).
package org.eclipse.osbp.xtext.dialogdsl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface DialogDSLPackage {
	interface Literals {
		EClass DIALOG = ECViewModel.eClass(Dialog.class);
	}
}
