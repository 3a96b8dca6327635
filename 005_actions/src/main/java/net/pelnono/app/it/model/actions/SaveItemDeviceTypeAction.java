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
 * Toolbar handler that enables save for a valid, changed dialog whose DTO class may be updated.
 */
public class SaveItemDeviceTypeAction {

	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Cache of grant answers held by this instance, keyed by DTO class name plus
	 * "###UPDATABLE". The first answer per class is reused for every later check of this instance.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
		
	/**
	 * Returns the active {@link MUIElement MPart} of an application
	 */
	private MUIElement activePart;
	
	/**
	 * Returns the active part of the application
	 * 
	 * @return the active part
	 */
	public MUIElement getActivePart() {
		return this.activePart;
	}

	/**
 	 * Handles the canExecute event for the item action.
 	 *
 	 * @return true, if is enabled
 	 */
 	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
		// The action is disabled unless a dialog is present in the context and has a "main" bean.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if (dialog == null) {
			return false;
		} else {
	 		Object dto = viewContext.getBean("main");
	 		if (dto == null) {
	 			return false;
	 		}
		 	// Both the @IsValid and the @IsDirty methods of the dialog are invoked on every
		 	// enablement check.
		 	Boolean isValid = (Boolean) ContextInjectionFactory.invoke(dialog, IsValid.class, eclipseContext);
		 	Boolean isDirty = (Boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
		 	boolean enableUpdateable = true;
	 		// The rights lookup happens only when the data is valid and changed. Otherwise the
	 		// result is false anyway.
	 		if (isValid && isDirty) {
	 			String clazzName = dto.getClass().getName();
	 			// For example, DTO class "a.b.ItemDto" gives the key "a.b.ItemDto###UPDATABLE".
	 			String grantKey = clazzName + "###UPDATABLE";
	 			if (isGranted.containsKey(grantKey)) {
	 				enableUpdateable = isGranted.get(grantKey);
	 			} else {
	 				// The access service is asked only on a cache miss, and the answer is stored
	 				// for later calls.
	 				enableUpdateable = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.UPDATABLE, clazzName);
	 				isGranted.put(grantKey, enableUpdateable);
	 			}
	 		}
	 		
	 		if (isValid && isDirty && enableUpdateable) {
	 			return true;
	 		} else {
	 			return false;
	 		}
	 	}		
	 }

	/**
	 * Handles the Execute event for the item action.
	 */
	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		log.debug("action execute called for saveItemDeviceType");
		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.app.it.model.actions.saveItemDeviceType");
		// The button ID tells the receiving dialog to save the current record.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_SAVE);
		eventDispatcher.sendEvent(evnt);
	}

}
