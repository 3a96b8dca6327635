package net.pelnono.vaaclipse.designer.configure;

import com.vaadin.ui.Button;

import java.util.Collections;
import java.util.List;

import net.pelnono.vaaclipse.designer.configure.e4.PartSashContainerConfigView;
import net.pelnono.vaaclipse.designer.configure.e4.PartStackContainerConfigView;
import net.pelnono.vaaclipse.designer.configure.e4.UpdatePartSettingsView;
import net.pelnono.vaaclipse.designer.configure.e4.UpdatePerspectiveContentsConfigView;
import net.pelnono.vaaclipse.designer.configure.e4.UpdatePerspectiveSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.AddLayoutConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.AuthorizationConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.DateTimeFieldSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.ExportViewVersionConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.FieldSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.FormLayoutSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.GridColumnConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.GridLayoutSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.HorizontalLayoutSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.LayoutSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.ReplaceRootLayoutConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.ReplaceStrategyLayoutConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.SaveViewVersionConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.SliderSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.TabSheetConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.TableColumnConfigView;
import net.pelnono.vaaclipse.designer.configure.ecview.TextAreaSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.VerticalLayoutSettingsView;
import net.pelnono.vaaclipse.designer.configure.ecview.ViewSettingsView;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YField;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.extension.model.extension.YDateTime;
import org.eclipse.osbp.ecview.core.extension.model.extension.YFormLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YGridLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YHorizontalLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSlider;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTabSheet;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTable;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTextArea;
import org.eclipse.osbp.ecview.core.extension.model.extension.YVerticalLayout;
import org.eclipse.osbp.ecview.extension.grid.CxGrid;
import org.eclipse.osbp.runtime.common.validation.IStatus;

/**
 * A helper class to configure Configuration dialogs to show the embeddables.
 */
public class DialogConfigurator {

	/**
	 * Helper to add a field entry.
	 */
	public static void addFieldEntry(ConfigurationDialog dialog, YField field) {
		// The caption is the navigation button text. Entries appear in the order these helpers are
		// called. The view class must accept the given data type, because activateContent passes
		// the data to it with an unchecked cast.
		dialog.addNavigationEntry("Field common", new Callback<YField>(dialog, FieldSettingsView.class, field));
	}

	/**
	 * Helper to add a layout entry.
	 */
	public static void addLayoutEntry(ConfigurationDialog dialog, YLayout layout) {
		// This entry and the add-layout entry can target the same layout. Each gets its own
		// callback and view, and their settings are applied in the order they were added.
		dialog.addNavigationEntry("Layout common", new Callback<YLayout>(dialog, LayoutSettingsView.class, layout));
	}

	/**
	 * Helper to add the add-layout config view.
	 */
	public static void addAddLayoutEntry(ConfigurationDialog dialog, YLayout layout) {
		dialog.addNavigationEntry("Add layout", new Callback<YLayout>(dialog, AddLayoutConfigView.class, layout));
	}
	/**
	 * Helper to add the replace strategy view.
	 */
	public static void addReplaceStrategyLayoutConfigViewEntry(ConfigurationDialog dialog, YView layout) {
		dialog.addNavigationEntry("Replace Strategy",
				new Callback<YView>(dialog, ReplaceStrategyLayoutConfigView.class, layout));
	}

	/**
	 * Helper to add the update perspective view.
	 */
	public static void addUpdatePerspectiveEntry(ConfigurationDialog dialog, MPerspective perspective) {
		dialog.addNavigationEntry("Update perspective",
				new Callback<MPerspective>(dialog, UpdatePerspectiveSettingsView.class, perspective));
	}

	/**
	 * Helper to add the update perspective contents view.
	 */
	public static void addUpdatePerspectiveContentsEntry(ConfigurationDialog dialog, MPerspective perspective) {
		dialog.addNavigationEntry("Contents",
				new Callback<MPerspective>(dialog, UpdatePerspectiveContentsConfigView.class, perspective));
	}

	/**
	 * Helper to add the update part view.
	 */
	public static void addUpdatePartEntry(ConfigurationDialog dialog, MPart part) {
		dialog.addNavigationEntry("Update part", new Callback<MPart>(dialog, UpdatePartSettingsView.class, part));
	}

	/**
	 * Helper to add the update part sash container view.
	 */
	public static void addUpdatePartSashContainerEntry(ConfigurationDialog dialog, MPartSashContainer container) {
		dialog.addNavigationEntry("Update sash", new Callback<MPartSashContainer>(dialog,
				PartSashContainerConfigView.class, container));
	}

	/**
	 * Helper to add the update part stack view.
	 */
	public static void addUpdatePartStackEntry(ConfigurationDialog dialog, MPartStack container) {
		dialog.addNavigationEntry("Update part stack", new Callback<MPartStack>(dialog,
				PartStackContainerConfigView.class, container));
	}
	
	/**
	 * Helper to add the replace root layout view.
	 */
	public static void addReplaceRootLayoutEntry(ConfigurationDialog dialog, YView view) {
		// Several entries (view, root, replace strategy, versions) edit the same YView through
		// separate views. On accept, each view writes in registration order, so a later entry
		// overwrites an earlier one where they touch the same settings.
		dialog.addNavigationEntry("Update view root",
				new Callback<YView>(dialog, ReplaceRootLayoutConfigView.class, view));
	}
	/**
	 * Helper to add the save view version view.
	 */
	public static void addSaveViewVersionEntry(ConfigurationDialog dialog, YView view) {
		dialog.addNavigationEntry("Manage versions",
				new Callback<YView>(dialog, SaveViewVersionConfigView.class, view));
	}
	/**
	 * Helper to add the export view version view.
	 */
	public static void addExportViewVersionEntry(ConfigurationDialog dialog, YView view) {
		dialog.addNavigationEntry("Export versions",
				new Callback<YView>(dialog, ExportViewVersionConfigView.class, view));
	}


	/**
	 * Helper to add a vertical layout entry.
	 */
	public static void addVerticalLayoutEntry(ConfigurationDialog dialog, YVerticalLayout layout) {
		dialog.addNavigationEntry("VerticalLayout",
				new Callback<YVerticalLayout>(dialog, VerticalLayoutSettingsView.class, layout));
	}

	/**
	 * Helper to add a view entry.
	 */
	public static void addViewEntry(ConfigurationDialog dialog, YView view) {
		// Captions are not used as keys, so two entries may share a caption without clashing.
		dialog.addNavigationEntry("View", new Callback<YView>(dialog, ViewSettingsView.class, view));
	}

	/**
	 * Helper to add a horizontal layout entry.
	 */
	public static void addHorizontalLayoutEntry(ConfigurationDialog dialog, YHorizontalLayout layout) {
		dialog.addNavigationEntry("HorizontalLayout",
				new Callback<YHorizontalLayout>(dialog, HorizontalLayoutSettingsView.class, layout));
	}

	/**
	 * Helper to add a grid layout entry.
	 */
	public static void addGridLayoutEntry(ConfigurationDialog dialog, YGridLayout layout) {
		dialog.addNavigationEntry("GridLayout", new Callback<YGridLayout>(dialog, GridLayoutSettingsView.class, layout));
	}

	/**
	 * Helper to add a form layout entry.
	 */
	public static void addFormLayoutEntry(ConfigurationDialog dialog, YFormLayout layout) {
		dialog.addNavigationEntry("FormLayout", new Callback<YFormLayout>(dialog, FormLayoutSettingsView.class, layout));
	}

	/**
	 * Helper to add a table columns entry.
	 */
	public static void addTableColumnsEntry(ConfigurationDialog dialog, YTable table) {
		dialog.addNavigationEntry("Table Columns",
				new Callback<YTable>(dialog, TableColumnConfigView.class, table));
	}

	/**
	 * Helper to add a grid columns entry.
	 */
	public static void addGridColumnsEntry(ConfigurationDialog dialog, CxGrid grid) {
		dialog.addNavigationEntry("Grid Columns", 
				new Callback<CxGrid>(dialog, GridColumnConfigView.class, grid));
	}

	/**
	 * Helper to add a tab sheet entry.
	 */
	public static void addTabSheetEntry(ConfigurationDialog dialog, YTabSheet yTabSheet) {
		dialog.addNavigationEntry("Tab", new Callback<YTabSheet>(dialog, TabSheetConfigView.class, yTabSheet));
	}

	/**
	 * Helper to add an authorization entry.
	 */
	public static void addAuthorizationEntry(ConfigurationDialog dialog, YEmbeddable embeddable) {
		dialog.addNavigationEntry("Authorization",
				new Callback<YEmbeddable>(dialog, AuthorizationConfigView.class, embeddable));
	}

	/**
	 * Helper to add a DateTime field entry.
	 */
	public static void addDateTimeFieldEntry(ConfigurationDialog dialog, YDateTime embeddable) {
		dialog.addNavigationEntry("DateTime Field",
				new Callback<YDateTime>(dialog, DateTimeFieldSettingsView.class, embeddable));
	}

	/**
	 * Helper to add a Slider entry.
	 */
	public static void addSliderEntry(ConfigurationDialog dialog, YSlider embeddable) {
		dialog.addNavigationEntry("Slider", new Callback<YSlider>(dialog, SliderSettingsView.class, embeddable));
	}

	/**
	 * Helper to add a TextArea field entry.
	 */
	public static void addTextAreaEntry(ConfigurationDialog dialog, YTextArea embeddable) {
		dialog.addNavigationEntry("TextArea", new Callback<YTextArea>(dialog, TextAreaSettingsView.class, embeddable));
	}

	/**
	 * A helper class to have a link between a view and its model.
	 */
	public static class Callback<M> implements ConfigurationDialog.Callback, ConfigurationDialog.ValidationCallback {
		/** The dialog. */
		private final ConfigurationDialog dialog;
		/** The view class. */
		private final Class<? extends AbstractSettingsView> viewClass;
		/** The model to edit. */
		private final M data;

		/** The view instance, created on first activation. */
		private AbstractSettingsView<M> view;

		/**
		 * The constructor.
		 * 
		 * @param dialog
		 *            the parent dialog
		 * @param viewClass
		 *            the view class
		 * @param data
		 *            the data to be used for the view
		 */
		public Callback(ConfigurationDialog dialog, Class<? extends AbstractSettingsView> viewClass, M data) {
			// The dialog, view class and data are fixed for the callback's lifetime. Only the view
			// is created later.
			this.dialog = dialog;
			this.viewClass = viewClass;
			this.data = data;
		}

		@Override
		public void activateContent(Button button) {
			// The view is created once, on the first activation. Later clicks reuse it, so its
			// edits are kept while the dialog is open.
			if (this.view == null) {
				// This callback is passed as the ValidationCallback. Errors reported by the view
				// therefore reach the dialog with this instance as the key to its button.
				view = (AbstractSettingsView<M>) dialog.createInstance(viewClass, this);
				// Runs after injection has finished, so validationCallback is already set when
				// dataToUi runs.
				view.setValue(data);
			}
			// Called on every activation, so the clicked entry replaces whatever content was
			// shown.
			dialog.setConfigurationContent(view);
		}

		@Override
		public void applyData() {
			// An entry that was never opened has no view and leaves its model unchanged on accept.
			if (view != null) {
				view.acceptSettings();
			}
		}

		@Override
		public void validationChanged(List<IStatus> status) {
			// Forwards the status with this callback as the key, so the dialog can mark the
			// matching navigation button.
			dialog.validationChanged(this, status);
		}

		@Override
		public List<IStatus> getStatus() {
			// Before the first activation there is no view, so no problems are reported.
			if (view != null) {
				return view.getStatus();
			} else {
				return Collections.emptyList();
			}
		}
	}
}
