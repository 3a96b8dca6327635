// Stand-in for the workbench's presentation engine (the platform's renderer is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.lang.reflect.Method;

import javax.annotation.PostConstruct;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;

import com.vaadin.ui.VerticalLayout;

/**
 * Renders parts only: the part's class (its contribution URI) is made by injection in a child
 * context of the given one that holds the part, its parent layout and the parent's services. The
 * part takes the persisted state of the application's part descriptor of the same id that it lacks;
 * a hybrid view that does not build itself after construction is built by the engine.
 */
public class HostPresentationEngine implements IPresentationEngine {

	private final Workbench workbench;

	public HostPresentationEngine(Workbench workbench) {
		this.workbench = workbench;
	}

	@Override
	public Object createGui(MUIElement element, Object parentWidget, IEclipseContext parentContext) {
		// Anything but a part gives null and is not rendered, whereas the workbench's engine also
		// renders windows, stacks and other containers.
		if (!(element instanceof MPart)) {
			return null;
		}
		MPart part = (MPart) element;
		Class<?> partClass = workbench.loadContribution(part.getContributionURI());
		if (partClass == null) {
			throw new IllegalStateException("no bundle holds " + part.getContributionURI());
		}
		VerticalLayout parent = parentWidget instanceof VerticalLayout ? (VerticalLayout) parentWidget
				: new VerticalLayout();
		IEclipseContext partContext = parentContext.createChild(part.getElementId());
		partContext.set(MPart.class, part);
		partContext.set(VerticalLayout.class, parent);
		for (MPartDescriptor descriptor : workbench.getApplication().getDescriptors()) {
			if (descriptor.getElementId().equals(part.getElementId())) {
				descriptor.getPersistedState().forEach(part.getPersistedState()::putIfAbsent);
			}
		}
		part.setContext(partContext);
		part.setWidget(parent);
		partContext.activate();
		Object object = ContextInjectionFactory.make(partClass, partContext);
		part.setObject(object);
		if (object instanceof AbstractHybridVaaclipseView && !hasPostConstruct(partClass)) {
			((AbstractHybridVaaclipseView) object).initView();
		}
		return parent;
	}

	private static boolean hasPostConstruct(Class<?> partClass) {
		for (Class<?> type = partClass; type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.isAnnotationPresent(PostConstruct.class)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object createGui(MUIElement element) {
		return createGui(element, null, workbench.getContext());
	}

	@Override
	public void removeGui(MUIElement element) {
		if (element instanceof MPart) {
			MPart part = (MPart) element;
			IEclipseContext context = part.getContext();
			try {
				if (part.getObject() != null && context != null) {
					ContextInjectionFactory.uninject(part.getObject(), context);
				}
			} finally {
				part.setObject(null);
				part.setWidget(null);
				part.setContext(null);
				if (context != null) {
					context.dispose();
				}
			}
		}
	}

	@Override
	public void focusGui(MUIElement element) {
		if (element instanceof MPart && ((MPart) element).getObject() != null) {
			MPart part = (MPart) element;
			ContextInjectionFactory.invoke(part.getObject(), Focus.class, part.getContext(), null);
		}
	}

	@Override
	public Object run(MApplicationElement uiRoot, IEclipseContext appContext) {
		// the host's UI runs in the servlet container; nothing to run here
		return null;
	}

	/**
	 * Nothing is stopped here, while the workbench's engine shuts down its rendering on stop.
	 */
	@Override
	public void stop() {
	}
}
