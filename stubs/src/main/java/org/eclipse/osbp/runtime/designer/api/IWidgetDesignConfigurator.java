// Stand-in for the platform's IWidgetDesignConfigurator (not served).
package org.eclipse.osbp.runtime.designer.api;

import org.eclipse.emf.ecore.EObject;

/** Switches the design decorations of a rendered widget on or off. */
public interface IWidgetDesignConfigurator {
	void configure(Object widget, EObject element, boolean designMode);

	void openEditDialog(Object widget, EObject model);
}
