/*
 * Acts as an Eclipse 4 handler that asks for a table export to Excel. It is always enabled, and
 * when run it sends one ACTION event whose BUTTON_ID is EXPORT_EXCEL. The event carries the active
 * perspective and the toolbar UUID taken from the injection context, plus this action's
 * identifier, and the export itself is left to whoever receives the event.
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
import org.eclipse.osbp.xtext.action.TableActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportAsXLSAction {

	private static Logger log = LoggerFactory.getLogger("action");
	
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	
	private MUIElement activePart;

	public ExportAsXLSAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}


	@CanExecute
	public boolean canExecute() {
				
		return true;
	}
	
    @Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    	
    	log.debug("action execute called for exportAsXLS");
    	
    	// The UUID is whatever the context holds under TOOLBAR_UUID; if nothing is stored there,
    	// null goes into the event.
    	String uuid = ( String ) eclipseContext.get( "TOOLBAR_UUID" );
		MPerspective perspective = eclipseContext.get( MPerspective.class );
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.exportAsXLS");
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, TableActionEnum.EXPORT_EXCEL);
		eventDispatcher.sendEvent(evnt);
    }
}
