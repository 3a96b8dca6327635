/*
 * Edits an e4 part's label, icon and content binding through a Vaadin form. initView builds the
 * fields once. dataToUi fills them from the part, choosing the type from the namespace URI kept in
 * its persisted state. Each change of the type field rebuilds the type-specific area and reloads
 * its selectable model elements. On accept, updatePart copies the field values into a
 * CommandParams and works out FQN, content URI and flavor, then runs doUpdatePart inside a
 * ChangeCommand, which rewrites the part while it is not rendered.
 */
package net.pelnono.vaaclipse.designer.configure.e4;

import com.vaadin.data.Property;
import com.vaadin.data.validator.NullValidator;
import com.vaadin.server.ErrorMessage;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaadin.designer.data.PelnonoPartType;
import net.pelnono.vaadin.designer.ecview.field.PelnonoPartTypeField;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.dsl.semantic.dto.OSBPDtoPackage;
import org.eclipse.osbp.infogrid.api.IGridSourceCache;
import org.eclipse.osbp.runtime.web.vaadin.components.validator.EmptyStringValidator;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.vaaclipse.addons.common.ui.ThemeIconsComboBox;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.change.ChangeCommand;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.fields.EObjectComboBox;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;
import org.eclipse.osbp.xtext.builder.metadata.services.IMetadataBuilderService;
import org.eclipse.osbp.xtext.chart.ChartDSLPackage;
import org.eclipse.osbp.xtext.dialogdsl.DialogDSLPackage;
import org.eclipse.osbp.xtext.reportdsl.ReportDSLPackage;
import org.eclipse.osbp.xtext.table.Table;
import org.eclipse.osbp.xtext.table.TableDSLPackage;
import org.eclipse.osbp.xtext.table.TableGrid;
import org.eclipse.osbp.xtext.topologydsl.TopologyDSLPackage;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

/**
 * The view listens to value changes on every field it builds, so any edit re-runs the validation
 * in valueChange.
 */
public class UpdatePartSettingsView<M extends MPart> extends MUiSettingsView<M> implements Property.ValueChangeListener{
	private static final String BUNDLECLASS__GENERIC_ECVIEW_DIALOG = "bundleclass://org.eclipse.osbp.xtext.dialogdsl/org.eclipse.osbp.xtext.dialogdsl.common.GenericECViewDialog";
	private static final String BUNDLECLASS__INFO_GRID_VIEW = "bundleclass://org.eclipse.osbp.infogrid.vaaclipse/org.eclipse.osbp.infogrid.vaaclipse.InfoGridView";
	/**
	 * Persisted-state key whose value names the part's kind; dataToUi switches on it, and
	 * doUpdatePart writes it for every non-null type.
	 */
	private static final String OSBP_NS_URI = "osbp-NS-Uri";
	/**
	 * Public key for the table flavor, built from the namespace key, so it reads
	 * "osbp-NS-Uri-flavor".
	 */
	public static final String OSBP_FLAVOR = OSBP_NS_URI + "-flavor";
	private static final String OSBP_FQN = "osbp-model-fqn";
	private static final String OSBP_DTO_FQN = "osbp-dto-fqn";
	private static final String OSBP_VIEW_ID = "osbp-view-id";
	public static final int OPTION_OK = 0;
	public static final int OPTION_CANCEL = 1;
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

	@Inject
	private IMetadataBuilderService metadataService;
	@Inject
	private IDSLMetadataService genericMetadataService;
	@Inject
	private IGridSourceCache gridSourceCache;
	/**
	 * Root layout for the fields that stay visible for every type.
	 */
	private VerticalLayout content;
	private TextField nameField;
	private ThemeIconsComboBox iconField;
	private OptionDialog optionDialog;
	private PelnonoPartTypeField typeField;
	/**
	 * Holds only the fields the selected type needs; switchTypeContext empties and refills it on
	 * every type change.
	 */
	private VerticalLayout typeContent;
	/**
	 * One combo box shared by all types; its item collection is replaced whenever the type
	 * changes.
	 */
	private EObjectComboBox partContentField;
	private TextField partContentURIField;
	private TextField idField;

	@Override
	@PostConstruct
	protected void initView() {
		content = new VerticalLayout();
		content.setSpacing(true);
		content.setMargin(true);
		setCompositionRoot(content);
		nameField = new TextField("Name");
		// Focus is requested before the field is attached to the layout.
		nameField.focus();
		nameField.setImmediate(true);
		nameField.setWidth("100%");
		nameField.addValidator(new EmptyStringValidator("Must not be empty"));

		iconField = new ThemeIconsComboBox("Icon", themeEngine.getTheme(resourceInfoProvider.getCssTheme()));
		iconField.setImmediate(true);
		iconField.setWidth("100%");

		typeField = new PelnonoPartTypeField("type");
		typeField.setImmediate(true);
		typeField.setWidth("100%");

		partContentField = new EObjectComboBox(modelingContext.getAdapterFactory());
		partContentField.setImmediate(true);
		partContentField.setWidth("100%");
		// With the second argument false, the NullValidator rejects null, so this field reports an
		// error until an element is chosen.
		partContentField.addValidator(new NullValidator("Must be selected", false));

		partContentURIField = new TextField("content URI");
		partContentURIField.setImmediate(true);
		partContentURIField.setWidth("100%");
		// The prompt only shows while the field is empty; it is never taken as the value.
		partContentURIField.setInputPrompt("bundleclass://");
		partContentURIField.addValidator(new EmptyStringValidator("Must not be empty"));

		idField = new TextField("id");
		idField.setImmediate(true);
		idField.setWidth("100%");
		idField.addValidator(new EmptyStringValidator("Must not be empty"));

		// Stays empty until a type is chosen, because it is filled only by the show methods.
		typeContent = new VerticalLayout();
		typeContent.setWidth("100%");

		// The id and content fields are not added here; the show methods place them in typeContent
		// as each type needs.
		content.addComponent(nameField);
		content.addComponent(iconField);
		content.addComponent(typeField);
		content.addComponent(typeContent);

		// The intersection cast makes the lambda Serializable, as Vaadin components are serialized
		// with the session. The type context is switched before valueChange so that validation
		// sees the reset fields of the new type.
		typeField.addValueChangeListener((Property.ValueChangeListener & Serializable) e -> {
			switchTypeContext(typeField.getValue());
			valueChange(e);
		});
		idField.addValueChangeListener(this);
		nameField.addValueChangeListener(this);
		iconField.addValueChangeListener(this);
		partContentField.addValueChangeListener(this);
		partContentURIField.addValueChangeListener(this);

		// An empty helper with expand ratio 1 takes up the spare vertical space, which keeps the
		// fields packed at the top.
		VerticalLayout helper = new VerticalLayout();
		content.addComponent(helper);
		content.setExpandRatio(helper, 1.0f);

	}

	@Override
	protected void dataToUi() {
		super.dataToUi();
		// The localized label is shown, while doUpdatePart writes the raw label with setLabel.
		nameField.setValue(model.getLocalizedLabel());
		iconField.setValue(model.getIconURI());
		String uri = model.getPersistedState().get(OSBP_NS_URI);
		// Without a stored namespace the type stays unset, and the type area stays empty.
		if (uri == null || uri.equals(""))
			return;
		// Setting typeField fires its listener, which clears partContentURIField. The URI and id
		// must therefore be set after the type, as each case does, or they would be wiped. The
		// combo box selection is not restored, so updatePart falls back to the stored FQN unless
		// the user picks again.
		switch (uri) {
		case "http://osbp.eclipse.org/ecview/v1/core/view":
			typeField.setValue(PelnonoPartType.ECVIEW);
			// ECVIEW reads the id from OSBP_VIEW_ID, where doUpdatePart stores it; the DTO name
			// is under OSBP_DTO_FQN.
			idField.setValue(model.getPersistedState().get(OSBP_VIEW_ID));
			break;
		case "http://osbp.eclipse.org/xtext/topologydsl/TopologyDSL":
			typeField.setValue(PelnonoPartType.TOPOLOGY);
			partContentURIField.setValue(model.getContributionURI());
			break;
		case "http://osbp.eclipse.org/xtext/dialogdsl/DialogDSL":
			typeField.setValue(PelnonoPartType.DIALOG);
			partContentURIField.setValue(model.getContributionURI());
			break;
		case "http://osbp.eclipse.org/xtext/table/TableDSL":
			typeField.setValue(PelnonoPartType.TABLE);
			partContentURIField.setValue(model.getContributionURI());
			break;
		case "http://osbp.eclipse.org/xtext/chart/ChartDSL":
			typeField.setValue(PelnonoPartType.CHART);
			partContentURIField.setValue(model.getContributionURI());
			break;
		case "http://osbp.eclipse.org/xtext/reportdsl/ReportDSL":
			typeField.setValue(PelnonoPartType.REPORT);
			partContentURIField.setValue(model.getContributionURI());
			break;
		// GRIDINFO has no stored values to show, because doUpdatePart writes it a fixed
		// contribution URI.
		case "http://osbp.eclipse.org/gridsource/v1/core":
			typeField.setValue(PelnonoPartType.GRIDINFO);
			break;
		// An unknown namespace leaves the form with no type, and accepting it then changes nothing
		// in doUpdatePart.
		default:
			break;
		}

	}

	@Override
	public void doAcceptSettings() {
		// The base settings are accepted before the part is rewritten.
		super.doAcceptSettings();
		updatePart();
	}


	private void switchTypeContext(PelnonoPartType value) {
		// Resetting first keeps the selection and URI of the previous type from leaking into the
		// new one. A null type returns after this reset, leaving the area empty.
		typeContent.removeAllComponents();
		partContentField.setCollection(Collections.<EObject>emptyList());
		partContentURIField.setValue("");
		if (value == null) {
			return;
		}
		switch (value) {
		case ECVIEW:
			showECViewContent();
			break;
		case CHART:
			showChartContent();
			break;
		case REPORT:
			showReportContent();
			break;
		case TABLE:
			showTableContent();
			break;
		case TOPOLOGY:
			showTopologyContent();
			break;
		case GRIDINFO:
			showGridInfoContent();
			break;
		case DIALOG:
			showDialogContent();
			break;
		default:
			break;
		}
	}

	private void showReportContent() {
		typeContent.addComponent(partContentField);
		// getAll lists every known element of the given EClass. toList turns the Iterable into the
		// List the combo box takes.
		partContentField.setCollection(IterableExtensions.<EObject> toList(metadataService.getAll(ReportDSLPackage.Literals.REPORT)));
	}

	private void showChartContent() {
		typeContent.addComponent(partContentField);
		partContentField.setCollection(IterableExtensions.<EObject> toList(metadataService.getAll(ChartDSLPackage.Literals.CHART)));
	}

	private void showECViewContent() {
		// ECVIEW is the only type that asks for a view id, and the only one whose id and DTO
		// choice valueChange validates.
		typeContent.addComponent(idField);
		typeContent.addComponent(partContentField);
		partContentField.setCollection(IterableExtensions.<EObject> toList(metadataService.getAll(OSBPDtoPackage.Literals.LDTO)));
	}

	private void showGridInfoContent() {
	}

	private void showTopologyContent() {
		typeContent.addComponent(partContentField);
		partContentField.setCollection(IterableExtensions.<EObject> toList(metadataService.getAll(TopologyDSLPackage.Literals.TOPOLOGY)));
	}

	private void showTableContent() {
		typeContent.addComponent(partContentField);
		partContentField.setCollection(IterableExtensions.<EObject> toList(metadataService.getAll(TableDSLPackage.Literals.TABLE)));
	}

	private void showDialogContent() {
		typeContent.addComponent(partContentField);
		partContentField.setCollection(IterableExtensions.<EObject> toList(metadataService.getAll(DialogDSLPackage.Literals.DIALOG)));
	}

	private void updatePart() {
		// Field values are copied before the command is built, so doExecute works only on this
		// snapshot and not on the live UI.
		final CommandParams params = new CommandParams();
		params.newName = nameField.getValue();
		params.newIcon = (String) iconField.getValue();
		params.contentType = typeField.getValue();
		params.contentValue = (EObject) partContentField.getValue();
		params.contentURIValue = partContentURIField.getValue();
		params.id = idField.getValue();
		// With no type, FQN and flavor stay null, and doUpdatePart returns without touching the
		// model.
		if (typeField.getValue() != null) {
			switch (typeField.getValue()) {
			case ECVIEW:
				// For ECVIEW only the FQN of the selected DTO is taken; the contribution URI is
				// fixed to the generic dialog class in doUpdatePart. Without a selection the stored
				// DTO name is kept.
				if (params.contentValue != null) {
					params.FQN = genericMetadataService.getFullyQualifiedName(params.contentValue);
				} else {
					params.FQN = model.getPersistedState().get(OSBP_DTO_FQN);
				}
				break;
			case CHART:
			case REPORT:
			case TOPOLOGY:
			case DIALOG:
				// The entered content URI is replaced by the class URI of the selected model
				// element; without a selection the text field value and stored FQN are kept.
				if (params.contentValue != null) {
					params.contentURIValue = genericMetadataService.getClassURI(params.contentValue, null);
					params.FQN = genericMetadataService.getFullyQualifiedName(params.contentValue);
				} else {
					params.FQN = model.getPersistedState().get(OSBP_FQN);
				}
				break;
			case TABLE:
				// The selected element is resolved to a Table to decide the flavor: a TableGrid
				// type gives "grid", any other type gives "table". Without a selection the stored
				// flavor and FQN and the text field URI are kept.
				if (params.contentValue != null) {
					Table table = (Table) metadataService.resolve(params.contentValue);
					if(table.getTabletype() instanceof TableGrid) {
						params.flavor = "grid";
					}else {
						params.flavor = "table";
					}
					params.contentURIValue = genericMetadataService.getClassURI(params.contentValue, null);
					params.FQN = genericMetadataService.getFullyQualifiedName(params.contentValue);
				} else {
					params.flavor = model.getPersistedState().get(OSBP_FLAVOR);
					params.FQN = model.getPersistedState().get(OSBP_FQN);
				}
				break;
			default:
				break;
			}
		}
		// The command is tied to the resource holding the application model, so it covers changes
		// made to the part inside it.
		final ChangeCommand command = new ChangeCommand("create Part", ((EObject) application).eResource()) {
			@Override
			protected void doExecute() {
				doUpdatePart(params);

			}
		};
		// The edit goes through the modeling context's command stack instead of changing the model
		// directly.
		modelingContext.getCommandStack().execute(command);
	}

	private void doUpdatePart(CommandParams params) {
		// A null type skips everything, the new name and icon included.
		if (params.contentType == null)
			return;
		// The part is taken out of rendering before its contribution changes and put back at the
		// end, so it is shown again with the new settings.
		model.setToBeRendered(false);
		model.setLabel(params.newName);
		model.setIconURI(params.newIcon);
		switch (params.contentType) {
		case ECVIEW:
			model.getPersistedState().put(OSBP_NS_URI, "http://osbp.eclipse.org/ecview/v1/core/view");
			model.getPersistedState().put(OSBP_DTO_FQN, params.FQN);
			model.getPersistedState().put(OSBP_VIEW_ID, params.id);
			// ECVIEW always uses the generic dialog class; the entered content URI is ignored for
			// this type.
			model.setContributionURI(BUNDLECLASS__GENERIC_ECVIEW_DIALOG);
			break;
		case CHART:
			model.getPersistedState().put(OSBP_NS_URI, "http://osbp.eclipse.org/xtext/chart/ChartDSL");
			model.getPersistedState().put(OSBP_FQN, params.FQN);
			model.setContributionURI(params.contentURIValue);
			break;
		case REPORT:
			model.getPersistedState().put(OSBP_NS_URI, "http://osbp.eclipse.org/xtext/reportdsl/ReportDSL");
			model.getPersistedState().put(OSBP_FQN, params.FQN);
			model.setContributionURI(params.contentURIValue);
			break;
		case TOPOLOGY:
			model.getPersistedState().put(OSBP_NS_URI, "http://osbp.eclipse.org/xtext/topologydsl/TopologyDSL");
			model.getPersistedState().put(OSBP_FQN, params.FQN);
			model.setContributionURI(params.contentURIValue);
			break;
		case DIALOG:
			model.getPersistedState().put(OSBP_NS_URI, "http://osbp.eclipse.org/xtext/dialogdsl/DialogDSL");
			model.getPersistedState().put(OSBP_FQN, params.FQN);
			model.setContributionURI(params.contentURIValue);
			break;
		// Only the namespace and contribution URI are written here; keys stored for an earlier
		// type stay in the map.
		case GRIDINFO:
			model.getPersistedState().put(OSBP_NS_URI, "http://osbp.eclipse.org/gridsource/v1/core");
			model.setContributionURI(BUNDLECLASS__INFO_GRID_VIEW);
			break;
		case TABLE:
			model.getPersistedState().put(OSBP_NS_URI, "http://osbp.eclipse.org/xtext/table/TableDSL");
			model.getPersistedState().put(OSBP_FQN, params.FQN);
			// With no selection and no stored flavor, updatePart leaves params.flavor null, and
			// null is stored under the flavor key.
			model.getPersistedState().put(OSBP_FLAVOR, params.flavor);
			model.setContributionURI(params.contentURIValue);
			break;
		default:
			break;
		}

		model.setToBeRendered(true);
	}

	@Override
	public void valueChange(Property.ValueChangeEvent event) {
		// The name error is always collected. For ECVIEW the id and DTO errors are added, giving
		// three entries; every other type gives one, so its content fields are not part of this
		// check.
		List<ErrorMessage> messages = new ArrayList<>();
		messages.add(nameField.getErrorMessage());
		if (typeField.getValue() != null) {
			switch (typeField.getValue()) {
			case ECVIEW:
				messages.add(idField.getErrorMessage());
				messages.add(partContentField.getErrorMessage());
				break;
			default:
				break;
			}
		}
		notifyValidationError(messages.toArray(new ErrorMessage[messages.size()]));
	}

	/**
	 * Per-command snapshot of the form. FQN, flavor and a derived content URI are set only in
	 * updatePart's type switch, and each type reads just the fields it needs.
	 */
	private static class CommandParams {
		public String FQN;
		public String id;
		public EObject contentValue;
		public String flavor;
		public String contentURIValue;
		public PelnonoPartType contentType;
		String newName;
		String newIcon;
	}

}
