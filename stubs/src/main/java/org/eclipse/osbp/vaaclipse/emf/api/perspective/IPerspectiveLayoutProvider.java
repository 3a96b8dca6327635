// Stand-in for the vaaclipse IPerspectiveLayoutProvider (not served).
package org.eclipse.osbp.vaaclipse.emf.api.perspective;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;

/** A layout template for new perspectives, registered as OSGi service. */
public interface IPerspectiveLayoutProvider {
	String getDescription(IEclipseContext context);

	void layout(IEclipseContext context, MPerspective perspective);

	void postAdded(IEclipseContext context, MPerspective perspective);
}
