// Stand-in for the statemachine DSL model enum FSMLineDisplayMarqueeType (not served).
package org.eclipse.osbp.xtext.statemachine;

public enum FSMLineDisplayMarqueeType {
	/**
	 * One literal only; the model enum has further types.
	 */
	DISP_MT_NONE
}
