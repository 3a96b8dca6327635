/*
 * Enables and triggers the delete action for the itemMeasurement view in an Eclipse e4
 * application. canExecute returns true only when the context holds a dialog, the view holds a
 * "main" bean, the dialog reports the entry as stored and positioned, and the user may delete
 * beans of that class. That last answer comes from the user access service once and is then kept
 * in isGranted. execute performs no deletion; it sends an ACTION event with a delete button id
 * through the injected event dispatcher.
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
import org.eclipse.osbp.runtime.common.annotations.IsNew;
import org.eclipse.osbp.runtime.common.annotations.IsPositioned;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.AbstractAuthorization;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server class for deleting item at view itemMeasurement  
 *  
 */

public class DeleteItemMeasurementAction {
	/**
	 * One logger for all instances, under the name "action".
	 */
	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Cache of permission results, keyed by bean class name plus "###DELETABLE", kept per
	 * instance of this action.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	private MUIElement activePart;
	
	public MUIElement getActivePart() {
		return activePart;
	}
	
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
        IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
        // A missing dialog disables the action before the view or dialog is queried further.
        if (dialog == null) {
            return false;
        }
        Object dto = viewContext.getBean("main");
        // No "main" bean means no class name to check rights for, so the result is false.
        if (dto == null){
        	return false;
        }
        // isStored is the inverse of the dialog's IsNew answer, which means true for a stored entry.
        // A null answer from either invoke throws when unboxed.
        boolean isStored =  !(Boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
        boolean positioned = (Boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
        boolean isAllowed = true;
        // The grant check is skipped for a new or unpositioned entry. isAllowed then stays true
        // but cannot make the result true.
        if (isStored && positioned){
        	String clazzName = dto.getClass().getName();
        	String grantKey = clazzName + "###DELETABLE";
			if (isGranted.containsKey(grantKey)) {
				// Both granted and denied answers are cached, so a denial is never asked again for
				// this instance.
				isAllowed = isGranted.get(grantKey);
			} else {
				// The bean's fully qualified class name is the key checked in the DTO group for
				// the DELETABLE action.
				isAllowed = userAccessService.isGranted(
						AbstractAuthorization.Group.DTO,
						AbstractAuthorization.Action.DELETABLE,
						clazzName);
				isGranted.put(grantKey, isAllowed);
			}
			
        }
        // All three conditions must hold. For example, stored and allowed but not positioned
        // returns false.
        if  (isStored && positioned && isAllowed){
			return  true;			
		}	
		return false;
	}

	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		
		log.debug("action execute called for deleteItemMeasurement");
		
		// A non-String under "TOOLBAR_UUID" throws ClassCastException; a missing key passes null
		// into the event.
		String uuid =  (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// The event targets the current perspective and names this action by a fixed id string.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid,
				"net.pelnono.app.it.model.actions.deleteItemMeasurement");		
		// The delete button id tells receivers that this is a delete request.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);		
		eventDispatcher.sendEvent(evnt);
	}

}
