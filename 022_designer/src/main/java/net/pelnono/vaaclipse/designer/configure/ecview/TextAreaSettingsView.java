/*
 * Adds a word-wrap check box to the field settings form for a text-area model. Each override first
 * runs the superclass step and then copies the flag between the model and the box.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.CheckBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.osbp.ecview.core.extension.model.extension.YTextArea;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;

public class TextAreaSettingsView<M extends YTextArea> extends FieldSettingsView<M> {

	@Inject
	IModelingContext modelingContext;

	protected CheckBox wordWrap;

	@Override
	protected void dataToUi() {
		super.dataToUi();
		
		wordWrap.setValue(model.isWordWrap());
	}

	@Override
	public void doAcceptSettings() {
		super.doAcceptSettings();
		
		model.setWordWrap(wordWrap.getValue());
	}

	@Override
	@PostConstruct
	protected void initView() {
		super.initView();
		
		// The box is created after super.initView, because the inherited layout it is added to
		// must already exist by then.
		wordWrap = new CheckBox("WordWrap");
		layout.addComponent(wordWrap);
	}

}
