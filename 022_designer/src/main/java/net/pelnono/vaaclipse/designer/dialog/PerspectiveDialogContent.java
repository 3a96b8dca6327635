/*
 * Creates a new perspective or renames and re-icons an existing one, depending on whether a
 * current perspective was set. The injected @PostConstruct init builds the name field, the icon
 * box and a table of layout templates. It fills the table from every IPerspectiveLayoutProvider
 * service in the OSGi registry. setCurrentPerspective must run after init, since it writes into
 * those fields. On OK, the form's values are copied into a CommandParams and applied inside a
 * ChangeCommand on the modeling context's command stack. For a new perspective, the chosen
 * provider lays it out and it joins the active window's perspective stack.
 */
package net.pelnono.vaaclipse.designer.dialog;

import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.runtime.web.vaadin.components.validator.EmptyStringValidator;
import org.eclipse.osbp.vaaclipse.addons.common.ui.ThemeIconsComboBox;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.emf.api.perspective.IPerspectiveLayoutProvider;
import org.eclipse.osbp.vaaclipse.publicapi.change.ChangeCommand;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class PerspectiveDialogContent implements OptionDialog.ComponentProvider,
		Property.ValueChangeListener {

	/** OK option identifier. */
	public static final int OPTION_OK = 0;

	/** Cancel option identifier. */
	public static final int OPTION_CANCEL = 1;

	@Inject
	private EModelService modelService;

	@Inject
	private MApplication application;

	@Inject
	IEclipseContext context;

	@Inject
	ThemeEngine themeEngine;

	@Inject
	private ResourceInfoProvider resourceInfoProvider;

	@Inject
	private IModelingContext modelingContext;

	private VerticalLayout content;

	private TextField nameField;
	private ThemeIconsComboBox iconField;
	private OptionDialog optionDialog;
	private MPerspective currentPerspective;
	private Table table;

	public MPerspective getCurrentPerspective() {
		return currentPerspective;
	}

	/**
	 * Passing null clears the form and makes OK create a new perspective instead of changing this
	 * one.
	 */
	public void setCurrentPerspective(MPerspective currentPerspective) {
		this.currentPerspective = currentPerspective;
		if (currentPerspective != null) {
			nameField.setValue(currentPerspective.getLocalizedLabel());
			iconField.setValue(currentPerspective.getIconURI());
		} else {
			nameField.setValue("");
			iconField.setValue(null);
		}
	}

	@Override
	public Component getComponent(OptionDialog optionDialog) {
		this.optionDialog = optionDialog;
		return content;
	}

	@PostConstruct
	public void init() {
		content = new VerticalLayout();
		content.setSpacing(true);
		content.setMargin(true);

		nameField = new TextField("Name");
		nameField.focus();
		nameField.setImmediate(true);
		nameField.setWidth("100%");
		nameField.addValidator(new EmptyStringValidator("Must not be empty"));

		iconField = new ThemeIconsComboBox("Icon", themeEngine.getTheme(resourceInfoProvider.getCssTheme()));
		iconField.setImmediate(true);
		iconField.setWidth("100%");

		table = new Table();
		table.setSizeFull();
		table.setSelectable(true);
		table.setImmediate(true);
		table.addContainerProperty("description", String.class, null);
		table.addContainerProperty("service", ServiceReference.class, null);

		table.setVisibleColumns(new Object[] { "description" });

		fillItems();

		content.addComponent(nameField);
		content.addComponent(iconField);
		content.addComponent(new Label(""));
		content.addComponent(new Label("select layout template"));
		content.addComponent(table);

		nameField.addValueChangeListener(this);
		iconField.addValueChangeListener(this);
		table.addValueChangeListener(this);

		content.setExpandRatio(table, 1f);
	}

	/**
	 * Each table row's item id is the provider object itself, so the table's value is the selected
	 * IPerspectiveLayoutProvider. The hidden "service" column keeps its ServiceReference. If no
	 * services are registered, the table stays empty and OK can never be enabled.
	 */
	protected void fillItems() {
		BundleContext bc = FrameworkUtil
				.getBundle(this.getClass()).getBundleContext();

		try {
			ServiceReference[] refs = bc
					.getServiceReferences(IPerspectiveLayoutProvider.class.getName(), null);
			if (refs == null) {
				return;
			}

			for (ServiceReference<?> ref : refs) {
				IPerspectiveLayoutProvider provider = (IPerspectiveLayoutProvider) bc
						.getService(ref);
				Item item = table.addItem(provider);
				item.getItemProperty("description").setValue(
						provider.getDescription(context));
				item.getItemProperty("service").setValue(ref);
				bc.ungetService(ref);
			}
		} catch (InvalidSyntaxException e) {
			;
		}
	}

	@Override
	public void optionSelected(OptionDialog optionDialog, int optionId) {
		if (optionId == OPTION_OK) {
			optionDialog.close();
			createPerspective();
		} else if (optionId == OPTION_CANCEL) {
			optionDialog.close();
		}
	}

	/**
	 * The form values are copied into CommandParams first, so the command works on what was shown
	 * when OK was pressed. Both branches run against the application's resource.
	 */
	private void createPerspective() {
		if (currentPerspective == null) {
			final CommandParams params = new CommandParams();
			params.newName = nameField.getValue();
			params.newIcon = (String) iconField.getValue();
			params.layoutProvider = (IPerspectiveLayoutProvider) table
					.getValue();
			
			ChangeCommand command = new ChangeCommand("create Perspective",
					((EObject) application).eResource()) {
				@Override
				protected void doExecute() {
					doCreatePerspective(params);
				}
			};
			modelingContext.getCommandStack().execute(command);
		} else {
			final CommandParams params = new CommandParams();
			params.oldName = currentPerspective.getIconURI();
			params.oldIcon = currentPerspective.getIconURI();
			params.newName = nameField.getValue();
			params.newIcon = (String) iconField.getValue();
			params.layoutProvider = (IPerspectiveLayoutProvider) table
					.getValue();
			
			ChangeCommand command = new ChangeCommand("create Perspective",
					((EObject) application).eResource()) {
				@Override
				protected void doExecute() {
					doChangePerspective(params);
				}
			};
			modelingContext.getCommandStack().execute(command);
		}
	}

	/**
	 * Only the label and icon change; the layout provider in params is not used here.
	 */
	protected void doChangePerspective(CommandParams params) {
		currentPerspective.setLabel(params.newName);
		currentPerspective.setIconURI(params.newIcon);
	}

	@Override
	public void setMessage(String message) {
	}
	
	/**
	 * Does nothing if the active window has no active perspective. Otherwise the new one is added
	 * to the same stack as the active one.
	 */
	protected void doCreatePerspective(CommandParams params) {
		MWindow activeWindow = context.getActive(MWindow.class);

		MPerspective present = modelService.getActivePerspective(activeWindow);
		if (present == null) {
			return;
		}
		
		// getParent returns a generic container type, so the cast goes through the wildcard type
		// to reach MPerspectiveStack.
		MPerspectiveStack perspectiveStack = (MPerspectiveStack) (MElementContainer<?>) present
				.getParent();
		
		MPerspective newPerspective = MAdvancedFactory.INSTANCE
				.createPerspective();
		// The id is built from the name, e.g. name "Sales" gives "org.pelnono.perspective.Sales";
		// two perspectives with the same name get the same id.
		newPerspective.setElementId("org.pelnono.perspective."
				+ params.newName);
		newPerspective.setLabel(params.newName);
		newPerspective.setIconURI(params.newIcon);
		
		// The provider fills the perspective before it is added to the stack and selected.
		// postAdded runs only after the perspective is in the model and selected.
		params.layoutProvider.layout(context, newPerspective);
		perspectiveStack.getChildren().add(newPerspective);
		
		perspectiveStack.setSelectedElement(newPerspective);
		
		params.layoutProvider.postAdded(context, newPerspective);
	}

	/**
	 * OK is enabled only when the name passes its non-empty validator and a layout template row is
	 * selected. This holds in both the create and the change case.
	 */
	@Override
	public void valueChange(Property.ValueChangeEvent event) {
		if (optionDialog == null) {
			return;
		}
		if (nameField.isValid() && table.getValue() != null) {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(true); 
		} else {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(false);
		}
	}

	/**
	 * Holds the form values for one command; every field is set from the dialog before the command
	 * runs.
	 */
	private static class CommandParams {
		String oldName;
		String newName;
		String oldIcon;
		String newIcon;
		IPerspectiveLayoutProvider layoutProvider;
	}
}
