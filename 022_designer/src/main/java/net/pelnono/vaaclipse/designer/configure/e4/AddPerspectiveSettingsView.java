/*
 * Collects a name, an icon and an optional layout template, then on accept either adds a new
 * perspective beside the active one or sets the label and icon of the edited one. The template
 * table lists the OSGi services registered as IPerspectiveLayoutProvider, with each provider
 * object as its own row id. Each change is wrapped in a ChangeCommand on the application's
 * resource and run through the modeling context's command stack. The injected eclipse context
 * supplies the active window and is passed to every provider call.
 */
package net.pelnono.vaaclipse.designer.configure.e4;

import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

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
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * The view to add a Perspective.
 */
@SuppressWarnings("rawtypes")
public class AddPerspectiveSettingsView<M extends MPerspective> extends MUiSettingsView<M>implements Property.ValueChangeListener {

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
	private Table table;

	/**
	 * Builds the form once. The table keeps a service column but shows only the description. All
	 * three inputs report changes to this view so the name error is checked again, and the table
	 * takes the spare height through its expand ratio.
	 */
	protected void initView() {
		content = new VerticalLayout();
		content.setSpacing(true);
		content.setMargin(true);

		nameField = new TextField("Name");
		nameField.focus();
		nameField.setImmediate(true);
		nameField.setWidth("100%");
		nameField.addValidator(new EmptyStringValidator("Must not be empty"));

		// The icon choices come from the theme that the resource info provider names as the
		// current CSS theme.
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
	 * Clears the table before refilling it so that repeated calls do not add duplicate template
	 * rows, then loads the model's localized label and icon URI into the inputs.
	 */
	protected void dataToUi() {
		table.removeAllItems();
		fillItems();
		nameField.setValue(model.getLocalizedLabel());
		iconField.setValue(model.getIconURI());
	}

	public void doAcceptSettings() {
		createPerspective();
	}

	/**
	 * Adds one row per registered layout provider, using the provider object itself as the item id
	 * so table.getValue() later returns the provider. The description comes from the provider for
	 * the injected context, and the hidden column keeps the service reference. With no providers
	 * the array is null and the table stays empty.
	 */
	protected void fillItems() {
		BundleContext bc = FrameworkUtil.getBundle(getClass()).getBundleContext();
		try {
			ServiceReference[] refs = bc.getServiceReferences(IPerspectiveLayoutProvider.class.getName(), null);
			if (refs != null) {
				for (ServiceReference<?> ref : refs) {
					IPerspectiveLayoutProvider provider = (IPerspectiveLayoutProvider) bc.getService(ref);
					Item item = table.addItem(provider);
					item.getItemProperty("description").setValue(provider.getDescription(context));
					item.getItemProperty("service").setValue(ref);
					bc.ungetService(ref);
				}
			}
		} catch (InvalidSyntaxException ignored) {
		}
	}

	/**
	 * Form values copied out before the command is built, so the command body uses these copies
	 * rather than reading the widgets when it runs.
	 */
	private static class CommandParams {
		String oldName;
		String newName;

		String oldIcon;
		String newIcon;

		IPerspectiveLayoutProvider layoutProvider;
	}

	/**
	 * A null model means a new perspective is being added; otherwise the existing model is edited.
	 * In both branches the widget values are read now, and the model changes only inside the
	 * command's doExecute on the command stack.
	 */
	private void createPerspective() {
		if (model == null) {
			final CommandParams params = new CommandParams();
			params.newName = nameField.getValue();
			params.newIcon = (String) iconField.getValue();
			params.layoutProvider = (IPerspectiveLayoutProvider) table.getValue();
			ChangeCommand command = new ChangeCommand("create Perspective", ((EObject) application).eResource()) {
				@Override
				protected void doExecute() {
					doCreatePerspective(params);
				}
			};
			modelingContext.getCommandStack().execute(command);

		} else {
			final CommandParams params = new CommandParams();
			params.oldName = model.getIconURI();
			params.oldIcon = model.getIconURI();

			params.newName = nameField.getValue();
			params.newIcon = (String) iconField.getValue();
			params.layoutProvider = (IPerspectiveLayoutProvider) table.getValue();

			ChangeCommand command = new ChangeCommand("create Perspective", ((EObject) application).eResource()) {
				@Override
				protected void doExecute() {
					doChangePerspective(params);
				}
			};
			modelingContext.getCommandStack().execute(command);

		}

	}

	protected void doChangePerspective(CommandParams params) {
		model.setLabel(params.newName);
		model.setIconURI(params.newIcon);
	}

	/**
	 * Adds the new perspective to the stack that holds the active window's active perspective, and
	 * changes nothing if there is no active perspective. The element id is the fixed prefix plus
	 * the name, so the name Sales gives org.pelnono.perspective.Sales.
	 */
	protected void doCreatePerspective(CommandParams params) {
		MWindow window = context.getActive(MWindow.class);
		MPerspective activePerspective = modelService.getActivePerspective(window);
		if (activePerspective == null) {
			return;
		}
		MPerspectiveStack stack = (MPerspectiveStack) (MElementContainer<?>) activePerspective.getParent();
		MPerspective perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setElementId("org.pelnono.perspective." + params.newName);
		perspective.setLabel(params.newName);
		perspective.setIconURI(params.newIcon);

		// With no template selected both provider calls are skipped. Otherwise the provider lays
		// out the perspective before it is attached, and postAdded runs only after it has been
		// added and selected.
		if (params.layoutProvider != null) {
			params.layoutProvider.layout(context, perspective);
		}
		stack.getChildren().add(perspective);
		stack.setSelectedElement(perspective);
		if (params.layoutProvider != null) {
			params.layoutProvider.postAdded(context, perspective);
		}
	}

	/**
	 * A change to the name, icon or template sends the name field's current error message, which
	 * comes from its empty-string validator.
	 */
	public void valueChange(Property.ValueChangeEvent event) {
		notifyValidationError(nameField.getErrorMessage());
	}
}
