// Stand-in for the dCharts Vaadin add-on's Options (not served).

package org.dussan.vaadin.dcharts.options;

/** The options of a chart. */
public class Options {
	private SeriesDefaults seriesDefaults;
	private Axes axes;
	private Legend legend;
	private Highlighter highlighter;
	private Series series;

	private String[] seriesColors;

	public Options setSeriesColors(String... seriesColors) {
		this.seriesColors = seriesColors;
		return this;
	}

	public String[] getSeriesColors() {
		return seriesColors;
	}

	public Options setSeriesDefaults(SeriesDefaults seriesDefaults) {
		this.seriesDefaults = seriesDefaults;
		return this;
	}

	public SeriesDefaults getSeriesDefaults() {
		return seriesDefaults;
	}

	public Options setAxes(Axes axes) {
		this.axes = axes;
		return this;
	}

	public Axes getAxes() {
		return axes;
	}

	public Options setLegend(Legend legend) {
		this.legend = legend;
		return this;
	}

	public Legend getLegend() {
		return legend;
	}

	public Options setHighlighter(Highlighter highlighter) {
		this.highlighter = highlighter;
		return this;
	}

	public Highlighter getHighlighter() {
		return highlighter;
	}

	public Options setSeries(Series series) {
		this.series = series;
		return this;
	}

	public Series getSeries() {
		return series;
	}

}
