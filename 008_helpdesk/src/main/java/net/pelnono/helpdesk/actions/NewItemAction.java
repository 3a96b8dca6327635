/*
 * Controls a "new item" action in a dialog. canExecute enables it only when four things hold: an
 * IE4Dialog is in the context, the view has a "main" bean, the dialog's @IsDirty method returns
 * false, and the user may create objects of that bean's class. The creatable check goes to the
 * user access service once per class name and is afterwards answered from this instance's
 * isGranted cache. execute sends one ACTION event carrying DIALOG_ACTION_NEW, the toolbar UUID and
 * the active perspective through the event dispatcher.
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
import org.eclipse.osbp.runtime.common.annotations.IsDirty;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.AbstractAuthorization;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewItemAction {

	private static Logger log = LoggerFactory.getLogger("action");
	
	/**
	 * The cache of grant decisions per DTO class is kept per instance and never cleared; a change
	 * in rights is not seen until the action is recreated.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	
	private MUIElement activePart;

	public NewItemAction() {
	}

	/**
	 * @return the activePart
	 */
	public MUIElement getActivePart() {
		return activePart;
	}


	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
				
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if (dialog == null) {
			return false;
		}
		
		// The bean's runtime class decides which permission is checked; without a bean the action
		// is disabled.
		Object dto = viewContext.getBean("main");
		if (dto == null) return false;
		
		boolean result = 
				!((boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext));
		
		boolean creatableGranted = true;
		// The access service is asked only when the dialog is not dirty, so a dirty dialog never
		// adds to the cache.
		if(result) {
			String clazzName = dto.getClass().getName();
			// For a bean of class a.b.TicketDto the key is "a.b.TicketDto###CREATABLE", which
			// gives one entry per class.
			String grantKey = clazzName + "###CREATABLE";
			if(isGranted.containsKey(grantKey)) {
				creatableGranted = isGranted.get(grantKey);
			} else {
				creatableGranted = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.CREATABLE, clazzName);
				isGranted.put(grantKey, creatableGranted);
			}
		}
		
		// Both the not-dirty test and the grant must hold.
		return result && creatableGranted  ? true : false;
	}
	
    @Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
    	
    	log.debug("action execute called for newItem");
    	
    	String uuid = ( String ) eclipseContext.get( "TOOLBAR_UUID" );
		MPerspective perspective = eclipseContext.get( MPerspective.class );
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.helpdesk.actions.newItem");
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_NEW);
		eventDispatcher.sendEvent(evnt);
    }
}
