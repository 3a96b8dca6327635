/*
 * Base settings form for a view model. initView builds a form layout with CSS id and class fields,
 * dataToUi fills them from the model and doAcceptSettings writes them back. Subclasses extend each
 * step by calling super and appending their own components to the shared layout field.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.FormLayout;
import com.vaadin.ui.TextField;

import javax.annotation.PostConstruct;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.osbp.ecview.core.common.model.core.YView;

public class ViewSettingsView<M extends YView> extends AbstractSettingsView<M> {
	
	protected FormLayout layout;
	protected TextField cssId;
	protected TextField cssClass;
	
	@Override
	protected void dataToUi() {
		cssId.setValue(model.getCssID());
		cssClass.setValue(model.getCssClass());
	}

	@Override
	public void doAcceptSettings() {
		model.setCssID(cssId.getValue());
		model.setCssClass(cssClass.getValue());
	}

	@Override
	@PostConstruct
	protected void initView() {
		setSizeFull();
		layout = new FormLayout();
		layout.setSizeFull();
		setCompositionRoot(layout);
		cssId = new TextField("css id");
		// With an empty null representation, a null CSS id shows as an empty box instead of the
		// text "null"; the class field below does the same.
		cssId.setNullRepresentation("");
		cssClass = new TextField("css class");
		cssClass.setNullRepresentation("");
		layout.addComponent(cssId);
		layout.addComponent(cssClass);
	}

	
}
