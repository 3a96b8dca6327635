/*
 * Decides when a dialog's save action may run, and then hands the save off to a listener.
 * canExecute allows the action only if all of these hold: the context holds a dialog, a "main"
 * bean exists, the dialog reports itself valid and dirty, and the user may update that bean's
 * class. Each access answer is cached in this instance. execute performs no save itself. It sends
 * an ACTION event through the dispatcher, carrying the toolbar id and a save button tag.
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

public class SaveItemTemperatureAction {

	private static Logger log = LoggerFactory.getLogger("action");

	// map for caching user access checks
	private Map<String, Boolean> isGranted = new HashMap<String, Boolean>();

	private MUIElement activePart;
	
	public SaveItemTemperatureAction() {
		super();
	}

	public MUIElement getActivePart() {
		return activePart;
	}

	/**
	 * E4 injects the context, access service and view context. The checks run cheapest first, so
	 * each early false skips the rest, including the access lookup.
	 */
	@CanExecute
	public boolean canExecute(IEclipseContext eclipseContext, IUserAccessService userAccessService,
			IViewContext viewContext) {

		// get the active dialog
		IE4Dialog dialog = eclipseContext.get(IE4Dialog.class);
		if (dialog == null) {
			return false;
		}

		// get the dto
		Object dto = viewContext.getBean("main");
		if (dto == null) {
			return false;
		}

		// check valid
		boolean result1 = (Boolean) ContextInjectionFactory.invoke(dialog, IsValid.class, eclipseContext);
		// check dirty
		boolean result2 = (Boolean) ContextInjectionFactory.invoke(dialog, IsDirty.class, eclipseContext);
		// check updatable
		boolean result3 = true;
		// The access service is asked only when the dialog is both valid and dirty. For example,
		// valid but unchanged data gives true, false, true, so the method returns false without
		// any lookup.
		if (result1 && result2) {
			String clazzName = dto.getClass().getName();
			// The key joins the DTO class name and the right. Once stored, the answer is reused
			// for every later check by this action instance, because the map is per instance.
			String grantKey = clazzName + "###UPDATABLE";
			if (isGranted.containsKey(grantKey)) {
				result3 = isGranted.get(grantKey);
			} else {
				result3 = userAccessService.isGranted(AbstractAuthorization.Group.DTO,
						AbstractAuthorization.Action.UPDATABLE, clazzName);
				isGranted.put(grantKey, result3);
			}
		}

		if (result1 && result2 && result3) {
			return true;
		}

		return false;
	}

	@Execute
	public void execute(IEclipseContext eclipseContext, IEventDispatcher eventDispatcher) {
		log.debug("action execute called for saveItemTemperature");

		String uuid = (String) eclipseContext.get("TOOLBAR_UUID");
		MPerspective perspective = eclipseContext.get(MPerspective.class);

		// The event carries the perspective from the context, the toolbar uuid read above, and
		// this action's fully qualified id. If the context has no TOOLBAR_UUID entry, get returns
		// null and the event is built with a null uuid.
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.ACTION, uuid,
				"net.pelnono.app.it.model.actions.saveItemTemperature");
		// The BUTTON_ID tag with DIALOG_ACTION_SAVE is the only payload added beyond the
		// constructor arguments.
		evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID, DialogActionEnum.DIALOG_ACTION_SAVE);
		eventDispatcher.sendEvent(evnt);
	}
}
