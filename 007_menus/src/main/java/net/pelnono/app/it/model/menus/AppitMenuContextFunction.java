/*
 * Registered as an OSGi context function for the "Menu" key, it creates an AppitMenu by injection
 * when that key is looked up, then publishes the result as the IUserMenuProvider.
 */
package net.pelnono.app.it.model.menus;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.osgi.service.component.annotations.Component;

@Component(service = IContextFunction.class, property = { "service.context.key=Menu" })
public class AppitMenuContextFunction implements IContextFunction {
	@Override
	public Object compute(IEclipseContext context, String contextKey) {
		MApplication app = context.get(MApplication.class);
		// The menu is built and stored in the application context rather than the requesting one.
		IEclipseContext ctx = app.getContext();
		IUserMenuProvider menu = (IUserMenuProvider) ContextInjectionFactory.make(AppitMenu.class, ctx);
		// Later IUserMenuProvider lookups in the application context then receive this instance.
		ctx.set(IUserMenuProvider.class, menu);
		return menu;
	}
}
