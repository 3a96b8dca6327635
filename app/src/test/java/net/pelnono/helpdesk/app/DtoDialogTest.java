/*
 * Drives the host's DtoDialog with real item actions and no started application, storing data in
 * in-memory H2 databases. Before any test, an entity manager factory is registered for each of two
 * persistence units, so DTO services found through DtoServiceAccess store their data there. Each
 * test makes a fresh context with a host user, access service, event dispatcher and part entries,
 * then builds a DtoDialog in it. Fields are set as a user would set them, and action handlers are
 * run through their CanExecute and Execute methods. Row counts from the DTO services show what was
 * stored. The two helpers partContext(context, class) and set are also used by DtoDialogSaveTest.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.Persistence;

import net.pelnono.app.it.model.actions.CancelItemAction;
import net.pelnono.app.it.model.actions.DeleteItemDevicesAction;
import net.pelnono.app.it.model.actions.NewItemDevicesAction;
import net.pelnono.app.it.model.actions.SaveItemAction;
import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.TicketCommentDto;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.vaaclipse.host.DtoDialog;
import org.eclipse.osbp.vaaclipse.host.HostEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.HostUser;
import org.eclipse.osbp.vaaclipse.host.HostUserAccessService;
import org.junit.BeforeClass;
import org.junit.Test;

import com.vaadin.ui.AbstractField;
import com.vaadin.ui.VerticalLayout;

/** The host's DTO dialog driven by the real item actions of 005 and 008, stored through the DTO services. */
public class DtoDialogTest {

	@BeforeClass
	public static void inMemoryUnits() {
		for (String unit : new String[] { "businessdata", "helpdesk" }) {
			Map<String, String> settings = new HashMap<>();
			// DB_CLOSE_DELAY=-1 keeps each in-memory database alive while no connection is open,
			// so rows persist across entity managers. Each unit's name keeps the two databases
			// apart.
			settings.put("javax.persistence.jdbc.url", "jdbc:h2:mem:dialog-" + unit + ";DB_CLOSE_DELAY=-1");
			// Tables are created from the entity mappings, so no schema has to exist beforehand.
			settings.put("eclipselink.ddl-generation", "create-tables");
			settings.put("eclipselink.logging.level", "WARNING");
			AbstractDTOService.registerEntityManagerFactory(unit, Persistence.createEntityManagerFactory(unit, settings));
		}
	}

	@Test
	public void devicesAreCreatedChangedCancelledAndDeletedThroughTheItActions() {
		IEclipseContext context = partContext(DevicesDto.class);
		DtoDialog dialog = ContextInjectionFactory.make(DtoDialog.class, context);
		IDTOService<DevicesDto> devices = DtoServiceAccess.getService(DevicesDto.class);

		// true means CanExecute allowed the new-item action and its Execute ran.
		assertTrue(run(NewItemDevicesAction.class, context));
		// A new, unedited item cannot be saved until a field changes.
		assertFalse("nothing to save while clean", can(SaveItemAction.class, context));
		assertFalse("a new device cannot be deleted", can(DeleteItemDevicesAction.class, context));
		set(dialog, "deviceName", "server-01");
		set(dialog, "ipAddress", "10.0.0.1");
		assertTrue(run(SaveItemAction.class, context));
		// The count assumes no other device rows exist in this in-memory database.
		assertEquals(1, devices.size(new Query()));
		// The id is taken from the dialog's DTO after the save, so the later saves can be checked
		// against the same row.
		String id = ((DevicesDto) dialog.getDto()).getId();

		set(dialog, "ipAddress", "10.0.0.2");
		assertTrue(run(SaveItemAction.class, context));
		// The second save updates the existing row instead of adding one.
		assertEquals("10.0.0.2", devices.get(id).getIpAddress());

		set(dialog, "ipAddress", "typed, then cancelled");
		assertTrue(run(CancelItemAction.class, context));
		// Cancel puts the field back to the last saved value and leaves the dialog clean.
		assertEquals("10.0.0.2", dialog.getFields().get("ipAddress").getValue());
		assertFalse((Boolean) ContextInjectionFactory.invoke(dialog,
				org.eclipse.osbp.runtime.common.annotations.IsDirty.class, context));

		assertTrue(run(DeleteItemDevicesAction.class, context));
		assertEquals(0, devices.size(new Query()));
	}

	@Test
	public void helpdeskSavesAreRefusedByTheBeanAndFunctionLibraryValidations() {
		CompanyDto company = new CompanyDto();
		company.setShortname("ACME");
		DtoServiceAccess.getService(CompanyDto.class).persist(company);
		IEclipseContext personContext = partContext(PersonDto.class);
		DtoDialog persons = ContextInjectionFactory.make(DtoDialog.class, personContext);
		set(persons, "company", company.getId());
		set(persons, "lastName", "Miller");
		set(persons, "email", "miller@host");
		// run returns true because Execute ran, but the zero count below shows that the save
		// stored nothing.
		assertTrue(run(net.pelnono.helpdesk.actions.SaveItemAction.class, personContext));
		assertEquals(0, DtoServiceAccess.getService(PersonDto.class).size(new Query()));
		List<String> problems = persons.validate(persons.getDto());
		// Each problem has the form "property: message [value]".
		assertEquals(List.of("email: invalidEmailAddress [miller@host]"), problems);

		set(persons, "email", "miller@example.com");
		// After the address is fixed, the same dialog saves and one person row exists.
		assertTrue(run(net.pelnono.helpdesk.actions.SaveItemAction.class, personContext));
		assertEquals(1, DtoServiceAccess.getService(PersonDto.class).size(new Query()));

		IEclipseContext commentContext = partContext(TicketCommentDto.class);
		DtoDialog comments = ContextInjectionFactory.make(DtoDialog.class, commentContext);
		set(comments, "shortname", "typed, then emptied");
		set(comments, "shortname", null); // an emptied field sets null (the null representation)
		// Only the start of the message is checked, and it must be the first problem.
		assertTrue(comments.validate(comments.getDto()).get(0).startsWith("shortname: "));
		assertTrue(run(net.pelnono.helpdesk.actions.SaveItemAction.class, commentContext));
		assertEquals(0, DtoServiceAccess.getService(TicketCommentDto.class).size(new Query()));
	}

	/** The part context the host gives a dialog: user, access, dispatcher, perspective, toolbar id. */
	private static IEclipseContext partContext(Class<?> dtoClass) {
		// A new root context for each call, so no injected objects carry over between tests.
		IEclipseContext context = EclipseContextFactory.create("dialog");
		context.set(IUser.class, new HostUser("admin", Locale.ENGLISH, null));
		context.set(IUserAccessService.class, new HostUserAccessService(context));
		context.set(IEventDispatcher.class, new HostEventDispatcher());
		return partContext(context, dtoClass);
	}

	/** The part's own entries: perspective, part with the DTO class, parent layout, toolbar id. */
	static IEclipseContext partContext(IEclipseContext context, Class<?> dtoClass) {
		context.set(MPerspective.class, MAdvancedFactory.INSTANCE.createPerspective());
		MPart part = MBasicFactory.INSTANCE.createPart();
		// The DTO's simple name, for example "DevicesDto", serves as the toolbar id and is stored
		// both in the part's transient data and in the context under the same key.
		part.getTransientData().put("TOOLBAR_UUID", dtoClass.getSimpleName());
		// Tells the dialog which DTO class it edits.
		part.getTransientData().put(DtoDialog.DTO_CLASS, dtoClass);
		context.set(MPart.class, part);
		context.set(VerticalLayout.class, new VerticalLayout());
		context.set("TOOLBAR_UUID", dtoClass.getSimpleName());
		return context;
	}

	/**
	 * The property must be one of the dialog's fields. Setting a value marks the dialog dirty,
	 * which is what lets a save action's CanExecute answer true afterwards.
	 */
	@SuppressWarnings("unchecked")
	static void set(DtoDialog dialog, String property, Object value) {
		((AbstractField<Object>) dialog.getFields().get(property)).setValue(value);
	}

	/**
	 * Only asks CanExecute and does not run the action.
	 */
	private static boolean can(Class<?> action, IEclipseContext context) {
		return (Boolean) ContextInjectionFactory.invoke(ContextInjectionFactory.make(action, context), CanExecute.class,
				context);
	}

	/** Runs the action as the toolbar does, when its CanExecute answers true. */
	private static boolean run(Class<?> action, IEclipseContext context) {
		// true means only that Execute was invoked, not that it stored anything, as the refused
		// Helpdesk saves show.
		Object handler = ContextInjectionFactory.make(action, context);
		if (!(Boolean) ContextInjectionFactory.invoke(handler, CanExecute.class, context)) {
			return false;
		}
		ContextInjectionFactory.invoke(handler, Execute.class, context);
		return true;
	}
}
