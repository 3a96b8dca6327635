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
import org.eclipse.osbp.runtime.common.annotations.IsDirty;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class MonitorSaveItemAction handles the save button in the dialog.
 * 
 * It is responsible for 
 * <pre>
 *   - evaluating button related annotations in method canExecute()
 *   - reading the toolbar UUID from the eclipse context
 *   - setting other tag contents to the event
 *   - posting this event to the event dispatcher service
 * </pre>
 * 
 * The method canExecute checks whether a DTO can be persisted, which the dialog tells via the IsDirty annotation 
 *
 */
public class MonitorSaveItemAction {
	
	/** The log. */
	private static Logger log = LoggerFactory.getLogger("action."+MonitorSaveItemAction.class.getName());
	
	/** The is granted map. */
	private static Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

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
	 * To mark something as dirty on a context use a @IsDirty
	 * annotated boolean isDirty() method within an overridden Dialog 
	 * class file of an Xtend dialog.
	 *
	 * @param eclipseContext
	 *            the eclipse context
	 * @param userAccessService
	 *            the user access service
	 * @param viewContext
	 *            the view context
	 * @return true, if successful
	 */
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
		// Without a dialog in the context, Save stays disabled.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if(dialog==null)return false;

		// The result is unboxed to boolean, so the IsDirty method must return a non-null boolean.
		// Save is enabled only while there are unsaved changes. No user right is checked, unlike
		// New and Delete.
		boolean isDirty = (boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
		if(isDirty){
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
		
		// This handler also serves the CTRL+ALT+S binding added in CommandsProvider.
		log.debug("action execute called for monitorSaveItem");
		
		// retrieve the UUID from the toolbar creator element value
		String UUID = (String)eclipseContext.get("TOOLBAR_UUID");
		
		// prepare the dispatch message
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		// This action id must match the command element id registered in CommandsProvider.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, UUID, "org.eclipse.osbp.system.monitoring.actions.monitorSaveItem");
		// The button id sent is DIALOG_ACTION_SAVE_AND_ASK rather than a plain save; the receiving
		// dialog acts on that value.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_SAVE_AND_ASK);
	
		// send it to the dispatch service
		eventDispatcher.sendEvent(evnt);
		
	}
}
