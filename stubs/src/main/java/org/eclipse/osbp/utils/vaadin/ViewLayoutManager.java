// Stand-in for the platform's view layout manager (not served).
package org.eclipse.osbp.utils.vaadin;

import org.eclipse.osbp.ui.api.layout.IViewLayoutManager;

import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/** Puts a caption label on top of the parent and a data area below it that takes the rest. */
public class ViewLayoutManager implements IViewLayoutManager {

	private Label label;
	private VerticalLayout dataArea;

	@Override
	public void init(VerticalLayout parent) {
		label = new Label();
		label.addStyleName("os-view-label");
		dataArea = new VerticalLayout();
		dataArea.setSizeFull();
		dataArea.addStyleName("os-data-area");
		parent.addComponent(label);
		parent.addComponent(dataArea);
		parent.setExpandRatio(dataArea, 1f);
	}

	@Override
	public VerticalLayout getDataArea() {
		return dataArea;
	}

	@Override
	public void setLabelValue(String value) {
		label.setValue(value);
	}

	@Override
	public String getCaption() {
		return label.getValue();
	}
}
