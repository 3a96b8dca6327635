// Stand-in for the statemachine DSL model type FSMActionFieldConcatenation (not served).
package org.eclipse.osbp.xtext.statemachine;

import org.eclipse.emf.ecore.EObject;

public interface FSMActionFieldConcatenation extends EObject {
}
