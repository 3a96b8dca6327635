/*
 * Lets the user choose a feature of a view element to bind. It shows the element's label in a
 * read-only name field, a feature tree rooted at the element and an update-strategy combo preset
 * to UPDATE. valueChange enables OK once a feature is picked, and OK passes the element, feature
 * and strategy to the callback. init runs at injection, before setCurrentElement and getComponent;
 * valueChange needs the dialog that getComponent stores.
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
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.osbp.dsl.xtext.types.bundles.BundleSpaceTypeProvider;
import org.eclipse.osbp.ecview.core.common.model.binding.BindingPackage;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingUpdateStrategy;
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

public class ECViewAddBindingDialogContent implements OptionDialog.ComponentProvider, Property.ValueChangeListener {

	public static final int OPTION_OK = 0;

	public static final int OPTION_CANCEL = 1;

	@Inject
	IEclipseContext context;

	@Inject
	ThemeEngine themeEngine;

	@Inject
	private IModelingContext modelingContext;

	@Inject
	IResourceProvider resourceProvider;

	/**
	 * optionSelected calls this directly on OK, so it is set before the dialog opens.
	 */
	private Callback callback;

	private VerticalLayout content;

	private TextField nameField;

	private EStructuralFeatureTreeField featureField;
	private EEnumComboBox updateStrategy;

	private OptionDialog optionDialog;

	private YElement yElement;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public ECViewAddBindingDialogContent() {
		super();
	}

	/**
	 * With a null element nothing changes: the name stays editable and the feature tree gets no
	 * root. Otherwise the label comes from the adapter factory's item label provider.
	 */
	public void setCurrentElement(YElement yElement, EStructuralFeatureComboBox.Filter filter) {
		this.yElement = yElement;
		if (yElement != null) {
			IItemLabelProvider provider = (IItemLabelProvider) modelingContext.getAdapterFactory().adapt(yElement,
					IItemLabelProvider.class);
			nameField.setValue(provider.getText(yElement));
			nameField.setReadOnly(true);
			featureField.setRoot(yElement);
			featureField.addValueChangeListener(this);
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

		// The type provider combines the bundle space taken from the Eclipse context with the
		// editing domain's resource set, and is handed to the feature tree along with the resource
		// provider.
		BundleSpaceTypeProvider typeProvider = new BundleSpaceTypeProvider(context.get(IBundleSpace.class), modelingContext.getEditingDomain().getResourceSet(), null);
		featureField = new EStructuralFeatureTreeField("Feature", modelingContext, resourceProvider, typeProvider);
		featureField.setImmediate(true);
		featureField.setWidth("100%");
		featureField.setHeight("270px");

		updateStrategy = new EEnumComboBox("update strategy", modelingContext.getAdapterFactory());
		updateStrategy.setType(BindingPackage.Literals.YBINDING_UPDATE_STRATEGY);
		// Starts on the UPDATE literal, so OK yields a strategy even if the user never touches the
		// combo.
		updateStrategy.setValue(BindingPackage.Literals.YBINDING_UPDATE_STRATEGY.getEEnumLiteral("UPDATE"));
		// layout
		//
		content.addComponent(nameField);
		content.addComponent(updateStrategy);
		content.addComponent(featureField);

		// listeners
		//
		nameField.addValueChangeListener(this);
		featureField.addValueChangeListener(this);

		// The feature tree gets the spare height of the layout.
		content.setExpandRatio(featureField, 1);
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
		if (optionId == OPTION_OK) {
			optionDialog.close();
			YBindingUpdateStrategy stgy = null;
			// The combo holds an EEnumLiteral, whose int value is mapped back to the generated
			// enum; a cleared combo yields a null strategy.
			EEnumLiteral literal = (EEnumLiteral) updateStrategy.getValue();
			if(literal != null){
				stgy = YBindingUpdateStrategy.get(literal.getValue());
			}
			callback.create(yElement, featureField.getValue(), stgy);
		} else if (optionId == OPTION_CANCEL) {
			optionDialog.close();
		}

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
		if (optionDialog == null) {
			return;
		}
		// Changes to the name field also arrive here, but only the selected feature decides
		// whether OK is enabled.
		if (featureField.getValue() == null) {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(false);
		} else {
			optionDialog.getOptionButton(OPTION_OK).setEnabled(true);
		}

	}

	/**
	 * create receives the element, the chosen feature and the strategy; cancel is not called from
	 * this class.
	 */
	public interface Callback {
		void create(YElement parent, JvmTypeProperties.Info feature, YBindingUpdateStrategy stgy);

		void cancel();
	}
}
