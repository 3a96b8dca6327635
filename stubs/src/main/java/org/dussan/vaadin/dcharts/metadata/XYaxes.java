// Stand-in for the dCharts Vaadin add-on's XYaxes (not served).
package org.dussan.vaadin.dcharts.metadata;

/** The axes of a chart. */
public enum XYaxes {
	X, Y
}
