/*
 * Adds margin and spacing check boxes to the layout settings form for a vertical-layout model.
 * Each override runs the superclass step first and then copies the two flags between the model and
 * the boxes.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.CheckBox;

import javax.annotation.PostConstruct;

import org.eclipse.osbp.ecview.core.extension.model.extension.YVerticalLayout;

public class VerticalLayoutSettingsView<M extends YVerticalLayout> extends LayoutSettingsView<M> {
	
	private CheckBox margin;
	private CheckBox spacing;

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

	@Override
	@PostConstruct
	protected void initView() {
		super.initView();
		// Both boxes are created only after super.initView, since they are appended to the
		// inherited layout, which that call sets up.
		margin = new CheckBox("margin");
		spacing= new CheckBox("spacing");
		layout.addComponent(margin);
		layout.addComponent(spacing);
	}

	
}
