// Stand-in for the dialogdsl model (not served).
package org.eclipse.osbp.xtext.dialogdsl;

public interface Dialog extends org.eclipse.emf.ecore.EObject {
}
