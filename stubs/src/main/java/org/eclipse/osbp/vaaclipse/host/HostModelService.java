// Stand-in for the workbench's EModelService (the platform's model service is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

/**
 * The members of EModelService the designer calls: getActivePerspective (the selected perspective
 * of the window's perspective stack), find and findElements (by id, type and tags, through the
 * element tree below the given root).
 */
public final class HostModelService {

	private HostModelService() {
	}

	public static EModelService create() {
		return (EModelService) Proxy.newProxyInstance(HostModelService.class.getClassLoader(),
				new Class<?>[] { EModelService.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getActivePerspective":
						return activePerspective((MWindow) args[0]);
					case "find": {
						List<MUIElement> found = new ArrayList<>();
						collect(args[1], (String) args[0], MUIElement.class, null, found);
						return found.isEmpty() ? null : found.get(0);
					}
					// The search flags of the five-argument form are ignored and the selector form
					// throws, while the platform honours both.
					case "findElements":
						if (args.length >= 4 && args[1] instanceof Class<?>) {
							throw new UnsupportedOperationException("findElements with a selector");
						}
						List<Object> result = new ArrayList<>();
						collect(args[0], (String) args[1], (Class<?>) args[2], (List<?>) args[3], result);
						return result;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "HostModelService";
					// Every other EModelService method throws here, where the platform implements
					// them.
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	private static MPerspective activePerspective(MWindow window) {
		List<MUIElement> stacks = new ArrayList<>();
		collect(window, null, MPerspectiveStack.class, null, stacks);
		for (MUIElement stack : stacks) {
			MPerspective selected = ((MPerspectiveStack) stack).getSelectedElement();
			if (selected != null) {
				return selected;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> void collect(Object element, String id, Class<?> type, List<?> tags, List<T> result) {
		if (element == null) {
			return;
		}
		if (element instanceof MUIElement && type.isInstance(element)
				&& (id == null || id.equals(((MUIElement) element).getElementId()))
				&& (tags == null || ((MUIElement) element).getTags().containsAll(tags))) {
			result.add((T) element);
		}
		// Only application windows and container children are walked; the platform also searches
		// trim bars, shared elements, child windows and placeholder references.
		if (element instanceof MApplication) {
			for (MWindow window : ((MApplication) element).getChildren()) {
				collect(window, id, type, tags, result);
			}
		} else if (element instanceof MElementContainer<?>) {
			for (Object child : ((MElementContainer<?>) element).getChildren()) {
				collect(child, id, type, tags, result);
			}
		}
	}
}
