// Stand-in for the ECView IViewEditpart (not served).
package org.eclipse.osbp.ecview.core.common.editpart;

/** The editpart of a rendered view; its model is the YView. */
public interface IViewEditpart {
	Object getModel();
}
