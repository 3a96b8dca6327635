// Stand-in for the dCharts Vaadin add-on's PieRenderer (not served).
package org.dussan.vaadin.dcharts.renderers.series;

/** How pie slices are drawn: filled or not, with their value labels or not. */
public class PieRenderer {
	private boolean showDataLabels;
	private boolean fill = true;

	public PieRenderer setShowDataLabels(boolean showDataLabels) {
		this.showDataLabels = showDataLabels;
		return this;
	}

	public boolean isShowDataLabels() {
		return showDataLabels;
	}

	public PieRenderer setFill(boolean fill) {
		this.fill = fill;
		return this;
	}

	public boolean isFill() {
		return fill;
	}
}
