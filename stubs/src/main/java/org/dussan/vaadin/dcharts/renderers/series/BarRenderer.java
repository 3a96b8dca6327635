// Stand-in for the dCharts Vaadin add-on's BarRenderer (not served).

package org.dussan.vaadin.dcharts.renderers.series;

import org.dussan.vaadin.dcharts.metadata.directions.BarDirections;

/** How bars are drawn. */
public class BarRenderer {
	private BarDirections barDirection;

	public BarRenderer setBarDirection(BarDirections barDirection) {
		this.barDirection = barDirection;
		return this;
	}

	public BarDirections getBarDirection() {
		return barDirection;
	}

}
