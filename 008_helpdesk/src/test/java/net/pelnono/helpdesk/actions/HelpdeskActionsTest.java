/*
 * Runs two toolbar actions the way the host does. The delete test fills an Eclipse context with
 * several pieces: a dialog whose IsNew and IsPositioned methods read two flags, an access service
 * that grants only the ticket DTO, a view context that returns tickets, and a dispatcher that
 * records what it is sent. It then flips the flags and checks the button's enablement and the
 * event it sends. The import test writes a two-country XML file and a properties file that names
 * it, and points a system property at that folder. It then runs ImportCountriesAction against the
 * "helpdesk" persistence unit, waits for its FINISHED event and queries the stored rows.
 */
package net.pelnono.helpdesk.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.entities.Country;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.runtime.common.annotations.IsNew;
import org.eclipse.osbp.runtime.common.annotations.IsPositioned;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.vaaclipse.api.VaadinExecutorService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;

/** The helpdesk toolbar actions as the host runs them through the part's context. */
public class HelpdeskActionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The flags drive DeleteItemAction.canExecute through the annotated methods; the dialog starts
	 * as a stored, positioned entry.
	 */
	public static class Dialog implements IE4Dialog {
		boolean isNew;
		boolean positioned = true;

		@IsNew
		public boolean isNew() {
			return isNew;
		}

		@IsPositioned
		public boolean isPositioned() {
			return positioned;
		}
	}

	private final List<EventDispatcherEvent> sent = new ArrayList<>();
	private final IEventDispatcher dispatcher = new IEventDispatcher() {
		public void sendEvent(EventDispatcherEvent event) {
			sent.add(event);
		}

		public void addEventReceiver(Receiver receiver) {
		}

		public void removeEventReceiver(Receiver receiver) {
		}
	};

	/**
	 * Builds a proxy of the interface whose methods answer as follows: a method whose return type
	 * accepts the answer returns it; otherwise a two-argument method returns its second argument
	 * and anything else returns null. For example, answering(IUser.class, Locale.ENGLISH) returns
	 * ENGLISH from any Locale getter.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T answering(Class<T> type, Object answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getReturnType().isInstance(answer) ? answer : args != null && args.length == 2 ? args[1] : null);
	}

	@Test
	public void deleteItemIsOfferedForAStoredPositionedTicketOnlyAndSendsDelete() {
		Dialog dialog = new Dialog();
		IEclipseContext context = EclipseContextFactory.create();
		context.set(IE4Dialog.class, dialog);
		context.set("TOOLBAR_UUID", "ticket-toolbar");
		// Grants only when the class name is the ticket DTO's, which matches the bean the view
		// context hands out.
		context.set(IUserAccessService.class, (group, action, name) -> name.equals(PelnonoTicketDto.class.getName()));
		context.set(IViewContext.class, new IViewContext() {
			public Object getBean(String selector) {
				return new PelnonoTicketDto();
			}

			public Object getService(String selector) {
				return null;
			}
		});
		context.set(IEventDispatcher.class, dispatcher);
		// One handler serves all three checks, so its grant cache fills on the first qualifying
		// call.
		DeleteItemAction delete = new DeleteItemAction();
		// A new entry fails the first condition, so canExecute returns false without a grant
		// lookup.
		dialog.isNew = true;
		assertFalse((Boolean) ContextInjectionFactory.invoke(delete, CanExecute.class, context));
		dialog.isNew = false;
		dialog.positioned = false;
		assertFalse((Boolean) ContextInjectionFactory.invoke(delete, CanExecute.class, context));
		dialog.positioned = true;
		// Stored, positioned and granted: the button is enabled.
		assertTrue((Boolean) ContextInjectionFactory.invoke(delete, CanExecute.class, context));
		ContextInjectionFactory.invoke(delete, Execute.class, context);
		// The topic comes from TOOLBAR_UUID and the sender from the action id, and BUTTON_ID
		// carries the delete command.
		assertEquals("ticket-toolbar", sent.get(0).getTopic());
		assertEquals("net.pelnono.helpdesk.actions.deleteItem", sent.get(0).getSender());
		assertEquals(DialogActionEnum.DIALOG_ACTION_DELETE, sent.get(0).getData().get(EventDispatcherDataTag.BUTTON_ID));
	}

	@Test
	public void importCountriesReadsTheConfiguredImportFileIntoTheDatabase() throws Exception {
		File all = folder.newFile("all.xml");
		// Peru is written before Chad, so the name-ordered query below checks sorting rather than
		// insert order.
		Files.write(all.toPath(), ("<countries><country name=\"Peru\" alpha-2=\"PE\" alpha-3=\"PER\"/>"
				+ "<country name=\"Chad\" alpha-2=\"TD\" alpha-3=\"TCD\"/></countries>").getBytes(StandardCharsets.UTF_8));
		Properties config = new Properties();
		config.setProperty("Country-import", all.getPath());
		config.setProperty("Country-export", new File(folder.getRoot(), "out.xml").getPath());
		try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), "HelpdeskConfig.xml"))) {
			config.storeToXML(out, null);
		}
		// The folder holding HelpdeskConfig.xml is named through this system property and cleared
		// again in the finally block.
		System.setProperty("pelnono.datainterchange.configuration", folder.getRoot().getPath());
		UI ui = new UI() {
			@Override
			protected void init(VaadinRequest request) {
			}
		};
		// A do-nothing UI is made current before the action runs with the Vaadin executor service.
		UI.setCurrent(ui);
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("helpdesk");
		try {
			CountDownLatch finished = new CountDownLatch(1);
			IEventDispatcher dispatcher = new IEventDispatcher() {
				public void sendEvent(EventDispatcherEvent event) {
					if (event.getCommand() == EventDispatcherEvent.EventDispatcherCommand.FINISHED) {
						finished.countDown();
					}
				}

				public void addEventReceiver(Receiver receiver) {
				}

				public void removeEventReceiver(Receiver receiver) {
				}
			};
			ImportCountriesAction action = new ImportCountriesAction();
			// Enablement depends only on a data interchange being supplied.
			assertFalse(action.canExecute(null));
			IDataInterchange dataInterchange = new SmooksDataInterchange();
			assertTrue(action.canExecute(dataInterchange));
			// Returns the local factory for every unit name.
			IPersistenceService persistence = unit -> emf;
			action.execute(dispatcher, persistence, dataInterchange, new VaadinExecutorService(),
					answering(IDSLMetadataService.class, null), null, answering(IUser.class, Locale.ENGLISH));
			// The import finishes asynchronously; the latch opens on a FINISHED event, and the
			// test fails if that takes more than 30 seconds.
			assertTrue(finished.await(30, TimeUnit.SECONDS));
			EntityManager em = emf.createEntityManager();
			// Sorted by shortname, Chad comes first, so row 0 has alpha3 TCD and row 1 is Peru.
			List<Country> countries = em.createQuery("select c from Country c order by c.shortname", Country.class).getResultList();
			assertEquals(2, countries.size());
			assertEquals("TCD", countries.get(0).getAlpha3());
			assertEquals("Peru", countries.get(1).getShortname());
			em.close();
		} finally {
			emf.close();
			System.clearProperty("pelnono.datainterchange.configuration");
		}
	}
}
