// Stand-in for the statemachine DSL model type FSMActionPeripheralLineDisplayText (not served).
package org.eclipse.osbp.xtext.statemachine;

import org.eclipse.emf.ecore.EObject;

public interface FSMActionPeripheralLineDisplayText extends EObject {

	FSMPeripheralDeviceLineDisplay getDevice();

	void setDevice(FSMPeripheralDeviceLineDisplay value);

	FSMActionFieldConcatenation getText();

	void setText(FSMActionFieldConcatenation value);

	boolean isHasType();

	void setHasType(boolean value);

	FSMLineDisplayTextType getTextType();

	void setTextType(FSMLineDisplayTextType value);
}
