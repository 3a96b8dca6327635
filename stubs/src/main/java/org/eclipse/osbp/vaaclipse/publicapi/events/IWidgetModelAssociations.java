// Stand-in for the vaaclipse IWidgetModelAssociations (not served).
package org.eclipse.osbp.vaaclipse.publicapi.events;

/** Maps the rendered widgets to their model elements and back. */
public interface IWidgetModelAssociations {
	Object getElement(Object widget);

	Object getWidget(Object element);
}
