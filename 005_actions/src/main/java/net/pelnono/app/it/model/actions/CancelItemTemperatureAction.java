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
import org.eclipse.osbp.runtime.common.annotations.IsDirty;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Toolbar action for the cancelItemTemperature button: enabled only while the dialog found in the
 * context reports unsaved changes, and on click it forwards a cancel event to that dialog.
 */
@SuppressWarnings("all")
public class CancelItemTemperatureAction {
  private static Logger log = LoggerFactory.getLogger("action");
  
  /**
   * Declared but never read or written in this class, because the cancel action does no
   * authorization check.
   */
  private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
  
  /**
   * Never assigned in this class, so getActivePart returns null unless something outside sets the
   * field.
   */
  private MUIElement activePart;
  
  /**
   * Returns the active part.
   * 
   * @return the active part
   */
  public MUIElement getActivePart() {
    return activePart;
  }
  
  /* canExecute checks tests for "isDirty"
   * 
   * @param eclipseContext the eclipse context
   * @param userAccessService the optional user access service. A null check has to be done by the called method.
   * @param viewContext the view context
   * @return true, if successful
   */
  @CanExecute
  public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
    // search the dialog in the context
    IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
    // Without a dialog there is nothing to invoke IsDirty on, so the button stays disabled.
    if (dialog == null) {
    	// no dialog found in this context
      return false;
    }
    // execute the call the method inside the dialog and cast it to the neccessary type
    boolean result = (boolean)ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
    // The invoke result is unboxed to boolean, so the dialog's IsDirty method must return a
    // boolean; a null result would throw here.
    return result;
  }
  
  /**
   * The dialog itself does the cancelling; this method only builds and sends the event.
   */
  @Execute
  public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    // Logged at debug level only, so clicks leave no trace under normal log settings.
    log.debug("action execute called for cancelItemTemperature");
    
    // intercept the UUID of the toolbar that was clicked       
    String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
    // intercept the perspective      
    MPerspective perspective = eclipseContext.get(MPerspective.class); 
    // create an event to be forwarded to the active dialog
    EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.app.it.model.actions.cancelItemTemperature");
    // event tag refers to the button constant used in the generated dialog as identification string for the dialog test
    evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_CANCEL);
    // send the event to the dialog
    eventDispatcher.sendEvent(evnt);
  }
}
