/*
 * Adds margin and spacing check boxes to the inherited layout settings for a YFormLayout. Each
 * override calls its super method first, then loads or writes the model's margin and spacing
 * flags.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.CheckBox;

import javax.annotation.PostConstruct;

import org.eclipse.osbp.ecview.core.extension.model.extension.YFormLayout;

/**
 * The Class FormLayoutSettingsView.
 */
@SuppressWarnings("serial")
public class FormLayoutSettingsView<M extends YFormLayout> extends LayoutSettingsView<M> {

	/** The margin. */
	private CheckBox margin;

	/** The spacing. */
	private CheckBox spacing;

	/**
	 * Inits the view.
	 */
	@Override
	@PostConstruct
	protected void initView() {
		// The inherited form must exist first, because the two check boxes are appended to its
		// layout.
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
