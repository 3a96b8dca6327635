// Stand-in for the dCharts Vaadin add-on's CanvasAxisTickRenderer (not served).

package org.dussan.vaadin.dcharts.renderers.tick;

/** How the ticks of an axis are drawn. */
public class CanvasAxisTickRenderer {
	private String textColor;
	private int angle;
	private String fontSize;

	public CanvasAxisTickRenderer setTextColor(String textColor) {
		this.textColor = textColor;
		return this;
	}

	public String getTextColor() {
		return textColor;
	}

	public CanvasAxisTickRenderer setAngle(int angle) {
		this.angle = angle;
		return this;
	}

	public int getAngle() {
		return angle;
	}

	public CanvasAxisTickRenderer setFontSize(String fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public String getFontSize() {
		return fontSize;
	}

}
