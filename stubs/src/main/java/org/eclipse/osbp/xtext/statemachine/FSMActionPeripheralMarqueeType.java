// Stand-in for the statemachine DSL model type FSMActionPeripheralMarqueeType (not served).
package org.eclipse.osbp.xtext.statemachine;

import org.eclipse.emf.ecore.EObject;

public interface FSMActionPeripheralMarqueeType extends EObject {

	FSMPeripheralDeviceLineDisplay getDevice();

	void setDevice(FSMPeripheralDeviceLineDisplay value);

	FSMLineDisplayMarqueeType getMarqueeType();

	void setMarqueeType(FSMLineDisplayMarqueeType value);
}
