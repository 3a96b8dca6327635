// Stand-in for the dCharts Vaadin add-on's XYseries (not served).

package org.dussan.vaadin.dcharts.base.elements;

/** The label and marker of one series. */
public class XYseries {
	private String label;
	private boolean showMarker;

	public XYseries setLabel(String label) {
		this.label = label;
		return this;
	}

	public String getLabel() {
		return label;
	}

	public XYseries setShowMarker(boolean showMarker) {
		this.showMarker = showMarker;
		return this;
	}

	public boolean isShowMarker() {
		return showMarker;
	}

}
