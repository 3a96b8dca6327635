/*
 * Tests the configuration dialog's settings views. setUp builds a fresh Eclipse context for each
 * test, holding a modeling context, a validation callback that ignores its statuses, a theme
 * engine that returns null and a resource provider that names a theme. Each test creates a view by
 * context injection, binds a model element with setValue, edits the view's fields and applies them
 * with accept. accept runs acceptSettings inside a ChangeCommand on the modeling context's command
 * stack, so undo and redo act on all the applied settings at once. Private widgets of a view are
 * reached by reflection.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;
import net.pelnono.vaaclipse.designer.configure.ConfigurationDialog;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.ECViewObject;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.ecview.core.extension.model.extension.YGridLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSlider;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTab;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTabSheet;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTable;
import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.change.ChangeCommand;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.junit.Before;
import org.junit.Test;

import com.vaadin.ui.Button;
import com.vaadin.ui.TextField;

public class SettingsViewsTest {

	private IEclipseContext context;
	private IModelingContext modelingContext;
	private YView yView;

	@Before
	public void setUp() {
		modelingContext = new ModelingContext();
		context = EclipseContextFactory.create();
		context.set(IModelingContext.class, modelingContext);
		// The column count test replaces this callback before it creates its view, so that view is
		// injected with a callback that records statuses.
		context.set(ConfigurationDialog.ValidationCallback.class, status -> {
		});
		context.set(ThemeEngine.class, id -> null);
		context.set(ResourceInfoProvider.class, () -> "valo");
		// accept passes yView to every ChangeCommand, so the tests that undo first put their
		// element under it with setContent.
		yView = CoreModelFactory.eINSTANCE.createYView();
	}

	/** Applies the view's settings the way the configuration dialog's accept button does. */
	private void accept(AbstractSettingsView<?> view) {
		// Executing through the stack, rather than calling acceptSettings directly, is what makes
		// the later undo and redo possible.
		modelingContext.getCommandStack().execute(new ChangeCommand("apply settings from config dialog", yView) {
			@Override
			protected void doExecute() {
				view.acceptSettings();
			}
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	public void sliderSettingsAreAppliedUndoneAndRedone() {
		class Slider extends ECViewObject implements YSlider {
		}
		YSlider slider = new Slider();
		yView.setContent(slider);
		// The raw class is what injection takes; the unchecked suppression covers the assignment
		// to the generic view type.
		SliderSettingsView<YSlider> view = ContextInjectionFactory.make(SliderSettingsView.class, context);
		view.setValue(slider);

		// The fields hold text that the view parses when settings are accepted: "2", "8" and "3"
		// become 2.0, 8.0 and 3 on the slider.
		view.minValue.setValue("2");
		view.maxValue.setValue("8");
		view.resolution.setValue("3");
		accept(view);
		assertEquals(2.0, slider.getMinValue(), 0.0);
		assertEquals(8.0, slider.getMaxValue(), 0.0);
		assertEquals(3, slider.getResolution());

		// Undo brings back the fresh slider's values from before accept, 0.0 and 0.
		modelingContext.getCommandStack().undo();
		assertEquals(0.0, slider.getMaxValue(), 0.0);
		assertEquals(0, slider.getResolution());

		modelingContext.getCommandStack().redo();
		assertEquals(8.0, slider.getMaxValue(), 0.0);
	}

	@Test
	public void acceptingTabSettingsKeepsTheTabContent() throws ReflectiveOperationException {
		class TabSheet extends ECViewObject implements YTabSheet {
		}
		YTabSheet sheet = new TabSheet();
		yView.setContent(sheet);
		YTab tab = ExtensionModelFactory.eINSTANCE.createYTab();
		YEmbeddable content = ExtensionModelFactory.eINSTANCE.createYTextField();
		tab.setEmbeddable(content);
		sheet.getTabs().add(tab);

		TabSheetConfigView view = ContextInjectionFactory.make(TabSheetConfigView.class, context);
		view.setValue(sheet);
		// The addTab button is private, so reflection opens it; its click only changes the view's
		// state until accept writes that state to the sheet.
		Field addTab = TabSheetConfigView.class.getDeclaredField("addTab");
		addTab.setAccessible(true);
		((Button) addTab.get(view)).click();
		accept(view);

		assertEquals(2, sheet.getTabs().size());
		// The existing tab must keep its very own content instance rather than a rebuilt one.
		assertSame(content, sheet.getTabs().get(0).getEmbeddable());
		// the added tab starts with an empty layout
		assertTrue(sheet.getTabs().get(1).getEmbeddable() != null);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aClearedColumnCountIsAValidationError() throws ReflectiveOperationException {
		List<IStatus> errors = new ArrayList<>();
		// The callback clears the list first, so errors holds only the most recent batch of
		// statuses.
		context.set(ConfigurationDialog.ValidationCallback.class, status -> {
			errors.clear();
			errors.addAll(status);
		});
		GridLayoutSettingsView<YGridLayout> view = ContextInjectionFactory.make(GridLayoutSettingsView.class, context);
		view.setValue(ExtensionModelFactory.eINSTANCE.createYGridLayout());
		Field columns = GridLayoutSettingsView.class.getDeclaredField("columns");
		columns.setAccessible(true);

		((TextField) columns.get(view)).setValue("");

		assertEquals(1, errors.size());
	}

	@Test
	public void tableColumnsViewShowsTheColumnsOfTheTable() {
		class Table extends ECViewObject implements YTable {
		}
		YTable table = new Table();
		TableColumnConfigView view = ContextInjectionFactory.make(TableColumnConfigView.class, context);
		view.setValue(table);
		// The grid's "visible" column can be edited, while "propertyPath" is shown read only.
		assertTrue(view.grid.getColumn("visible").isEditable());
		assertTrue(!view.grid.getColumn("propertyPath").isEditable());
	}
}
