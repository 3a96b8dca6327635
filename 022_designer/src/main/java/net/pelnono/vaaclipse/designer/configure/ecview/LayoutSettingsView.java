/*
 * Adds an "editable" checkbox for any YLayout to the common settings. initView, dataToUi and
 * doAcceptSettings each run the parent's version first, then build, load or save this one flag.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.CheckBox;

import javax.annotation.PostConstruct;

import org.eclipse.osbp.ecview.core.common.model.core.YLayout;

@SuppressWarnings("serial")
public class LayoutSettingsView<M extends YLayout> extends CommonSettingsView<M> {
	private CheckBox editable;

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
		editable.setValue(model.isEditable());
	}

	@Override
	public void doAcceptSettings() {
		super.doAcceptSettings();
		model.setEditable(editable.getValue());
	}

}
