/*
 * Checks the monitoring item actions the way the host runs them: each @CanExecute and @Execute
 * method is invoked with arguments injected from an Eclipse context. setUp fills a fresh context
 * for each test with stubs for the open dialog, the view's bean, the access rights, the event
 * dispatcher and the toolbar id. The dispatcher stub only records the events in sent, so a test
 * reads back what an action sent. The tests change the dialog's flags, the bean or the context
 * between calls to show which state enables each action.
 */
package org.eclipse.osbp.system.monitoring.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.runtime.common.annotations.IsDirty;
import org.eclipse.osbp.runtime.common.annotations.IsNew;
import org.eclipse.osbp.runtime.common.annotations.IsPositioned;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.AbstractAuthorization;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.junit.Before;
import org.junit.Test;

/** The monitoring item actions as the host runs a handler of the CommandsProvider for an open dialog. */
public class MonitorActionsTest {

	/** The open dialog's state, answered through its annotated methods. */
	public static class Dialog implements IE4Dialog {
		/**
		 * Both flags start false, so a new dialog reads as clean and not new until a test sets
		 * them.
		 */
		boolean dirty;
		boolean isNew;

		@IsDirty
		public boolean isDirty() {
			return dirty;
		}

		@IsNew
		public boolean isNew() {
			return isNew;
		}

		/**
		 * Always true, so no test here covers an unpositioned dialog.
		 */
		@IsPositioned
		public boolean isPositioned() {
			return true;
		}
	}

	/** A bean class of its own per test, since the actions keep the grants per class. */
	public static class MonitorDto {
	}

	/**
	 * The access stub refuses every action on this class except UPDATABLE.
	 */
	public static class DeniedDto {
	}

	private final List<EventDispatcherEvent> sent = new ArrayList<>();
	private final Dialog dialog = new Dialog();
	/**
	 * Returned for the "main" selector; a test replaces it with a DeniedDto or null to change what
	 * the action checks.
	 */
	private Object bean = new MonitorDto();
	private IEclipseContext context;

	@Before
	public void setUp() {
		context = EclipseContextFactory.create();
		context.set(IE4Dialog.class, dialog);
		context.set(IViewContext.class, new IViewContext() {
			public Object getBean(String selector) {
				// Any other selector yields null, so only the "main" bean reaches the actions.
				return "main".equals(selector) ? bean : null;
			}

			public Object getService(String selector) {
				return null;
			}
		});
		// Grants everything for any class other than DeniedDto; for DeniedDto it grants only
		// UPDATABLE, so an action asking for another right is refused.
		context.set(IUserAccessService.class, (group, action, name) -> !name.equals(DeniedDto.class.getName())
				|| action == AbstractAuthorization.Action.UPDATABLE);
		context.set(IEventDispatcher.class, new IEventDispatcher() {
			public void sendEvent(EventDispatcherEvent event) {
				sent.add(event);
			}

			public void addEventReceiver(Receiver receiver) {
			}

			public void removeEventReceiver(Receiver receiver) {
			}
		});
		// The toolbar id that the sent events must carry as their topic.
		context.set("TOOLBAR_UUID", "toolbar-1");
	}

	private boolean canExecute(Object action) {
		// The @CanExecute method's parameters are filled from the context, and its Boolean result
		// is unboxed.
		return (Boolean) ContextInjectionFactory.invoke(action, CanExecute.class, context);
	}

	@Test
	public void saveSendsSaveAndAskToTheDialogsToolbar() {
		MonitorSaveItemAction save = new MonitorSaveItemAction();
		// Refused while the dialog is clean; setting dirty to true is what enables saving.
		assertFalse(canExecute(save));
		dialog.dirty = true;
		assertTrue(canExecute(save));
		ContextInjectionFactory.invoke(save, Execute.class, context);
		assertEquals(1, sent.size());
		EventDispatcherEvent event = sent.get(0);
		assertEquals(EventDispatcherEvent.EventDispatcherCommand.ACTION, event.getCommand());
		assertEquals("toolbar-1", event.getTopic());
		assertEquals("org.eclipse.osbp.system.monitoring.actions.monitorSaveItem", event.getSender());
		assertEquals(DialogActionEnum.DIALOG_ACTION_SAVE_AND_ASK, event.getData().get(EventDispatcherDataTag.BUTTON_ID));
	}

	@Test
	public void newNeedsACleanDialogAndTheCreateRight() {
		MonitorNewItemAction newItem = new MonitorNewItemAction();
		// With a clean dialog and a MonitorDto bean it is allowed; a dirty dialog, the denied
		// class or a null bean each turn it off.
		assertTrue(canExecute(newItem));
		dialog.dirty = true;
		assertFalse(canExecute(newItem));
		dialog.dirty = false;
		bean = new DeniedDto();
		assertFalse(canExecute(newItem));
		bean = null;
		assertFalse(canExecute(newItem));
	}

	@Test
	public void deleteOnlyForAStoredBeanAndSendsDelete() {
		MonitorDeleteItemAction delete = new MonitorDeleteItemAction();
		// A new, not yet stored bean cannot be deleted; clearing isNew enables the action.
		dialog.isNew = true;
		assertFalse(canExecute(delete));
		dialog.isNew = false;
		assertTrue(canExecute(delete));
		ContextInjectionFactory.invoke(delete, Execute.class, context);
		assertEquals(DialogActionEnum.DIALOG_ACTION_DELETE, sent.get(0).getData().get(EventDispatcherDataTag.BUTTON_ID));
	}

	@Test
	public void cancelWithoutADialogIsDisabled() {
		// With no dialog in the context the check returns false rather than failing on injection.
		context.remove(IE4Dialog.class);
		assertFalse(canExecute(new MonitorCancelItemAction()));
	}
}
