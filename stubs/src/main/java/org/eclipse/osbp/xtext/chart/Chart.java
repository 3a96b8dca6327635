// Stand-in for the chart model (not served).
package org.eclipse.osbp.xtext.chart;

public interface Chart extends org.eclipse.emf.ecore.EObject {
}
