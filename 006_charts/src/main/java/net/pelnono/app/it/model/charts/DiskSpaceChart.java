/*
 * Shows disk-space data from a datamart as vertical bar charts inside an Eclipse e4 view, nesting
 * the charts in tab sheets when the result has more than two axes. createView builds the layout,
 * filter UI, datamart and listeners, and activate then registers them, so createView must have
 * assigned them by then. Split changes, size changes, filter changes and dispatcher events all
 * call renderData. The shared coordinateSystem holds one index per axis: createTabSheet fixes the
 * indexes of axes above 1 for each tab. createChart copies that list and fills in column and row
 * indexes to read each cell.
 */
package net.pelnono.app.it.model.charts;

import com.ejt.vaadin.sizereporter.ComponentResizeEvent;
import com.ejt.vaadin.sizereporter.ComponentResizeListener;
import com.ejt.vaadin.sizereporter.SizeReporter;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.imageio.ImageIO;
import javax.inject.Inject;

import mondrian.olap.Member;

import net.pelnono.app.it.model.datamarts.DiskSpaceDatamart;

import org.dussan.vaadin.dcharts.DCharts;
import org.dussan.vaadin.dcharts.base.elements.XYaxis;
import org.dussan.vaadin.dcharts.base.elements.XYseries;
import org.dussan.vaadin.dcharts.data.DataSeries;
import org.dussan.vaadin.dcharts.data.Ticks;
import org.dussan.vaadin.dcharts.metadata.LegendPlacements;
import org.dussan.vaadin.dcharts.metadata.SeriesToggles;
import org.dussan.vaadin.dcharts.metadata.TooltipAxes;
import org.dussan.vaadin.dcharts.metadata.XYaxes;
import org.dussan.vaadin.dcharts.metadata.directions.BarDirections;
import org.dussan.vaadin.dcharts.metadata.locations.TooltipLocations;
import org.dussan.vaadin.dcharts.metadata.renderers.AxisRenderers;
import org.dussan.vaadin.dcharts.metadata.renderers.SeriesRenderers;
import org.dussan.vaadin.dcharts.options.Axes;
import org.dussan.vaadin.dcharts.options.Highlighter;
import org.dussan.vaadin.dcharts.options.Legend;
import org.dussan.vaadin.dcharts.options.Options;
import org.dussan.vaadin.dcharts.options.Series;
import org.dussan.vaadin.dcharts.options.SeriesDefaults;
import org.dussan.vaadin.dcharts.renderers.label.CanvasAxisLabelRenderer;
import org.dussan.vaadin.dcharts.renderers.legend.EnhancedLegendRenderer;
import org.dussan.vaadin.dcharts.renderers.series.BarRenderer;
import org.dussan.vaadin.dcharts.renderers.tick.CanvasAxisTickRenderer;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.impl.UIElementImpl;
import org.eclipse.e4.ui.model.application.ui.impl.UiPackageImpl;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.IDatamartFilterGenerator;
import org.eclipse.osbp.ui.api.e4.IE4Focusable;
import org.eclipse.osbp.ui.api.layout.IViewLayoutManager;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.utils.vaadin.ViewLayoutManager;
import org.eclipse.osbp.xtext.datamart.common.DatamartFilterGenerator;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedAxis;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCell;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedMember;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedPosition;
import org.eclipse.osbp.xtext.table.common.PropertyLookup;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class DiskSpaceChart extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IDatamartFilterGenerator.FilterChangeListener, IEventDispatcher.Receiver, IE4Focusable {
	
	/**
	 * A single logger named "charts" is shared by all instances; the resize and split listeners
	 * log re-renders at debug level.
	 */
	private static Logger log = LoggerFactory.getLogger("charts");
	
	@Inject
	private IUser user;

	@Inject
	private IEclipseContext eclipseContext;
	
	/**
	 * Holds one index per cell-set axis. createTabSheet overwrites index 2 and above with the
	 * current tab number. createChart works on a copy and sets indexes 0 and 1 itself.
	 */
	private ArrayList<Integer> coordinateSystem;

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}
	
	private IDatamartFilterGenerator filterGenerator;
	private IViewLayoutManager layoutManager;
	private DiskSpaceDatamart datamartInstance;
	private Component dataComponent;
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Charts built by the latest createComponents run, kept so localeChanged can update their
	 * locale.
	 */
	private ArrayList<DCharts> charts;

	private EventHandler refreshView;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IEventDispatcher eventDispatcher;
	
	@Inject
	private IPresentationEngine renderingEngine;
	
	@Inject
	private IThemeResourceService themeResourceService;
	
	/**
	 * Last size reported for the data area. Both start at 0, and createComponents draws nothing
	 * until a non-zero size arrives.
	 */
	private int panelWidth;
	private int panelHeight;
	
	/**
	 * Listens on the part's model object and re-renders when its container data is set.
	 */
	private Adapter.Internal splitAdapter;

	private ComponentResizeListener resizeListener;

	private SizeReporter sizeReporter;

	@Inject
	public DiskSpaceChart(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	/**
	 * Registers every listener built in createView. If createView had not run first, null
	 * listeners would be registered.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		user.addUserLocaleListener(this);
		filterGenerator.addFilterChangeListener(this);
		((EObject) getPart()).eAdapters().add(splitAdapter);
		sizeReporter.addResizeListener(resizeListener);
		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * Unregisters in the same order activate registered, before the base view is destroyed.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		filterGenerator.removeFilterChangeListener(this);
		((EObject) getPart()).eAdapters().remove(splitAdapter);
		sizeReporter.removeResizeListener(resizeListener);
		eventDispatcher.removeEventReceiver(this);
		super.destroyView();
	}

	/**
	 * Builds state only and draws no chart; charts appear once renderData runs after a size,
	 * split, filter or event change.
	 */
	public void createView(VerticalLayout parent) {
		// Publishes this view as the IE4Focusable in the Eclipse context, so a focus request can
		// reach setFocus.
		this.eclipseContext.set(IE4Focusable.class, this);
		charts = new ArrayList<DCharts>();
		coordinateSystem = new ArrayList<Integer>();
		
		parent.setPrimaryStyleName("osbp");
		parent.addStyleName("os-view");
		parent.addStyleName("os-chart-view");
		parent.setSizeFull();
		
	    layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		
		// Reacts only to SET notifications on the UI element's container data feature; any other
		// model change is ignored.
		splitAdapter = new AdapterImpl() {
			@Override
			public void notifyChanged(Notification msg) {
				if (msg.getEventType() == Notification.SET) {
					if (msg.getFeatureID(UIElementImpl.class) == UiPackageImpl.UI_ELEMENT__CONTAINER_DATA) {
						log.debug("render due to split position changed");
						renderData();
					}
				}
			}
		};
		// Measures the data area, so size changes of the chart region trigger a re-render.
		sizeReporter = new SizeReporter(layoutManager.getDataArea());
		resizeListener = new ComponentResizeListener() {
			@Override
			public void sizeChanged(ComponentResizeEvent event) {
				// Re-renders only when width or height actually differs. A report of 800x600
				// repeated twice renders once.
				boolean changed = false;
				if (panelWidth != event.getWidth()) {
					panelWidth = event.getWidth();
					changed = true;
				}
				if (panelHeight != event.getHeight()) {
					panelHeight = event.getHeight();
					changed = true;
				}
				if (changed) {
					log.debug("Panel size changed : " + event.getWidth() + " x " + event.getHeight());
					renderData();
				}
			}
		};
		
		// The datamart gets the user before the filter generator receives it and builds filter
		// controls into the layout.
		datamartInstance = new DiskSpaceDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, eclipseContext, false, 10);
		filterGenerator.createUIFilters(layoutManager);
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		// re-renders the view when an event is handled
		refreshView = new EventHandler() {
			@Override
			public void handleEvent(Event event) {
				renderData();		
			}
		};
	}

	
	/**
	 * Rebuilds the data area from fresh datamart results, delegating to createTabSheet with the
	 * full axis count.
	 */
	public void createComponents() {
		// Returns only when both width and height are 0; a panel with just one non-zero dimension
		// still renders.
		if (panelWidth == 0 && panelHeight == 0) {
			// no rendering if invisible
			return;
		}
		
		DerivedCellSet cellSet = datamartInstance.getResults();
		
		// Both lists are reset before the null check, so a failed query also leaves no stale
		// charts for localeChanged.
		getCoordinateSystem().clear();
		charts.clear();

		// A null result is treated as access denied: the translated "securityMessage" goes to the
		// data area, and the method returns before the area is cleared.
		if (cellSet == null) {
			promptSecurityMessage(
					dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
					layoutManager.getDataArea());
			return;
		}

		layoutManager.getDataArea().removeAllComponents();
		if (cellSet != null) {
			// Seeds one zero per axis, so later set calls on the coordinate list have a slot to
			// write into.
			for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
				// add coordinate system to column tuple
				getCoordinateSystem().add(0);
			}
			if (dataComponent != null) {
				layoutManager.getDataArea().removeComponent(dataComponent);
				dataComponent = null;
			}
			// Charts need a column axis (0) and a row axis (1); with fewer axes only an error is
			// logged and the area stays empty.
			if (cellSet.getAxes().size() < 2) {
				log.error("at least 2 axes from referenced datamart DiskSpace are needed to render DiskSpace");
			}
			else {
				// Passing the axis count starts the recursion at the highest axis. Three axes give
				// tabs over axis 2 with a chart in each tab.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());

				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					dataComponent.addStyleName("os-data-component");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
				}
			}
			// Forces the client to repaint the whole parent tree after the components are swapped.
			getParent().markAsDirtyRecursive();
		} else {
			log.error("referenced datamart DiskSpace generates no results");
		}
	}

	/**
	 * Recurses from the highest axis down. With axisNo n other than 2, it makes one tab per
	 * position of axis n-1 and recurses with n-1. At 2 it returns a chart. Four axes give tabs
	 * over axis 3, each holding tabs over axis 2, each holding a chart.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		int tabNo;

		if (axisNo != 2) {
			Integer axis = (axisNo) - 1;
			final TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// The tab title joins the translated captions of all members of the position with
				// " / ".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title = title + " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(),
								member.getCaption());
					}
				}
				// Records the current tab index before recursing, so createChart, which copies the
				// list, reads cells for this tab.
				getCoordinateSystem().set(axis, tabNo);
				component = createTabSheet(cellSet, axis);
				// createChart returns null when there are no regular rows; such a tab is left out,
				// while tabNo still advances.
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);
				}
				tabNo++;
			}
			component = tabsheet;
		} else {
			component = createChart(cellSet);
		}

		return component;
	}

	/**
	 * Builds one bar series per measure or formula column. Each series has one bar per row
	 * position whose first member is regular. Cells are read at the current coordinateSystem with
	 * the first two indexes varied.
	 */
	public Component createChart(DerivedCellSet cellSet) {
		// Copies the list so that setting column and row indexes here leaves the shared tab
		// indexes untouched.
		List<Integer> coordinate = new ArrayList<Integer>(getCoordinateSystem());
		List<String> columnsTitlesArray = new ArrayList<String>();

		for (DerivedPosition pos : cellSet.getAxes().get(0).getPositions()) {
			String title = null;
			for (DerivedMember member : pos.getMembers()) {
				// Only measure and formula members feed the legend titles, joined with a space; a
				// column without them adds no title.
				if (member.getType() == Member.MemberType.MEASURE || member.getType() == Member.MemberType.FORMULA) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title = title + " " + dslMetadataService.translate(user.getLocale().toLanguageTag(),
								member.getCaption());
					}
				}
			}
			if (title != null) {
				columnsTitlesArray.add(title);
			}
		}

		Series columnsSeries = new Series();
		// Series labels follow the column title order, which must line up with the data arrays
		// added below.
		if (columnsTitlesArray.size() > 0) {
			for (String title : columnsTitlesArray) {
				XYseries xys = new XYseries().setLabel(title).setShowMarker(false);
				columnsSeries.addSeries(xys);
			}
		}
		

		String rowsAxisLabel = "";
		Boolean rowsAxisLabelSet = false;
		List<String> rowsTitlesArray = new ArrayList<String>();

		for (DerivedPosition pos : cellSet.getAxes().get(1).getPositions()) {
			String title = "";
			for (DerivedMember member : pos.getMembers()) {
				if (member.getType() == Member.MemberType.REGULAR) {
					// A unique name like "[Devices].[sda].[sda1]" splits into "[Devices", "sda",
					// "sda1]". Token 0 is skipped and the rest are translated and space-joined.
					// Trimming and bracket removal then yield "sda sda1" when translation leaves
					// them unchanged.
					String[] tokens = member.getUniqueName().split("\\]\\.\\[");
					// Only the first row position adds level names to the axis label, since the
					// flag is set once that position is processed.
					if (!rowsAxisLabelSet) {
						if (rowsAxisLabel.length() > 0)
							rowsAxisLabel += " / ";
						rowsAxisLabel += dslMetadataService.translate(user.getLocale().toLanguageTag(),
								member.getLevel().getName());
					}
					for (int token = 1; token < tokens.length; token++) {
						title += dslMetadataService.translate(user.getLocale().toLanguageTag(),
								tokens[token]) + " ";
					}
				}
			}
			if (title != null) {
				rowsAxisLabelSet = true;
				// only rows whose first member is regular get a tick, as only they get a data point below
				if (pos.getMembers().get(0).getType() == Member.MemberType.REGULAR)
					rowsTitlesArray.add(title.trim().replace("[", "").replace("]", ""));
			}
		}

		Ticks rowsTicks = new Ticks();
		rowsTicks.add(rowsTitlesArray.toArray());

		// With no regular rows there is nothing to plot, so null is returned and the caller drops
		// the tab.
		if (rowsTitlesArray.isEmpty()) {
			return null;
		}

		DataSeries dataSeries = new DataSeries();
		int columnsNo = 0;
		// columnsNo counts every column position, including skipped ones, so it stays the real
		// index into axis 0.
		for (DerivedPosition columnsPos : cellSet.getAxes().get(0).getPositions()) {
			coordinate.set(0, columnsNo);
			ArrayList<Object> rowsDataSeries = new ArrayList<Object>();
			// only measures and formulas will be displayed
			if (columnsPos.getMembers().get(0).getType() == Member.MemberType.MEASURE
					|| columnsPos.getMembers().get(0).getType() == Member.MemberType.FORMULA) {
				int rowsNo = 0;
				for (DerivedPosition rowsPos : cellSet.getAxes().get(1).getPositions()) {
					// rowsNo counts every row position, like columnsNo, so it stays aligned with the
					// cell set's row index when other rows are present.
					if (rowsPos.getMembers().get(0).getType() == Member.MemberType.REGULAR) {
						coordinate.set(1, rowsNo);
						Object value = null;
						DerivedCell cell = cellSet.getCell(coordinate);
						if (cell != null)
							value = cell.getValue();
						// Missing cells and null values are plotted as 0.0, so every series has
						// exactly one value per tick.
						rowsDataSeries.add(value == null ? 0.0 : value);
					}
					rowsNo++;
				}
				// Each column contributes one array; its position in dataSeries matches the series
				// label added in the same order.
				dataSeries.add(rowsDataSeries.toArray());
			}
			columnsNo++;
		}

		SeriesDefaults seriesDefaults = new SeriesDefaults().setRenderer(SeriesRenderers.BAR);
		Options options = new Options().setSeriesDefaults(seriesDefaults);

		// Bars are drawn from zero, so negative values extend downward.
		seriesDefaults.setFillToZero(true);

		BarRenderer rawRenderer = new BarRenderer().setBarDirection(BarDirections.VERTICAL);
		seriesDefaults.setRendererOptions(rawRenderer);

		Axes axes = new Axes();

		CanvasAxisTickRenderer xTickRenderer = new CanvasAxisTickRenderer();
		xTickRenderer.setTextColor("#202020");
		xTickRenderer.setFontSize("8pt");
		// X tick labels are rotated 45 degrees, so long row titles don't overlap.
		xTickRenderer.setAngle(45);
		CanvasAxisLabelRenderer xLabelRenderer = new CanvasAxisLabelRenderer();
		xLabelRenderer.setTextColor("#202020");
		// The X axis is categorical, using the row titles as ticks and the collected level names
		// as its label.
		axes.addAxis(new XYaxis(XYaxes.X).setRenderer(AxisRenderers.CATEGORY).setLabel(rowsAxisLabel)
				.setTicks(rowsTicks).setTickOptions(xTickRenderer).setLabelOptions(xLabelRenderer));

		CanvasAxisTickRenderer yTickRenderer = new CanvasAxisTickRenderer();
		yTickRenderer.setTextColor("#202020");
		// A pad of 1.05 leaves a little room above the tallest bar.
		axes.addAxis(new XYaxis(XYaxes.Y).setPad(1.05f).setTickOptions(yTickRenderer));

		options.setAxes(axes);

		Legend legend = new Legend().setShow(true);
		legend.setPlacement(LegendPlacements.OUTSIDE_GRID);
		EnhancedLegendRenderer legendRenderer = new EnhancedLegendRenderer();
		// Clicking a legend entry toggles its series and replots the chart.
		legendRenderer.setSeriesToggle(SeriesToggles.FAST).setSeriesToggleReplot(true);
		legend.setRendererOptions(legendRenderer);
		options.setLegend(legend);

		Highlighter highlighter = new Highlighter().setShow(true);
		highlighter.setShowTooltip(true).setTooltipAlwaysVisible(true).setKeepTooltipInsideChart(true)
				.setTooltipLocation(TooltipLocations.NORTH_EAST).setBringSeriesToFront(true).setFadeTooltip(true)
				.setShowMarker(true);
		// Tooltips show both the category and the bar value.
		highlighter.setTooltipAxes(TooltipAxes.XY_BAR);
		options.setHighlighter(highlighter);

		options.setSeries(columnsSeries);

		DCharts chart = new DCharts();
		chart.setDataSeries(dataSeries);
		chart.setOptions(options);

		// enable event for chart image change
		chart.setEnableChartImageChangeEvent(true);
		chart.setId("chart");
		chart.setImmediate(true);

		// The chart is shown and recorded in charts, so a later locale change reaches it.
		chart.show();
		charts.add(chart);

		return chart;
	}

	/**
	 * Climbs from the parent component to the nearest Panel and focuses it; if there is none,
	 * nothing happens.
	 */
	@Focus
	@Override
	public void setFocus() {
		// Vaadin Panel is needed to receive focus
		Component parent = getParent();
		while (!(parent instanceof Panel) && parent != null) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((Panel) parent).focus();
		}
	}
	
	@Override
	public void localeChanged(Locale locale) {
		// Both fields are null before createView has run, hence the guards.
		if (charts != null) {
			for (DCharts chart : charts) {
				chart.setLocale(locale);
			}
		}
		if (layoutManager != null) { // Caption needs to be renewed.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "DiskSpace"));
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		renderData();
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		// Events this view sent itself are skipped in every handled case, which stops a view from
		// re-rendering on its own broadcasts.
		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = getContext().get(MPerspective.class);
			// A SELECT naming a perspective is ignored unless this view's context holds that same
			// perspective. Without a perspective in the context, any event that names one is
			// skipped.
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
				break;
			}
			// filter events from this view
			if (event.getSender().equals("net.pelnono.app.it.model.charts.DiskSpace")) {
				break;
			}
			// Re-renders only when the filter generator reports that the selection was applied.
			if (!filterGenerator.selectItem(event, false))
				break;
			renderData();
			break;
		case REFRESH:
			// filter events from this view
			if (event.getSender().equals("net.pelnono.app.it.model.charts.DiskSpace")) {
				break;
			}
			
			// A change to any of the five entity topics drops the datamart cache, so renderData
			// re-queries instead of reusing stale results.
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measurement")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measure")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Devices")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Partitions")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Timeline")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			break;
		// SAVE and DELETE share the REFRESH handling: same sender check, same topics, cache
		// cleared before each re-render.
		case SAVE:
		case DELETE:
			// filter events from this view
			if (event.getSender().equals("net.pelnono.app.it.model.charts.DiskSpace")) {
				break;
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measurement")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measure")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Devices")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Partitions")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			if (event.getTopic().equals("net.pelnono.app.it.model.entities.Timeline")) {
				datamartInstance.clearCache();
				renderData();
			}
			
			break;
		default:
			break;
		}

	}
	
	/**
	 * Builds a downloadable image of the chart. The file name is the layout caption plus the image
	 * format's extension.
	 */
	private StreamResource getChartResource(DCharts chart, IViewLayoutManager layoutManager) {
		return new StreamResource(new StreamResource.StreamSource() {
			private static final long serialVersionUID = -6463786579404065302L;

			@Override
			public InputStream getStream() {
				try {
					// Encodes the current chart image into memory in the chart's format. Any
					// failure yields an empty stream rather than an exception.
					BufferedImage chartImage = chart.getChartImage();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					ImageIO
						.write(chartImage, chart.getChartImageFormat().getFormat(), bos);
					return new ByteArrayInputStream(
						bos.toByteArray());
				} catch (Exception e) {
					return new ByteArrayInputStream("".getBytes());
				}
			}
		}, layoutManager.getCaption() + chart.getChartImageFormat().getFormatExtension());
	}
}
