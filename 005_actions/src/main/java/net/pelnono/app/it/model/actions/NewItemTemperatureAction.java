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
 * Toolbar handler for the "new" button. It is enabled only when a dialog and a "main" bean exist,
 * the dialog reports no unsaved changes, and the user may create that bean's DTO type.
 */
public class NewItemTemperatureAction {

	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * Per instance, so each instance of this class keeps its own cache. It is keyed by DTO class
	 * name plus "###CREATABLE", and the first answer is kept for the life of the instance.
	 */
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();
	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService, IViewContext viewContext) {
		// get the dialog since this contains the IsDirty method
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if (dialog == null) {
			return false;
		}
		Object dto = viewContext.getBean("main");
		if (dto == null) {
			return false;
		}

		// use IsDirty method of dialog class
		// The flag is true when IsDirty returns false, so the action is enabled only while the
		// dialog has no pending changes.
		boolean clean = !(Boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
		if (clean) {
			boolean granted = true;
			// The runtime class of the bean picks the permission. A subclass gets its own cache
			// entry and its own check.
			String clazzName = dto.getClass().getName();
			String clazzAccess = clazzName + "###" + "CREATABLE";
			if (isGranted.containsKey(clazzAccess)) {
				granted = isGranted.get(clazzAccess);
			} else {
				granted = userAccessService.isGranted(AbstractAuthorization.Group.DTO, AbstractAuthorization.Action.CREATABLE, clazzName);
				isGranted.put(clazzAccess, granted);
			}
			if (granted) {
				return true;
			}
		}
		return false;
	}

	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		log.debug("action execute called for newItemTemperature");

		// get the toolbar uuid
		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");

		// get the perspective from the eclipse context
		MPerspective perspective = eclipseContext.get(MPerspective.class);

		// create the event data
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid, "net.pelnono.app.it.model.actions.newItemTemperature");
		// The dialog tells this button apart from other actions on the same toolbar by
		// DIALOG_ACTION_NEW together with the toolbar uuid.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_NEW);

		// send the event data
		eventDispatcher.sendEvent(evnt);
	}
}
