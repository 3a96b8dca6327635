/*
 * Handles the cancelItem command. It is enabled only while the active dialog reports unsaved
 * changes, and when run it sends an ACTION event through the event dispatcher carrying the cancel
 * button id.
 */
package net.pelnono.helpdesk.actions;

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
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * cancel the changes to the current item of the active dialog
 *
 */
public class CancelItemAction {
	private static Logger log = LoggerFactory
			.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, 
						IUserAccessService userAccessService,
						IViewContext viewContext) {
		final IE4Dialog activeDialog = eclipseContext.get(IE4Dialog.class);
		if (activeDialog == null) {
			return false;
		}
		boolean isDirty = (boolean) ContextInjectionFactory.invoke(activeDialog,
				IsDirty.class,
				eclipseContext);
		return isDirty;		
	}

	@Execute
	public void execute(IEclipseContext eclipseContext,
				IEventDispatcher eventDispatcher) {
		log.debug("action execute called for cancelItem");
		// The toolbar key read here, the active perspective and the command id travel together in
		// the event. The key is null if the context has no TOOLBAR_UUID entry.
		String key = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective activePerspective = eclipseContext.get(MPerspective.class);
		
		EventDispatcherEvent event = new EventDispatcherEvent(
				activePerspective,
				EventDispatcherEvent.EventDispatcherCommand.ACTION,
				key,
				"net.pelnono.helpdesk.actions.cancelItem");
		// BUTTON_ID carries DIALOG_ACTION_CANCEL, the value that marks this event as a cancel
		// rather than another dialog action.
		event.addItem(
				EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID,
				DialogActionEnum.DIALOG_ACTION_CANCEL);

		eventDispatcher.sendEvent(event);
	}
}
