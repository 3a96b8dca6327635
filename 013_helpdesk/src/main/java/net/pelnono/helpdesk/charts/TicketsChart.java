/*
 * Vaadin e4 view that draws the TicketsByStatus datamart as pie charts and nests tab sheets for
 * every axis beyond the first two. createView builds the layout, the datamart and its filter
 * generator; activate then registers the locale, filter and event listeners, and deactivate
 * removes them. createComponents fetches the cell set, sizes the shared coordinate list to one
 * entry per axis and calls createTabSheet. createTabSheet recurses from the highest axis down and
 * sets that axis's index for each tab; at two axes, createChart reads cells at the current
 * coordinate. Filter changes, matching selections and refresh, save or delete events for ticket or
 * company entities lead to renderData.
 */
package net.pelnono.helpdesk.charts;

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

import net.pelnono.helpdesk.model.chart.datamarts.TicketsByStatusDatamart;

import org.dussan.vaadin.dcharts.DCharts;
import org.dussan.vaadin.dcharts.data.DataSeries;
import org.dussan.vaadin.dcharts.metadata.LegendPlacements;
import org.dussan.vaadin.dcharts.metadata.SeriesToggles;
import org.dussan.vaadin.dcharts.metadata.renderers.SeriesRenderers;
import org.dussan.vaadin.dcharts.options.Legend;
import org.dussan.vaadin.dcharts.options.Options;
import org.dussan.vaadin.dcharts.options.SeriesDefaults;
import org.dussan.vaadin.dcharts.renderers.legend.EnhancedLegendRenderer;
import org.dussan.vaadin.dcharts.renderers.series.PieRenderer;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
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

@SuppressWarnings("unused")
public class TicketsChart extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IDatamartFilterGenerator.FilterChangeListener, IEventDispatcher.Receiver, IE4Focusable {

	private static Logger log = LoggerFactory.getLogger("charts");
	@Inject
	private IUser user;
	@Inject
	private IEclipseContext eclipseContext;
	/**
	 * One index per axis of the current cell set; createTabSheet writes the outer-axis indices and
	 * createChart copies the list and fills in axes 0 and 1.
	 */
	private ArrayList<Integer> coordinateSystem;
	private IDatamartFilterGenerator filterGenerator;
	private IViewLayoutManager layoutManager;
	private TicketsByStatusDatamart datamartInstance;
	private Component dataComponent;
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Charts built in the current render; cleared in createComponents and used by localeChanged to
	 * push a new locale.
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

	@Inject
	public TicketsChart(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	@PostConstruct
	public void activate() {
		super.initView();
		user.addUserLocaleListener(this);
		// filterGenerator is assigned only in createView, so that must already have run or this
		// call fails on a null reference.
		filterGenerator.addFilterChangeListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		filterGenerator.removeFilterChangeListener(this);
		eventDispatcher.removeEventReceiver(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {
		// settings for being focusable
		eclipseContext.set(IE4Focusable.class, this);
		charts = new ArrayList<DCharts>();

		coordinateSystem = new ArrayList<Integer>();

		parent.setPrimaryStyleName("osbp");
		parent.addStyleName("os-view");
		parent.addStyleName("os-chart-view");
		parent.setSizeFull();

		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		datamartInstance = new TicketsByStatusDatamart();
		datamartInstance.setUser(user);

		filterGenerator = new DatamartFilterGenerator(datamartInstance, eclipseContext, true, 10);
		filterGenerator.createUIFilters(layoutManager);
		attributeLookupMap = new HashMap<String, PropertyLookup>();

		refreshView = new EventHandler() {
			@Override
			public void handleEvent(final Event event) {
				renderData();
			}
		};
	}

	public void createComponents() {
		DerivedCellSet data = datamartInstance.getResults(false,
				getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());

		// Both lists are reset before every rebuild so coordinates and charts from an earlier
		// render do not survive.
		getCoordinateSystem().clear();
		charts.clear();

		// A null result is treated as a lack of permission: a translated security message is shown
		// and nothing is drawn.
		if (data == null) {
			promptSecurityMessage(dslMetadataService
					.translate(user.getLocale().toLanguageTag(),
							"securityMessage"), layoutManager.getDataArea());
			return;
		} else {
			layoutManager.getDataArea().removeAllComponents();
		}

		if (data != null) {
			// One zero per axis, e.g. three axes give [0, 0, 0].
			for (int i = 0; i < data.getAxes().size(); i++) {
				getCoordinateSystem().add(0);
			}

			if (dataComponent != null) {
				layoutManager.getDataArea().removeComponent(dataComponent);
				dataComponent = null;
			}

			// With fewer than two axes, only an error is logged and the data area stays empty.
			if (data.getAxes().size() < 2) {
				log.error("at least 2 axes from referenced datamart TicketsByStatus are needed to render Tickets");
			} else {
				// The axis count is passed, so recursion starts at the highest axis.
				dataComponent = createTabSheet(data, data.getAxes().size());

				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					dataComponent.addStyleName("os-data-component");

					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent,
							1.0f);
				}
			}
			getParent().markAsDirtyRecursive();
		} else {
			log.error("referenced datamart TicketsByStatus generates no results");
		}
	}

	/**
	 * axisNo is the number of axes still to lay out; at 2 a chart is built. With three axes,
	 * axisNo 3 gives axis index 2, one tab per position of axis 2, and each tab calls
	 * createTabSheet(cellSet, 2), which returns a chart. With four axes, each tab over axis 3
	 * holds a tab sheet over axis 2.
	 */
	public Component createTabSheet(final DerivedCellSet cellSet,
			Integer axisNo) {
		Component tab = null;
		if (axisNo != 2) {

			final Integer axis = axisNo - 1;

			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();

			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// The tab title joins the translated captions of all members of the position with
				// " / ".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale()
								.toLanguageTag(), member.getCaption());
					} else {
						title += " / "
								+ dslMetadataService.translate(user
										.getLocale().toLanguageTag(), member
										.getCaption());
					}
				}

				// Set before recursing so the copy taken in createChart carries this tab's
				// position; each later tab overwrites it.
				getCoordinateSystem().set(axis, tabNo);
				tab = createTabSheet(cellSet, axis);
				// A null content (no row titles) is left out, but tabNo still advances so the
				// indices stay aligned with the axis positions.
				if (tab != null) {
					tab.setCaption(title);
					tabsheet.addComponent(tab);
				}
				tabNo++;
			}

			return tabsheet;
		} else {
			return createChart(cellSet);
		}
	}

	public Component createChart(final DerivedCellSet cellSet) {

		// Copied so that setting axes 0 and 1 below leaves the shared list unchanged for sibling
		// tabs.
		List<Integer> coordinate = new ArrayList<Integer>(getCoordinateSystem());
		List<String> columnsTitlesArray = new ArrayList<String>();
		// Column titles come from axis 0 and use only MEASURE members, joined with a space;
		// positions without a measure add no title.
		for (final DerivedPosition pos : cellSet.getAxes().get(0).getPositions()) {
			String title = null;
			for (final DerivedMember member : pos.getMembers()) {
				if (member.getType() == Member.MemberType.MEASURE) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale()
								.toLanguageTag(), member.getCaption());
					} else {
						title += " "
								+ dslMetadataService.translate(user
										.getLocale().toLanguageTag(), member
										.getCaption());
					}
				}
			}
			if (title != null)
				columnsTitlesArray.add(title);
		}

		String rowsAxisLabel = "";
		Boolean rowsAxisLabelSet = false;
		List<String> rowsTitlesArray = new ArrayList<String>();
		// Row titles come from axis 1 and use REGULAR members. Each unique name is split on "].["
		// and the first segment is skipped, e.g. "[Status].[Open]" gives "[Status" and "Open]".
		// Only "Open]" is translated, and its brackets are stripped afterwards.
		for (final DerivedPosition pos : cellSet.getAxes().get(1).getPositions()) {
			String title = "";
			for (final DerivedMember member : pos.getMembers()) {
				if (member.getType() == Member.MemberType.REGULAR) {
					final String[] tokens = member.getUniqueName().split(
							"\\]\\.\\[");
					// rowsAxisLabelSet becomes true after the first position, so the label holds
					// only that position's level names, joined with " / ".
					if (!rowsAxisLabelSet) {
						if (rowsAxisLabel.length() > 0)
							rowsAxisLabel += " / ";
						rowsAxisLabel += dslMetadataService.translate(
								user.getLocale().toLanguageTag(), member
										.getLevel().getName());
					}

					for (int token = 1; token < tokens.length; token++) {
						title = title
								+ dslMetadataService.translate(
										user.getLocale().toLanguageTag(),
										tokens[token]) + " ";
					}
				}
			}
			// title starts as an empty string and is never null, so every row position adds an
			// entry, keeping rowsTitlesArray aligned with rowsNo below.
			if (title != null) {
				rowsAxisLabelSet = true;
				rowsTitlesArray.add(title.trim().replace("[", "")
						.replace("]", ""));
			}
		}

		// No row positions means there is nothing to chart; createTabSheet skips the null result.
		if (rowsTitlesArray.isEmpty())
			return null;

		DataSeries data = new DataSeries();

		int rowsNo = 0;
		// rowsNo advances for every position, but only positions whose first member is REGULAR
		// produce slices.
		for (final DerivedPosition rowsPos : cellSet.getAxes().get(1).getPositions()) {
			coordinate.set(1, rowsNo);
			if (rowsPos.getMembers().get(0).getType() == Member.MemberType.REGULAR) {
				int columnsNo = 0;
				for (final DerivedPosition columnsPos : cellSet.getAxes().get(0)
						.getPositions()) {
					// Each measure column opens a new series holding one label and value pair; a
					// missing cell or a null value is drawn as 0.0.
					if (columnsPos.getMembers().get(0).getType() == Member.MemberType.MEASURE) {
						data.newSeries();
						// columnsNo counts only MEASURE positions, while columnsTitlesArray holds
						// one entry per position that had any measure member; the two stay in step
						// only while each measure position leads with its measure. The cell lies
						// at the position itself, also where other columns stand between measures.
						coordinate.set(0, cellSet.getAxes().get(0).getPositions().indexOf(columnsPos));
						Object value = null;
						DerivedCell valueCell = cellSet.getCell(coordinate);
						if (valueCell != null)
							value = valueCell.getValue();
						
						// The slice label is the row title followed by the column title, e.g.
						// "Open Count".
						data.add(new Object[]{rowsTitlesArray
								.get(rowsNo) + " " + columnsTitlesArray.get(columnsNo),value == null ? new Double(0) : value});

						columnsNo++;
					}
				}
			}
			rowsNo++;
		}

		SeriesDefaults seriesDefaults = new SeriesDefaults()
				.setRenderer(SeriesRenderers.PIE);
		

		Options options = new Options().setSeriesDefaults(seriesDefaults);

		// Pie slices are filled and show data labels.
		PieRenderer pieRenderer = new PieRenderer().setShowDataLabels(true);
		seriesDefaults.setRendererOptions(pieRenderer
				.setFill(true));

		String[] seriesColors = { "#98E958", "#3090F0", "#EC6464", "#F9DD51",
				"#24DCD4", "#EC64A5", "#685CB0", "#FF7D42", "#AA514D",
				"#7FB053", "#BBA85B", "#247981" };
		// Twelve colours are assigned to the series in order.
		options.setSeriesColors(seriesColors);

		// The legend sits outside the grid; the enhanced renderer lets a click on an entry toggle
		// its series and replot.
		Legend legend = new Legend().setShow(true);
		legend.setPlacement(LegendPlacements.OUTSIDE_GRID);

		EnhancedLegendRenderer legendRenderer = new EnhancedLegendRenderer();
		legendRenderer.setSeriesToggle(SeriesToggles.NORMAL);
		legendRenderer.setSeriesToggleReplot(true);
		legend.setRendererOptions(legendRenderer);
		options.setLegend(legend);

		DCharts chart = new DCharts();
		chart.setDataSeries(data);
		chart.setOptions(options);
		chart.setEnableChartImageChangeEvent(true);
		chart.setId("chart");
		chart.setImmediate(true);
		chart.show();

		// Kept so that localeChanged can later reach this chart.
		charts.add(chart);

		return chart;
	}

	/*
	 * Set the focus to the current component
	 */
	@Focus
	public void setFocus() {
		// search for the Panel to get the focus in the view
		Object object = getParent();
		// Walks up the parent chain to the nearest Panel; if there is none, nothing gets focus.
		while (!(object instanceof Panel) && (object != null)) {
			object = ((Component) object).getParent();
		}
		if (object != null)
			((Panel) object).focus();
	}

	@Override
	public void localeChanged(final Locale locale) {
		// charts and layoutManager are null until createView runs, hence the guards.
		if(charts != null) {
			for(DCharts chart:charts) {
				chart.setLocale(locale);
			}
		}
		if (layoutManager != null) {
			// The view label is the translation of "Tickets" in the new locale.
			layoutManager
					.setLabelValue(dslMetadataService.translate(
							locale.toLanguageTag(), "Tickets"));
		}
	}

	@Override
	public void filterChanged(final DatamartFilter changedFilter) {
		renderData();
	}

	@Override
	public void receiveEvent(final EventDispatcherEvent changeEvent) {
		// Events sent under this chart's own id are skipped so the view does not react to itself.
		// A SELECT is also ignored when it names a perspective other than this view's, or when
		// this view has none. It is also ignored when the filter generator finds no matching item.
		switch (changeEvent.getCommand()) {
		case SELECT:
			// return if the perspectives are set and not equal
			MPerspective perspective = getContext()
					.get(MPerspective.class);
			if (changeEvent.getPerspective() != null
					&& (perspective == null || !changeEvent
							.getPerspective().equals(perspective))) {
				break;
			}
			// if the sender is me, skip it
			if (changeEvent.getSender().equals(
					"net.pelnono.helpdesk.charts.Tickets")) {
				break;
			}
			// if data not found, skip it
			if (!filterGenerator.selectItem(changeEvent, false)) {
				break;
			}
			renderData();
			break;
		// Only the ticket and company entity topics clear the datamart cache and redraw; other
		// topics are ignored.
		case REFRESH:
			// if the sender is me, skip it
			if (changeEvent.getSender().equals(
					"net.pelnono.helpdesk.charts.Tickets")) {
				break;
			}
			if (changeEvent
					.getTopic()
					.equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
				datamartInstance.clearCache();
				renderData();
			}
			if (changeEvent.getTopic().equals(
					"net.pelnono.helpdesk.entities.Company")) {
				datamartInstance.clearCache();
				renderData();
			}
			break;
		// SAVE and DELETE share the same handling: the same sender check and the same topic rules
		// as REFRESH.
		case SAVE:
		case DELETE:
			// if the sender is me, skip it
			if (changeEvent.getSender().equals(
					"net.pelnono.helpdesk.charts.Tickets")) {
				break;
			}
			if (changeEvent
					.getTopic()
					.equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
				datamartInstance.clearCache();
				renderData();
			}
			if (changeEvent.getTopic().equals(
					"net.pelnono.helpdesk.entities.Company")) {
				datamartInstance.clearCache();
				renderData();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Wraps the chart image as a downloadable resource named from the layout caption plus the
	 * image format's extension. Each request encodes the current image through ImageIO; any
	 * exception yields an empty stream instead.
	 */
	private StreamResource getChartResource(final DCharts chart, final IViewLayoutManager layoutManager) {
		return new StreamResource(
				new StreamResource.StreamSource() {
					
					private static final long serialVersionUID = -6463786579404065302L;

					@Override
					public InputStream getStream() {
						try {
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							ImageIO.write(chart.getChartImage(), chart.getChartImageFormat().getFormat(), bos);
							return new ByteArrayInputStream(bos.toByteArray());
						} catch (Exception e) {
							return new ByteArrayInputStream("".getBytes());
						}

					}
				}, layoutManager.getCaption()
						+ chart.getChartImageFormat().getFormatExtension());
	}
}
