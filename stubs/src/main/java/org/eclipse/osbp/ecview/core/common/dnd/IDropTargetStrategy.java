// Stand-in for the ECView IDropTargetStrategy (not served).
package org.eclipse.osbp.ecview.core.common.dnd;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;

/** Makes the rendered layout of a model layout a drop target in design mode. */
public interface IDropTargetStrategy {
	void setupDropTarget(IViewContext context, Object layout, YLayout yLayout);
}
