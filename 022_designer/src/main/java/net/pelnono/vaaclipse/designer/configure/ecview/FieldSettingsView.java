/*
 * Adds an "editable" check box below the common settings of a YField. It loads the model's
 * initial-editable flag and, on accept, writes the box's value to both the initial-editable and
 * the editable flags.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.CheckBox;

import javax.annotation.PostConstruct;

import org.eclipse.osbp.ecview.core.common.model.core.YField;

/**
 * The Class FieldSettingsView.
 */
@SuppressWarnings("serial")
public class FieldSettingsView<M extends YField> extends CommonSettingsView<M> {

	/** The editable. */
	private CheckBox editable;

	/**
	 * Inits the view.
	 */
	@Override
	@PostConstruct
	protected void initView() {
		super.initView();

		editable = new CheckBox("editable");

		layout.addComponent(editable);
	}

	@Override
	protected void dataToUi() {
		super.dataToUi();
		editable.setValue(model.isInitialEditable());
	}

	@Override
	public void doAcceptSettings() {
		super.doAcceptSettings();
		// Both flags get the same value, so the current editable state is reset along with the
		// initial one.
		model.setInitialEditable(editable.getValue());
		model.setEditable(editable.getValue());
	}

}
