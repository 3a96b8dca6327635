// Stand-in for the statemachine DSL model type FSMPeripheralDeviceLineDisplay (not served).
package org.eclipse.osbp.xtext.statemachine;

import org.eclipse.emf.ecore.EObject;

public interface FSMPeripheralDeviceLineDisplay extends EObject {
}
