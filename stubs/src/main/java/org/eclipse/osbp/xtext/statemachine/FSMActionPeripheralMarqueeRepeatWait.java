// Stand-in for the statemachine DSL model type FSMActionPeripheralMarqueeRepeatWait (not served).
package org.eclipse.osbp.xtext.statemachine;

import org.eclipse.emf.ecore.EObject;

public interface FSMActionPeripheralMarqueeRepeatWait extends EObject {

	FSMPeripheralDeviceLineDisplay getDevice();

	void setDevice(FSMPeripheralDeviceLineDisplay value);

	int getWait();

	void setWait(int value);
}
