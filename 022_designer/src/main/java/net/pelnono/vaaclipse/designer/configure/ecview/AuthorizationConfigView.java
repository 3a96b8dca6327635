/*
 * Edits the authorization group and authorization id of a YEmbeddable through two text fields in a
 * form layout. initView creates the fields, dataToUi copies the model's values into them, and
 * doAcceptSettings writes them back.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.ui.FormLayout;
import com.vaadin.ui.TextField;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;

/**
 * The Class AuthorizationConfigView.
 */
@SuppressWarnings("serial")
public class AuthorizationConfigView extends AbstractSettingsView<YEmbeddable> {

	/** The theme engine. */
	@Inject
	ThemeEngine themeEngine;

	/** The resource info provider. */
	@Inject
	ResourceInfoProvider resourceInfoProvider;

	/** The y view. */
	@Inject
	YView yView;

	/** The layout. */
	protected FormLayout layout;

	/** The authorization group. */
	protected TextField authorizationGroup;

	/** The authorization id. */
	protected TextField authrizationId;
	
	/**
	 * Data to ui.
	 */
	@Override
	protected void dataToUi() {
		// The fields are created in initView, so this needs initView to have run first.
		authorizationGroup.setValue(model.getAuthorizationGroup());
		authrizationId.setValue(model.getAuthorizationId());
	}

	/**
	 * Inits the view.
	 */
	@PostConstruct
	@Override
	protected void initView() {
		layout = new FormLayout();
		setCompositionRoot(layout);
		
		authorizationGroup = new TextField("authorization group");
		// An empty string is the null representation, so a model value of null shows as an empty
		// field rather than the text "null".
		authorizationGroup.setNullRepresentation("");
		authrizationId = new TextField("authorization id");
		authrizationId.setNullRepresentation("");
		layout.addComponent(authorizationGroup);
		layout.addComponent(authrizationId);
	}

	/**
	 * Do accept.
	 */
	@Override
	public void doAcceptSettings() {
		// Values go back to the model as the fields hold them, with no trimming or validation.
		model.setAuthorizationGroup(authorizationGroup.getValue());
		model.setAuthorizationId(authrizationId.getValue());
	}

}
