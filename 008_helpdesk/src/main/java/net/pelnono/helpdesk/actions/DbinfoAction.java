/*
 * Acts as an Eclipse 4 handler for a database-info action. canExecute decides whether the action
 * is enabled, using the dialog found in the injection context. execute turns a click into one
 * ACTION event tagged DATABASE_INFO and sends it through the injected dispatcher. The two methods
 * share no state, so each call works only from what its own context holds.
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

public class DbinfoAction {

	private static Logger log = LoggerFactory.getLogger("action");
	
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	
	private MUIElement activePart;

	public DbinfoAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}


	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext) {
				
		// Without a dialog in the context there is nothing to ask, so the action stays disabled.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if (dialog == null) {
			return false;
		}
		
		// invoke calls the dialog's @IsNew method with this context, and the result is unboxed and
		// negated, so the action is enabled only when that method returns false.
		boolean result = 
				!((boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext));
		return result;
	}
	
    @Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    	
    	log.debug("action execute called for dbinfo");
    	
    	String uuid = ( String ) eclipseContext.get( "TOOLBAR_UUID" );
		MPerspective perspective = eclipseContext.get( MPerspective.class );
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.dbinfo");
		// BUTTON_ID tells receivers which action was pressed.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, UIActionEnum.DATABASE_INFO);
		eventDispatcher.sendEvent(evnt);
    }
}
