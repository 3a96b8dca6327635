// Stand-in for the platform's validation IStatus (not served).
package org.eclipse.osbp.runtime.common.validation;

public interface IStatus {
	IStatus OK = Status.createStatus("", IStatus.class, Severity.OK, "OK");

	enum Severity {
		OK, INFO, WARNING, ERROR, CRITICAL
	}

	Severity getSeverity();

	String getMessage();

	boolean isOK();
}
