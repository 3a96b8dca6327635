// Stand-in for the dCharts Vaadin add-on's Series (not served).
package org.dussan.vaadin.dcharts.options;

import java.util.ArrayList;
import java.util.List;
import org.dussan.vaadin.dcharts.base.elements.XYseries;

/** The labels of the series, in the order of the data series. */
public class Series {
	private final List<XYseries> items = new ArrayList<>();

	public Series addSeries(XYseries item) {
		items.add(item);
		return this;
	}

	public List<XYseries> getSeries() {
		return items;
	}
}
