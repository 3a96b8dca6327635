// Stand-in for the platform's report design generator work set (not served).
package org.eclipse.osbp.xtext.reportdsl.jvmmodel;

/** The state a report design generator works on; the plain renderer needs none of it. */
public class ReportGeneratorWorkSet {
}
