// Stand-in for the dCharts Vaadin add-on's XYaxis (not served).

package org.dussan.vaadin.dcharts.base.elements;

import org.dussan.vaadin.dcharts.metadata.XYaxes;
import org.dussan.vaadin.dcharts.metadata.renderers.AxisRenderers;
import org.dussan.vaadin.dcharts.data.Ticks;
import org.dussan.vaadin.dcharts.renderers.label.CanvasAxisLabelRenderer;
import org.dussan.vaadin.dcharts.renderers.tick.CanvasAxisTickRenderer;

/** An axis: its renderer, label, ticks and padding. */
public class XYaxis {
	private AxisRenderers renderer;
	private String label;
	private Ticks ticks;
	private CanvasAxisTickRenderer tickOptions;
	private CanvasAxisLabelRenderer labelOptions;
	private float pad;
	private final XYaxes axis;

	public XYaxis(XYaxes axis) {
		this.axis = axis;
	}

	public XYaxes getAxis() {
		return axis;
	}

	public XYaxis setRenderer(AxisRenderers renderer) {
		this.renderer = renderer;
		return this;
	}

	public AxisRenderers getRenderer() {
		return renderer;
	}

	public XYaxis setLabel(String label) {
		this.label = label;
		return this;
	}

	public String getLabel() {
		return label;
	}

	public XYaxis setTicks(Ticks ticks) {
		this.ticks = ticks;
		return this;
	}

	public Ticks getTicks() {
		return ticks;
	}

	public XYaxis setTickOptions(CanvasAxisTickRenderer tickOptions) {
		this.tickOptions = tickOptions;
		return this;
	}

	public CanvasAxisTickRenderer getTickOptions() {
		return tickOptions;
	}

	public XYaxis setLabelOptions(CanvasAxisLabelRenderer labelOptions) {
		this.labelOptions = labelOptions;
		return this;
	}

	public CanvasAxisLabelRenderer getLabelOptions() {
		return labelOptions;
	}

	public XYaxis setPad(float pad) {
		this.pad = pad;
		return this;
	}

	public float getPad() {
		return pad;
	}

}
