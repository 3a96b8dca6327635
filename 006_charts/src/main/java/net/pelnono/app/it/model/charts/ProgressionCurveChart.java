/*
 * Shows measurement-cube results as line charts inside a view. Columns on axis 0 that are measures
 * or formulas become series, regular members on axis 1 become categories on the x axis, and each
 * axis beyond the second becomes a nested tab sheet. The coordinateSystem list is shared state:
 * createTabSheet writes one index per outer axis as it recurses, and createChart copies it to
 * address cells. Resize reports, split-position changes, filter changes and dispatcher events all
 * lead to renderData. createView builds the listeners, activate registers them and deactivate
 * removes them.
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

import net.pelnono.app.it.model.datamarts.MeasurementCubeDatamart;

import org.dussan.vaadin.dcharts.DCharts;
import org.dussan.vaadin.dcharts.base.elements.XYaxis;
import org.dussan.vaadin.dcharts.base.elements.XYseries;
import org.dussan.vaadin.dcharts.data.DataSeries;
import org.dussan.vaadin.dcharts.data.Ticks;
import org.dussan.vaadin.dcharts.metadata.LegendPlacements;
import org.dussan.vaadin.dcharts.metadata.SeriesToggles;
import org.dussan.vaadin.dcharts.metadata.TooltipAxes;
import org.dussan.vaadin.dcharts.metadata.XYaxes;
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

/**
 * Progression curve line chart view based on the MeasurementCube datamart.
 */
@SuppressWarnings("serial")
public class ProgressionCurveChart		 extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IDatamartFilterGenerator.FilterChangeListener, IEventDispatcher.Receiver, IE4Focusable {
	private static Logger log = LoggerFactory.getLogger("charts");
	
	@Inject
	private IUser user;
	@Inject
	private IEclipseContext eclipseContext;
	/**
	 * Holds one position index per cell-set axis. createComponents resets it to zeros, and
	 * createTabSheet sets the entry for each outer axis before it builds that tab's content.
	 */
	private ArrayList<Integer> coordinateSystem;
	private IDatamartFilterGenerator filterGenerator;	
	private IViewLayoutManager layoutManager;
	private MeasurementCubeDatamart datamartInstance;
	/**
	 * Holds the tab sheet or chart currently in the data area, so the next render can remove it
	 * before adding a new one.
	 */
	private Component dataComponent;
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Holds every chart built in the last render, so localeChanged can reach each one.
	 * createComponents clears it.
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
	 * Holds the last data-area size reported by the SizeReporter. Both values stay 0 until the
	 * first report, and createComponents renders nothing while both are 0.
	 */
	private int panelWidth;
	private int panelHeight;
	/**
	 * Holds an EMF adapter that createView creates and activate attaches to the part model. It
	 * re-renders when the part's container data is set.
	 */
	private Adapter.Internal splitAdapter;
	private ComponentResizeListener resizeListener;
	private SizeReporter sizeReporter;

	@Inject
	public ProgressionCurveChart(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return this.coordinateSystem;
	}

	/**
	 * This relies on filterGenerator, splitAdapter, sizeReporter and resizeListener already
	 * existing, because they are created in createView and not in the constructor. The listener
	 * registrations must run after initView.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		user.addUserLocaleListener(this);
		filterGenerator.addFilterChangeListener(this);
		((EObject) getPart()).eAdapters().add(this.splitAdapter);
		sizeReporter.addResizeListener(resizeListener);
		eventDispatcher.addEventReceiver(this);
	}
	
	/**
	 * Unregisters each listener that activate added, in the same order, and only then destroys the
	 * view.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		filterGenerator.removeFilterChangeListener(this);
		((EObject) getPart()).eAdapters().remove(this.splitAdapter);
		sizeReporter.removeResizeListener(resizeListener);
		eventDispatcher.removeEventReceiver(this);
		super.destroyView();
	}
		
	@SuppressWarnings("unchecked")
	@Override
	public void createView(VerticalLayout parent) {
		eclipseContext.set(IE4Focusable.class, this);
		charts					= new ArrayList<DCharts>();
		coordinateSystem		= new ArrayList<Integer>();
		parent.setPrimaryStyleName("osbp");
		parent.addStyleName("os-view");
		parent.addStyleName("os-chart-view");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.splitAdapter = new AdapterImpl() {
			@Override
			public void notifyChanged(Notification msg) {
				if (msg.getEventType() == Notification.SET) {
					// feature 11 of the part changes when the split position is moved
					if (msg.getFeatureID(UIElementImpl.class) == UiPackageImpl.UI_ELEMENT__CONTAINER_DATA) {
						ProgressionCurveChart.log.debug("render due to split position changed");
						ProgressionCurveChart.this.renderData();
					}
				}
			}
		};
		// The reporter watches the data area and not the whole parent, so the stored size is the
		// space the charts actually get.
		this.sizeReporter = new SizeReporter(layoutManager.getDataArea());
		this.resizeListener = new ComponentResizeListener() {
			@Override
			public void sizeChanged(ComponentResizeEvent event) {
				// Re-renders only when the width or the height really differs from the stored
				// value. A repeated report of the same size does nothing. The first nonzero report
				// also lets createComponents get past its zero-size check.
				boolean changed = false;
				if (ProgressionCurveChart.this.panelWidth != event.getWidth()) {
					changed = true;
					ProgressionCurveChart.this.panelWidth = event.getWidth();
				}
				if (ProgressionCurveChart.this.panelHeight != event.getHeight()) {
					changed = true;
					ProgressionCurveChart.this.panelHeight = event.getHeight();
				}
				if (changed) {
					ProgressionCurveChart.log.debug("Panel size changed : " + event.getWidth() + " x " + event.getHeight());
					ProgressionCurveChart.this.renderData();
				}
			}
		};
		
		this.datamartInstance = new MeasurementCubeDatamart();
		this.datamartInstance.setUser(this.user);
		// The filter generator is tied to this datamart instance. Its UI filters are placed
		// through the layout manager right away, so filter widgets exist before the first render.
		this.filterGenerator = new DatamartFilterGenerator(this.datamartInstance, this.eclipseContext, false, 10);
		filterGenerator.createUIFilters(layoutManager);
		this.attributeLookupMap = new HashMap<String, PropertyLookup>();
		this.refreshView = new EventHandler(){
			@Override
			public void handleEvent(Event event) {
				renderData();
			}
		};
	}

	@Override
	public void createComponents() {
		// Skips rendering until a size has been reported. Charts built before that would have no
		// real dimensions to fit.
		if(this.panelWidth == 0 && this.panelHeight == 0) return;
		DerivedCellSet cellSet = datamartInstance.getResults();
		// The coordinate list and chart list are cleared before the null check, so after a failed
		// query neither one keeps entries from the previous render.
		this.getCoordinateSystem().clear();
		this.charts.clear();

		// A null result is treated as missing permission. The security message is shown and the
		// method returns, without clearing the data area first.
		if (cellSet == null) {
			promptSecurityMessage(this.dslMetadataService.translate(this.user.getLocale().toLanguageTag(), "securityMessage"),layoutManager.getDataArea());
			return;
		}
		
		layoutManager.getDataArea().removeAllComponents();

		if (cellSet != null) {
			// Adds one zero per axis, so createTabSheet and createChart can use set() on any
			// index. For a three-axis cell set the list becomes [0, 0, 0].
			for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
				this.getCoordinateSystem().add(0);
			}

			if (this.dataComponent != null) {
				layoutManager.getDataArea().removeComponent(this.dataComponent);
				this.dataComponent = null;
			}
			// With fewer than two axes there is no column/row pair to plot. Stopping here also
			// keeps createTabSheet from recursing with an axis count below 2.
			if (cellSet.getAxes().size() < 2) {
				log.error("at least 2 axes from referenced datamart MeasurementCube are needed to render ProgressionCurve");
			} else {
				this.dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (this.dataComponent != null) {
					this.dataComponent.setSizeFull();
					this.dataComponent.setId("dataComponent");
					this.dataComponent.addStyleName("os-data-component");
					layoutManager.getDataArea().addComponent(this.dataComponent);
					layoutManager.getDataArea().setExpandRatio(this.dataComponent, 1.0f);
				}
			}
			getParent().markAsDirtyRecursive();
		}
		else
			log.error("referenced datamart MeasurementCube generates no results");

	}

	/**
	 * Here axisNo is the number of axes still to lay out, not an axis index. For 4 axes, the call
	 * with 4 builds tabs for axis 3. Each tab calls back with 3, which builds tabs for axis 2, and
	 * each of those calls with 2 to get a chart. The innermost chart therefore reads cells at
	 * [col, row, k2, k3]. A tab whose nested content is null is not added.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (axisNo != 2) {// only for axes > 2
			Integer axis = axisNo-1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						// The tab title joins the translated captions of all members of the
						// position with " / ".
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// The index is written before the recursive call, because createChart copies
				// coordinateSystem when the chart is built.
				this.getCoordinateSystem().set(axis, tabNo);
				component = createTabSheet(cellSet, axis);
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);
				}
				tabNo++;
			}
			return (Component)tabsheet;
		} else {
			return createChart(cellSet);
		}
	}

	public Component createChart(final DerivedCellSet cellSet) {

		// Works on a copy, so writing the column and row indices below does not change the shared
		// list that createTabSheet is still iterating with.
		List<Integer> coordinate = new ArrayList<Integer>(this.getCoordinateSystem());
		List<String> columnsTitlesArray = new ArrayList<String>();

		for (DerivedPosition pos : cellSet.getAxes().get(0).getPositions()) {
			String title = null;
			for (DerivedMember member : pos.getMembers()) {
				// Only measure and formula captions go into a column title, joined by spaces. A
				// position with neither gets no title and so no series label.
				if (member.getType() == Member.MemberType.MEASURE || member.getType() == Member.MemberType.FORMULA)
					if (title == null)
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					else
						title += " " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
			}
			if(title != null)
				columnsTitlesArray.add(title);
		}
		Series columnsSeries = new Series();
		// Series labels are added in column order. They line up with the data series built below
		// only if the titled columns and the data columns are the same set.
		if(columnsTitlesArray.size() > 0) {
			for(String title : columnsTitlesArray) {
				columnsSeries.addSeries(new XYseries().setLabel(title).setShowMarker(true));
			}
		}
		
		String rowsAxisLabel = "";
		// After the first row position is handled, this is always true, because title starts as ""
		// and is never null. The axis label therefore comes only from the level names of the first
		// row's regular members, joined by " / ".
		Boolean rowsAxisLabelSet = false;
		List<String> rowsTitlesArray = new ArrayList<String>();
		
		for (DerivedPosition pos : cellSet.getAxes().get(1).getPositions()) {
			String title = "";
			for (DerivedMember member : pos.getMembers()) {
				if (member.getType() == Member.MemberType.REGULAR) {
					// Splits an MDX unique name on "].[". For example, "[Devices].[Line].[Sensor]"
					// gives the tokens "[Devices", "Line" and "Sensor]". The last token still
					// carries its closing bracket, which is removed after translation.
					String[] tokens = member.getUniqueName().split("\\]\\.\\[");
					if(!rowsAxisLabelSet) {
						if(rowsAxisLabel.length() > 0)
							rowsAxisLabel += " / ";
						rowsAxisLabel += this.dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getLevel().getName());
					}
					// only the last token of the unique name is used for the title
					int start = 1;
					start = tokens.length-1;
					for (int token = start; token < tokens.length; token++) {
						title += dslMetadataService.translate(user.getLocale().toLanguageTag(), tokens[token]) + " ";
					}
				} 
			}
			if(title != null) {
				rowsAxisLabelSet = true;
				// only rows whose first member is REGULAR get a tick, as only they get a data point below
				if(pos.getMembers().get(0).getType() == Member.MemberType.REGULAR)
					rowsTitlesArray.add(title.trim().replace("[", "").replace("]", ""));
			}
		}
		Ticks rowsTicks = new Ticks();
		// The category ticks are all row titles in order. Each tick matches one value in every
		// data series, because both lists use the same REGULAR-first-member test.
		rowsTicks.add(rowsTitlesArray.toArray());
		
		// Without any regular row there is nothing to plot. The caller receives null and adds no
		// chart or tab.
		if(rowsTitlesArray.isEmpty())
			return null;
		
		DataSeries dataSeries = new DataSeries();
		int columnsNo = 0;
		for (DerivedPosition columnsPos : cellSet.getAxes().get(0).getPositions()) {
			// Index 0 is the column axis. It advances for every column, so skipped non-measure
			// columns still move the cell coordinate forward.
			coordinate.set(0, columnsNo);
			ArrayList<Object> rowsDataSeries = new ArrayList<Object>();
			
			// only measure and formula columns form a data series
			if (columnsPos.getMembers().get(0).getType() == Member.MemberType.MEASURE || columnsPos.getMembers().get(0).getType() == Member.MemberType.FORMULA) {
				int rowsNo = 0;
				for(DerivedPosition rowsPos : cellSet.getAxes().get(1).getPositions()) {
					// rowsNo counts every row position, like columnsNo, so the cell coordinate stays
					// aligned with the real axis index when non-REGULAR rows are mixed in.
					if(rowsPos.getMembers().get(0).getType() ==  Member.MemberType.REGULAR) {

						coordinate.set(1, rowsNo);
						Object value = null;
						// The coordinate holds the current column and row, plus the tab indices
						// copied from coordinateSystem for the outer axes.
						DerivedCell cell = cellSet.getCell(coordinate);
						if(cell != null)
							value = cell.getValue();
						
						// A missing cell or a null value is drawn as 0. Without this, the series
						// would be shorter than the tick list.
						rowsDataSeries.add(value == null ? 0d : value);
					}
					rowsNo++;
				}
				dataSeries.add(rowsDataSeries.toArray());
			}
			columnsNo++;
		}
		
		
		SeriesDefaults seriesDefaults = new SeriesDefaults().setRenderer(SeriesRenderers.LINE);
		// Lines are drawn without any area fill, so crossing curves stay readable.
		seriesDefaults.setFillToZero(false).setFill(false);

		Options options = new Options().setSeriesDefaults(seriesDefaults);
	    
		Axes axes = new Axes();
		
		CanvasAxisTickRenderer xTickRenderer = new CanvasAxisTickRenderer();
		xTickRenderer.setTextColor("#202020");
		CanvasAxisLabelRenderer xLabelRenderer = new CanvasAxisLabelRenderer();
		xLabelRenderer.setTextColor("#202020");
		// The x-axis label is turned 90 degrees. The x axis uses the category renderer, so each
		// row title is one evenly spaced tick and not a numeric position.
		xLabelRenderer.setAngle(90);
		axes.addAxis(new XYaxis(XYaxes.X).setRenderer(AxisRenderers.CATEGORY).setLabel(rowsAxisLabel).setTicks(rowsTicks).setTickOptions(xTickRenderer).setLabelOptions(xLabelRenderer));
		
		CanvasAxisTickRenderer yTickRenderer = new CanvasAxisTickRenderer();
		yTickRenderer.setTextColor("#202020");
		// The y axis has no fixed range. It uses a pad factor of 1.05 around the data range, so
		// the highest point does not touch the chart border.
		axes.addAxis(new XYaxis(XYaxes.Y).setPad(1.05f).setTickOptions(yTickRenderer));
		options.setAxes(axes);
		
		Legend legend = new Legend().setShow(true);
		legend.setPlacement(LegendPlacements.INSIDE);
		EnhancedLegendRenderer legendRenderer = new EnhancedLegendRenderer();
		legendRenderer.setSeriesToggle(SeriesToggles.NORMAL);
		// Clicking a legend entry toggles that series, and the chart is replotted so the axes
		// rescale to the series still shown.
		legendRenderer.setSeriesToggleReplot(true);
		legend.setRendererOptions(legendRenderer);
		options.setLegend(legend);

		Highlighter  highlighter  = new Highlighter().setShow(true);
		highlighter.setShowTooltip(true).setTooltipAlwaysVisible(true).setKeepTooltipInsideChart(true).setTooltipLocation(TooltipLocations.NORTH_EAST).setBringSeriesToFront(true).setFadeTooltip(true).setShowMarker(true);
		// Tooltips stay inside the chart, appear at the top right and show both the category and
		// the value of the highlighted point.
		highlighter.setTooltipAxes(TooltipAxes.XY);
		options.setHighlighter(highlighter);
		
		options.setSeries(columnsSeries);

		final DCharts chart = new DCharts();
		chart.setDataSeries(dataSeries);
		chart.setOptions(options);
		chart.setEnableChartImageChangeEvent(true);
		chart.setId("chart");
		chart.setImmediate(true);
		chart.show();
		// The chart is recorded so that a later locale change can reach it. The list is rebuilt on
		// every render.
		this.charts.add(chart);
				
		return chart;
		
	}
	
	@Focus
	public void setFocus() {
		// Walks up the component tree to the nearest enclosing Panel and focuses it. If no
		// ancestor is a Panel, nothing is focused.
		Component parent = this.getParent();
		while (!(parent instanceof Panel) && parent != null) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((Panel) parent).focus();
		}
	}

	/* (non-Javadoc)
	 * @see UserLocaleListener#localeChanged(java.util.Locale)
	 */
	public void localeChanged(Locale locale) {
		// Both null checks allow a locale event that arrives before createView to pass harmlessly.
		// Existing charts get the new locale, and the view label is translated again.
		if(this.charts != null)
			for(DCharts chart : this.charts)
				chart.setLocale(locale);
		if(this.layoutManager != null)
			this.layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "ProgressionCurve"));
	}

	/* (non-Javadoc)
	 * @see FilterChangeListener#filterChanged(DatamartFilter)
	 */
	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		renderData();
	}
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
			case REFRESH:
				// Refresh events sent by this chart itself are ignored. For the four entity
				// topics, the datamart cache is cleared first so that the re-render queries fresh
				// data and does not reuse cached results.
				if (!event.getSender().equals("net.pelnono.app.it.model.charts.ProgressionCurve")) {
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Measurement")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Measure")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Devices")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Timeline")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							}
				break;
			case SAVE:
			case DELETE:
				// Save and delete get the same treatment as refresh: the cache is cleared and the
				// chart re-rendered when one of the four entity topics changes and the sender is
				// not this chart.
				if (!event.getSender().equals("net.pelnono.app.it.model.charts.ProgressionCurve")) {
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Measurement")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Measure")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Devices")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							if(event.getTopic().equals("net.pelnono.app.it.model.entities.Timeline")) {
								this.datamartInstance.clearCache();
								renderData();
							}
							}
				break;
			case SELECT:
				MPerspective perspective = (MPerspective)getContext().get(MPerspective.class);
				// An event tied to a perspective is handled only when this view's context has that
				// same perspective. An event without a perspective passes this check.
				if(event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
					// receiving not own perspective
					return;
				}
				if(event.getSender().equals("net.pelnono.app.it.model.charts.ProgressionCurve"))
					// receiving own command
					return;
				// A re-render happens only when the filter generator reports that the selection
				// was applied to its filters.
				if(this.filterGenerator.selectItem(event, false))
					renderData();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a downloadable resource from the chart's current image. The file name is the layout
	 * caption followed by the image format's extension.
	 */
	private StreamResource getChartResource(final DCharts chart, final IViewLayoutManager layoutManager) {
		return new StreamResource(new StreamResource.StreamSource() {
			private static final long serialVersionUID = -6463786579404065302L;

			@Override
			public InputStream getStream() {
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The image is encoded in the chart's own format into memory, and the resource
					// is served from that byte array.
					ImageIO.write(chart.getChartImage(), chart.getChartImageFormat().getFormat(), bos);
					return new ByteArrayInputStream(bos.toByteArray());
				}
				catch(Exception e) {
					// Any failure while encoding yields an empty stream instead of an exception.
					return new ByteArrayInputStream("".getBytes());
				}
			}
		}, layoutManager.getCaption() + chart.getChartImageFormat().getFormatExtension());
	}

}
