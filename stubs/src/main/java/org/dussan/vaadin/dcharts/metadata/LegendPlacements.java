// Stand-in for the dCharts Vaadin add-on's LegendPlacements (not served).
package org.dussan.vaadin.dcharts.metadata;

/** Where the legend is placed. */
public enum LegendPlacements {
	INSIDE, OUTSIDE_GRID
}
