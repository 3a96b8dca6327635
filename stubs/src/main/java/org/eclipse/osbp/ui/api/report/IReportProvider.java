// Stand-in for the platform's report provider interface (not served).
package org.eclipse.osbp.ui.api.report;

/** Renders reports; here the kinds of output a report is rendered as. */
public interface IReportProvider {

	enum Rendering {
		HTML_STREAM, PDF_STREAM
	}
}
