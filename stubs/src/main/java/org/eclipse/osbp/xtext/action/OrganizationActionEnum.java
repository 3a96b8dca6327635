// Stand-in for the platform's org.eclipse.osbp.xtext.action.OrganizationActionEnum (not served).
package org.eclipse.osbp.xtext.action;

/** The organization chart commands a toolbar button sends as BUTTON_ID. */
public enum OrganizationActionEnum {
	ZOOM, ZOOM_IN, ZOOM_OUT, ZOOM_ACTUAL, SAVE, PRINT, POSTER_PRINT
}
