/*
 * Handles a report toolbar's print button, which is always enabled. On execute it sends an ACTION
 * event carrying the server-side PDF print command to the topic stored under "TOOLBAR_UUID", which
 * ReportToolbar sets to its own uuid.
 */
package net.pelnono.helpdesk.actions;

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
 * Toolbar handler that asks the report view to print its report as a PDF on the server through
 * the event dispatcher.
 */
public class PrintAction {

	private static Logger log = LoggerFactory.getLogger("action");
	
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	
	private MUIElement activePart;

	public PrintAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}


	@CanExecute
	public boolean canExecute() {
		// No state is checked and nothing is injected, so the button is enabled in every
		// situation.
		return true;
	}
	
    @Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    	
    	log.debug("action execute called for print");
    	
    	// The uuid selects the report whose toolbar was pressed; the current perspective travels
    	// in the event with it.
    	String uuid = ( String ) eclipseContext.get( "TOOLBAR_UUID" );
		MPerspective perspective = eclipseContext.get( MPerspective.class );
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.print");
		// REPORT_ACTION_PRINT_ON_SERVER_PDF under BUTTON_ID tells the receiving report which
		// output to produce.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, ReportActionEnum.REPORT_ACTION_PRINT_ON_SERVER_PDF);
		eventDispatcher.sendEvent(evnt);
    }
}
