// Stand-in for the platform's EEnumComboBox (not served).
package org.eclipse.osbp.vaadin.emf.data.fields;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;

import com.vaadin.ui.ComboBox;

/** Offers the literals of an EEnum; the value is the EEnumLiteral. */
public class EEnumComboBox extends ComboBox {
	public EEnumComboBox(String caption, AdapterFactory adapterFactory) {
		super(caption);
	}

	public void setType(EEnum type) {
		removeAllItems();
		for (EEnumLiteral literal : type.getELiterals()) {
			addItem(literal);
			setItemCaption(literal, literal.getLiteral());
		}
	}

}
