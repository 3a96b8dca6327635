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

	/** Extra facts of the status, e.g. "javax.validation.propertypath" for the field it is about. */
	void putProperty(String key, Object value);

	Object getProperty(String key);
}
