// Stand-in for the platform's org.eclipse.osbp.xtext.action.TableActionEnum (not served).
package org.eclipse.osbp.xtext.action;

/** The table commands a toolbar button sends as BUTTON_ID. */
public enum TableActionEnum {
	EXPORT_EXCEL
}
