package org.eclipse.osbp.system.monitoring.actions;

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
 * The Class MonitorDeleteItemAction handles the delete button in the dialog.
 * 
 * It is responsible for 
 * <pre>
 *   - evaluating button related annotations in method canExecute()
 *   - reading the toolbar UUID from the eclipse context
 *   - setting other tag contents to the event
 *   - posting this event to the event dispatcher service
 * </pre>
 * 
 * The method canExecute checks whether a DTO can be deleted, using the IsNew and IsPositioned annotations of the dialog and the user access service 
 *
 */
public class MonitorDeleteItemAction {

	/** The log. */
	private static Logger log = LoggerFactory.getLogger("action."+MonitorDeleteItemAction.class.getName());
	
	/** The is granted map, kept per instance. */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	/** The active part. */
	private MUIElement activePart;
	
	/**
	 * Gets the active part.
	 *
	 * @return the active part
	 */
	public MUIElement getActivePart() {
		return activePart;
	}
	
	/**
	 * Method can execute is automatically invoked by E4 and fulfills all actions to veto against the access of the button.
	 * 
	 * The contexts uses most likely an active part with a dialog or 
	 * pluggable mechanic to define special enabled and visible states.
	 * 
	 * To mark something as new or positioned on a context use @IsNew and @IsPositioned 
	 * annotated boolean methods within an overridden Dialog 
	 * class file of an Xtend dialog.
	 *
	 * @param eclipseContext
	 *            the context
	 * @param userAccessService
	 *            the user access service
	 * @param viewContext
	 *            the view context
	 * @return the boolean
	 */
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
		// Without a dialog in the context, Delete stays disabled.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if(dialog==null)return false;

		// The dialog's DTO is taken from the bean "main". With no bean, there is nothing to
		// delete.
		Object dto = viewContext.getBean("main");
		if(dto == null) {
			return false;
		}
		
		// Both annotated methods run before any test, so each must exist on the dialog and return
		// a non-null boolean.
		boolean isNew = (boolean) ContextInjectionFactory.invoke(dialog, IsNew.class, eclipseContext);
		boolean isPositioned = (boolean) ContextInjectionFactory.invoke(dialog, IsPositioned.class, eclipseContext);
		boolean isDeletable = true;
		// Rights are asked for only when the DTO is already stored and positioned. Otherwise
		// isDeletable stays true, but the result is still false.
		if (!isNew && isPositioned) {
			// cache the grant per DTO class
			String clazzName = dto.getClass().getName();
			// Example: a DTO class a.b.Order gives the key "a.b.Order###DELETABLE".
			String grantKey = clazzName+"###DELETABLE";
			if (isGranted.containsKey(grantKey)) {
				isDeletable = isGranted.get(grantKey);
			} else {
				isDeletable = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.DELETABLE,
						clazzName);
				// The map is kept per instance and never cleared here, so the first answer for a DTO
				// class is reused by every later call of this action.
				isGranted.put(grantKey, isDeletable);
			}
		} 
		if(!isNew && isPositioned && isDeletable){
			return true;
		}
		return false;
	}

	/**
	 * Whenever the action is executed, determine the UUID from the toolbar creator and create and send a new dispatch event.
	 * Execute.
	 *
	 * @param eclipseContext
	 *            the eclipse context
	 * @param eventDispatcher
	 *            the event dispatcher
	 */
	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {

		log.debug("action execute called for monitorDeleteItem");
		
		// retrieve the UUID from the toolbar creator element value
		String UUID = (String)eclipseContext.get("TOOLBAR_UUID");
		
		// prepare the dispatch message
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// This action id must match the command element id registered in CommandsProvider.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, UUID, "org.eclipse.osbp.system.monitoring.actions.monitorDeleteItem");
		// BUTTON_ID tells the receiving dialog which action to run; here it is delete.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_DELETE);
		
		// send it to the dispatch service
		eventDispatcher.sendEvent(evnt);

	}
}
