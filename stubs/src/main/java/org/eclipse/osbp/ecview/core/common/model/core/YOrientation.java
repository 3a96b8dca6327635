// Stand-in for the ECView UI model enum (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.emf.common.util.Enumerator;

public enum YOrientation implements Enumerator {
	HORIZONTAL, VERTICAL;

	@Override
	public int getValue() {
		return ordinal();
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getLiteral() {
		return name();
	}
}
