/*
 * Adds margin, spacing and a column count to the layout settings for a YGridLayout. initView,
 * dataToUi and doAcceptSettings each call the parent first, then handle these three controls. The
 * column field is bound as text with an integer converter, and each change reports the field's
 * current error state.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.Property;
import com.vaadin.data.util.converter.StringToIntegerConverter;
import com.vaadin.data.validator.IntegerRangeValidator;
import com.vaadin.server.ErrorMessage;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.TextField;

import javax.annotation.PostConstruct;

import org.eclipse.osbp.ecview.core.extension.model.extension.YGridLayout;

@SuppressWarnings("serial")
public class GridLayoutSettingsView<M extends YGridLayout> extends LayoutSettingsView<M> implements Property.ValueChangeListener {
	private CheckBox margin;
	private CheckBox spacing;
	private TextField columns;

	@Override
	@PostConstruct
	protected void initView() {
		super.initView();
		margin = new CheckBox("margin");
		spacing = new CheckBox("spacing");
		columns = new TextField("columns");
		columns.setNullRepresentation("");
		// The model holds an int, so the converter maps the text to an Integer for the range
		// validator.
		columns.setConverter(new StringToIntegerConverter());
		// The column count must be between 1 and 10; an empty field is an error too.
		columns.addValidator(new IntegerRangeValidator("only 1-10 columns are allowed", 1, 10));
		columns.setRequired(true);
		columns.setRequiredError("only 1-10 columns are allowed");
		// Every value change of the column field triggers valueChange, which reports its error
		// state.
		columns.addValueChangeListener(this);

		layout.addComponent(margin);
		layout.addComponent(spacing);
		layout.addComponent(columns);
	}

	@Override
	protected void dataToUi() {
		super.dataToUi();
		margin.setValue(model.isMargin());
		spacing.setValue(model.isSpacing());
		// The TextField holds a String, so the int count is turned into text, for example 3
		// becomes "3".
		columns.setValue(Integer.toString(model.getColumns()));
	}

	@Override
	public void doAcceptSettings() {
		super.doAcceptSettings();
		model.setMargin(margin.getValue());
		model.setSpacing(spacing.getValue());
		// Runs only without validation errors, so the text is a number from 1 to 10.
		model.setColumns(Integer.valueOf(columns.getValue()));
	}
	
	@Override
	public void valueChange(Property.ValueChangeEvent event) {
		// getErrorMessage returns null when the value is valid, so this also reports that an
		// earlier error is gone.
		ErrorMessage message = columns.getErrorMessage();
		notifyValidationError(message);
	}
}
