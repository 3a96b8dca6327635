/*
 * Splits a dotted name at its last dot into a class part and a method part, fixed at construction.
 */
package org.eclipse.osbp.ecview.extension.vaadin.components.utils;

public class FunctionWrapper {
	private String className;
	private String methodName;

	public FunctionWrapper(String fqn) {
		// For example, "a.b.C.run" gives "a.b.C" and "run"; without any dot, idx is -1 and
		// substring throws.
		int idx = fqn.lastIndexOf('.');
		className = fqn.substring(0, idx);
		methodName = fqn.substring(idx + 1);
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}
}
