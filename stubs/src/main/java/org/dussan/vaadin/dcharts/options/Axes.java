// Stand-in for the dCharts Vaadin add-on's Axes (not served).
package org.dussan.vaadin.dcharts.options;

import java.util.ArrayList;
import java.util.List;
import org.dussan.vaadin.dcharts.base.elements.XYaxis;

/** The axes of a chart. */
public class Axes {
	private final List<XYaxis> items = new ArrayList<>();

	public Axes addAxis(XYaxis item) {
		items.add(item);
		return this;
	}

	public List<XYaxis> getAxes() {
		return items;
	}
}
