// Stand-in for the platform's DecimalField (not served).
package org.eclipse.osbp.runtime.web.vaadin.components.fields;

import com.vaadin.data.util.converter.StringToDoubleConverter;
import com.vaadin.ui.TextField;

/** A text field converting to Double. */
public class DecimalField extends TextField {
	public DecimalField(String caption) {
		super(caption);
		setNullRepresentation("");
		setConverter(new StringToDoubleConverter());
	}
}
