/*
 * Tests the part settings view and the part rows of two configuration views against an in-memory
 * application model with one window holding one part labelled Tickets. setUp fills an Eclipse
 * context with the services the views inject, most of them stubs: a metadata service whose
 * translate returns the key and whose lookups return null, a theme engine returning null, and a
 * resource provider that answers valo. Private form fields of UpdatePartSettingsView are reached
 * by reflection and filled as a user would fill them. Settings are read back by a second, freshly
 * injected view, or straight from the part's persisted state.
 */
package net.pelnono.vaaclipse.designer.configure.e4;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import net.pelnono.vaaclipse.designer.configure.ConfigurationDialog;
import net.pelnono.vaadin.designer.data.PelnonoPartType;
import net.pelnono.vaadin.designer.ecview.field.PelnonoPartTypeField;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.osbp.infogrid.api.IGridSourceCache;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.eclipse.osbp.xtext.builder.metadata.services.IMetadataBuilderService;
import org.eclipse.osbp.xtext.builder.metadata.services.MetadataBuilderService;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.junit.Before;
import org.junit.Test;

import com.vaadin.ui.TextField;

public class PartSettingsTest {

	private IEclipseContext context;
	private IModelingContext modelingContext;
	private MPart part;

	@Before
	public void setUp() {
		MApplication application = MApplicationFactory.INSTANCE.createApplication();
		// The application is added to an EMF resource, so it and the window and part placed under
		// it belong to that resource.
		new ResourceImpl().getContents().add((EObject) application);
		MTrimmedWindow window = MBasicFactory.INSTANCE.createTrimmedWindow();
		application.getChildren().add(window);
		part = MBasicFactory.INSTANCE.createPart();
		part.setLabel("Tickets");
		window.getChildren().add(part);

		modelingContext = new ModelingContext();
		context = EclipseContextFactory.create();
		context.set(MApplication.class, application);
		context.set(IModelingContext.class, modelingContext);
		// The validation callback ignores every status, so no validation result is checked in
		// these tests.
		context.set(ConfigurationDialog.ValidationCallback.class, status -> {
		});
		// Any theme id resolves to null, and the resource info provider always answers valo.
		context.set(ThemeEngine.class, id -> null);
		context.set(ResourceInfoProvider.class, () -> "valo");
		context.set(IMetadataBuilderService.class, new MetadataBuilderService());
		context.set(IGridSourceCache.class, new IGridSourceCache() {
		});
		// translate returns its key unchanged, so captions equal their keys; every lookup returns
		// null and resolve hands back the proxy it was given.
		context.set(IDSLMetadataService.class, new IDSLMetadataService() {
			public String translate(String localeTag, String key) {
				return key;
			}

			public String getFullyQualifiedName(EObject eObject) {
				return null;
			}

			public EObject getMetadata(String fqn, EClass type) {
				return null;
			}

			public Object getClassInstance(EObject eObject, String kind) {
				return null;
			}

			public Iterable<IEObjectDescription> getAllDescriptions(EClass type) {
				return null;
			}

			public EObject resolve(EObject proxy) {
				return proxy;
			}
		});
	}

	/**
	 * getDeclaredField finds only fields declared on UpdatePartSettingsView itself, not inherited
	 * ones; setAccessible lifts the private access check so the field can be read.
	 */
	private static Object field(Object view, String name) throws ReflectiveOperationException {
		Field f = UpdatePartSettingsView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(view);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void ecviewPartIdIsReadUnderTheKeyItIsWrittenTo() throws ReflectiveOperationException {
		// Created through the context so the stubs from setUp are injected; setValue then loads
		// the part into the form.
		UpdatePartSettingsView<MPart> view = ContextInjectionFactory.make(UpdatePartSettingsView.class, context);
		view.setValue(part);
		((PelnonoPartTypeField) field(view, "typeField")).setValue(PelnonoPartType.ECVIEW);
		((TextField) field(view, "idField")).setValue("helpdesk.TicketView");
		// With type ECVIEW, accepting writes the id under the persisted-state key osbp-view-id, as
		// the next assertion checks.
		view.acceptSettings();
		assertEquals("helpdesk.TicketView", part.getPersistedState().get("osbp-view-id"));

		// A second view on the same part must show the type and id again, which proves it reads
		// from the same key the first view wrote to.
		UpdatePartSettingsView<MPart> reopened = ContextInjectionFactory.make(UpdatePartSettingsView.class, context);
		reopened.setValue(part);
		assertEquals(PelnonoPartType.ECVIEW, ((PelnonoPartTypeField) field(reopened, "typeField")).getValue());
		assertEquals("helpdesk.TicketView", ((TextField) field(reopened, "idField")).getValue());

		// the change went through the command stack
		modelingContext.getCommandStack().undo();
		assertEquals(null, part.getPersistedState().get("osbp-view-id"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reopenedPartKeepsItsContentOnAccept() {
		// Simulates a chart part by its namespace URI, model name and contribution URI; accepting
		// without touching the form must leave the contribution URI and model name as they were.
		part.getPersistedState().put("osbp-NS-Uri", "http://osbp.eclipse.org/xtext/chart/ChartDSL");
		part.getPersistedState().put("osbp-model-fqn", "helpdesk.Tickets");
		part.setContributionURI("bundleclass://helpdesk/helpdesk.TicketsChart");
		UpdatePartSettingsView<MPart> view = ContextInjectionFactory.make(UpdatePartSettingsView.class, context);
		view.setValue(part);
		view.acceptSettings();
		assertEquals("bundleclass://helpdesk/helpdesk.TicketsChart", part.getContributionURI());
		assertEquals("helpdesk.Tickets", part.getPersistedState().get("osbp-model-fqn"));

		// Switching the namespace to the table language with a grid flavor checks that a freshly
		// opened view keeps the flavor key and the model name as well.
		part.getPersistedState().put("osbp-NS-Uri", "http://osbp.eclipse.org/xtext/table/TableDSL");
		part.getPersistedState().put("osbp-NS-Uri-flavor", "grid");
		UpdatePartSettingsView<MPart> table = ContextInjectionFactory.make(UpdatePartSettingsView.class, context);
		table.setValue(part);
		table.acceptSettings();
		assertEquals("grid", part.getPersistedState().get("osbp-NS-Uri-flavor"));
		assertEquals("helpdesk.Tickets", part.getPersistedState().get("osbp-model-fqn"));
	}

	@Test
	public void partLabelKeepsNoSuffixAfterAccept() {
		// The row shows the label with " Part" appended, yet applying it, even twice, must leave
		// the plain "Tickets" on the part, so the suffix is never written back.
		PartStackContainerConfigView.PartElement row = new PartStackContainerConfigView.PartElement(part);
		assertEquals("Tickets Part", row.getLabel());
		row.applyToModel();
		row.applyToModel();
		assertEquals("Tickets", part.getLabel());

		// The perspective contents view has its own PartElement type, and applying it must also
		// leave the label unchanged.
		UpdatePerspectiveContentsConfigView.PartElement row2 = new UpdatePerspectiveContentsConfigView.PartElement(part);
		row2.applyToModel();
		assertEquals("Tickets", part.getLabel());
	}
}
