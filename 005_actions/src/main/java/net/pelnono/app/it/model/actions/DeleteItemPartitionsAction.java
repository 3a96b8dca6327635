/*
 * Controls and triggers deletion for the itemPartitions view. The e4 framework calls canExecute to
 * decide whether the action is enabled. It returns false when there is no dialog or no "main"
 * bean. Otherwise it asks the dialog for its IsNew and IsPositioned state and, for a stored
 * positioned entry, checks delete rights for the bean's class, caching the answer in isGranted.
 * execute sends an ACTION event carrying the toolbar id and a delete button id to the event
 * dispatcher; it neither reads the cache nor checks rights again.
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
 * Server class for deleting item at view itemPartitions  
 *  
 */

public class DeleteItemPartitionsAction {
	/**
	 * Logger shared by all instances under the name "action".
	 */
	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Remembers permission answers per bean class name with "###DELETABLE" appended. Kept per
	 * instance, one entry serves this action for its life.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	private MUIElement activePart;
	
	public MUIElement getActivePart() {
		return activePart;
	}
	
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
        IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
        // Without a dialog in the context the action is disabled at once.
        if (dialog == null) {
            return false;
        }
        Object dto = viewContext.getBean("main");
        // The "main" bean's class name is needed for the rights check, so a missing bean disables
        // the action.
        if (dto == null){
        	return false;
        }
        // The IsNew result is inverted, so isStored means the entry already exists. Either invoke
        // returning null makes the unboxing throw.
        boolean isStored =  !(Boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
        boolean positioned = (Boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
        boolean isAllowed = true;
        // Rights are looked up only when both flags hold. In other cases isAllowed stays true, but
        // the final test fails anyway.
        if (isStored && positioned){
        	String clazzName = dto.getClass().getName();
        	String grantKey = clazzName + "###DELETABLE";
			if (isGranted.containsKey(grantKey)) {
				// The cached Boolean was stored from a primitive, so unboxing cannot throw here.
				isAllowed = isGranted.get(grantKey);
			} else {
				// The check asks whether beans of this class name may be deleted in the DTO group.
				isAllowed = userAccessService.isGranted(
						AbstractAuthorization.Group.DTO,
						AbstractAuthorization.Action.DELETABLE,
						clazzName);
				isGranted.put(grantKey, isAllowed);
			}
			
        }
        // Example: stored and positioned with a false grant returns false; a true grant returns
        // true.
        if  (isStored && positioned && isAllowed){
			return  true;			
		}	
		return false;
	}

	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		
		log.debug("action execute called for deleteItemPartitions");
		
		// The value under "TOOLBAR_UUID" must be a String or the cast throws; an absent value
		// becomes null.
		String uuid =  (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// The current perspective and a fixed action id identify the sender to receivers of the
		// event.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid,
				"net.pelnono.app.it.model.actions.deleteItemPartitions");		
		// BUTTON_ID carries the delete action so receivers treat the event as a delete press.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);		
		eventDispatcher.sendEvent(evnt);
	}

}
