// Stand-in for the dCharts Vaadin add-on's AxisRenderers (not served).
package org.dussan.vaadin.dcharts.metadata.renderers;

/** How an axis is drawn. */
public enum AxisRenderers {
	CATEGORY
}
