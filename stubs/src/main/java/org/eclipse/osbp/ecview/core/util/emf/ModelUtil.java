// Stand-in for the ECView ModelUtil (not served).
package org.eclipse.osbp.ecview.core.util.emf;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.editpart.IViewEditpart;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YView;

public final class ModelUtil {
	private ModelUtil() {
	}

	/** The view containing the element (the element itself if it is a view), or null. */
	public static YView getView(YElement element) {
		for (EObject o = element; o != null; o = o.eContainer()) {
			if (o instanceof YView) {
				return (YView) o;
			}
		}
		return null;
	}

	/** The context of the view containing the element; its editpart's model is that view. */
	public static IViewContext getViewContext(YElement element) {
		YView view = getView(element);
		if (view == null) {
			return null;
		}
		IViewEditpart editpart = () -> view;
		return new IViewContext() {
			@Override
			public Object getBean(String selector) {
				return null;
			}

			@Override
			public Object getService(String selector) {
				return IViewEditpart.class.getName().equals(selector) ? editpart : null;
			}
		};
	}
}
