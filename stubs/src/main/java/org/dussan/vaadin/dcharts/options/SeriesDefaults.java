// Stand-in for the dCharts Vaadin add-on's SeriesDefaults (not served).

package org.dussan.vaadin.dcharts.options;

import org.dussan.vaadin.dcharts.metadata.renderers.SeriesRenderers;

/** What all series share: renderer, fill and renderer options. */
public class SeriesDefaults {
	private SeriesRenderers renderer;
	private boolean fillToZero;
	private boolean fill;
	private Object rendererOptions;

	public SeriesDefaults setRenderer(SeriesRenderers renderer) {
		this.renderer = renderer;
		return this;
	}

	public SeriesRenderers getRenderer() {
		return renderer;
	}

	public SeriesDefaults setFillToZero(boolean fillToZero) {
		this.fillToZero = fillToZero;
		return this;
	}

	public boolean isFillToZero() {
		return fillToZero;
	}

	public SeriesDefaults setFill(boolean fill) {
		this.fill = fill;
		return this;
	}

	public boolean isFill() {
		return fill;
	}

	public SeriesDefaults setRendererOptions(Object rendererOptions) {
		this.rendererOptions = rendererOptions;
		return this;
	}

	public Object getRendererOptions() {
		return rendererOptions;
	}

}
