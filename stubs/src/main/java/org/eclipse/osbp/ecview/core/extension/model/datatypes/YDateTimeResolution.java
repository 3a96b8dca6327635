// Stand-in for the ECView UI model enum (not served).
package org.eclipse.osbp.ecview.core.extension.model.datatypes;

import org.eclipse.emf.common.util.Enumerator;

public enum YDateTimeResolution implements Enumerator {
	SECOND, MINUTE, HOUR, DAY, MONTH, YEAR, UNDEFINED;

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
