/*
 * Enables a delete toolbar action for the record shown in a dialog and, when run, sends an ACTION
 * event that carries the delete button id. canExecute needs an IE4Dialog in the Eclipse context
 * and a "main" bean in the view context. It returns true only when the dialog reports the record
 * as not new and positioned, and the user holds DELETABLE rights on the bean's class. Those rights
 * come from a per-instance cache and fall back to the user access service. execute performs no
 * checks and no deletion of its own; it only publishes the event.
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

public class DeleteItemTimelineAction {
	
	/**
	 * The logger is named "action" and is shared by name with the other action handlers; execute
	 * writes one debug line per call.
	 */
	private static Logger log = LoggerFactory.getLogger("action");

	/**
	 * Cache kept per instance of this handler, keyed by bean class name plus "###DELETABLE", so
	 * the access service is asked once per class for the life of this handler.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext ) {
		// Without a dialog in the context there is no record to act on, so the action stays
		// disabled.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if(dialog==null){
			return false;
		}
		Object dto = viewContext.getBean("main");
		if(dto==null){
		return false;
		}
		// ContextInjectionFactory.invoke calls the dialog method marked @IsNew (and on the next
		// line @IsPositioned), filling its parameters from the context. The result is cast to
		// boolean, so that method must return a Boolean.
		boolean isStored = !(boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
		boolean positioned = (boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
		// The permission lookup runs only for a stored, positioned record. For example, a new
		// record gives isStored false, the lookup is skipped and the method returns false.
		boolean isAllowed = true;		if ((isStored) && (positioned)) 
		{
			String clazzName = dto.getClass().getName();
			// For a bean of class a.b.Item the key is "a.b.Item###DELETABLE". The first check asks
			// the access service and stores the answer; later checks read the map, so a change in
			// rights is not seen by this instance.
			if (isGranted.containsKey(clazzName + "###DELETABLE")) 
			{
				isAllowed = isGranted.get(clazzName + "###DELETABLE");				
			} 
			else 
			{				
				isAllowed = userAccessService.isGranted(
				AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.DELETABLE,				
            	clazzName);
				isGranted.put(clazzName + "###DELETABLE", isAllowed);			
			}	
		}
		return (isStored && positioned&&isAllowed);
}

@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		log.debug("action execute called for {}","deleteItemTimeline");
							// The event names the toolbar UUID, the perspective and this action's
							// id. The BUTTON_ID item tags it as a dialog delete.
							String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION ,uuid, "net.pelnono.app.it.model.actions.deleteItemTimeline");
			evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);
			eventDispatcher.sendEvent(evnt);
	}
}
