package net.pelnono.vaaclipse.designer.configure;

import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.commands.ChangeCommand;

/**
 * The main dialog for the configuration.
 * 
 */
public class ConfigurationDialog extends Window implements Button.ClickListener {

	// variables
	@Inject
	ThemeEngine themeEngine;
	@Inject
	ResourceInfoProvider resourceInfoProvider;
	@Inject
	private IEclipseContext context;
	@Inject
	IModelingContext modelingContext;

	/**
	 * The ChangeCommand built on accept is created on this root, so the context must provide it.
	 */
	@Inject
	EObject root;

	// areas
	protected HorizontalLayout workArea;
	protected VerticalLayout navArea;
	protected VerticalLayout contentArea;
	protected Button accept;
	protected Button close;

	/**
	 * Keeps insertion order, so applyData runs in the order the entries were added. The same
	 * callback added twice would be applied twice.
	 */
	private ArrayList<Callback> callbacks = new ArrayList<Callback>();
	private HorizontalLayout buttonArea;
	private VerticalLayout mainLayout;
	/**
	 * Keyed by callback instance. It is used to find the entry whose error icon changes on
	 * validation.
	 */
	private Map<Callback, Button> callbackToButton = new HashMap<Callback, Button>();

	/**
	 * Standard constructor.
	 */
	public ConfigurationDialog() {
		addStyleName("o-configuration-dialog");
		setResizable(true);
		setClosable(true);
		setCaption("Configure settings");
		setHeight("400px");
		setWidth("600px");

		mainLayout = new VerticalLayout();
		mainLayout.setSizeFull();
		setContent(mainLayout);

		workArea = new HorizontalLayout();
		workArea.addStyleName("o-work-area");
		workArea.setSizeFull();
		mainLayout.addComponent(workArea);
		// With ratio 1 the work area takes all the height the button area leaves free.
		mainLayout.setExpandRatio(workArea, 1.0f);

		buttonArea = new HorizontalLayout();
		buttonArea.setSpacing(true);
		buttonArea.addStyleName("o-button-area");
		mainLayout.addComponent(buttonArea);

		accept = new Button("accept", this);
		buttonArea.addComponent(accept);
		close = new Button("close", this);
		buttonArea.addComponent(close);

		navArea = new VerticalLayout();
		navArea.addStyleName("o-navigation-area");
		contentArea = new VerticalLayout();
		contentArea.addStyleName("o-content-area");
		contentArea.setSizeFull();

		workArea.addComponent(navArea);
		workArea.addComponent(contentArea);
		// The spare width is split 1:3. In the 600px window that is roughly 150px for navigation
		// and 450px for content.
		workArea.setExpandRatio(navArea, 0.25f);
		workArea.setExpandRatio(contentArea, 0.75f);

	}
	
	/**
	 * Adds a navigation entry.
	 * 
	 * @param entry
	 *            the name of the entry
	 * @param callback
	 *            the callback
	 */
	public Button addNavigationEntry(String entry, final Callback callback) {
		// The callback is kept even before its content is shown, so hasNavigationEntries and
		// accept both see it.
		callbacks.add(callback);
		Button button = new NativeButton(entry, new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				// Content is only built and shown when the entry is clicked. Until then the
				// content area stays empty.
				callback.activateContent(event.getButton());
			}
		});
		navArea.addComponent(button);
		callbackToButton.put(callback, button);

		return button;
	}

	/**
	 * Returns true, if callbacks have been added.
	 * 
	 * @return true, if one or more entries has been added.
	 */
	public boolean hasNavigationEntries() {
		return !callbacks.isEmpty();
	}
	

	/**
	 * Sets the content as new configuration content.
	 * 
	 * @param content
	 *            the new content
	 */
	public void setConfigurationContent(Component content) {
		// Only one view is shown at a time. The removed view stays cached in its callback, so
		// unapplied edits survive switching entries.
		contentArea.removeAllComponents();
		contentArea.addComponent(content);
		content.setSizeFull();
	}

	/**
	 * Returns an instance of the clazz, created in a child context that
	 * provides the validation callback and this dialog.
	 * 
	 * @param <A>
	 * @param clazz
	 * @param callback
	 * @return the new instance
	 */
	public <A> A createInstance(Class<A> clazz, ValidationCallback callback) {
		// Each view gets its own child context, so each view receives its own validation callback
		// without affecting the shared context.
		IEclipseContext childContext = context.createChild();
		childContext.set(ValidationCallback.class, callback);
		childContext.set(ConfigurationDialog.class, this);

		return ContextInjectionFactory.make(clazz, childContext);
	}

	@SuppressWarnings("serial")
	@Override
	public void buttonClick(Button.ClickEvent event) {
		if (event.getButton() == close) {
			close();
		} else if (event.getButton() == accept) {
			// All callbacks apply their data inside one command on the command stack, so accept
			// forms a single step. The dialog closes afterwards in any case.
			modelingContext.getCommandStack().execute(new ChangeCommand("apply settings from config dialog", root) {

				@Override
				protected void doExecute() {
					for (Callback callback : callbacks) {
						callback.applyData();
					}
				}
			});

			close();
		}
	}

	/**
	 * Shows an error icon on the navigation entry of the callback if the status
	 * is not empty. The accept button is only enabled if no entry shows an
	 * error.
	 * 
	 * @param callback
	 * @param status
	 */
	public void validationChanged(DialogConfigurator.Callback<?> callback, List<IStatus> status) {
		// A callback added without addNavigationEntry has no button. No icon changes, but the
		// accept state is still recomputed.
		Button button = callbackToButton.get(callback);
		if (button != null) {
			// The status must not be null. An empty list removes the error icon.
			if (status.size() > 0) {
				button.setIcon(new ThemeResource("icon/error.png"));
			} else {
				button.setIcon(null);
			}
		}

		// Accept is derived from all buttons: any navigation button carrying an icon disables it,
		// whatever set that icon.
		accept.setEnabled(true);
		for (Button b : callbackToButton.values()) {
			if (b.getIcon() != null) {
				accept.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * The callback to send to the different configuration panels.
	 * 
	 */
	public interface Callback {

		/**
		 * Is called, if the content of this entry should be activated.
		 */
		void activateContent(Button button);

		/**
		 * Is called, when the data shall be applied.
		 */
		void applyData();

		/**
		 * Returns the status of the view.
		 * 
		 * @return
		 */
		List<IStatus> getStatus();
	}

	/**
	 * The validation callback.
	 * 
	 *
	 */
	public interface ValidationCallback {

		/**
		 * Is notified about the validation list that shall be present in the
		 * view.
		 * 
		 * @param status
		 *            the new validation list
		 */
		void validationChanged(List<IStatus> status);
	}
}
