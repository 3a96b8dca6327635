/*
 * Extends the field settings for a YDateTime with two enum combo boxes, for date format and
 * resolution, placed below the inherited fields. Each override calls its super method first, so
 * the inherited fields are built, loaded and saved before these two. The combos hold
 * EEnumLiterals, which are looked up from the model's enum values in dataToUi and turned back into
 * enum constants in doAcceptSettings.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.osbp.ecview.core.extension.model.datatypes.ExtDatatypesPackage;
import org.eclipse.osbp.ecview.core.extension.model.datatypes.YDateTimeFormat;
import org.eclipse.osbp.ecview.core.extension.model.datatypes.YDateTimeResolution;
import org.eclipse.osbp.ecview.core.extension.model.extension.YDateTime;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.fields.EEnumComboBox;

/**
 * The Class DateTimeFieldSettingsView.
 */
@SuppressWarnings({ "serial", "restriction" })
public class DateTimeFieldSettingsView<M extends YDateTime> extends FieldSettingsView<M> {

	/** The modeling context. */
	@Inject
	IModelingContext modelingContext;

	/** The date format. */
	protected EEnumComboBox dateFormat;
	
	/** The resolution. */
	protected EEnumComboBox resolution;

	/**
	 * Inits the view.
	 */
	@Override
	@PostConstruct
	protected void initView() {
		super.initView();

		// Both combos take their item labels from the modeling context's adapter factory, so
		// modelingContext must be injected before initView runs; setType limits the choices to the
		// literals of that EEnum.
		dateFormat = new EEnumComboBox("dateFormat", modelingContext.getAdapterFactory());
		dateFormat.setSizeFull();
		dateFormat.setType(ExtDatatypesPackage.Literals.YDATE_TIME_FORMAT);
		resolution = new EEnumComboBox("resolution", modelingContext.getAdapterFactory());
		resolution.setType(ExtDatatypesPackage.Literals.YDATE_TIME_RESOLUTION);

		layout.addComponent(dateFormat);
		layout.addComponent(resolution);
	}

	@Override
	protected void dataToUi() {
		super.dataToUi();
		// The literal string is looked up in the EEnum to get the EEnumLiteral the combo holds.
		dateFormat.setValue(
				ExtDatatypesPackage.Literals.YDATE_TIME_FORMAT.getEEnumLiteral(getDateFormatLiteral()));
		resolution.setValue(ExtDatatypesPackage.Literals.YDATE_TIME_RESOLUTION
				.getEEnumLiteral(getResolutionLiteral()));
	}

	/**
	 * Gets the resolution literal.
	 *
	 * @return the resolution literal
	 */
	private String getResolutionLiteral() {
		// When the model has no resolution, HOUR is shown; accepting the dialog unchanged then
		// writes HOUR into the model.
		return model.getResolution() != null ? model.getResolution().getLiteral()
				: YDateTimeResolution.HOUR.getLiteral();
	}

	/**
	 * Gets the date format literal.
	 *
	 * @return the date format literal
	 */
	private String getDateFormatLiteral() {
		// When the model has no date format, DATE_TIME is shown, and it is written back on accept
		// unless the user clears it.
		return model.getDateFormat() != null ? model.getDateFormat().getLiteral()
				: YDateTimeFormat.DATE_TIME.getLiteral();
	}

	@Override
	public void doAcceptSettings() {
		super.doAcceptSettings();
		// An empty combo box selection clears the value in the model.
		EEnumLiteral dateFormatValue = (EEnumLiteral) dateFormat.getValue();
		EEnumLiteral resolutionValue = (EEnumLiteral) resolution.getValue();
		// getInstance gives the Java enum constant behind the literal, which is cast to the
		// model's enum type.
		model.setDateFormat(dateFormatValue != null ? (YDateTimeFormat) dateFormatValue.getInstance() : null);
		model.setResolution(resolutionValue != null ? (YDateTimeResolution) resolutionValue.getInstance() : null);
	}

}
