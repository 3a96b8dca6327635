/*
 * Adds editors for a YSlider's minimum, maximum, resolution and orientation to the inherited field
 * settings. dataToUi fills them from the model and doAcceptSettings writes them back. Each
 * override calls its super method first, so the inherited settings are handled and the inherited
 * layout exists before these editors are added to it.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelPackage;
import org.eclipse.osbp.ecview.core.common.model.core.YOrientation;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSlider;
import org.eclipse.osbp.runtime.web.vaadin.components.fields.DecimalField;
import org.eclipse.osbp.runtime.web.vaadin.components.fields.NumericField;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.fields.EEnumComboBox;

/**
 * For configuring instances of YSlider.
 *
 */
@SuppressWarnings("serial")
public class SliderSettingsView<M extends YSlider> extends FieldSettingsView<M> {

	@Inject
	IModelingContext modelingContext;
	protected DecimalField minValue;
	protected DecimalField maxValue;
	protected NumericField resolution;
	protected EEnumComboBox orientation;

	/**
	 * The constructor.
	 */
	public SliderSettingsView() {
	}

	@Override
	@PostConstruct
	protected void initView() {
		super.initView();

		minValue = new DecimalField("min value");
		maxValue = new DecimalField("max value");
		resolution = new NumericField("resolution");
		orientation = new EEnumComboBox("orientation", 
				modelingContext.getAdapterFactory());
		// Binding the combo to the YOrientation EEnum makes its items EEnumLiteral objects.
		orientation.setType(CoreModelPackage.Literals.YORIENTATION);

		layout.addComponent(minValue);
		layout.addComponent(maxValue);
		layout.addComponent(resolution);
		layout.addComponent(orientation);
	}

	@Override
	protected void dataToUi() {
		super.dataToUi();

		minValue.setConvertedValue(model.getMinValue());
		maxValue.setConvertedValue(model.getMaxValue());
		resolution.setConvertedValue(model.getResolution());
		// The model's enum value is matched by its literal string to the EEnumLiteral the combo
		// holds; getInstance in doAcceptSettings reverses the mapping.
		orientation.setValue(CoreModelPackage.Literals.YORIENTATION.getEEnumLiteral(model.getOrientation().getLiteral()));
	}

	@Override
	public void doAcceptSettings() {
		super.doAcceptSettings();

		// The converted values are cast to Double and Integer; a value of any other type makes the
		// cast throw ClassCastException.
		model.setMinValue((Double)minValue.getConvertedValue());
		model.setMaxValue((Double)maxValue.getConvertedValue());
		model.setResolution((Integer)resolution.getConvertedValue());

		// The combo value must be an EEnumLiteral; an empty selection keeps the model's orientation.
		if (orientation.getValue() != null) {
			model.setOrientation((YOrientation)((EEnumLiteral)orientation.getValue()).getInstance());
		}
	}

}
