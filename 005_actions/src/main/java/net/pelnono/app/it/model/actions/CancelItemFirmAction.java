/*
 * Eclipse 4 handler for a cancel action: the framework calls canExecute to set its enabled state
 * and execute when it fires. Enablement tracks the dirty state of the dialog in the context;
 * execution changes no data itself but publishes a cancel-button event through the dispatcher.
 */
package net.pelnono.app.it.model.actions;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.runtime.common.annotations.IsDirty;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action CancelItemFirmAction: cancels the transaction, enabled
 * dependent on org.eclipse.osbp.runtime.common.annotations.IsDirty
 */
@SuppressWarnings("all")
public class CancelItemFirmAction {
	private static Logger log = LoggerFactory.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;


	public MUIElement getActivePart() {
		return activePart;
	}

	/**
	 * Without an IE4Dialog in the context the action stays disabled; otherwise the dialog's method
	 * annotated with IsDirty is invoked reflectively, its parameters injected from this same
	 * context, and its unboxed result becomes the enabled flag.
	 */
	@CanExecute
	public boolean canExecute(final IEclipseContext eclipseContext, final IUserAccessService userAccessService,
			final IViewContext viewContext) {
		IE4Dialog e4dialog = eclipseContext.get(IE4Dialog.class);
		if (e4dialog == null) {
			return false;
		}
		return (boolean) ContextInjectionFactory.invoke(e4dialog, IsDirty.class, eclipseContext);
	}


	@Execute
	public void execute(final IEclipseContext eclipseContext, final IEventDispatcher eventDispatcher) {
		log.debug("action execute called for cancelItemFirm");
		
		// A missing key makes the context return null, and that null is passed into the event as
		// is.
		String toolbarUuid = (String) eclipseContext.get("TOOLBAR_UUID"); 
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// The final argument is this action's qualified id, which lets listeners tell
		// cancelItemFirm apart from the other cancel actions that send the same ACTION command.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherCommand.ACTION, toolbarUuid, "net.pelnono.app.it.model.actions.cancelItemFirm");
		// The cancel constant under BUTTON_ID names the dialog button this event stands for.
		evnt.addItem(EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_CANCEL);
        eventDispatcher.sendEvent(evnt);
	}


}
