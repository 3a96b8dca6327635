// Stand-in for the platform's org.eclipse.osbp.xtext.action.ReportActionEnum (not served).
package org.eclipse.osbp.xtext.action;

/** The report commands a toolbar button sends as BUTTON_ID. */
public enum ReportActionEnum {
	REPORT_ACTION_PRINT_ON_SERVER_PDF, REPORT_ACTION_DOWNLOAD_PDF
}
