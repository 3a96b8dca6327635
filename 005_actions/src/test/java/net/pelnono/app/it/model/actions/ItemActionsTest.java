/*
 * Runs DeleteItemAction the way the e4 injector does: an Eclipse context holds the dialog, user
 * access service, view context and dispatcher, and ContextInjectionFactory.invoke calls the
 * handler's @CanExecute and @Execute methods with arguments taken from it. The Dialog stub answers
 * the @IsNew and @IsPositioned queries, and its isNew flag is switched between calls. Events the
 * handler sends are collected in a list and checked for topic, sender and button id.
 */
package net.pelnono.app.it.model.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.pelnono.app.it.model.dtos.SupplierDto;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.runtime.common.annotations.IsNew;
import org.eclipse.osbp.runtime.common.annotations.IsPositioned;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.junit.Test;

/** The generic deleteItem handler as the host runs it for an open IT dialog (CTRL+ALT+D). */
public class ItemActionsTest {

	/**
	 * isPositioned always answers true, so only isNew and the access rights decide whether delete
	 * may run.
	 */
	public static class Dialog implements IE4Dialog {
		boolean isNew;

		@IsNew
		public boolean isNew() {
			return isNew;
		}

		@IsPositioned
		public boolean isPositioned() {
			return true;
		}
	}

	@Test
	public void deleteItemSendsDeleteForAStoredSupplier() {
		List<EventDispatcherEvent> sent = new ArrayList<>();
		Dialog dialog = new Dialog();
		IEclipseContext context = EclipseContextFactory.create();
		context.set(IE4Dialog.class, dialog);
		context.set("TOOLBAR_UUID", "supplier-toolbar");
		// Rights are granted only for the SupplierDto class name, which is the class of the bean
		// the view context returns.
		context.set(IUserAccessService.class, (group, action, name) -> name.equals(SupplierDto.class.getName()));
		context.set(IViewContext.class, new IViewContext() {
			public Object getBean(String selector) {
				return new SupplierDto();
			}

			public Object getService(String selector) {
				return null;
			}
		});
		context.set(IEventDispatcher.class, new IEventDispatcher() {
			public void sendEvent(EventDispatcherEvent event) {
				sent.add(event);
			}

			public void addEventReceiver(Receiver receiver) {
			}

			public void removeEventReceiver(Receiver receiver) {
			}
		});
		DeleteItemAction delete = new DeleteItemAction();
		// A new, unsaved item cannot be deleted; once isNew is false the same handler may run.
		dialog.isNew = true;
		assertFalse((Boolean) ContextInjectionFactory.invoke(delete, CanExecute.class, context));
		dialog.isNew = false;
		assertTrue((Boolean) ContextInjectionFactory.invoke(delete, CanExecute.class, context));
		ContextInjectionFactory.invoke(delete, Execute.class, context);
		// The topic comes from the TOOLBAR_UUID context value, so the event reaches the toolbar of
		// this dialog.
		assertEquals("supplier-toolbar", sent.get(0).getTopic());
		assertEquals("net.pelnono.app.it.model.actions.deleteItem", sent.get(0).getSender());
		assertEquals(DialogActionEnum.DIALOG_ACTION_DELETE, sent.get(0).getData().get(EventDispatcherDataTag.BUTTON_ID));
	}

	/** The host makes the handler once per browser window, so each window asks for the rights of its own user. */
	@Test
	public void deleteItemAsksTheRightsOfEachWindowsUser() {
		assertTrue(canDelete(new DeleteItemAction(), true));
		assertFalse(canDelete(new DeleteItemAction(), false));
	}

	private static boolean canDelete(DeleteItemAction delete, boolean mayDelete) {
		IEclipseContext context = EclipseContextFactory.create();
		context.set(IE4Dialog.class, new Dialog());
		// The access answer alone decides, whatever group, action or name is asked about.
		context.set(IUserAccessService.class, (group, action, name) -> mayDelete);
		context.set(IViewContext.class, new IViewContext() {
			public Object getBean(String selector) {
				return new SupplierDto();
			}

			public Object getService(String selector) {
				return null;
			}
		});
		return (Boolean) ContextInjectionFactory.invoke(delete, CanExecute.class, context);
	}
}
