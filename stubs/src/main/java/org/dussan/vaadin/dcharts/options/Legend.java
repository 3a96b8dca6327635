// Stand-in for the dCharts Vaadin add-on's Legend (not served).

package org.dussan.vaadin.dcharts.options;

import org.dussan.vaadin.dcharts.metadata.LegendPlacements;
import org.dussan.vaadin.dcharts.renderers.legend.EnhancedLegendRenderer;

/** The legend of the series. */
public class Legend {
	private boolean show;
	private LegendPlacements placement;
	private EnhancedLegendRenderer rendererOptions;

	public Legend setShow(boolean show) {
		this.show = show;
		return this;
	}

	public boolean isShow() {
		return show;
	}

	public Legend setPlacement(LegendPlacements placement) {
		this.placement = placement;
		return this;
	}

	public LegendPlacements getPlacement() {
		return placement;
	}

	public Legend setRendererOptions(EnhancedLegendRenderer rendererOptions) {
		this.rendererOptions = rendererOptions;
		return this;
	}

	public EnhancedLegendRenderer getRendererOptions() {
		return rendererOptions;
	}

}
