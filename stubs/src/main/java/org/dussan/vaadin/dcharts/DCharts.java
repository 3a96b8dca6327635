// Stand-in for the dCharts Vaadin add-on's DCharts chart component (not served).
package org.dussan.vaadin.dcharts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.dussan.vaadin.dcharts.base.elements.XYaxis;
import org.dussan.vaadin.dcharts.base.elements.XYseries;
import org.dussan.vaadin.dcharts.data.DataSeries;
import org.dussan.vaadin.dcharts.metadata.ChartImageFormat;
import org.dussan.vaadin.dcharts.options.Options;

import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Table;

/**
 * A chart as a plain Vaadin component: it keeps the data series and options it is given and shows
 * them as a table, one row per category tick of the x axis and one column per series.
 */
@SuppressWarnings("serial")
public class DCharts extends CustomComponent {
	private static final int IMAGE_WIDTH = 640;
	private static final int IMAGE_HEIGHT = 400;

	private DataSeries dataSeries;
	private Options options;
	private boolean enableChartImageChangeEvent;
	private final Table table = new Table();

	public DCharts() {
		table.setSizeFull();
		setCompositionRoot(table);
	}

	public DCharts setDataSeries(DataSeries dataSeries) {
		this.dataSeries = dataSeries;
		return this;
	}

	public DataSeries getDataSeries() {
		return dataSeries;
	}

	public DCharts setOptions(Options options) {
		this.options = options;
		return this;
	}

	public Options getOptions() {
		return options;
	}

	public DCharts setEnableChartImageChangeEvent(boolean enable) {
		this.enableChartImageChangeEvent = enable;
		return this;
	}

	/** The category labels of the x axis, or the row numbers when the options name none. */
	private Object[] ticks(int rows) {
		if (options != null && options.getAxes() != null) {
			for (XYaxis axis : options.getAxes().getAxes()) {
				if (axis.getTicks() != null && !axis.getTicks().getTicks().isEmpty()) {
					return axis.getTicks().getTicks().get(0);
				}
			}
		}
		Object[] numbers = new Object[rows];
		for (int row = 0; row < rows; row++) {
			numbers[row] = row + 1;
		}
		return numbers;
	}

	/** Fills the table from the data series: a column per series (labelled as in the options). */
	public DCharts show() {
		table.removeAllItems();
		table.setContainerDataSource(new com.vaadin.data.util.IndexedContainer());
		List<Object[]> series = dataSeries == null ? java.util.Collections.emptyList() : dataSeries.getSeries();
		int rows = 0;
		for (Object[] values : series) {
			rows = Math.max(rows, values.length);
		}
		Object[] ticks = ticks(rows);
		table.addContainerProperty("", Object.class, null);
		List<XYseries> labels = options != null && options.getSeries() != null ? options.getSeries().getSeries() : java.util.Collections.emptyList();
		for (int column = 0; column < series.size(); column++) {
			String label = column < labels.size() && labels.get(column).getLabel() != null ? labels.get(column).getLabel() : "Series " + (column + 1);
			table.addContainerProperty(column, Object.class, null);
			table.setColumnHeader(column, label);
		}
		for (int row = 0; row < Math.max(rows, ticks.length); row++) {
			Object[] cells = new Object[series.size() + 1];
			cells[0] = row < ticks.length ? ticks[row] : null;
			for (int column = 0; column < series.size(); column++) {
				Object[] values = series.get(column);
				cells[column + 1] = row < values.length ? values[row] : null;
			}
			table.addItem(cells, row);
		}
		return this;
	}

	public ChartImageFormat getChartImageFormat() {
		return ChartImageFormat.PNG;
	}

	/** A picture of the chart: each series as a line over the ticks, scaled to the largest value. */
	public BufferedImage getChartImage() {
		if (!enableChartImageChangeEvent) {
			return null;
		}
		BufferedImage image = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
		double max = 0;
		for (Object[] values : dataSeries.getSeries()) {
			for (Object value : values) {
				max = Math.max(max, value instanceof Number ? ((Number) value).doubleValue() : 0);
			}
		}
		Color[] colors = { Color.BLUE, Color.RED, Color.GREEN.darker(), Color.ORANGE, Color.MAGENTA };
		int s = 0;
		for (Object[] values : dataSeries.getSeries()) {
			g.setColor(colors[s++ % colors.length]);
			for (int i = 1; i < values.length; i++) {
				g.drawLine(x(i - 1, values.length), y(values[i - 1], max), x(i, values.length), y(values[i], max));
			}
		}
		g.dispose();
		return image;
	}

	private static int x(int index, int count) {
		return 20 + (count < 2 ? 0 : index * (IMAGE_WIDTH - 40) / (count - 1));
	}

	private static int y(Object value, double max) {
		double v = value instanceof Number ? ((Number) value).doubleValue() : 0;
		return IMAGE_HEIGHT - 20 - (max <= 0 ? 0 : (int) (v / max * (IMAGE_HEIGHT - 40)));
	}
}
