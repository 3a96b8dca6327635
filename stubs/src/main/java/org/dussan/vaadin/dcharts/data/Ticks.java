// Stand-in for the dCharts Vaadin add-on's Ticks (not served).
package org.dussan.vaadin.dcharts.data;

import java.util.ArrayList;
import java.util.List;

/** The category labels of an axis. */
public class Ticks {
	private final List<Object[]> items = new ArrayList<>();

	public Ticks add(Object... item) {
		items.add(item);
		return this;
	}

	public List<Object[]> getTicks() {
		return items;
	}
}
