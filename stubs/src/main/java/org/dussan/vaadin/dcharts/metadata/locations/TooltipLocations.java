// Stand-in for the dCharts Vaadin add-on's TooltipLocations (not served).
package org.dussan.vaadin.dcharts.metadata.locations;

/** Where a tooltip is shown. */
public enum TooltipLocations {
	NORTH_EAST
}
