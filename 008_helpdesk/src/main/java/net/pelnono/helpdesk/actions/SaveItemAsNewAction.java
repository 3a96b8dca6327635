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
import org.eclipse.osbp.runtime.common.annotations.IsDirty;
import org.eclipse.osbp.runtime.common.annotations.IsValid;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.AbstractAuthorization;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SaveItemAsNewAction is responsible for the behavior of this action.
 * This class is intended to be a short lived object - one action should always be called once and fulfill its job.
 * The using of poolables is not sensible.
 */
public class SaveItemAsNewAction {

	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Cache of grant answers keyed by class name plus action suffix, held by this short
	 * lived instance only. The HashMap has no locking.
	 */
	private Map<String,Boolean> isGranted = new HashMap<String,Boolean>();
	/**
	 * Never assigned in this class, so getActivePart returns null unless set from outside.
	 */
	private MUIElement activePart;

	
	/**
	 * Returns the active part on click of this action.<br>
	 * <br> You do not have to set this value. It is set by the injection into the
	 * management command.
	 *
	 * @return The active part. This can be a view or a perspective.
	 */
	public MUIElement getActivePart() {
		return activePart;
	}
	
	/**
	 * Override this method in case you need to check if your action is allowed to start.
	 *
	 * @param eclipseContext
	 *            The context to use. This object should be injected to the
	 *            action.
	 * @param userAccessService 
	 *			  The user access service to query if the user is allowed to execute this action
	 * @param viewContext  
	 *			  The ecview context - this is normally injected in the ecview window.
	 *            
	 * @return true/false, depending on whether the action is allowed to start or not
	 */
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService
						      ,IViewContext viewContext) {
	   // Validity and dirtiness are asked of the dialog, so without one the action is disabled.
	   IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
	   if (dialog == null) {
	   	return false;
	   }
	   Object dto = viewContext.getBean("main");
	   // no MainDTO, no action
	   if (dto==null) {
		   return false;
	   }
	   
	   // DTO has to be valid and changed
	   boolean result1 = (boolean) ContextInjectionFactory.invoke(dialog, IsValid.class, eclipseContext);
	   boolean result2 = (boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
	   boolean result3 = true;
   	   // Only CREATABLE is required since the item is stored as a new one; for an invalid or
   	   // unchanged DTO result3 stays true and the first two flags decide.
   	   if (result1 && result2) {
		  // user can only clone in case it can create new items
		  String clazzName = dto.getClass().getName();
		  // E.g. "a.b.TicketDto###CREATABLE"; the runtime class of the bean decides the key.
		  String grantKey = clazzName +"###CREATABLE";
		  if (isGranted.containsKey(grantKey)) {
			  result3 = isGranted.get(grantKey);
		  }
		  else {
		     result3 = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.CREATABLE, clazzName);
		     isGranted.put(grantKey, result3);
		  }
	   }
	   
	   return result1 && result2 && result3;
	}
	
	/**
	 * Override this method for whatever you want to do when the action is clicked.
	 *
	 * @param eclipseContext
	 *            The context to use. This object should be injected to the
	 *            action.
	 * @param eventDispatcher 
	 *			  The eventHand used to access this part or one of the windows of this part
	 *
	 */	
	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		log.debug("action execute called for saveItemAsNew");
		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// The event id differs from SaveAsNewAction, but the button id is the same
		// DIALOG_ACTION_SAVE_AS_NEW; uuid is null if TOOLBAR_UUID is missing.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.saveItemAsNew");
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_SAVE_AS_NEW);
		eventDispatcher.sendEvent(evnt);
	}
}
