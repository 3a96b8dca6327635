// Stand-in for the ECView IWidgetAssocationsService (not served).
package org.eclipse.osbp.ecview.core.common.services;

/** Maps rendered widgets to the model elements they show and back. */
public interface IWidgetAssocationsService<W, M> {
	String ID = IWidgetAssocationsService.class.getName();

	M getModelElement(Object widget);

	Object getElement(Object widget);

	W getWidget(Object modelElement);
}
