// Stand-in for the reportdsl model (not served).
package org.eclipse.osbp.xtext.reportdsl;

public interface Report extends org.eclipse.emf.ecore.EObject {
}
