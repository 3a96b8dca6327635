// Stand-in for the platform's org.eclipse.osbp.xtext.action.UIActionEnum (not served).
package org.eclipse.osbp.xtext.action;

/** The view commands a toolbar button sends as BUTTON_ID. */
public enum UIActionEnum {
	DATABASE_INFO
}
