/*
 * Handles the databaseInfo command. It is enabled only while an active dialog holds an item that
 * its @IsNew method reports as not new, and when run it sends an ACTION event tagged with
 * DATABASE_INFO through the event dispatcher.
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
import org.eclipse.osbp.runtime.common.annotations.IsNew;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.xtext.action.UIActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * show database info for the current item of the active dialog
 *
 */
public class DatabaseInfoAction {
	private static Logger log = LoggerFactory
			.getLogger("action");

	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext
							) {
		final IE4Dialog activeDialog = eclipseContext.get(IE4Dialog.class);
		if (activeDialog == null) {
			return false;
		}
		boolean isNew = (boolean) ContextInjectionFactory.invoke(activeDialog,
				IsNew.class,
				eclipseContext);
		return !isNew;							
	}

	@Execute
	public void execute(IEclipseContext eclipseContext,
				IEventDispatcher eventDispatcher) {
		log.debug("action execute called for databaseInfo");
		String key = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective activePerspective = eclipseContext.get(MPerspective.class);
		
		EventDispatcherEvent event = new EventDispatcherEvent(
				activePerspective,
				EventDispatcherEvent.EventDispatcherCommand.ACTION,
				key,
				"net.pelnono.helpdesk.actions.databaseInfo");
		// Unlike the cancel action, this button id comes from UIActionEnum, not DialogActionEnum.
		// The command id in the event matches the one registered for databaseInfo.
		event.addItem(
				EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID,
				UIActionEnum.DATABASE_INFO);
				
		eventDispatcher.sendEvent(event);
	}
}
