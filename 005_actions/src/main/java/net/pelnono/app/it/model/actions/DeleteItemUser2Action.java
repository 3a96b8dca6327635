/*
 * Enables a delete toolbar action for the record bound to a dialog and, on execution, publishes an
 * ACTION event tagged with the delete button id. canExecute first requires an IE4Dialog in the
 * context and a "main" bean in the view context. It then asks the dialog whether the record is new
 * and whether it is positioned, and checks DELETABLE rights for the bean's class. The rights
 * answer is cached in this instance after the first lookup. execute only builds and sends the
 * event and does not consult canExecute itself.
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

public class DeleteItemUser2Action {
	
	private static Logger log = LoggerFactory.getLogger("action");

	/**
	 * Cache kept per instance, keyed by bean class name plus "###DELETABLE", so each
	 * class is checked with the access service only once by this action.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext ) {
		// Returning false here keeps the action disabled whenever no dialog is active in the
		// context.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if(dialog==null){
			return false;
		}
		// The bean registered under "main" is the record whose class decides the permission check;
		// with no bean there is nothing to delete.
		Object dto = viewContext.getBean("main");
		if(dto==null){
		return false;
		}
		// Each invoke runs the dialog method carrying the given annotation, with arguments
		// injected from the context. The result is unboxed, so a null return would raise a
		// NullPointerException.
		boolean isStored = !(boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
		boolean positioned = (boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
		// isAllowed starts true but only matters when the record is stored and positioned.
		// Otherwise the final expression is already false and the access service is never called.
		boolean isAllowed = true;		if ((isStored) && (positioned)) 
		{
			String clazzName = dto.getClass().getName();
			if (isGranted.containsKey(clazzName + "###DELETABLE")) 
			{
				isAllowed = isGranted.get(clazzName + "###DELETABLE");				
			} 
			else 
			{				
				// Rights are asked for the DTO group with the DELETABLE action. The answer, true
				// or false, is cached under the class name plus "###DELETABLE", so both outcomes
				// are remembered.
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
		log.debug("action execute called for {}","deleteItemUser2");
							// The toolbar UUID read from the context and the perspective identify
							// where the request came from. The action id string and
							// DIALOG_ACTION_DELETE tell listeners what was asked for.
							String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION ,uuid, "net.pelnono.app.it.model.actions.deleteItemUser2");
			evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);
			eventDispatcher.sendEvent(evnt);
	}
}
