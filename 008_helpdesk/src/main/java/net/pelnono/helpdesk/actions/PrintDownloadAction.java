/*
 * Acts as an Eclipse 4 handler for downloading a report as PDF. canExecute always allows it, and
 * execute sends one ACTION event tagged REPORT_ACTION_DOWNLOAD_PDF through the injected event
 * dispatcher. The event names the active perspective from the context, the toolbar UUID and this
 * action's identifier, so a receiver can tell where the request came from.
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

public class PrintDownloadAction {

	private static Logger log = LoggerFactory.getLogger("action");
	
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	
	private MUIElement activePart;

	public PrintDownloadAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}


	/**
	 * Always returns true, so the action is never disabled.
	 */
	@CanExecute
	public boolean canExecute() {
				
		return true;
	}
	
    @Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    	
    	log.debug("action execute called for printDownload");
    	
    	String uuid = ( String ) eclipseContext.get( "TOOLBAR_UUID" );
		MPerspective perspective = eclipseContext.get( MPerspective.class );
		// The last constructor argument, "net.pelnono.helpdesk.actions.printDownload", identifies
		// this action, while BUTTON_ID below says which operation is wanted.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.printDownload");
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, ReportActionEnum.REPORT_ACTION_DOWNLOAD_PDF);
		eventDispatcher.sendEvent(evnt);
    }

}
