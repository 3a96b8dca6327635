// Stand-in for the reportdsl model package (not served).
package org.eclipse.osbp.xtext.reportdsl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface ReportDSLPackage {
	interface Literals {
		EClass REPORT = ECViewModel.eClass(Report.class);
	}
}
