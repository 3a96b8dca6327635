/*
 * Shows a form inside an option dialog where the user picks a feature of a target element and a
 * binding update strategy, then passes the choice to a Callback. The injected fields are used by
 * init, which builds the widgets, so init must run before either setInput method fills them.
 * getComponent hands the layout to the dialog and keeps the dialog reference. Until that happens,
 * valueChange does nothing; afterwards it enables OK only while a feature is selected. On OK,
 * optionSelected closes the dialog and calls the callback with the stored target and old endpoint.
 */
package net.pelnono.vaaclipse.designer.dialog;

import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaadin.designer.ecview.field.EStructuralFeatureTreeField;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.osbp.dsl.xtext.types.bundles.BundleSpaceTypeProvider;
import org.eclipse.osbp.ecview.core.common.model.binding.BindingPackage;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingUpdateStrategy;
import org.eclipse.osbp.ecview.core.common.model.binding.util.IBoundElementItemProvider;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlot;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.runtime.web.vaadin.components.validator.EmptyStringValidator;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;
import org.eclipse.osbp.vaadin.emf.data.fields.EEnumComboBox;
import org.eclipse.osbp.vaadin.emf.data.fields.EStructuralFeatureComboBox;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class ECViewChangeBindingDialogContent implements OptionDialog.ComponentProvider, Property.ValueChangeListener {

	/** OK option identifier. */
	public static final int OPTION_OK = 0;

	/** Cancel option identifier. */
	public static final int OPTION_CANCEL = 1;

	@Inject
	IEclipseContext context;

	@Inject
	ThemeEngine themeEngine;

	@Inject
	private IModelingContext modelingContext;

	@Inject
	IResourceProvider resourceProvider;

	private VerticalLayout content;

	private TextField nameField;
	private EStructuralFeatureTreeField featureField;
	private EEnumComboBox updateStrategy;

	private OptionDialog optionDialog;
	private Callback callback;
	/**
	 * Set by either setInput method and read only when OK is pressed; they are what the callback
	 * receives besides the chosen feature and strategy.
	 */
	private YElement target;
	private YBindingEndpoint oldEndpoint;

	/**
	 * Sets the receiver of the callback method when the user clicks "ok" on
	 * this dialog.
	 * 
	 * @param callback
	 *            the new callback
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Finds the element the endpoint is bound to through the modeling context's adapter factory,
	 * then shows it as the target. It throws IllegalArgumentException if no
	 * IBoundElementItemProvider adapts the endpoint, or if the bound element is a YBeanSlot. If
	 * the result is neither a YElement nor a YBeanSlot, only oldEndpoint changes and the form
	 * stays as it was.
	 */
	public void setInputForExisting(YBindingEndpoint endpoint, EStructuralFeatureComboBox.Filter filter)
			throws IllegalArgumentException {
		oldEndpoint = endpoint;

		IBoundElementItemProvider elementProvider = (IBoundElementItemProvider) modelingContext
				.getAdapterFactory()
				.adapt(endpoint, IBoundElementItemProvider.class);

		if (elementProvider == null) {
			throw new IllegalArgumentException(
					"No IBoundElementItemProvider available for "
							+ endpoint.eClass().getName());
		}
		EObject result = elementProvider.getBoundElement(endpoint);

		if (result instanceof YElement) {
			target = (YElement) result;

			if (target != null) {
				IItemLabelProvider provider = (IItemLabelProvider) modelingContext
						.getAdapterFactory().adapt(target,
								IItemLabelProvider.class);
				// The name shows the label the item provider gives the target and is made
				// read-only, so it only tells the user which element is being bound.
				nameField.setValue(provider.getText(target));
				nameField.setReadOnly(true);

				// Rooting the feature tree at the target limits the choices to that element's
				// features.
				featureField.setRoot(target);
				featureField.addValueChangeListener(this);
			}
		} else if (result instanceof YBeanSlot) {
			throw new IllegalArgumentException("Please use DragAndDrop for BeanSlotBindings");
		}
	}

	/**
	 * Same as setInputForExisting, but the target comes straight from the drop. With a null
	 * target, the name and feature fields stay untouched and the callback later gets a null
	 * target.
	 */
	public void setInputForDrop(YElement target, YBindingEndpoint oldEndpoint, EStructuralFeatureComboBox.Filter filter)
			throws IllegalArgumentException {
		this.oldEndpoint = oldEndpoint;
		this.target = target;

		if (target != null) {
			IItemLabelProvider provider = (IItemLabelProvider) modelingContext
					.getAdapterFactory().adapt(target,
							IItemLabelProvider.class);
			nameField.setValue(provider.getText(target));
			nameField.setReadOnly(true);

			featureField.setRoot(target);
			featureField.addValueChangeListener(this);
		}
	}

	@Override
	public Component getComponent(OptionDialog optionDialog) {
		this.optionDialog = optionDialog;
		return content;
	}

	/**
	 * Runs after injection because it needs modelingContext, context and resourceProvider.
	 */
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

		// The type provider resolves types through the bundle space from the Eclipse context and
		// through the editing domain's resource set.
		BundleSpaceTypeProvider typeProvider = new BundleSpaceTypeProvider(
				context.get(IBundleSpace.class), modelingContext
						.getEditingDomain().getResourceSet(), null);
		featureField = new EStructuralFeatureTreeField("Feature",
				modelingContext, resourceProvider, typeProvider);
		featureField.setImmediate(true);
		featureField.setWidth("100%");
		featureField.setHeight("270px");

		updateStrategy = new EEnumComboBox("update strategy",
				modelingContext.getAdapterFactory());
		updateStrategy
				.setType(BindingPackage.Literals.YBINDING_UPDATE_STRATEGY);
		// Preselects the literal named "UPDATE", so the strategy is not null unless the user
		// clears the combo box.
		updateStrategy
				.setValue(BindingPackage.Literals.YBINDING_UPDATE_STRATEGY
						.getEEnumLiteral("UPDATE"));

		content.addComponent(nameField);
		content.addComponent(updateStrategy);
		content.addComponent(featureField);

		nameField.addValueChangeListener(this);
		featureField.addValueChangeListener(this);

		// An empty layout takes the leftover height, which keeps the fields at the top.
		VerticalLayout helper = new VerticalLayout();
		content.addComponent(helper);

		content.setExpandRatio(helper, 1.0f);
	}

	/**
	 * setCallback must have been called before OK is pressed, since the callback is used without a
	 * null check. Cancel only closes the dialog.
	 */
	@Override
	public void optionSelected(OptionDialog optionDialog, int optionId) {
		if (optionId == OPTION_OK) {
			optionDialog.close();

			YBindingUpdateStrategy updateStrategy = null;
			final EEnumLiteral literal = (EEnumLiteral) this.updateStrategy
					.getValue();
			if (literal != null) {
				// The selected literal is mapped to the enum constant by its int value; a cleared
				// combo box passes null as the strategy.
				updateStrategy = YBindingUpdateStrategy
						.get(literal.getValue());
			}

			callback.update(target, oldEndpoint,
					featureField.getValue(), updateStrategy);

		} else if (optionId == OPTION_CANCEL) {
			optionDialog.close();
		}
	}

	@Override
	public void setMessage(String message) {
	}

	/**
	 * Only the feature decides whether OK is enabled; the name field's validator is not checked
	 * here.
	 */
	@Override
	public void valueChange(Property.ValueChangeEvent event) {
		if (optionDialog == null) {
			return;
		}
		if (featureField.getValue() == null) {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(false);
		} else {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(true);
		}
	}

	/**
	 * Receives the result of the dialog; this class calls only update, on OK.
	 */
	public interface Callback {
		void update(YElement target, YBindingEndpoint oldEndpoint, JvmTypeProperties.Info feature,
				YBindingUpdateStrategy updateStrategy);

		void cancel();
	}
}
