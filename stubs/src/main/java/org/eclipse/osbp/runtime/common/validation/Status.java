// Stand-in for the platform's validation Status (not served).
package org.eclipse.osbp.runtime.common.validation;

import java.util.HashMap;
import java.util.Map;

public class Status implements IStatus {
	private final String code;
	private final Class<?> bundleClass;
	private final Severity severity;
	private final String message;
	private Object[] messageParameters = new Object[0];
	private final Map<String, Object> properties = new HashMap<>();

	protected Status(String code, Class<?> bundleClass, Severity severity, String message) {
		this.code = code;
		this.bundleClass = bundleClass;
		this.severity = severity;
		this.message = message;
	}

	public static Status createStatus(String code, Class<?> bundleClass, Severity severity, String message) {
		return new Status(code, bundleClass, severity, message);
	}

	/** A status whose message is a message code, filled with the given parameters. */
	public static Status createStatus(String code, Class<?> bundleClass, Severity severity, String messageCode,
			Object... messageParameters) {
		Status status = new Status(code, bundleClass, severity, messageCode);
		status.messageParameters = messageParameters;
		return status;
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

	/** The parameters the message code is filled with. */
	public Object[] getMessageParameters() {
		return messageParameters;
	}

	@Override
	public void putProperty(String key, Object value) {
		properties.put(key, value);
	}

	@Override
	public Object getProperty(String key) {
		return properties.get(key);
	}
}
