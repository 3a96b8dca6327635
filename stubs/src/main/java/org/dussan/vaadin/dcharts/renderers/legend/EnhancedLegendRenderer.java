// Stand-in for the dCharts Vaadin add-on's EnhancedLegendRenderer (not served).

package org.dussan.vaadin.dcharts.renderers.legend;

import org.dussan.vaadin.dcharts.metadata.SeriesToggles;

/** A legend whose entries toggle their series. */
public class EnhancedLegendRenderer {
	private SeriesToggles seriesToggle;
	private boolean seriesToggleReplot;

	public EnhancedLegendRenderer setSeriesToggle(SeriesToggles seriesToggle) {
		this.seriesToggle = seriesToggle;
		return this;
	}

	public SeriesToggles getSeriesToggle() {
		return seriesToggle;
	}

	public EnhancedLegendRenderer setSeriesToggleReplot(boolean seriesToggleReplot) {
		this.seriesToggleReplot = seriesToggleReplot;
		return this;
	}

	public boolean isSeriesToggleReplot() {
		return seriesToggleReplot;
	}

}
