// Stand-in for the dCharts Vaadin add-on's Highlighter (not served).

package org.dussan.vaadin.dcharts.options;

import org.dussan.vaadin.dcharts.metadata.TooltipAxes;
import org.dussan.vaadin.dcharts.metadata.locations.TooltipLocations;

/** The tooltip shown on the point under the mouse. */
public class Highlighter {
	private boolean show;
	private boolean showTooltip;
	private boolean tooltipAlwaysVisible;
	private boolean keepTooltipInsideChart;
	private TooltipLocations tooltipLocation;
	private boolean bringSeriesToFront;
	private boolean fadeTooltip;
	private boolean showMarker;
	private TooltipAxes tooltipAxes;

	public Highlighter setShow(boolean show) {
		this.show = show;
		return this;
	}

	public boolean isShow() {
		return show;
	}

	public Highlighter setShowTooltip(boolean showTooltip) {
		this.showTooltip = showTooltip;
		return this;
	}

	public boolean isShowTooltip() {
		return showTooltip;
	}

	public Highlighter setTooltipAlwaysVisible(boolean tooltipAlwaysVisible) {
		this.tooltipAlwaysVisible = tooltipAlwaysVisible;
		return this;
	}

	public boolean isTooltipAlwaysVisible() {
		return tooltipAlwaysVisible;
	}

	public Highlighter setKeepTooltipInsideChart(boolean keepTooltipInsideChart) {
		this.keepTooltipInsideChart = keepTooltipInsideChart;
		return this;
	}

	public boolean isKeepTooltipInsideChart() {
		return keepTooltipInsideChart;
	}

	public Highlighter setTooltipLocation(TooltipLocations tooltipLocation) {
		this.tooltipLocation = tooltipLocation;
		return this;
	}

	public TooltipLocations getTooltipLocation() {
		return tooltipLocation;
	}

	public Highlighter setBringSeriesToFront(boolean bringSeriesToFront) {
		this.bringSeriesToFront = bringSeriesToFront;
		return this;
	}

	public boolean isBringSeriesToFront() {
		return bringSeriesToFront;
	}

	public Highlighter setFadeTooltip(boolean fadeTooltip) {
		this.fadeTooltip = fadeTooltip;
		return this;
	}

	public boolean isFadeTooltip() {
		return fadeTooltip;
	}

	public Highlighter setShowMarker(boolean showMarker) {
		this.showMarker = showMarker;
		return this;
	}

	public boolean isShowMarker() {
		return showMarker;
	}

	public Highlighter setTooltipAxes(TooltipAxes tooltipAxes) {
		this.tooltipAxes = tooltipAxes;
		return this;
	}

	public TooltipAxes getTooltipAxes() {
		return tooltipAxes;
	}

}
