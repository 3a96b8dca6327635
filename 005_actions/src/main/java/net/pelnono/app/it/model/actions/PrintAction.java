package net.pelnono.app.it.model.actions;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.xtext.action.ReportActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Toolbar handler that always stays enabled and asks the report to print itself as PDF.
 */
public class PrintAction {

	/**
	 * The logger category "action" is shared with the other actions, so their debug lines land
	 * together.
	 */
	private static Logger log = LoggerFactory.getLogger("action");
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
		
	/**
	 * Returns the active {@link MUIElement MPart} of an application
	 */
	private MUIElement activePart;
	
	/**
	 * Returns the active part of the application
	 * 
	 * @return the active part
	 */
	public MUIElement getActivePart() {
		return this.activePart;
	}

	/**
 	 * Handles the canExecute event for the item action.
 	 *
 	 * @return true, if is enabled
 	 */
 	@CanExecute
	public boolean canExecute() {
		// No dialog, dirty or permission check is done, so the action is always enabled.
		return true;
	 }

	/**
	 * Handles the Execute event for the item action.
	 */
	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		log.debug("action execute called for print");
		// The toolbar UUID and perspective route the event to the report that owns this toolbar.
		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// The last argument is this action's id string, which names print for the receiver.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.app.it.model.actions.print");
		// The button ID tells the receiver to print the report as PDF.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, ReportActionEnum.REPORT_ACTION_PRINT_ON_SERVER_PDF);
		eventDispatcher.sendEvent(evnt);
	}

}
