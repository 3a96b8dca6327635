// Stand-in for the statemachine DSL model enum FSMLineDisplayMarqueeFormat (not served).
package org.eclipse.osbp.xtext.statemachine;

public enum FSMLineDisplayMarqueeFormat {
	/**
	 * One literal only; the model enum has further formats.
	 */
	DISP_MF_WALK
}
