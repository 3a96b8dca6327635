// Stand-in for the platform's view layout manager interface (not served).
package org.eclipse.osbp.ui.api.layout;

import com.vaadin.ui.VerticalLayout;

/** Splits a view's parent layout into a caption label and a data area. */
public interface IViewLayoutManager {
	void init(VerticalLayout parent);

	VerticalLayout getDataArea();

	void setLabelValue(String value);

	String getCaption();
}
