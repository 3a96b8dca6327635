/*
 * Shows the datamart's cell set as line charts inside an Eclipse view, with a nested tab sheet for
 * each axis above the first two. createView builds the layout, filter UI, datamart and listeners,
 * and activate then registers them, so createView must have run first. Locale, filter, split,
 * resize and dispatcher events all lead to renderData. createComponents fills coordinateSystem
 * with one index per axis, and createTabSheet recurses through the upper axes, setting their
 * indices. createChart reads the cells at that coordinate, and each chart is kept in charts for
 * locale updates.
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

import net.pelnono.app.it.model.datamarts.ProcieDatamart;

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
 * Eclipse part that renders the ProcieCurve line chart from the Procie datamart.
 */
@SuppressWarnings("all")
public class ProcieCurveChart extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IDatamartFilterGenerator.FilterChangeListener, IEventDispatcher.Receiver, IE4Focusable {
	
	/** The log. */
	private static Logger log = LoggerFactory.getLogger("charts");
	
	/** The user. */
	@Inject
	private IUser user;

	/** The eclipse context. */
	@Inject
	private IEclipseContext eclipseContext;
	
	/** The coordinate system. */
	private ArrayList<Integer> coordinateSystem;

	/**
	 * The datamart filter generator issues datamart filters for its standard
	 * cross table filter usage in a consistent style
	 */
	private IDatamartFilterGenerator filterGenerator;

	/**
	 * The view layout manager manages the space for the filter, the data
	 * component, the buttons.
	 */
	private IViewLayoutManager layoutManager;

	
	/**
	 * The datamart instance.
	 */
	private ProcieDatamart datamartInstance;
	
	/**
	 * The data component.
	 */
	private Component dataComponent;

	/**
	 * The attribute lookup map.
	 */
	private HashMap<String , PropertyLookup> attributeLookupMap;

	/** The charts. */
	private ArrayList<DCharts> charts;

	/** The refresh view handler. */
	private EventHandler refreshView;

	/**
	 * Translates captions, level names and keys such as the view title, always keyed by the user's
	 * locale language tag.
	 */
	@Inject
	private IDSLMetadataService dslMetadataService;

	/**
	 * Dispatcher that this view registers with in activate and leaves in deactivate; its events
	 * reach receiveEvent.
	 */
	@Inject
	private IEventDispatcher eventDispatcher;

	@Inject
	private IPresentationEngine renderingEngine;

	@SuppressWarnings("restriction")
	@Inject
	private IThemeResourceService themeResourceService;

	/** The panel width. */
	private int panelWidth;
	
	/** The panel height. */
	private int panelHeight;

	/**
	 * EMF adapter attached to the part in activate; it re-renders when the part's container data,
	 * which holds the split position, is set.
	 */
	private Adapter.Internal splitAdapter;

	/**
	 * Tracks the data area's size in panelWidth and panelHeight and re-renders only when either
	 * value differs from the stored one.
	 */
	private ComponentResizeListener resizeListener;

	/**
	 * Reports sizes of the data area only, so the stored size is the space available to the chart.
	 */
	private SizeReporter sizeReporter;

	
	/**
	 * Only passes the injected parent layout, context and application to the superclass; the
	 * view's fields stay unset until createView assigns them.
	 */
	@Inject
	public ProcieCurveChart(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}
	
	/**
	 * Gets the coordinate system.
	 */
	public ArrayList<Integer> getCoordinateSystem(){
		// Returns the shared list itself, not a copy; index n holds the current position on axis n
		// while createTabSheet recurses.
		return coordinateSystem;
	}

	/**
	 * The activate method should be called by the framework automatically.It should
	 * be made sure, that the super methods will be called.
	 */
	@PostConstruct
	public void activate() {
		// The superclass setup runs before any listener is registered; every registration below is
		// undone in deactivate.
		super.initView();
		user.addUserLocaleListener(this);
		filterGenerator.addFilterChangeListener(this);
		((EObject)this.getPart()).eAdapters().add(splitAdapter);
		// Registering the resize listener lets the first reported size replace the 0 x 0 that
		// blocks createComponents.
		sizeReporter.addResizeListener(resizeListener);
		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * The deactivate method should be called by the framework automatically. It
	 * should be made sure, that the super methods will be called.
	 */
	@PreDestroy
	public void deactivate() {
		// Undoes each registration from activate in the same order.
		user.removeUserLocaleListener(this);
		filterGenerator.removeFilterChangeListener(this);
		((EObject)this.getPart()).eAdapters().remove(splitAdapter);
		sizeReporter.removeResizeListener(resizeListener);
		eventDispatcher.removeEventReceiver(this);
		// Runs after every listener is detached.
		super.destroyView();
	}

	/**
	 * Creates the view.
	 *
	 * @param parent the parent
	 */
	@SuppressWarnings({ "serial" })
	@Override
	public void createView(VerticalLayout parent) {

		// Publishes this view in the Eclipse context under the IE4Focusable key.
		eclipseContext.set(IE4Focusable.class, this);

		// Both lists are created once here and only cleared, never replaced, on each render.
		charts = new ArrayList<DCharts>();
		coordinateSystem = new ArrayList<Integer>();

		parent.setPrimaryStyleName("osbp");
		parent.addStyleName("os-view");
		parent.addStyleName("os-chart-view");
		// The view fills its container so the data area below can grow with it.
		parent.setSizeFull();

		// Splits the parent into areas; the data area hosts the chart component and is the one
		// watched for size changes.
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		
		//************** take care about changing split position *******************************
		
		splitAdapter = new AdapterImpl() {
			
			// Only a SET on the container data feature triggers rendering; every other
			// notification on the part is ignored.
			@Override
			public void notifyChanged(Notification notification) {
				// the container data of the part holds the split position
				if (notification.getEventType() == Notification.SET && notification.getFeatureID(UIElementImpl.class) == UiPackageImpl.UI_ELEMENT__CONTAINER_DATA) {
					log.debug("render due to split position changed");
					renderData();
				}
			}
		
		};

		sizeReporter = new SizeReporter(layoutManager.getDataArea());
        resizeListener = new ComponentResizeListener() {
            @Override
            public void sizeChanged(ComponentResizeEvent event) {
            	// The flag makes a change of both width and height render once. For example, 800 x
            	// 600 becoming 800 x 650 updates only the height and renders once, while a
            	// repeated 800 x 650 renders nothing.
            	boolean changed = false;
            	if (panelWidth != event.getWidth()) {
            		changed = true;
            		panelWidth = event.getWidth(); 
            	}
            	if (panelHeight != event.getHeight()) {
            		changed = true;
            		panelHeight = event.getHeight(); 
            	}
            	if (changed) {
                    log.debug("Panel size changed : " + event.getWidth() + " x " + event.getHeight());
                    renderData();
            	}
            }
        };
		//************** RDatamart ***********************************
		datamartInstance = new ProcieDatamart();
		// The datamart gets the user before the filter generator is built from it.
		datamartInstance.setUser(user);
		// create the datamart filter UI composite
		filterGenerator = new DatamartFilterGenerator(datamartInstance, eclipseContext, false, 10);
		// put it to the view (top)
		filterGenerator.createUIFilters(layoutManager);
		// create the attributeLookupMap
		attributeLookupMap = new HashMap<String, PropertyLookup>(); 

		// Re-renders on any event it handles, without reading the event's contents.
		refreshView = new EventHandler() {

			/* (non-Javadoc)
			 * @see org.osgi.service.event.EventHandler#handleEvent(org.osgi.service.event.Event)
			 */
			@Override
			public void handleEvent(Event event) {
				renderData();
				
			}
			
		};
		
	}

	/**
	 * Creates the components.
	 */
	@Override
	public void createComponents() {
		// Until a size has been reported both dimensions are 0, so no query runs. A nonzero value
		// in either one lets rendering proceed.
		if (panelWidth == 0 && panelHeight == 0) {
			return;
		}

		// A null result is treated as lack of permission, and the translated security message is
		// shown instead of a chart.
		DerivedCellSet cellSet = datamartInstance.getResults();
		
		// clear coordinate system info
		getCoordinateSystem().clear();
		// Dropping old charts keeps localeChanged from touching charts of an earlier render.
		charts.clear();

		if (cellSet == null) {
			// The message key is translated into the user's locale and shown in the data area.
			promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"), layoutManager.getDataArea());
		} else {
			// The data area is emptied before new content is added, so renders never stack.
			layoutManager.getDataArea().removeAllComponents();

			if (cellSet != null) {
									
				// ##################################################
				// ###	add all axis coordinates 
				// ##################################################

				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					// One zero per axis keeps the coordinate list as long as the axis count;
					// createTabSheet overwrites the upper entries and createChart sets entries 0
					// and 1 on its own copy.
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				
				// With fewer than two axes there are no columns and rows to chart, so only an
				// error is logged and the data area stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart Procie are needed to render ProcieCurve");						
				} else {
					// The axis count starts the recursion. With 3 axes this builds one tab sheet
					// over axis 2 with a chart in each tab.
					dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
					if (dataComponent != null) {
						dataComponent.setSizeFull();
						dataComponent.setId("dataComponent");
						dataComponent.addStyleName("os-data-component");
						layoutManager.getDataArea().addComponent(dataComponent);
						// Expand ratio 1 gives the component all remaining space in the data area.
						layoutManager.getDataArea().setExpandRatio(dataComponent, 1);								
					}
				}

				// Marks the whole parent tree for repaint so the client picks up the replaced
				// components.
				getParent().markAsDirtyRecursive();
			} else {
				log.error("referenced datamart Procie generates no results");
			}
		}
	}
	
	
	/**
	 * axisNo is the number of axes still to lay out. At 2 a chart is built; above 2, axis axisNo-1
	 * becomes a tab sheet with one tab per position, and each tab recurses with that axis index.
	 * For 4 axes, the call with 4 tabs over axis 3, each tab calls with 3 and tabs over axis 2,
	 * and each of those calls with 2 to build a chart. createComponents passes at least 2 and each
	 * step lowers it by one.
	 */
	public Component createTabSheet(final DerivedCellSet cellSet, Integer axisNo) {
		Component curComponent = null;

		if (axisNo != 2) {
			Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			
			DerivedAxis ax = cellSet.getAxes().get(axis);
			int tabNo = 0;

			for (DerivedPosition column : ax.getPositions()) {
				String nodeName = null;
				for (DerivedMember member : column.getMembers()) {
					if (nodeName == null) {
						// Tab captions join the translated member captions with " / ", so members
						// "North" and "Plant A" give "North / Plant A".
						nodeName = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						nodeName += " / "+dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// The tab's index is stored before recursing so the chart built below reads the
				// cells belonging to this tab.
				getCoordinateSystem().set(axis, Integer.valueOf(tabNo));
				curComponent = createTabSheet(cellSet, axis);
				// A null result, when a chart has no rows, leaves this position without a tab.
				if (curComponent != null) {
					curComponent.setCaption(nodeName);
					tabsheet.addComponent(curComponent);
				}
				// tabNo advances even for skipped tabs, keeping the stored index equal to the
				// position's index on the axis.
				tabNo++;
			}
			curComponent = (Component) tabsheet;
		} else {
			// only the columns and rows axes are left, render the chart
			curComponent = createChart(cellSet);
		}

		return curComponent;
	}

	/**
	 * Creates the chart for the current coordinate system.
	 *
	 * @param cellSet the cell set
	 */
	public Component createChart(final DerivedCellSet cellSet) {
		// Works on a copy, so setting the column and row indices here never alters the shared
		// coordinate list used by the tab recursion.
		List<Integer> coordinate = new ArrayList<Integer>(getCoordinateSystem());

		// ***********************************************************************************************************
		// assign axis 0 (columns Axis) info

		List<String> columnsTitlesArray = new ArrayList<String>();
		// Series labels join the translated captions of measure and formula members with a space;
		// a position without such members adds no label.
		for (DerivedPosition pos : cellSet.getAxes().get(0).getPositions()) {
			String nodeName = null;
			for (DerivedMember member : pos.getMembers()) {
				if (member.getType() == Member.MemberType.MEASURE || member.getType() == Member.MemberType.FORMULA) {
					if (nodeName == null) {
						nodeName = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						nodeName += " "+dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}					
				}					
			}
			if (nodeName != null) {
				columnsTitlesArray.add(nodeName);
			}
		}
		Series columnsSeries = new Series();
		if (columnsTitlesArray.size() > 0) {
			for (String title : columnsTitlesArray) {
				// One line series per label, in column position order, each with point markers.
				columnsSeries.addSeries(new XYseries().setLabel(title).setShowMarker(true));
			}
		}
		
		// ***********************************************************************************************************
		// assign axis 1 (rows Axis) info

		String rowsAxisLabel = "";
		// Only the first row position's regular members name the axis; the flag is set after that
		// position.
		Boolean rowsAxisLabelSet = false;
		List<String> rowsTitlesArray = new ArrayList<String>();
		for (DerivedPosition pos : cellSet.getAxes().get(1).getPositions()) {
			String nodeName = "";
			for (DerivedMember member : pos.getMembers()) {
				if (member.getType() == Member.MemberType.REGULAR) {
					// Splitting the unique name on "].[" turns "[A].[B].[C]" into "[A", "B" and
					// "C]"; leftover brackets are removed before the tick is stored.
					String[] tokens = member.getUniqueName().split("\\]\\.\\["); 
					if (rowsAxisLabelSet == false) {
						if (rowsAxisLabel.length() > 0) {
							rowsAxisLabel += " / ";							
						}
						// Each regular member adds its translated level name, with " / " between
						// levels.
						rowsAxisLabel += dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getLevel().getName());							
					}
					
					int start = 1;
					// Only the last token, the member's own name, feeds the tick text.
					start = tokens.length-1;

					for (int token  = start; token < tokens.length; token++) {
						nodeName += dslMetadataService.translate(user.getLocale().toLanguageTag(), tokens[token]) + " ";
					}												
				}					
			}
			if (nodeName != null) {
				// nodeName starts as "" and is never null, so the axis label is frozen after the
				// first position.
				rowsAxisLabelSet = true;
				// only rows whose first member is regular get a tick, as only they get a data point below
				if (pos.getMembers().get(0).getType() == Member.MemberType.REGULAR)
					rowsTitlesArray.add(nodeName.trim().replace("[", "").replace("]", ""));
			}
		}
		Ticks rowsTicks = new Ticks();
		// Ticks follow rowsTitlesArray, so there is one tick per row whose first member is
		// regular.
		rowsTicks.add(rowsTitlesArray.toArray());
		
		// ***********************************************************************************************************
		// stop here if we don't have any rows to deliver data
		if (rowsTitlesArray.isEmpty()) {
			// With no ticks there is nothing to plot; the null makes createTabSheet skip this tab.
			return null;
		}
		// ***********************************************************************************************************
		// prepare data series object

		DataSeries dataSeries = new DataSeries();
		// we assign: 
		// 1. the upper axes (2-n) to the tabs
		// 1. the axis 0 (Columns) columns to dataSeries
		// 2. the axis 1 (Rows) to rows of dataSeries
		int columnsNo = 0;
		// columnsNo counts every column position, including skipped ones, so the cell coordinate
		// matches the raw position index.
		for (DerivedPosition columnsPos : cellSet.getAxes().get(0).getPositions()) {
			// assign coordinate
			coordinate.set(0, Integer.valueOf(columnsNo));
			// prepare series values for chart
			ArrayList<Object> rowsDataSeries = new ArrayList<Object>();
			
			// Only columns whose first member is a measure or formula produce a data series.
			if (columnsPos.getMembers().get(0).getType() == Member.MemberType.MEASURE || columnsPos.getMembers().get(0).getType() == Member.MemberType.FORMULA) {
				int rowsNo = 0;
				for (DerivedPosition rowsPos : cellSet.getAxes().get(1).getPositions()) {
					// rowsNo counts every row position, like columnsNo, so cell row indices follow
					// the raw positions and skipped rows do not shift later cells.
					if (rowsPos.getMembers().get(0).getType() == Member.MemberType.REGULAR) {
						// assign coordinate
						coordinate.set(1, Integer.valueOf(rowsNo));

						Object value = null; 
						// A missing cell or null value is plotted as 0, keeping each series as
						// long as the ticks; cells of 5, none and 7 give [5, 0, 7].
						DerivedCell cell = cellSet.getCell(coordinate);
						if (cell != null) {
							value = cell.getValue();
						}
						// fill values 
						rowsDataSeries.add((value == null) ? Double.valueOf(0) : value);
					}
					rowsNo++;
				}
				// fill series with the rows columns
				dataSeries.add(rowsDataSeries.toArray());
			}
			
			columnsNo++;
		}
		
		// ***********************************************************************************************************
		// prepare chart options object

		SeriesDefaults seriesDefaults = new SeriesDefaults().setRenderer(SeriesRenderers.LINE);
		// Lines are drawn unfilled and are not filled down to zero.
		seriesDefaults.setFillToZero(false).setFill(false);
		Options options = new Options().setSeriesDefaults(seriesDefaults);

		// ***********************************************************************************************************
		// configure axis

		Axes axes = new Axes();
		// x axes with rows description
		CanvasAxisTickRenderer xTickRenderer = new CanvasAxisTickRenderer();
		xTickRenderer.setTextColor("#202020");
		CanvasAxisLabelRenderer xLabelRenderer = new CanvasAxisLabelRenderer();
		xLabelRenderer.setTextColor("#202020");
		// The x-axis label is drawn rotated by 90 degrees in the same dark text color as the
		// ticks.
		xLabelRenderer.setAngle(90);
		// Category renderer with the row ticks, so each row name is one evenly spaced x position.
		axes.addAxis(new XYaxis(XYaxes.X).setRenderer(AxisRenderers.CATEGORY).setLabel(rowsAxisLabel).setTicks(rowsTicks).setTickOptions(xTickRenderer).setLabelOptions(xLabelRenderer));

		CanvasAxisTickRenderer yTickRenderer = new CanvasAxisTickRenderer();
		yTickRenderer.setTextColor("#202020");
		// A pad of 1.05 widens the y range slightly beyond the data's extremes.
		axes.addAxis(new XYaxis(XYaxes.Y).setPad(1.05f).setTickOptions(yTickRenderer));

		options.setAxes(axes);

		// ***********************************************************************************************************
		// configure chart legend

		Legend legend = new Legend().setShow(true);
		// Legend sits inside the plot; clicking an entry toggles that series and replots.
		legend.setPlacement(LegendPlacements.INSIDE);
		EnhancedLegendRenderer legendRenderer = new EnhancedLegendRenderer();
		legendRenderer.setSeriesToggle(SeriesToggles.NORMAL);
		legendRenderer.setSeriesToggleReplot(true);
		
		
		legend.setRendererOptions(legendRenderer);
		options.setLegend(legend);

		// ***********************************************************************************************************
		// configure chart highlighter
		
		Highlighter highlighter = new Highlighter().setShow(true);
		// Tooltips stay visible and inside the chart at the north-east corner, fade, and bring the
		// hovered series to the front.
		highlighter
			.setShowTooltip(true)
			.setTooltipAlwaysVisible(true)
			.setKeepTooltipInsideChart(true)
			.setTooltipLocation(TooltipLocations.NORTH_EAST)
			.setBringSeriesToFront(true)
			.setFadeTooltip(true)
			.setShowMarker(true);
		
		// ***********************************************************************************************************
		// configure chart tooltip

		highlighter.setTooltipAxes(TooltipAxes.XY);
		// With XY tooltip axes, each tooltip shows both the row category and the value.
		options.setHighlighter(highlighter);

		// now we are ready assigning series and data
		options.setSeries(columnsSeries);
		
		DCharts chart = new DCharts();
		chart.setDataSeries(dataSeries);
		chart.setOptions(options);
		// Enables chart image change events on the chart.
		chart.setEnableChartImageChangeEvent(true);
		chart.setId("chart");
		chart.setImmediate(true);
		chart.show();		
		// Kept so localeChanged can update the chart's locale later.
		charts.add(chart);

		return (Component) chart;
	}
	
	/**
	 * The setFocus called automatically by E4 if the according view is linked
	 * in a snippet fragment that is used inside a Perspective.
	 */
	@Focus
	public void setFocus() {
		// Walks up the parent chain to the nearest Panel and focuses it; with no Panel ancestor
		// nothing happens.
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
		
		// The null checks cover calls made before createView has assigned these fields.
		if (charts != null) {
			for (DCharts chart : charts) {
				chart.setLocale(locale);
			}
		}
		if (layoutManager != null) {
			// Retranslates the view title key for the new locale.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "ProcieCurve"));			
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// Any filter change re-renders, whatever filter changed.
		renderData();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.osbp.runtime.common.event.IEventDispatcher.Receiver#receiveEvent(org.eclipse.osbp.runtime.common.event.EventDispatcherEvent)
	 */
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch(event.getCommand()) {
		case SELECT: {
			// A SELECT is handled when it has no perspective or the same one as this view's
			// context, and it did not come from this chart's own sender id.
			MPerspective selectingPerspective = (MPerspective) getContext().get(MPerspective.class);
			// check if perspectives match to ensure only a select event from our own perspective is handled
			if ((event.getPerspective() == null || (selectingPerspective != null && event.getPerspective().equals(selectingPerspective))) &&
			!event.getSender().equals("net.pelnono.app.it.model.charts.ProcieCurve")) {
				// Renders only when the filter generator reports that the selection applied.
				if (filterGenerator.selectItem(event, false)) {
					renderData();
				}
			}
		}
		break;
		case REFRESH: {
			// Events from this chart's own sender id are ignored.
			if (!event.getSender().equals("net.pelnono.app.it.model.charts.ProcieCurve")) {
				if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measurement")) {
					// Clearing the cache before rendering makes the next render query fresh
					// results; topics other than the four listed entities are ignored.
					datamartInstance.clearCache();
					renderData();
				}
				if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measure")) {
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
			}
		}
		break;
		// SAVE and DELETE share the REFRESH handling for the same four topics.
		case SAVE:
		case DELETE:
			// Events from this chart's own sender id are ignored here as well.
			if (!event.getSender().equals("net.pelnono.app.it.model.charts.ProcieCurve")) {
				if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measurement")) {
					datamartInstance.clearCache();
					renderData();
				}
				if (event.getTopic().equals("net.pelnono.app.it.model.entities.Measure")) {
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
			}
		}
	}
	
	/**
	 * Gets the download resource.
	 *
	 * @param chart
	 *            the chart
	 * @param layoutManager 
	 *            the layout manager providing the caption
	 * @return the download resource
	 */
	private StreamResource getChartResource(final DCharts chart, final IViewLayoutManager layoutManager) {
		// Builds a download of the chart image. The file name is the layout caption plus the
		// extension of the chart's image format.
		StreamResource resource = new StreamResource(new StreamResource.StreamSource() {
			private static final long serialVersionUID = -6463786579404065302L;

			@Override
			public InputStream getStream() {
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Encodes the chart's current image with ImageIO in its own format, in memory.
					ImageIO.write(chart.getChartImage(), chart.getChartImageFormat().getFormat(), bos);
					InputStream in = new ByteArrayInputStream(bos.toByteArray());
					return in;
				} catch (Exception e) {
					// Any failure yields an empty stream instead of an exception.
					InputStream in = new ByteArrayInputStream("".getBytes());
					return in;
				}
			}
		}, layoutManager.getCaption()+chart.getChartImageFormat().getFormatExtension());
		return resource;
	}

}
