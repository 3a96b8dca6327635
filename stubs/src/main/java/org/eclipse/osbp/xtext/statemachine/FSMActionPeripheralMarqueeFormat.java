// Stand-in for the statemachine DSL model type FSMActionPeripheralMarqueeFormat (not served).
package org.eclipse.osbp.xtext.statemachine;

import org.eclipse.emf.ecore.EObject;

public interface FSMActionPeripheralMarqueeFormat extends EObject {

	FSMPeripheralDeviceLineDisplay getDevice();

	void setDevice(FSMPeripheralDeviceLineDisplay value);

	FSMLineDisplayMarqueeFormat getFormat();

	void setFormat(FSMLineDisplayMarqueeFormat value);
}
