// Stand-in for the chart model package (not served).
package org.eclipse.osbp.xtext.chart;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface ChartDSLPackage {
	interface Literals {
		EClass CHART = ECViewModel.eClass(Chart.class);
	}
}
