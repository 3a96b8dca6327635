// Stand-in for the dCharts Vaadin add-on's ChartImageFormat (not served).
package org.dussan.vaadin.dcharts.metadata;

/** The image format of a chart's picture. */
public enum ChartImageFormat {
	PNG("png");

	private final String format;

	ChartImageFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return format;
	}

	public String getFormatExtension() {
		return "." + format;
	}
}
