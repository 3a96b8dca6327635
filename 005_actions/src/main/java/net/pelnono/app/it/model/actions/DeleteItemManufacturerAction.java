/*
 * Decides whether the itemManufacturer delete action is enabled and, when run, sends a delete
 * request instead of deleting anything itself. The e4 framework calls canExecute with injected
 * arguments: it needs a dialog in the context and a bean under "main", asks the dialog whether the
 * entry is new and positioned, and only then checks the delete grant for the bean's class through
 * isGranted. execute builds an ACTION event from the toolbar id, the current perspective and a
 * fixed action id, tags it as a delete button press, and hands it to the event dispatcher. Only
 * canExecute reads or fills the permission cache.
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
 * Server class for deleting item at view itemManufacturer  
 *  
 */

public class DeleteItemManufacturerAction {
	/**
	 * Static, so every instance logs under the shared name "action" rather than the class name.
	 */
	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Caches permission answers by the bean's class name plus "###DELETABLE". The map is kept per
	 * instance, so one answer serves this action for its life.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	private MUIElement activePart;
	
	public MUIElement getActivePart() {
		return activePart;
	}
	
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
        IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
        // Without a dialog there is nothing to ask about new or positioned state, so the action
        // stays disabled.
        if (dialog == null) {
            return false;
        }
        Object dto = viewContext.getBean("main");
        if (dto == null){
        	return false;
        }
        // isStored holds the negation of the dialog's IsNew result, so it is true only for an entry
        // that already exists. A null result from either invoke would throw on unboxing.
        boolean isStored =  !(Boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
        boolean positioned = (Boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
        boolean isAllowed = true;
        // The grant lookup runs only for a stored, positioned entry. Otherwise isAllowed keeps its
        // default true, but the final test still fails on isStored or positioned.
        if (isStored && positioned){
        	String clazzName = dto.getClass().getName();
        	String grantKey = clazzName + "###DELETABLE";
			if (isGranted.containsKey(grantKey)) {
				// The cached value came from a primitive boolean, so unboxing it here cannot meet
				// null.
				isAllowed = isGranted.get(grantKey);
			} else {
				isAllowed = userAccessService.isGranted(
						AbstractAuthorization.Group.DTO,
						AbstractAuthorization.Action.DELETABLE,
						clazzName);
				isGranted.put(grantKey, isAllowed);
			}
			
        }
        // Example: stored, positioned, grant false gives false; stored, positioned, grant true
        // gives true; new entry gives false whatever the grant.
        if  (isStored && positioned && isAllowed){
			return  true;			
		}	
		return false;
	}

	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		
		log.debug("action execute called for deleteItemManufacturer");
		
		// The value under "TOOLBAR_UUID" is cast to String, so any other type there throws
		// ClassCastException; an absent key yields null.
		String uuid =  (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// The fixed action id string lets receivers of the event tell which action sent it.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid,
				"net.pelnono.app.it.model.actions.deleteItemManufacturer");		
		// BUTTON_ID set to DIALOG_ACTION_DELETE marks the event as a delete press.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);		
		eventDispatcher.sendEvent(evnt);
	}

}
