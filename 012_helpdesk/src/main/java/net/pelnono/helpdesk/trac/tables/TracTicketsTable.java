/*
 * Shows the results of a ticket datamart as filterable tables, nested inside tab sheets when the
 * result has more than two axes. createView builds the layout manager, datamart, filter generator
 * and lookup maps, and it must run before createComponents. createComponents fetches a limited
 * cell set, renders it, and may start a background thread that fetches the full set and swaps it
 * into the tables on the UI thread. Each tab stores a copy of the shared coordinateSystem list,
 * and selecting a tab restores that copy. Row selections become dispatcher events, column layout
 * changes are saved in user properties, and incoming events and filter changes call dataRefresh or
 * renderData.
 */
package net.pelnono.helpdesk.trac.tables;

import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomTable;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import net.pelnono.helpdesk.trac.datamarts.TracTicketsDatamart;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.event.SelectionStore;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.IDatamartFilterGenerator;
import org.eclipse.osbp.ui.api.e4.IE4Table;
import org.eclipse.osbp.ui.api.layout.IViewLayoutManager;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.utils.vaadin.ViewLayoutManager;
import org.eclipse.osbp.xtext.datamart.common.DatamartFilterGenerator;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedAxis;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedMember;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedPosition;
import org.eclipse.osbp.xtext.datamart.common.sql.OperativeDtoContainer;
import org.eclipse.osbp.xtext.table.common.CellSetFilterTable;
import org.eclipse.osbp.xtext.table.common.CellSetIndexedContainer;
import org.eclipse.osbp.xtext.table.common.PropertyLookup;
import org.eclipse.osbp.xtext.table.common.TableFilterDecorator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vaaclipse Multi dimensional Table view. Aggregates all necessary
 * functionalities to render a multi dimensional table.
 * 
 */
// more than one TabSheet and Tables display design pattern
public class TracTicketsTable extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table,
		IDatamartFilterGenerator.FilterChangeListener {
	/**
	 * One logger under the fixed name "tables", shared by all instances.
	 */
	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set only at the end of createView. Until then localeChanged does nothing, because the
	 * decorator, tables and lookup map it touches are created there.
	 */
	private boolean initDone = false;
	private VerticalLayout parent; // the parent layout
	@Inject
	private IEclipseContext eclipseContext; // the eclipse context
	@Inject
	private IUser user; // the current user
	@Inject
	private IEventDispatcher eventDispatcher; // the application wide event
												// dispatcher/receiver
	private ArrayList<Integer> coordinateSystem; // the drilldown context
	private IViewLayoutManager layoutManager; // the layout for all view
												// controls and the data area
	@Inject
	private IDSLMetadataService dslMetadataService; // the dsl metadata service
	@Inject
	private IBlobService blobService; // the blob service
	private TracTicketsDatamart datamartInstance; // the reference to the used
													// datamart
	private IDatamartFilterGenerator filterGenerator; // the generator that is
														// adding query filters
														// to the datamart
	private boolean moreToLoad = false;
	private Component dataComponent; // the main data component
	private boolean mustRefresh = false;
	private HashMap<String, PropertyLookup> attributeLookupMap; // the map of
																// attributes
																// vs.
																// PropertyLookups
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Overwritten for every table built, so with several tables it refers to the container of the
	 * last one.
	 */
	private CellSetIndexedContainer dataSourceContainer; // the container
	private OperativeDtoContainer operativeDtoContainer; // the derived
															// dto-container
	private ArrayList<CellSetFilterTable> tables; // the list of table instances
	@Inject
	private IPresentationEngine renderingEngine;
	@Inject
	private IThemeResourceService themeResourceService;
	/**
	 * Shared by every table, so a locale change reaches all filter bars through a single setLocale
	 * call.
	 */
	private TableFilterDecorator tableFilterDecorator;

	/**
	 * The constructor.
	 */
	@Inject
	public TracTicketsTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	/**
	 * Returns the live list, not a copy. createComponents and the tab listener clear and refill it
	 * in place, and the same list object is handed to every CellSetIndexedContainer.
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Resets operativeDtoContainer first so that a null result leaves no stale container. Records
	 * moreToLoad from the datamart so createComponents can decide whether to start the full fetch.
	 * limited=false fetches all rows.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(),
				getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/**
	 * Only the first table gets focus. With nested tabs, that is the table in the first tab built.
	 */
	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	/**
	 * The filter change listener is not registered here; createComponents or its background fetch
	 * adds it once data is shown.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		// register user locale listener
		user.addUserLocaleListener(this);
		// register event dispatcher receiver
		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * filterGenerator is assigned in createView, so this expects createView to have run.
	 */
	@PreDestroy
	public void deactivate() {
		// unregister user locale listener
		user.removeUserLocaleListener(this);
		// unregister event dispatcher receiver
		eventDispatcher.removeEventReceiver(this);
		// unregister filter change listener
		filterGenerator.removeFilterChangeListener(this);

		super.destroyView();
	}

	/**
	 * Publishes this instance in the context as the IE4Table and builds the parts that persist
	 * across renderings. The order matters: layoutManager must be initialised on parent before
	 * createUIFilters places filter components into it, and the datamart must exist before the
	 * filter generator wraps it. The lookup map, tab map and coordinate list are created once here
	 * and reused by every later rendering.
	 */
	public void createView(VerticalLayout parent) {
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<CellSetFilterTable>();

		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// The timeout delays text change events from filter fields; Vaadin measures it in
		// milliseconds.
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		// create layout manager
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;

		// create datamart instance
		datamartInstance = new TracTicketsDatamart();
		datamartInstance.setUser(user);
		// create the filter generator
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		// the filter generator now generates the ui-filter-components into the
		// layoutManager
		filterGenerator.createUIFilters(layoutManager);

		// initialize the drilldown context
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		initDone = true;
	}

	/**
	 * Rebuilds the data area from scratch. A null limited result shows the translated security
	 * message in the data area and stops. Otherwise the data area, coordinates and table list are
	 * reset, and the nested tab sheets and tables are built.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			// create data component object
			final DerivedCellSet cellSet = getCellSet(true);
				if (cellSet == null) {
					promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"), layoutManager.getDataArea());
					return;
				}

			// cleanup for renderData()-calls
			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			// A new list object rather than a cleared one, so a background fetch still holding the
			// old list can tell by identity that its rendering was replaced.
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				// When the limited fetch left rows behind, the full fetch runs on a separate
				// thread and the filter change listener is added only after the full data is in
				// place. Otherwise the listener is added at once.
				if(moreToLoad){
					final UI ui = UI.getCurrent();
					// Snapshot of the list this rendering fills; the UI callback compares it by
					// identity with the current tables field.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable(){
						@Override
						public void run(){
							// retrieve all sql without limitation
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// The UI is taken on the rendering thread; the worker hands the
							// swap to it, so it runs under the session lock.
							ui.access(new Runnable(){
								@Override
								public void run(){
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									for (final CellSetFilterTable table : tables) {
										// Each table gets a new container over the full cell set
										// and the shared coordinate list, then its stored user
										// column settings are reapplied against that container.
										// dataSourceContainer ends up holding the last table's
										// container.
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									filterGenerator.addFilterChangeListener(TracTicketsTable.this);
								}
							});
						}
						
					};
					new Thread(backgroundFetch).start();
					// Cleared right after the thread starts, so moreToLoad stays false until
					// getCellSet sets it again.
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}

				// One zero per axis, so a three-axis result starts as [0, 0, 0]; createTabSheet
				// then writes the tab indices.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				// cleanup for renderData()-calls
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				// if at least two axes are present
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart " + "TracTickets"
							+ " are needed to render " + "TracTickets");
					return;
				}
				// create the component
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());

				// add the component - if any
				if (dataComponent != null) {
					// add data component to main layout
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
				}
			} else {
				log.error("referenced datamart " + "TracTickets" + " generates no results");
			}
		}
	}

	/**
	 * Accepts the call but does nothing.
	 */
	@Override
	public void setEnableManualInput(boolean manualInput) {
	}

	@Override
	public void setInput(Object dto) {
	}

	/**
	 * Fixed to false, so renderAllowed always returns true and receiveEvent passes false to
	 * selectItem.
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * Recursive. For axisNo 2 it returns a table; otherwise it returns a tab sheet over axis
	 * axisNo - 1 with one tab per position, each tab holding the result for axisNo - 1. For
	 * example, with four axes the outer sheet tabs over axis 3, each of its tabs holds a sheet
	 * over axis 2, and that sheet's tabs hold tables. axisNo must be at least 2, which
	 * createComponents checks.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (!(axisNo == 2)) {
			// create a tabsheet for all dimensions/axis > 2
			// for two remaining dimension create the table
			Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			// On a tab change, copies the coordinates of the innermost selected tab into the
			// shared list. getCoordinates follows selected nested tab sheets down to a tab that is
			// not a sheet, then looks up the copy stored for that tab's position.
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					if (tabSheets.containsKey(event.getTabSheet())) {
						// set the coordinates of the selected Tab
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						// The tab position indexes the stored copies, because each loop pass below
						// adds one copy and one tab in the same order.
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			// create sub tabs
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			// Tab i on this level gets coordinate i on this axis.
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// The title joins the translated captions of all members of the position with " /
				// ". For example, members "Open" and "High" give "Open / High".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title = title + " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}

				// The tab index is written before recursing, so inner levels and the copy below
				// see the full coordinate. Inner levels then overwrite the lower axes for each of
				// their own tabs.
				getCoordinateSystem().set(axis, tabNo);
				// A copy is needed because the shared list keeps changing as later tabs are built.
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));

				component = createTabSheet(cellSet, axis);
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);

					if (component instanceof CellSetFilterTable) {
						tabsheet.addComponent(component);
					}

				}
				tabNo++;
			}
			// After the loop, the shared coordinates hold the index of the last tab built at each
			// level until a tab change event resets them.
			return tabsheet;
		} else {
			// create table of eventually sub tabbed tables
			return createTable(cellSet);
		}
	}

	/**
	 * Creates one selectable, single-select table with a filter bar and wraps it in its own
	 * vertical layout. The layout is what goes into a tab or into the data area.
	 */
	public Component createTable(DerivedCellSet cellSet) {
		CellSetFilterTable table = new CellSetFilterTable();
		VerticalLayout tableLayout = new VerticalLayout();
		table.setImmediate(true);
		table.setMultiSelect(false);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		table.setId("table");
		table.setRowHeaderMode(CustomTable.RowHeaderMode.HIDDEN);
		table.setFilterDecorator(tableFilterDecorator);
		table.setFilterBarVisible(true);
		table.setSelectable(true);
		table.setSizeFull();
		tableLayout.addComponent(table);
		// Added before initTable, so the list covers every table that dataRefresh, setFocus and
		// localeChanged iterate.
		tables.add(table);
		
		initTable(table, cellSet);
		return tableLayout;
	}

	/**
	 * Registers display settings per attribute name in the shared lookup map and backs the table
	 * with a new container over the cell set and coordinates. Stored user column settings are then
	 * applied, and listeners for selection, collapse, reorder and resize are attached. The map is
	 * refilled for every table, and put replaces the entries under the same keys.
	 */
	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {
		attributeLookupMap.put("SUMMARY", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("MILESTONE", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("TSTATUS", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("TOWNER", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		// Unlike the other attributes, the id column is set to collapse and keeps the default
		// hide-label setting.
		attributeLookupMap.put("__TRACTICKET__ID__", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
		attributeLookupMap.put("REPORTER", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("CREATIONTIME", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("RESOLUTION", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("TSEVERITY", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("TCOMPONENT", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));

		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		// Runs after the data source is set, because it reads column positions and property ids
		// from the container.
		tableSettingsByUserProperties(table);
		
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				// Turns the selected item id into a row index. A plain Integer is used as is; a
				// collection counts only when it has exactly one Integer element. Anything else
				// leaves -1, and no event is sent.
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = (Integer) value;
				} else if (value instanceof Collection) {
					if (((Collection<?>) value).size() == 1) {
						value = ((Collection<?>) value).iterator().next();
						if (value instanceof Integer) {
							selection = (Integer) value;
						}
					}
				}
				
				if (selection != -1) {
					// send events
					Object idObj = datamartInstance.getPrimaryListKeys("__TracTicket__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.trac.entities" + "." + "TracTicket" + "."
									+ "id", "net.pelnono.helpdesk.trac.tables" + "." + "TracTickets");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					// put into IEclipseContext
					SelectionStore.putSelectionToPerspectiveContext(getPart(),
							"net.pelnono.helpdesk.trac.entities" + "." + "TracTicket" + "." + "id", idObj);

					// Every other primary key alias gets its own SELECT event. Its topic is built
					// from that alias's entity and attribute name, and it carries that alias's key
					// for the same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__TracTicket__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "."
											+ datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.trac.tables" + "." + "TracTickets");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}

				}
			}
		});
		
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener(){
			@Override
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event){
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// Keys are formed as the enclosing class's full name, then the column id, then
				// ".collapsed". tableSettingsByUserProperties reads keys with the same layout.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "."+ columnId.toString() + ".collapsed";
				if(source instanceof CustomTable){
					// A collapsed column stores "true", and expanding it removes the key, so only
					// collapsed columns are remembered.
					if(((CustomTable) source).isColumnCollapsed(columnId)){
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});
		
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener(){

			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event){
				Object source = event.getSource();
				// Saves the visible columns in their new order, each with a fingerprint: the sum
				// of the hash codes of the unique names of the column's members, or of the member
				// objects where no unique name exists. A column without a position in the
				// container gets 0. The LinkedHashMap keeps the order.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if(source instanceof CellSetFilterTable){
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for(int i = 0; i < visibleColumns.length; i++){
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						
						int membersHash = 0;
						if(container != null){
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if(pos != null){
								List<DerivedMember> members = pos.getMembers();
								for(DerivedMember member : members){
									membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					if(visibleColumns != null){
						user.addToProperties(propertyKey, visibleColumnsPositions);
					}
				}
			}
			
		});
		
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener(){
			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event){
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				// The width is stored as a decimal string and parsed back in
				// tableSettingsByUserProperties.
				user.addToProperties(getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
			}
		});
		
		table.setImmediate(true);
	}
	
	/**
	 * Restores the saved column order, widths and collapsed states. The saved order is applied
	 * only when every saved column's fingerprint, recomputed as in the reorder listener, equals
	 * the stored value. A single mismatch, such as a column whose members changed, keeps the
	 * default columns.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table){
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(getClass().getCanonicalName() + ".columns");
		if(visibleColumnsMap != null){
			boolean unmodifiedVisibleColumns = true;
			for(Object visibleColumnKey : visibleColumnsMap.keySet()){
				
				// Callers set dataSourceContainer to this table's own container just before
				// calling, so the fingerprints are computed against the right columns.
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if(container != null){
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if(pos != null){
						List<DerivedMember> members = pos.getMembers();
						for(DerivedMember member : members){
							membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
						}
					}
				}
					
				if(membersHash != visibleColumnsMap.get(visibleColumnKey)){
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			
			if(unmodifiedVisibleColumns){
				try{
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException ex){
				}
			}
		}
		
		// Widths are applied only to columns visible after the step above. A stored value that is
		// not a number throws NumberFormatException, a subclass of IllegalArgumentException, and
		// that column is skipped.
		for(Object visibleId : table.getVisibleColumns()){
			String widthStr = user.getColumnUtil().getColumnWidth(getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if(widthStr != null){
				try{
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException ex){
				}
			}
		}
		
		// Collapsed state is checked for every container property, not only the visible ones. Any
		// stored value, not just "true", collapses the column.
		for(Object propertyId : table.getContainerDataSource().getContainerPropertyIds()){
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try{
				if(collapsedColumn != null){
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException ex){
			}
		}
		
	}

	/**
	 * When no UI is bound to the current thread, the UI of the first table is bound so Vaadin
	 * calls have one; the loop breaks after that table. Any exception is logged with its stack
	 * trace and not rethrown.
	 */
	public void dataRefresh() {
		try {
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// First an in-place container update is tried with a full fetch; only when it fails
			// or there is no container yet is the whole view rendered again.
			if (dataSourceContainer == null
					|| !dataSourceContainer.updateContainer(getCellSet(false))) {
				// fall back: action is more complex -> full refresh
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// Runs over the tables list as it stands after the update, which renderData may have
			// replaced.
			for (CellSetFilterTable table : tables) {
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}

	/**
	 * With select-by-id, rendering would need at least one filter that is optional or has
	 * non-empty SQL. Because getSelectById returns false, the result is always true.
	 */
	public boolean renderAllowed() {
		if (getSelectById()) {
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					return true;
				}
				if (!filter.getSql().isEmpty()) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void localeChanged(Locale locale) {
		// Pushes the new locale into the decorator, tables, lookups, container and view label, all
		// of which exist only after createView.
		if (initDone) {
			tableFilterDecorator.setLocale(locale);
			for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "TracTickets"));
		}

	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		// Events whose sender is this table are skipped in every handled case, so the view does
		// not react to its own broadcasts.
		switch (event.getCommand()) {
		case SELECT: {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			MPart part = eclipseContext.getActive(MPart.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) part.getTransientData().get("accepted_senders");

			// A SELECT is ignored when it names a different perspective, or when the active part
			// lists accepted senders and this sender is not among them. A part without that list
			// accepts every sender.
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))
					|| (allowedSenderParts == null || !allowedSenderParts.contains(event.getSender()))
							&& allowedSenderParts != null) {
				break;
			}
			if (!event.getSender().equals("net.pelnono.helpdesk.trac.tables" + "." + "TracTickets")) {
				// A full renderData follows only when the filter generator accepts the selection.
				if (filterGenerator.selectItem(event, getSelectById())) {
					renderData();
				}
			}
		}
			break;
		// A REFRESH for the ticket entity clears the datamart cache and refreshes the view,
		// whichever ticket changed.
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.trac.tables" + "." + "TracTickets")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.trac.entities" + "." + "TracTicket")) {
					// mark as dirty all caching sources
					datamartInstance.clearCache();
					// refresh this view
					dataRefresh();
				}
			}
			break;
		// SAVE and DELETE share the same handling: the cache is always cleared, but the view
		// refreshes only if the datamart contains the event's id.
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.trac.tables" + "." + "TracTickets")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.trac.entities" + "." + "TracTicket")) {
					// mark as dirty all caching sources
					datamartInstance.clearCache();
					// only changed objects that formerly had been
					// pulled into the resultset make the
					// contents dirty
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						// refresh this view alone
						dataRefresh();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A non-null filter is broadcast as a SELECT, with the filter name as topic and its
		// selected data attached. The data is refreshed in every case, including a null filter.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(), "net.pelnono.helpdesk.trac.tables" + "." + "TracTickets");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);

		}
		dataRefresh();

	}

}
