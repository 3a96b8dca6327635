// Stand-in for the platform's selection store of a perspective (not served).
package org.eclipse.osbp.runtime.common.event;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

/**
 * Keeps what a part selected in the context of its perspective (the part's own context when it
 * has no perspective), so the other parts of the perspective can read it.
 */
public final class SelectionStore {

	private SelectionStore() {
	}

	private static IEclipseContext perspectiveContext(MPart part) {
		if (part == null || part.getContext() == null) {
			return null;
		}
		MPerspective perspective = part.getContext().get(MPerspective.class);
		if (perspective != null && perspective.getContext() != null) {
			return perspective.getContext();
		}
		return part.getContext();
	}

	/** The selection under the key becomes the value. */
	public static void putSelectionToPerspectiveContext(MPart part, String key, Object value) {
		IEclipseContext context = perspectiveContext(part);
		if (context != null) {
			context.set(key, value);
		}
	}

	/** The value joins the list of selections under the key. */
	@SuppressWarnings("unchecked")
	public static void addSelectionToPerspectiveContext(MPart part, String key, Object value) {
		IEclipseContext context = perspectiveContext(part);
		if (context != null) {
			Object current = context.get(key);
			List<Object> selections = current instanceof List ? new ArrayList<>((List<Object>) current) : new ArrayList<>();
			selections.add(value);
			context.set(key, selections);
		}
	}

	/** The value leaves the list of selections under the key. */
	@SuppressWarnings("unchecked")
	public static void removeSelectionFromPerspectiveContext(MPart part, String key, Object value) {
		IEclipseContext context = perspectiveContext(part);
		if (context != null && context.get(key) instanceof List) {
			List<Object> selections = new ArrayList<>((List<Object>) context.get(key));
			selections.remove(value);
			context.set(key, selections);
		}
	}
}
