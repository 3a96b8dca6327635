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
 * Toolbar action for the deleteItemFirm button: enabled only for a saved, positioned "main" bean
 * whose class the user may delete, and on click it sends a delete event to the dialog.
 */
@SuppressWarnings("all")
public class DeleteItemFirmAction {
  private static Logger log = LoggerFactory.getLogger("action");
  
  /**
   * Per instance, so authorization answers are kept for the life of this action and are keyed
   * per class; a changed grant is not seen until the action is recreated.
   */
  private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
  
  private MUIElement activePart;
  
  /**
   * Returns the active part.
   * 
   * @return the active part
   */
  public MUIElement getActivePart() {
    return activePart;
  }
  
  @CanExecute
  public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
    // search the dialog in the context
    IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
    // Without a dialog the IsNew and IsPositioned calls below have no target.
    if (dialog == null) {
    	// no dialog found in this context
      return false;
    }
    // reject if there is no bean behind the view context
    Object dto = viewContext.getBean("main");
    // The bean's class name is the authorization key, so a missing bean must disable the button
    // before getClass is reached.
    if (dto == null) {
    	return false;
    }
    
    // execute the call the method inside the dialog and cast it to the neccessary type
    boolean result1 = ! (boolean)ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
    boolean result2 = (boolean)ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
    
    // Starts as true so that, when an earlier check already failed, the access service is never
    // consulted.
    boolean result3 = true;
    // The grant lookup only runs once the record is saved and positioned, which avoids service
    // calls for states that disable the button anyway.
    if (result1 && result2) {
      // check the authorization
      String clazzName = dto.getClass().getName();
      // For example, a bean of class a.B gives the key "a.B###DELETABLE".
      String grantKey = clazzName + "###DELETABLE";
      // cache the call to guaranty runtime performance
      if (isGranted.containsKey(grantKey)) {
        result3 = isGranted.get(grantKey);
      } else {
        // userAccessService is used without a null check, so a missing service throws here on the
        // first uncached lookup.
        result3 = userAccessService.isGranted(AbstractAuthorization.Group.DTO,
        	AbstractAuthorization.Action.DELETABLE, clazzName);
        // put result for later requests
        isGranted.put(grantKey, result3);
      }   
    }
    
    if (result1 && result2 && result3) {
      return true;
    } else {
      return false;
    }
  }
  
  @Execute
  public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    log.debug("action execute called for deleteItemFirm");
    
    // intercept the UUID of the toolbar that was clicked       
    String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
    // intercept the perspective      
    MPerspective perspective = eclipseContext.get(MPerspective.class); 
    // create an event to be forwarded to the active dialog
    EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.app.it.model.actions.deleteItemFirm");
    // event tag refers to the button constant used in the generated dialog as identification string for the dialog test
    evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);
    // send the event to the dialog
    eventDispatcher.sendEvent(evnt);
  }
}
