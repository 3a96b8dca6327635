/*
 * Decides whether a dialog's delete button is enabled and, when pressed, asks the dialog to delete
 * through an event. canExecute needs a dialog in the context and a "main" bean in the view. The
 * dialog's IsNew and IsPositioned methods must report a stored entry it is positioned on, and the
 * user needs a DELETABLE grant for the bean's class; this handler instance caches each grant
 * answer by class. execute deletes nothing itself: it sends an ACTION event with the delete
 * command to the topic stored under "TOOLBAR_UUID", and the deletion is left to whoever receives
 * that event.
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
 * Toolbar handler for deleting the entry of a dialog, enabled only for a saved, positioned entry
 * whose DTO type the user may delete.
 */
public class DeleteItemAction {

	private static Logger log = LoggerFactory.getLogger("action");
	
	/**
	 * Caches grant answers under "<DTO class name>###DELETABLE", so the access service is asked
	 * once per DTO class for the life of this handler; a grant changed afterwards is not seen by
	 * this instance.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	
	private MUIElement activePart;

	public DeleteItemAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}


	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
				
		// With no dialog in the context there is no entry to delete, so the button stays disabled.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if (dialog == null) {
			return false;
		}
		
		// The bound entry is read under the selector "main"; its runtime class names the DTO whose
		// grant is checked.
		Object dto = viewContext.getBean("main");
		if (dto == null) return false;
		
		// Only a stored entry that the dialog is positioned on can be deleted.
		boolean result = 
				!((boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext))
				&& (boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
		
		boolean deletableGranted = true;
		// The grant is only looked up once the entry qualifies, so a new or unpositioned entry
		// never reaches the access service. For example, a ticket gives the key
		// "net.pelnono.helpdesk.dtos.PelnonoTicketDto###DELETABLE".
		if(result) {
			String clazzName = dto.getClass().getName();
			String grantKey = clazzName + "###DELETABLE";
			if(isGranted.containsKey(grantKey)) {
				deletableGranted = isGranted.get(grantKey);
			} else {
				deletableGranted = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.DELETABLE, clazzName);
				isGranted.put(grantKey, deletableGranted);
			}
		}
		
		return result && deletableGranted;
	}
	
    @Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    	
    	log.debug("action execute called for deleteItem");
    	
    	// The uuid stored under "TOOLBAR_UUID" becomes the event's topic, which routes the event
    	// to the view owning this toolbar.
    	String uuid = ( String ) eclipseContext.get( "TOOLBAR_UUID" );
		MPerspective perspective = eclipseContext.get( MPerspective.class );
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.deleteItem");
		// BUTTON_ID tells the receiver which dialog command to run; the sender is this action's
		// id.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);
		eventDispatcher.sendEvent(evnt);
    }
}
