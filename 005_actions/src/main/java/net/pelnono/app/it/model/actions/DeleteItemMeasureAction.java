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
 * Server class for deleting item at view itemMeasure  
 *  
 */

public class DeleteItemMeasureAction {
	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Permission answers are kept per bean class name with a "###DELETABLE" suffix. The map is
	 * kept per instance.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	private MUIElement activePart;
	
	public MUIElement getActivePart() {
		return activePart;
	}
	
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
        IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
        if (dialog == null) {
            return false;
        }
        Object dto = viewContext.getBean("main");
        if (dto == null){
        	return false;
        }
        // The IsNew result is negated, so isStored is true only when the dialog's entry is not new.
        // Unboxing a null invoke result throws.
        boolean isStored =  !(Boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
        boolean positioned = (Boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
        boolean isAllowed = true;
        // The service is consulted only when an existing, positioned entry is shown. In every
        // other case canExecute returns false regardless.
        if (isStored && positioned){
        	String clazzName = dto.getClass().getName();
        	String grantKey = clazzName + "###DELETABLE";
			// A cached answer wins over asking the service again, so a changed grant is not seen
			// until the action is recreated.
			if (isGranted.containsKey(grantKey)) {
				isAllowed = isGranted.get(grantKey);
			} else {
				isAllowed = userAccessService.isGranted(
						AbstractAuthorization.Group.DTO,
						AbstractAuthorization.Action.DELETABLE,
						clazzName);
				isGranted.put(grantKey, isAllowed);
			}
			
        }
        if  (isStored && positioned && isAllowed){
			return  true;			
		}	
		return false;
	}

	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		
		log.debug("action execute called for deleteItemMeasure");
		
		// The toolbar UUID from the context is carried in the event so the handler can tell which
		// toolbar sent it.
		String uuid =  (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid,
				"net.pelnono.app.it.model.actions.deleteItemMeasure");		
		// The delete button id tells receivers to run the dialog's delete step.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);		
		eventDispatcher.sendEvent(evnt);
	}

}
