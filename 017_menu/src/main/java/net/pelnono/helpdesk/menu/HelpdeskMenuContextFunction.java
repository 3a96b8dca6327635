/*
 * Supplies the user menu for the "Menu" context key by building a HelpdeskMenu through injection
 * against the application context, storing it there as the IUserMenuProvider and returning it.
 */
package net.pelnono.helpdesk.menu;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.osgi.service.component.annotations.Component;

@Component(service = IContextFunction.class, property = "service.context.key=Menu")
public class HelpdeskMenuContextFunction implements IContextFunction {

	@Override
	public Object compute(IEclipseContext context, String contextKey) {
		MApplication app = context.get(MApplication.class);
		IEclipseContext appCtx = app.getContext();

		IUserMenuProvider menu = ContextInjectionFactory.make(HelpdeskMenu.class, appCtx);
		// Storing it in the application context makes later IUserMenuProvider lookups there
		// resolve to this instance.
		appCtx.set(IUserMenuProvider.class, menu);
		return menu;

	}
}
