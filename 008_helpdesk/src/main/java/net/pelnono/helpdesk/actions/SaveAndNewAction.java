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
 * The SaveAndNewAction is responsible for the behavior of this action.
 * This class is intended to be a short lived object - one action should always be called once and fulfill its job.
 * The using of poolables is not sensible.
 */
public class SaveAndNewAction {

	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Grant results are cached per class name plus action suffix for the life of this instance;
	 * a permission change is not seen once a key is stored.
	 * The map is a plain HashMap with no locking.
	 */
	private Map<String,Boolean> isGranted = new HashMap<String,Boolean>();
	/**
	 * Never assigned in this class, so getActivePart returns null unless something outside sets
	 * the field.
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
	   // Without a dialog in the context there is nothing to ask for validity or dirtiness, so the
	   // action stays disabled.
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
	   boolean result4 = true;
   	   // Grant lookups run only for a valid, changed DTO; otherwise result3 and result4 keep their
   	   // default true and the first two flags alone decide the result.
   	   if (result1 && result2) {
		  String clazzName = dto.getClass().getName();
		  // is user allowed to update this type?
		  String grantKey = clazzName +"###UPDATABLE";
		  if (isGranted.containsKey(grantKey)) {
			  result3 = isGranted.get(grantKey);
		  }
		  else {
		      result3 = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.UPDATABLE, clazzName);
		      isGranted.put(grantKey, result3);
		  }
		  
		  // CREATABLE is only looked up when UPDATABLE was granted; a denied update leaves result4
		  // at true, but result3 already makes the result false.
		  if (result3) {
			  // is user allowed to create this type?
			  grantKey = clazzName +"###CREATABLE";
			  if (isGranted.containsKey(grantKey)) {
				  result4 = isGranted.get(grantKey);
			  }
			  else {
			      result4 = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.CREATABLE, clazzName);
			      isGranted.put(grantKey, result4);
			  }
		  }
		 
	   }
	   
	   return result1 && result2 && result3 && result4;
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
		log.debug("action execute called for saveAndNew");
		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// The event id string and BUTTON_ID together identify which dialog action the receiver
		// performs; uuid may be null if the context has no TOOLBAR_UUID entry.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.saveAndNew");
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_SAVE_AND_NEW);
		eventDispatcher.sendEvent(evnt);
	}
}
