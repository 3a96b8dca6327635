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
import org.eclipse.osbp.ui.api.useraccess.AbstractAuthorization;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Toolbar action that asks the active dialog to create a new item, sent as an ACTION event
 * carrying the new-item button id.
 */
public class NewItemAction {

	/** The log. */
	private static Logger log = LoggerFactory.getLogger("action");
	
	/** The map to prevent security service lookup for repetitive calls, kept per instance. */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	
	/** The active part contains the MUIelement, related to that action.
	 *  It depends on the toolbar item, where the action is attached, which part is set. 
	 *  The active part can also be null */
	private MUIElement activePart;

	/**
	 * Gets the active part
	 * @return the active part
	 */
	public MUIElement getActivePart() {
		return activePart;
	}
	
	/**
	 * The canExecute method checks if this action can be executed.
	 * 
	 * @param eclipseContext the {@link IEclipseContext}
	 * @param userAccessService the {@link IUserAccessService}
	 * @param viewContext the {@link IViewContext}
	 * @return true, if successful
	 */
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
		// Without a dialog in the context there is nothing to create into, so the action stays
		// disabled.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if(dialog == null) return false;
		
		Object dto = viewContext.getBean("main");
		if(dto == null) return false;
		
		// Creating is blocked while the dialog has unsaved changes, as reported by its IsDirty
		// method.
		boolean result = !(Boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
		boolean granted = true;
		if (result) {
			String clazzName = dto.getClass().getName();
			// Grants are cached per DTO class and action in a map of this instance;
			// the key looks like "SomeDto###CREATABLE". A cached result stays in place until the
			// action is recreated, even if permissions change.
			String grantKey = clazzName+"###"+"CREATABLE";
			if(isGranted.containsKey(grantKey)) {
				granted = isGranted.get(grantKey);
			} else {
				granted = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.CREATABLE, clazzName);
				isGranted.put(grantKey, granted);
			}
		}
		if (result && granted) {
			return true;
		}
		return false;
	}
	
	/**
	 * The execute method is called, when the action should be processed.
	 * 
	 * @param eclipseContext the {@link IEclipseContext}
	 * @param eventDispatcher the {@link IEventDispatcher}
	 */	
	@Execute
	public void execute(
			IEclipseContext eclipseContext,
			IEventDispatcher eventDispatcher
	) {
		log.debug("action execute called for newItem");
		// The toolbar UUID ties the event to the toolbar that fired it, so only the matching
		// dialog reacts.
		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.app.it.model.actions.newItem");
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_NEW);
		eventDispatcher.sendEvent(evnt);
	}
}
