// Stand-in for the ECView UI model enum (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Unlike generated EMF enums, lacks get, getByName and VALUES.
 */
public enum YAlignment implements Enumerator {
	BOTTOM_CENTER, BOTTOM_FILL, BOTTOM_LEFT, BOTTOM_RIGHT, FILL_CENTER, FILL_FILL, FILL_LEFT, FILL_RIGHT, MIDDLE_CENTER, MIDDLE_FILL, MIDDLE_LEFT, MIDDLE_RIGHT, TOP_CENTER, TOP_FILL, TOP_LEFT, TOP_RIGHT, UNDEFINED;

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
