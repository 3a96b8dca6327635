// Stand-in for the ECView UI model enum (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.emf.common.util.Enumerator;

public enum YBindingUpdateStrategy implements Enumerator {
	UPDATE, NEVER, ON_REQUEST;

	public static YBindingUpdateStrategy get(int value) {
		// Out-of-range throws; generated EMF enums return null.
		return values()[value];
	}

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
