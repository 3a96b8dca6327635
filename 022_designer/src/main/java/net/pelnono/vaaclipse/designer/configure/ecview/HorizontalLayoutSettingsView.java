/*
 * Adds margin and spacing checkboxes for a YHorizontalLayout on top of LayoutSettingsView's
 * controls. Each override calls the parent first, so inherited fields are built, loaded and saved
 * before these two.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.CheckBox;

import javax.annotation.PostConstruct;

import org.eclipse.osbp.ecview.core.extension.model.extension.YHorizontalLayout;

@SuppressWarnings("serial")
public class HorizontalLayoutSettingsView<M extends YHorizontalLayout> extends LayoutSettingsView<M> {
	private CheckBox margin;
	private CheckBox spacing;

	@Override
	@PostConstruct
	protected void initView() {
		// Runs the parent setup first, then adds the two checkboxes below the inherited controls.
		super.initView();
		margin = new CheckBox("margin");
		spacing = new CheckBox("spacing");

		layout.addComponent(margin);
		layout.addComponent(spacing);
	}

	@Override
	protected void dataToUi() {
		super.dataToUi();
		margin.setValue(model.isMargin());
		spacing.setValue(model.isSpacing());
	}

	@Override
	public void doAcceptSettings() {
		super.doAcceptSettings();
		model.setMargin(margin.getValue());
		model.setSpacing(spacing.getValue());
	}

}
