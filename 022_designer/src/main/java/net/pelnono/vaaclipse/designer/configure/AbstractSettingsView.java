package net.pelnono.vaaclipse.designer.configure;

import com.vaadin.server.ErrorMessage;
import com.vaadin.ui.CustomComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.runtime.common.validation.Status;

/**
 * Abstract base class for all views that represent settings.
 */
public abstract class AbstractSettingsView<M> extends CustomComponent {

	/** The status call back that has to be informed. */
	@Inject
	protected ConfigurationDialog.ValidationCallback validationCallback;

	/** The object to modify. */
	protected M model;

	/**
	 * Here the view must be created.
	 */
	protected abstract void initView();

	/**
	 * Returns the validation status.
	 * 
	 * Sub classes may override this method.
	 * 
	 */
	public List<IStatus> getStatus() {
		// By default a view reports no problems. Subclasses override this to expose their own
		// validation state.
		return Collections.emptyList();
	}

	/**
	 * Helper method that notifies the validation callback about the given
	 * error messages. No messages clear the validation state.
	 * 
	 * @param messages
	 */
	protected void notifyValidationError(ErrorMessage... messages) {
		// A null or empty argument list sends an empty list, which clears the errors shown for
		// this view.
		if (messages != null && messages.length > 0) {
			List<IStatus> result = new ArrayList<IStatus>();
			for (ErrorMessage message : messages) {
				// Null entries are skipped. If every entry is null, an empty list is sent and the
				// errors are cleared as well.
				if (message != null) {
					result.add(Status.createStatus("", getClass(), IStatus.Severity.ERROR,
							message.getFormattedHtmlMessage()));
				}
			}
			// The callback is injected from the child context built by
			// ConfigurationDialog.createInstance.
			validationCallback.validationChanged(result);
		} else {
			validationCallback.validationChanged(Collections.<IStatus>emptyList());
		}

	}

	/**
	 * Is called to set data to the view.
	 */
	public void setValue(M value) {
		// The model is assigned before dataToUi, so subclasses read the new value when they fill
		// the UI.
		this.model = value;
		dataToUi();
	}

	/**
	 * Is called, if the ui must be updated on base of the model.
	 */
	protected abstract void dataToUi();

	/**
	 * Accepts the current settings and writes them to the model.
	 */
	public void acceptSettings() {
		doAcceptSettings();
	}

	/**
	 * Subclasses apply the settings to the model.
	 */
	public abstract void doAcceptSettings();

	/**
	 * Releases the model.
	 */
	@PreDestroy
	protected void dispose() {
		// After disposal the model is null until setValue is called again.
		this.model = null;
	}

}
