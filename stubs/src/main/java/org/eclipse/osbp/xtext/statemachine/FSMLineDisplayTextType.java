// Stand-in for the statemachine DSL model enum FSMLineDisplayTextType (not served).
package org.eclipse.osbp.xtext.statemachine;

public enum FSMLineDisplayTextType {
	/**
	 * One literal only; the model enum has further types.
	 */
	DISP_DT_NORMAL
}
