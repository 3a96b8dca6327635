// Stand-in for the dCharts Vaadin add-on's BarDirections (not served).
package org.dussan.vaadin.dcharts.metadata.directions;

/** The direction bars grow in. */
public enum BarDirections {
	VERTICAL
}
