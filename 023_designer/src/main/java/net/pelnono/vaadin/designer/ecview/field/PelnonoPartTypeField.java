/*
 * Links a ComboBox to the field value through an ObjectProperty in both directions. The combo box
 * writes its selection into the property, and a listener on the property copies it to the field
 * value. setInternalValue writes field values back into the property. The items are the enum
 * constants themselves, captioned through a "name" container property.
 */
package net.pelnono.vaadin.designer.ecview.field;

import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomField;

import java.io.Serializable;

import net.pelnono.vaadin.designer.data.PelnonoPartType;

/**
 * Field that picks an PelnonoPartType from a combo box listing every enum constant.
 */
public class PelnonoPartTypeField extends CustomField<PelnonoPartType> {

	private ComboBox combobox;
	private ObjectProperty<PelnonoPartType> property;

	public PelnonoPartTypeField(String caption) {
		setCaption(caption);
		initContent();
	}

	@Override
	protected Component initContent() {
		// Returns the existing combo box on later calls so items and the listener are not added
		// twice.
		if (combobox != null) {
			return combobox;
		}

		combobox = new ComboBox();
		combobox.setWidth("100%");
		combobox.setItemCaptionPropertyId("name");
		combobox.addContainerProperty("name", String.class, "");
		// Starts empty, so no constant is selected until a value is set.
		property = new ObjectProperty<PelnonoPartType>(null,
				PelnonoPartType.class);
		combobox.setPropertyDataSource(property);

		for (PelnonoPartType type : PelnonoPartType.values()) {
			Item item = combobox.addItem(type);
			// The caption shown is the constant's toString.
			item.getItemProperty("name").setValue(type.toString());
		}

		property
				.addValueChangeListener((Property.ValueChangeListener & Serializable) e -> super
						.setValue((PelnonoPartType) e.getProperty().getValue()));

		return combobox;
	}

	@Override
	public Class<PelnonoPartType> getType() {
		return PelnonoPartType.class;
	}

	@Override
	protected void setInternalValue(PelnonoPartType newValue) {
		super.setInternalValue(newValue);
		// Skips the write when a value arrives before initContent has created the property.
		if (property != null) {
			property.setValue(newValue);
		}
	}

}
