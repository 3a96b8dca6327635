// Stand-in for the platform's report bean base class (not served).
package org.eclipse.osbp.xtext.reportdsl.common;

/** Gives a report without a view, e.g. to render it for printing. */
public abstract class AbstractReportBean {

	private BaseReport report;

	protected abstract BaseReport createReport();

	public BaseReport getReport() {
		if (report == null) {
			report = createReport();
		}
		return report;
	}
}
