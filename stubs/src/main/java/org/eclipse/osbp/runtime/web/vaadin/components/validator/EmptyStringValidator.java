// Stand-in for the platform's EmptyStringValidator (not served).
package org.eclipse.osbp.runtime.web.vaadin.components.validator;

import com.vaadin.data.validator.AbstractStringValidator;

/** Rejects a null or empty string. */
public class EmptyStringValidator extends AbstractStringValidator {
	public EmptyStringValidator(String errorMessage) {
		super(errorMessage);
	}

	@Override
	public boolean isValidValue(String value) {
		return value != null && !value.isEmpty();
	}
}
