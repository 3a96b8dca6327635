/*
 * Base settings view that sets an empty FormLayout as its composition root and keeps data loading
 * and accepting as no-ops for subclasses to override.
 */
package net.pelnono.vaaclipse.designer.configure.e4;

import com.vaadin.ui.FormLayout;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.e4.ui.model.application.ui.MUIElement;

public class MUiSettingsView<M extends MUIElement> extends AbstractSettingsView<M>{

	protected FormLayout layout;
	
	public MUiSettingsView() {
		super();
	}

	protected void initView() {
		layout = new FormLayout();
		setCompositionRoot(layout);
	}
	protected void dataToUi(){};


	public void doAcceptSettings() {}

}
