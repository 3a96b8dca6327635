/*
 * Allows a save command only for a valid, changed dialog whose "main" bean the user may update,
 * and when run sends a save request as an event. canExecute needs a dialog in the Eclipse context
 * and a "main" bean in the view context. It asks the dialog first, and the user access service
 * second, and remembers each service answer in isGranted. execute performs none of these checks
 * again.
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

public class SaveItemMeasureAction {

	private static Logger log = LoggerFactory.getLogger("action");
	/**
	 * This map is kept per instance, so each instance has its own grant results, and a stored
	 * result is reused on its later calls. Keys are the class name followed by "###UPDATABLE".
	 */
	private Map<String, Boolean> isGranted = new HashMap<>();
	private MUIElement activePart;

	public MUIElement getActivePart() {
		return activePart;
	}

	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService,
			IViewContext viewContext) {
		// Without a dialog the command is disabled before the bean or any permission is looked up.
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if (dialog == null) {
			return false;
		}

		Object dto = viewContext.getBean("main");
		if (dto == null) {
			return false;
		}

		// The dialog's @IsValid method is invoked with arguments injected from eclipseContext and
		// must return a boolean for the cast.
		boolean result1 = (boolean) ContextInjectionFactory.invoke(dialog, IsValid.class, eclipseContext);
		boolean result2 = (boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
		boolean result3 = true;
		// The service is consulted only when the dialog is both valid and changed; otherwise
		// result3 stays true but the result is false anyway.
		if (result1 && result2) {
			String clazzName = dto.getClass().getName();
			String grantKey = clazzName + "##" + "#UPDATABLE";
			// Any stored answer, true or false, is reused because only the key is tested, so the
			// service is asked once per bean class per instance.
			if (isGranted.containsKey(grantKey)) {
				result3 = isGranted.get(grantKey);
			} else {
				result3 = userAccessService.isGranted(AbstractAuthorization.Group.DTO,
						AbstractAuthorization.Action.UPDATABLE, clazzName);
				isGranted.put(grantKey, result3);
			}
		}
		return result1 && result2 && result3 ? true : false;
	}

	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		log.debug("action execute called for saveItemMeasure");
		// Whatever is stored under "TOOLBAR_UUID" is cast to String, so it must be a String or
		// absent.
		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid,
				"net.pelnono.app.it.model.actions.saveItemMeasure");
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_SAVE);
		// Saving happens elsewhere: this only dispatches the event tagged DIALOG_ACTION_SAVE to
		// whatever receives it.
		eventDispatcher.sendEvent(evnt);
	}
}
