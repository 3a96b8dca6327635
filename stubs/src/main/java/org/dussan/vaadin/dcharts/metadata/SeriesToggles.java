// Stand-in for the dCharts Vaadin add-on's SeriesToggles (not served).
package org.dussan.vaadin.dcharts.metadata;

/** How a legend click toggles its series. */
public enum SeriesToggles {
	NORMAL, FAST
}
