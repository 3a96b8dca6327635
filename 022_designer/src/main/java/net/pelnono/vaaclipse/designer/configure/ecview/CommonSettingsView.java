/*
 * Base settings form for any YEmbeddable, with text fields for CSS id, CSS class, label and label
 * i18n key in a full-size FormLayout. Subclasses call super.initView and then add their own
 * components to layout, so the four fields always come first. dataToUi copies the same four model
 * values into the fields, and doAcceptSettings writes them back in the same order.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.FormLayout;
import com.vaadin.ui.TextField;

import javax.annotation.PostConstruct;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;

/**
 * The Class CommonSettingsView.
 */
@SuppressWarnings("serial")
public class CommonSettingsView<M extends YEmbeddable> extends AbstractSettingsView<M> {

	/** The layout. */
	protected FormLayout layout;

	/** The css id. */
	protected TextField cssId;

	/** The css class. */
	protected TextField cssClass;

	/** The label. */
	protected TextField label;

	/** The label i18n. */
	protected TextField labelI18n;

	/**
	 * Inits the view.
	 */
	@Override
	@PostConstruct
	protected void initView() {
		setSizeFull();

		layout = new FormLayout();
		layout.setSizeFull();
		setCompositionRoot(layout);

		cssId = new TextField("css id");
		// A null model value shows as an empty field instead of the text "null"; each field is set
		// up the same way.
		cssId.setNullRepresentation("");
		cssClass = new TextField("css class");
		cssClass.setNullRepresentation("");
		label = new TextField("label");
		label.setNullRepresentation("");
		labelI18n = new TextField("label I18nKey");
		labelI18n.setNullRepresentation("");

		layout.addComponent(cssId);
		layout.addComponent(cssClass);
		layout.addComponent(label);
		layout.addComponent(labelI18n);
	}

	@Override
	protected void dataToUi() {
		// The fields exist only after initView has run.
		cssId.setValue(model.getCssID());
		cssClass.setValue(model.getCssClass());
		label.setValue(model.getLabel());
		labelI18n.setValue(model.getLabelI18nKey());
	}

	@Override
	public void doAcceptSettings() {
		model.setCssID(cssId.getValue());
		model.setCssClass(cssClass.getValue());
		model.setLabel(label.getValue());
		model.setLabelI18nKey(labelI18n.getValue());
	}

}
