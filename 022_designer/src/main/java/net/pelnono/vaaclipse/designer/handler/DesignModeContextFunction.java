/*
 * OSGi component that answers the context key DesignModeHandler. It creates a DesignModeHandler
 * injected from the application's own context, not from the context that asked. It registers the
 * handler there as the IMenuItemHandler, overwriting any previous one, and returns the same
 * instance.
 */
package net.pelnono.vaaclipse.designer.handler;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.osbp.ui.api.menu.IMenuItemHandler;
import org.osgi.service.component.annotations.Component;

@Component(property = "service.context.key=DesignModeHandler", service = IContextFunction.class)
public class DesignModeContextFunction implements IContextFunction {
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object compute(IEclipseContext context, String contextKey) {

		MApplication application = context.get(MApplication.class);
		IEclipseContext appCtx = application.getContext();
		IMenuItemHandler handler = ContextInjectionFactory.make(DesignModeHandler.class, appCtx);
		appCtx.set(IMenuItemHandler.class, handler);
		return handler;
	}
}
