// Stand-in for the platform's NumericField (not served).
package org.eclipse.osbp.runtime.web.vaadin.components.fields;

import com.vaadin.data.util.converter.StringToIntegerConverter;
import com.vaadin.ui.TextField;

/** A text field converting to Integer. */
public class NumericField extends TextField {
	public NumericField(String caption) {
		super(caption);
		setNullRepresentation("");
		setConverter(new StringToIntegerConverter());
	}
}
