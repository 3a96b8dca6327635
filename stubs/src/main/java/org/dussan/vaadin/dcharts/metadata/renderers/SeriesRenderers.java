// Stand-in for the dCharts Vaadin add-on's SeriesRenderers (not served).
package org.dussan.vaadin.dcharts.metadata.renderers;

/** How a series is drawn. */
public enum SeriesRenderers {
	LINE, BAR, PIE
}
