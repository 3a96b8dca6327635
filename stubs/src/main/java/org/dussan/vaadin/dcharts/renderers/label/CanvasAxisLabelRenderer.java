// Stand-in for the dCharts Vaadin add-on's CanvasAxisLabelRenderer (not served).

package org.dussan.vaadin.dcharts.renderers.label;

/** How an axis label is drawn. */
public class CanvasAxisLabelRenderer {
	private String textColor;
	private int angle;

	public CanvasAxisLabelRenderer setTextColor(String textColor) {
		this.textColor = textColor;
		return this;
	}

	public String getTextColor() {
		return textColor;
	}

	public CanvasAxisLabelRenderer setAngle(int angle) {
		this.angle = angle;
		return this;
	}

	public int getAngle() {
		return angle;
	}

}
