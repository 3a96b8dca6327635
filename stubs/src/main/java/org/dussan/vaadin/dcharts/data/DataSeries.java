// Stand-in for the dCharts Vaadin add-on's DataSeries (not served).
package org.dussan.vaadin.dcharts.data;

import java.util.ArrayList;
import java.util.List;

/** The values of a chart, one array per series. */
public class DataSeries {
	private final List<Object[]> items = new ArrayList<>();

	public DataSeries add(Object... item) {
		items.add(item);
		return this;
	}

	/** Starts a new series; each add already makes a series of its own here. */
	public DataSeries newSeries() {
		return this;
	}

	public List<Object[]> getSeries() {
		return items;
	}
}
