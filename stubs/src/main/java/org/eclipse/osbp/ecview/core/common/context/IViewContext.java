// Stand-in for the platform's org.eclipse.osbp.ecview.core.common.context.IViewContext (not served).
package org.eclipse.osbp.ecview.core.common.context;

/** The context of a rendered view: its beans (e.g. "main", the dialog's DTO) and services. */
public interface IViewContext {
	Object getBean(String selector);

	Object getService(String selector);

	/** The editpart of the rendered view, registered as service under its interface name. */
	default org.eclipse.osbp.ecview.core.common.editpart.IViewEditpart getViewEditpart() {
		return (org.eclipse.osbp.ecview.core.common.editpart.IViewEditpart) getService(
				org.eclipse.osbp.ecview.core.common.editpart.IViewEditpart.class.getName());
	}
}
