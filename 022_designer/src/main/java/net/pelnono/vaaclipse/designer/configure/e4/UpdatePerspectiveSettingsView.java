/*
 * Edits a perspective's name and icon and lists the layout templates registered as
 * IPerspectiveLayoutProvider services in the OSGi registry. initView builds the form, dataToUi
 * fills the template table and loads the current label and icon, and doAcceptSettings collects the
 * form values into a CommandParams and hands them to doUpdatePerspective. Every field reports
 * changes to valueChange, which passes the name field's validation message on through
 * notifyValidationError.
 */
package net.pelnono.vaaclipse.designer.configure.e4;

import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.osbp.runtime.web.vaadin.components.validator.EmptyStringValidator;
import org.eclipse.osbp.vaaclipse.addons.common.ui.ThemeIconsComboBox;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.emf.api.perspective.IPerspectiveLayoutProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

@SuppressWarnings("deprecation")
public class UpdatePerspectiveSettingsView<M extends MPerspective> extends MUiSettingsView<M> implements Property.ValueChangeListener {
	@Inject
	IEclipseContext context;
	@Inject
	ThemeEngine themeEngine;
	@Inject
	private ResourceInfoProvider resourceInfoProvider;
	
	private VerticalLayout content;
	private TextField nameField;
	private ThemeIconsComboBox iconField;
	private Table table;

	public UpdatePerspectiveSettingsView() {
	}

	@Override
	@PostConstruct
	protected void initView() {
		content = new VerticalLayout();
		content.setSpacing(true);
		content.setMargin(true);
		setCompositionRoot(content);

		nameField = new TextField("Name");
		nameField.focus();
		nameField.setImmediate(true);
		nameField.setWidth("100%");
		nameField.addValidator(new EmptyStringValidator("Must not be empty"));

		// The icon choices come from the theme that the ThemeEngine returns for the resource
		// provider's CSS theme name.
		iconField = new ThemeIconsComboBox("Icon", themeEngine.getTheme(resourceInfoProvider.getCssTheme()));
		iconField.setImmediate(true);
		iconField.setWidth("100%");

		table = new Table();
		table.setSizeFull();
		table.setSelectable(true);
		table.setImmediate(true);
		table.addContainerProperty("description",String.class, null);
		table.addContainerProperty("service",ServiceReference.class, null);
		// The service reference column is stored per row but kept hidden; only the description
		// shows.
		table.setVisibleColumns(new Object[]{"description"});
		
		content.addComponent(nameField);
		content.addComponent(iconField);
		content.addComponent(new Label(""));
		content.addComponent(new Label("select layout template"));
		content.addComponent(table);

		// Listeners are attached after the fields are built, so setting values in dataToUi also
		// triggers valueChange.
		nameField.addValueChangeListener(this);
		iconField.addValueChangeListener(this);
		table.addValueChangeListener(this);
		
		content.setExpandRatio(table, 1.0f);
	}

	@Override
	protected void dataToUi() {
		fillItems();
		nameField.setValue(model.getLocalizedLabel());
		iconField.setValue(model.getIconURI());
	}
	
	@Override
	public void doAcceptSettings() {
		updatePerspective();
	}
	
	protected void fillItems(){
		// Each registered provider becomes a row whose item id is the provider object itself, so
		// table.getValue returns the selected provider.
		BundleContext bc = FrameworkUtil.getBundle(getClass()).getBundleContext();
		try {
			ServiceReference<?>[] refs = bc.getServiceReferences(IPerspectiveLayoutProvider.class.getName(), null);
			// getServiceReferences returns null when nothing is registered, leaving the table
			// empty.
			if(refs!=null){
				for (ServiceReference<?> ref : refs) {
					IPerspectiveLayoutProvider provider = (IPerspectiveLayoutProvider)bc.getService(ref);
					Item item = table.addItem(provider);
					// The description is computed with the injected Eclipse context.
					item.getItemProperty("description").setValue(provider.getDescription(context));
					item.getItemProperty("service").setValue(ref);
					bc.ungetService(ref);
				}
			}
		} catch (InvalidSyntaxException e) {
			// ignore this exception
		}
	}

	private void updatePerspective() {
		CommandParams params = new CommandParams();
		params.oldName = model.getIconURI();
		params.oldIcon = model.getIconURI();
		params.newName = nameField.getValue();
		params.newIcon = (String) iconField.getValue();
		// Null when no template row is selected.
		params.layoutProvider = (IPerspectiveLayoutProvider)table.getValue();
		
		doUpdatePerspective(params);
	}
	
	/**
	 * Overridable; this version writes only the new name and icon to the model and does not use
	 * the selected layout provider.
	 */
	protected void doUpdatePerspective(CommandParams params){
		model.setLabel(params.newName);
		model.setIconURI(params.newIcon);
	}

	private static class CommandParams {
		String oldName;
		String newName;
		String oldIcon;
		String newIcon;
		IPerspectiveLayoutProvider layoutProvider;
	}

	@Override
	public void valueChange(Property.ValueChangeEvent event) {
		// nameField validation
		notifyValidationError(nameField.getErrorMessage());
	}

}
