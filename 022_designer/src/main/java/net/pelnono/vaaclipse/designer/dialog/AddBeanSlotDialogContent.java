/*
 * Lets the user add a bean slot to a view, using a name field and a combo box that lists every DTO
 * the metadata service describes. valueChange enables OK from those two inputs, and OK builds a
 * YBeanSlot inside a change command on the view's resource. init runs at injection and must come
 * before setCurrentView, which clears both fields. getComponent stores the dialog so the listeners
 * can toggle its OK button.
 */
package net.pelnono.vaaclipse.designer.dialog;

import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.dsl.semantic.common.types.LTypedPackage;
import org.eclipse.osbp.dsl.semantic.dto.LDto;
import org.eclipse.osbp.dsl.semantic.dto.OSBPDtoPackage;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlot;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.runtime.web.vaadin.components.validator.EmptyStringValidator;
import org.eclipse.osbp.vaaclipse.publicapi.change.ChangeCommand;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.fields.EObjectComboBox;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;
import org.eclipse.osbp.xtext.builder.metadata.services.IMetadataBuilderService;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddBeanSlotDialogContent implements OptionDialog.ComponentProvider, Property.ValueChangeListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(AddBeanSlotDialogContent.class);

	/**
	 * optionSelected compares the id it receives against these two values; any other id is
	 * ignored.
	 */
	public static final int OPTION_OK = 0;

	public static final int OPTION_CANCEL = 1;

	@Inject
	IEclipseContext context;

	@Inject
	private IModelingContext modelingContext;

	@Inject
	private IBundleSpace bundleSpace;

	private VerticalLayout content;

	private TextField nameField;

	private OptionDialog optionDialog;

	private YView currentView;

	private EObjectComboBox dtoField;

	public YView getCurrentView() {
		return currentView;
	}

	/**
	 * Resets both inputs each time a target view is set, so values from an earlier use don't carry
	 * over; nameField must already exist, so call this after init.
	 */
	public void setCurrentView(YView currentView) {
		this.currentView = currentView;
		nameField.setValue("");
		dtoField.setValue(null);
	}

	public AddBeanSlotDialogContent() {
		super();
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

		// An empty name fails isValid, which valueChange uses to keep OK disabled.
		nameField.addValidator(new EmptyStringValidator("Must not be empty"));

		dtoField = new EObjectComboBox(modelingContext.getAdapterFactory());
		dtoField.setImmediate(true);
		dtoField.setWidth("100%");

		// layout
		//
		content.addComponent(nameField);
		content.addComponent(dtoField);

		// listeners
		//
		nameField.addValueChangeListener(this);
		dtoField.addValueChangeListener(this);

		// An empty helper with expand ratio 1 takes the leftover height, keeping the two fields at
		// the top.
		final VerticalLayout helper = new VerticalLayout();
		content.addComponent(helper);
		content.setExpandRatio(helper, 1);

		fillDtoContent();
		
	}

	/**
	 * Collects each DTO description's object or proxy, so the combo may hold unresolved proxies;
	 * addBeanSlot resolves the chosen one through the service before using it.
	 */
	private void fillDtoContent() {
		IMetadataBuilderService service = getMetadataService();
		Iterable<IEObjectDescription> descriptions = service.getAllDescriptions(OSBPDtoPackage.Literals.LDTO);

		List<EObject> values = new ArrayList<EObject>();
		for (IEObjectDescription desc : descriptions) {
			values.add(desc.getEObjectOrProxy());
		}

		dtoField.setCollection(values);
	}
	
	private IMetadataBuilderService getMetadataService() {
		IMetadataBuilderService service = null;
		// Finds the service through the OSGi registry of this class's bundle instead of injection;
		// when no service is registered, the result is null.
		BundleContext bc = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
		ServiceReference<IMetadataBuilderService> ref = bc.getServiceReference(IMetadataBuilderService.class);
		if (ref != null) {
			service = bc.getService(ref);
		}
		return service;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.osbp.vaadin.optiondialog.OptionDialog.ComponentProvider#
	 * optionSelected(org.eclipse.osbp.vaadin.optiondialog.OptionDialog, int)
	 */
	@Override
	public void optionSelected(OptionDialog optionDialog, int optionId) {
		// OK closes the dialog and then adds the slot; Cancel only closes it.
		if (optionId == OPTION_OK) {
			optionDialog.close();
			addBeanSlot();
		} else if (optionId == OPTION_CANCEL) {
			optionDialog.close();
		}

	}

	private void addBeanSlot() {
		// add the bean slot inside a command on the view's resource
		//
		final CommandParams params = new CommandParams();
		params.newName = nameField.getValue();
		// The selected value may be a proxy, so it is resolved to a real LDto before its name and
		// container are read.
		params.contentValue = (LDto) getMetadataService().resolve((EObject) dtoField.getValue());

		// The change runs inside a command on the view's resource, so it goes through the modeling
		// context's command stack instead of editing the model directly.
		ChangeCommand command = new ChangeCommand("create Part", currentView.eResource()) {

			protected void doExecute() {
				doAddBeanSlot(params);
			}
		};
		modelingContext.getCommandStack().execute(command);
	}

	protected void doAddBeanSlot(CommandParams params) {
		YBeanSlot yBeanSlot = CoreModelFactory.eINSTANCE.createYBeanSlot();
		yBeanSlot.setName(params.newName);
		// Example: a DTO named Customer in package org.sample gives "org.sample.Customer", which
		// is then loaded as a class from the bundle space.
		yBeanSlot.setValueTypeQualifiedName(toFqn(params.contentValue));
		try {
			yBeanSlot.setValueType(bundleSpace.forName(yBeanSlot.getValueTypeQualifiedName()));
		} catch (ClassNotFoundException e) {
			// If the class can't be loaded, the error is logged and the slot is still added, with
			// only its qualified name set.
			LOGGER.error("{}", e);
		}
		currentView.getBeanSlots().add(yBeanSlot);
	}

	private String toFqn(LDto contentValue) {
		LTypedPackage lPkg =  (LTypedPackage) contentValue.eContainer();
		// String.valueOf turns a null package name into the text "null" instead of throwing.
		return new StringBuilder(String.valueOf(lPkg.getName())).append(".").append(contentValue.getName()).toString();
	}

	@Override
	public void setMessage(String message) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vaadin.data.Property.ValueChangeListener#valueChange(com.vaadin.data.
	 * Property.ValueChangeEvent)
	 */
	@Override
	public void valueChange(Property.ValueChangeEvent event) {
		// Before getComponent has run there is no dialog whose button could be updated.
		if (optionDialog == null) {
			return;
		}
		// OK is enabled only while the name is non-empty and a DTO is selected.
		if (!nameField.isValid() || dtoField.getValue() == null) {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(false);
		} else {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(true);
		}

	}

	/**
	 * Carries the inputs read when OK is pressed into the command's doExecute.
	 */
	private static class CommandParams {
		public LDto contentValue;
		String newName;
	}
}
