// Stand-in for the platform's validation Status (not served).
package org.eclipse.osbp.runtime.common.validation;

public class Status implements IStatus {
	private final String code;
	private final Class<?> bundleClass;
	private final Severity severity;
	private final String message;

	protected Status(String code, Class<?> bundleClass, Severity severity, String message) {
		this.code = code;
		this.bundleClass = bundleClass;
		this.severity = severity;
		this.message = message;
	}

	public static Status createStatus(String code, Class<?> bundleClass, Severity severity, String message) {
		return new Status(code, bundleClass, severity, message);
	}

	public String getCode() {
		return code;
	}

	public Class<?> getBundleClass() {
		return bundleClass;
	}

	@Override
	public Severity getSeverity() {
		return severity;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public boolean isOK() {
		return severity == Severity.OK;
	}
}
