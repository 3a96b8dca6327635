// Stand-in for the dCharts Vaadin add-on's TooltipAxes (not served).
package org.dussan.vaadin.dcharts.metadata;

/** The axis values a tooltip shows. */
public enum TooltipAxes {
	XY, XY_BAR
}
