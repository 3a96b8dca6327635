/*
 * Shows the WorksSelected datamart as one or more filterable Vaadin tables inside an Eclipse e4
 * view. createView builds the layout, the filter area and the empty shared maps. createComponents
 * then fetches a limited cell set, may start a background fetch of the full set, and calls
 * createTabSheet, which nests one TabSheet per axis beyond the second and puts a table at the
 * bottom. The fields coordinateSystem, tabSheets, attributeLookupMap, dataSourceContainer and
 * tables are shared by the rendering code, the listeners and the refresh path, so createView must
 * run before any of them is used. Dispatcher events and filter changes lead to dataRefresh or
 * renderData, and a row selection sends SELECT events; column order, width and collapse state are
 * saved to and restored from user properties.
 */
package net.pelnono.helpdesk.tables;

import com.vaadin.data.Property;
import com.vaadin.data.Property.ValueChangeEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomTable;
import com.vaadin.ui.CustomTable.ColumnCollapseEvent;
import com.vaadin.ui.CustomTable.ColumnCollapseListener;
import com.vaadin.ui.CustomTable.ColumnReorderEvent;
import com.vaadin.ui.CustomTable.ColumnReorderListener;
import com.vaadin.ui.CustomTable.ColumnResizeEvent;
import com.vaadin.ui.CustomTable.ColumnResizeListener;
import com.vaadin.ui.CustomTable.RowHeaderMode;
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

import net.pelnono.helpdesk.datamarts.WorksSelectedDatamart;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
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
* Displays the WorksSelected datamart as a table
*/
public class WorksSelectedTable extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table,
		IDatamartFilterGenerator.FilterChangeListener {

	/* 
	 * Use log instead of System.out.print in generated code!
	 */
	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set to true only at the end of createView; until then localeChanged does nothing, because
	 * the decorator, layout manager and lookup map it touches do not exist yet.
	 */
	private boolean initDone = false;

	/** The parent. */
	private VerticalLayout parent;

	/**
	 * Passed to every CellSetIndexedContainer, and used to look up the current MPerspective and
	 * active MPart when SELECT events are received or sent.
	 */
	@Inject
	private IEclipseContext eclipseContext;

	/** The user. */
	@Inject
	private IUser user;

	/**
	 * Registered in activate and removed in deactivate; it both delivers events to receiveEvent
	 * and sends the SELECT events built by this view.
	 */
	@Inject
	private IEventDispatcher eventDispatcher;

	/** coordinates of the current table */
	private ArrayList<Integer> coordinateSystem;

	/** The layout manager. */
	private IViewLayoutManager layoutManager;

	/** The dsl metadata service. */
	@Inject
	private IDSLMetadataService dslMetadataService;

	/** The blob service. */
	@Inject
	private IBlobService blobService;

	/**
	 * Created in createView and used for cell sets, the filter list, the cache and the primary key
	 * lists that map a selected row index to entity ids.
	 */
	private WorksSelectedDatamart datamartInstance;

	/** The datamart filter generator. */
	private IDatamartFilterGenerator filterGenerator;

	/**
	 * Updated after every getCellSet call. True means the limited fetch did not return everything,
	 * so createComponents starts one background full fetch and then sets this back to false.
	 */
	private boolean moreToLoad = false;

	/**
	 * The root component (tab sheet or table layout) currently in the data area; it is removed
	 * before a new one is added, so only one is shown at a time.
	 */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/** The attribute lookup map. */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * Maps each TabSheet built by createTabSheet to one coordinate vector per tab, in tab order;
	 * the tab change listener copies the selected vector back into coordinateSystem.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/** The data source container. */
	private CellSetIndexedContainer dataSourceContainer;

	/**
	 * Reset to null at the start of every fetch and replaced only when a cell set comes back, so a
	 * failed fetch leaves no stale container.
	 */
	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Every CellSetFilterTable of the current rendering. createComponents replaces it with a new
	 * list, and the background fetch compares object identity with this field to detect a newer
	 * rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;

	/** The rendering engine. */
	@Inject
	private IPresentationEngine renderingEngine;

	/** The theme resource service. */
	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * A single decorator shared by all tables, so one setLocale call in localeChanged updates
	 * every filter bar.
	 */
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public WorksSelectedTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		// All setup is passed to the hybrid view base class; the fields are filled later by
		// injection and createView.
		super(parent, context, app);
		
	}

	/**
	 * Gets the cell set.
	 *
	 * @param limited
	 *            the limited
	 * @return the cell set
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so that a null result cannot leave the previous container behind. With
		// limited true the datamart may return only part of the rows, and moreToLoad records
		// whether more exist. The result may be null, which createComponents treats as a reason to
		// show the security message.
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
	 * Focuses only the first table, and does nothing before any table has been built.
	 */
	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	/**
	 * Registers for locale changes and dispatcher events only after the base view has been
	 * initialised.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * filterGenerator is created in createView, so it must have run before this; the listeners are
	 * removed before the base view is destroyed.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	/**
	 * Registering this object as IE4Table in the view context makes it available to code that
	 * looks up that interface there.
	 */
	public void createView(VerticalLayout parent) {
		// register this table in the context
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<CellSetFilterTable>();

		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);

		// adds styling to this table
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent"); //$NON-NLS-1$
		parent.setSizeFull();

		// The layout manager must be initialised before the filter generator below, because
		// createUIFilters places the filter controls through it.
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		this.parent = parent;
		// initialize data
		datamartInstance = new WorksSelectedDatamart();
		datamartInstance.setUser(user);
		// usage of filter generator, if there are optional filters to create in
		// the header
		// top filter area
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		// These collections are created before initDone is set, so localeChanged never sees them
		// as null.
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		initDone = true;

	}

	/**
	 * Renders only when renderAllowed agrees. If the fetch returns null, the security message is
	 * shown and the method returns before the data area or coordinate system are cleared.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}
			layoutManager.getDataArea().removeAllComponents();
			// reset the coordinate system
			getCoordinateSystem().clear();
			// clear the tables list
			tables = new ArrayList<CellSetFilterTable>();
			if (cellSet != null) {
				
				if (moreToLoad) {
					// The worker thread has no current UI, so the UI and this rendering's tables
					// list are captured here for the later access call and identity check.
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							/**
							* this background thread loads the complete
							* cell set
							*/
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(),
									getTaskInitialOperativeDtos());
							// The thread does not hold the Vaadin session lock, so shared fields,
							// the tables list and components are changed only through UI.access;
							// the filter listener is registered only after the full data is shown.
							ui.access(new Runnable() {
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									// Each table gets its own new container over the full cell
									// set, built from the current coordinateSystem and lookup map;
									// after the loop dataSourceContainer refers to the last
									// table's container.
									for (CellSetFilterTable table : tables) {
							
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);

										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									filterGenerator.addFilterChangeListener(WorksSelectedTable.this);
								}
							});
						}
					};

					// If this method runs while the session lock is held, the access callback
					// cannot run until it returns, so the tables built below are already in the
					// list by then.
					new Thread(backgroundFetch).start();
					// do not load twice
					moreToLoad = false;
				} else {
					// With all data already loaded, filter changes are listened to at once instead
					// of after a background fetch.
					filterGenerator.addFilterChangeListener(this);
				}
				
				// create empty coordinates set with length of number of axes from cell set
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// createTabSheet needs at least two axes, because it only stops recursing at two;
				// with fewer the data area stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart " +
								"WorksSelected are needed to render WorksSelected");
					return;
				}
				
				// The axis count drives the nesting depth: two axes give just the table layout,
				// and three give one TabSheet with one table per position of axis 2.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent"); //$NON-NLS-1$
					layoutManager.getDataArea().addComponent(dataComponent);
					// The component will automatically be used to fill up the available space
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
				}
			} else {
				log.error("referenced datamart WorksSelected generates no results");
			}
		}
	}

	
	
	public void setEnableManualInput(boolean manualInput) {
	}

	
	public void setInput(Object dto) {
	}

	
	@SuppressWarnings("static-method")
	private boolean getSelectById() {
		return true;
	}


	/**
	 * Creates the tab sheet.
	 *
	 * @param cellSet
	 *            the cell set
	 * @param axisNo
	 *            the axis no
	 * @return the component
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		// axisNo is the number of axes still to lay out and must be at least 2. Above 2, axis
		// axisNo-1 becomes a row of tabs, and each tab recurses with axisNo-1. For four axes this
		// gives tabs over axis 3, nested tabs over axis 2 and tables at the bottom.
		Component component = null;
		if (axisNo != 2) {
			final Integer axis = axisNo - 1;
			// first decrement axis number and parse down to axis 2 where a
			// table is necessary
			final TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only sheets recorded in tabSheets are handled; the shared coordinate list is
					// replaced in place, so the list object that callers and containers hold stays
					// the same.
					if (tabSheets.containsKey(event.getTabSheet())) {
						// clear current coordinate system
						getCoordinateSystem().clear();
						// set current coordinatesystem from corresponding data
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// Goes down through nested tab sheets along the selected tabs until it reaches a
				// tab that is not a TabSheet, then returns the vector stored for that sheet at the
				// selected tab's position.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;

				// The tab title is each member caption translated and joined with " / ", e.g. two
				// members give "A / B".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(),
								member.getCaption());
					} else {
						title = title + " / "
								+ dslMetadataService.translate(user.getLocale().toLanguageTag(),
										member.getCaption());
					}
				}
				// cellSet coordinates starting on axis number 0
				getCoordinateSystem().set(axis, tabNo);
				// A copy is stored because coordinateSystem keeps changing as later tabs and
				// deeper axes are built.
				this.tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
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
			return tabsheet;
		} else {
			return createTable(cellSet);
		}
	}

	/**
	 * Creates the table.
	 *
	 * @param cellSet
	 *            the cell set
	 * @return the component
	 */
	public Component createTable(DerivedCellSet cellSet) {
		// The table is wrapped in a VerticalLayout, and that layout, not the table, is what the
		// caller receives and places in a tab.
		final CellSetFilterTable table = new CellSetFilterTable();
		VerticalLayout tableLayout = new VerticalLayout();
		
		table.setImmediate(true);
		table.setMultiSelect(false);
		// sets the state of columns (collapsing, reordering)
		// allowed by default
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);

		
		// some more initialisations
		table.setId("table"); //$NON-NLS-1$
		table.setRowHeaderMode(RowHeaderMode.HIDDEN);
		
		table.setFilterDecorator(tableFilterDecorator);
		table.setFilterBarVisible(true);
		table.setSelectable(true);
		
		
		table.setSizeFull();
		tableLayout.addComponent(table);

		// The table is added to tables before initTable runs, so locale changes, refreshes and the
		// background fetch reach it.
		tables.add(table);
		initTable(table, cellSet);
		return tableLayout;
	}

	/**
	 * Column settings are keyed by column name, and each call replaces the entries with new
	 * lookups in the current user locale. The map must be filled before the container is built
	 * below, because the container receives it. ID columns are collapsed, and the two flag columns
	 * hide their label and map the values 0 and 1 to resource names.
	 */
	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {
		attributeLookupMap.put("ITEMSETNAME", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("SHORTDESCRIPTION", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("ENDDATE", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setFormat("SHORTDATESHORTTIME").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("DURATION", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setFormat("##00").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("OUTOFOFFICE", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(true).setCollapseColumn(false).addResourceLookup(0,"empty_small").addResourceLookup(1,"html"));
		attributeLookupMap.put("ITEMNAME", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("__WORKINGTIME__ID__", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
		attributeLookupMap.put("__PERSON__ID__", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
		attributeLookupMap.put("STAYOVERNIGHT", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(true).setCollapseColumn(false).addResourceLookup(0,"empty_small").addResourceLookup(1,"task_action_suspend"));
		attributeLookupMap.put("__WORKITEM__ID__", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
		attributeLookupMap.put("__WORKITEMSET__ID__", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
		attributeLookupMap.put("WORKEDBY", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("STARTDATE", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setFormat("SHORTDATESHORTTIME").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("__OSBEETICKET__ID__", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
		attributeLookupMap.put("TICKETNAME", 
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false).setCollapseColumn(false));
		
		// The shared dataSourceContainer is overwritten for each table, so with several tables it
		// ends up referring to the last one built, which dataRefresh and
		// tableSettingsByUserProperties then use.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
				cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		// load user properties for the table
		tableSettingsByUserProperties(table);
		
		// The table value is read as a row index, either directly or as the only element of a
		// collection; anything else leaves -1 and sends nothing. Selecting row 3 sends the key at
		// position 3 of the WorkingTime primary list, stores it in the perspective context, then
		// sends one SELECT event for each other alias using that alias's key at position 3.
		table.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(ValueChangeEvent event) {
				Object value = table.getValue();
				int selection = -1;
				if(value instanceof Integer){
					selection = (Integer) value;
				}else if(value instanceof Collection && ((Collection)value).size()==1){
					value = ((Collection)value).iterator().next();
					if(value instanceof Integer)
						selection = ((Integer) value).intValue();
				}
				if(selection!=-1){
					Object idObj = datamartInstance.getPrimaryListKeys("__WorkingTime__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherCommand.SELECT,"net.pelnono.helpdesk.entities.WorkingTime.id","net.pelnono.helpdesk.tables.WorksSelected");  
					evnt.addItem(EventDispatcherDataTag.ID,idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(),"net.pelnono.helpdesk.entities.WorkingTime.id",idObj);
								for (String alias : datamartInstance.getPrimaryList().keySet()) {
									if(!"__WorkingTime__ID__" .equals(alias)) {
										evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),EventDispatcherCommand.SELECT,datamartInstance.getPrimaryList().get(alias).getEntityName()+"."+datamartInstance.getPrimaryList().get(alias).getAttributeName(),"net.pelnono.helpdesk.tables.WorksSelected");
										evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID,datamartInstance.getPrimaryListKeys(alias).get(selection));
										eventDispatcher.sendEvent(evnt);	
									}								
								}
				}
			}
		});
		
		table.addColumnCollapseListener(new ColumnCollapseListener() {
			@Override
			public void columnCollapseStateChange(ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// The anonymous class's enclosing class is this view, so the key has the same form
				// as the one read back in tableSettingsByUserProperties. A collapsed column is
				// stored as "true" and an expanded one has its key removed, because the reader
				// only checks whether a value exists.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable) {
					boolean collapsed = ((CustomTable) source).isColumnCollapsed(columnId);
					if (collapsed) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});

		table.addColumnReorderListener(new ColumnReorderListener() {
			@Override
			public void columnReorder(ColumnReorderEvent event) {
				Object source = event.getSource();
				// The visible columns are saved in order, with each one mapped to the sum of its
				// members' unique-name hash codes. On restore, this fingerprint shows whether the
				// same members are still behind each column; the int sum simply wraps on overflow.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + "columns";
				if (source instanceof CellSetFilterTable) {
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						int membersHash = 0;
						if (container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode()
											: member.hashCode();
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					if (visibleColumns != null) {
						user.addToProperties(propertyKey, visibleColumnsPositions);
					}
				}
			}
		});

		table.addColumnResizeListener(new ColumnResizeListener() {
			@Override
			public void columnResize(ColumnResizeEvent event) {
				// Widths are stored as strings, one property per column, and parsed back with
				// Integer.parseInt when the table is restored.
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				user.addToProperties(
						getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width",
						String.valueOf(width));
			}
		});

		table.setImmediate(true);
	}

	/**
	 * The saved column order is applied only if every saved column still has the same member
	 * fingerprint in dataSourceContainer. For example, if the saved map is {A: h1, B: h2} but B's
	 * members now sum to h3, the loop stops and the default order stays. A column with no position
	 * sums to 0.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(
				this.getClass().getCanonicalName() + "." + "columns");
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode()
									: member.hashCode();
						}
					}
				}
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if (unmodifiedVisibleColumns) {
				try {
				Object [] visibleColumns = visibleColumnsMap.keySet().toArray();
				table.setVisibleColumns(visibleColumns);
          		} catch (IllegalArgumentException e) {
          			// might throw an illegalArgumentException, then standard value is fallback
        		}
				
			}
		}

		// Integer.parseInt throws NumberFormatException, which is a subclass of
		// IllegalArgumentException, so a non-numeric stored width is ignored here as well.
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(
					this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
					// might throw an illegalArgumentException, then standard value is fallback
				}
			}
		}

		// Collapse state is restored for every container property, not only for the visible ones,
		// and only the presence of a stored value matters.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil()
					.getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
				// might throw an illegalArgumentException, then standard value is fallback
			}
		}
	}

	/**
	 * Without a current UI, for example when called outside a request, the first table's UI is
	 * borrowed. The full cell set is fetched; if there is no container yet or it cannot absorb the
	 * new data, renderData rebuilds the view. Any exception is logged with its stack trace and not
	 * rethrown.
	 */
	public void dataRefresh() {
		try {
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables) {
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}" ,exceptionDetails);
		}
	}

	/**
	 * getSelectById always returns true, so rendering is allowed only if at least one filter is
	 * optional or has non-empty SQL; a datamart with no filters returns false.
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
		// Before createView completes, locale changes are ignored; after it, the decorator,
		// tables, lookups, container and view title are all switched to the new locale.
		if (initDone) {
			// if tabelfilterdecorator locale was set -> update locale of tables
			// and table filters
			tableFilterDecorator.setLocale(locale);
			for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}

			// init look ups from dialog to get correct caption for combo box
			// entries
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);

			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			layoutManager
					.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "WorksSelected"));
		}
	}

	@Override
	public void receiveEvent(final EventDispatcherEvent event) {
		// Events sent by this view are ignored. REFRESH on any of the five entity topics clears
		// the datamart cache and refreshes. SAVE and DELETE also clear the cache, but refresh only
		// when the datamart contains the event's ID.
		switch (event.getCommand()) {
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.WorksSelected")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkingTime")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.WorksSelected")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
					datamartInstance.clearCache();
					if(datamartInstance.contains(event.getData().get(EventDispatcherDataTag.ID))){
						dataRefresh();						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
					datamartInstance.clearCache();
					if(datamartInstance.contains(event.getData().get(EventDispatcherDataTag.ID))){
						dataRefresh();						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkingTime")) {
					datamartInstance.clearCache();
					if(datamartInstance.contains(event.getData().get(EventDispatcherDataTag.ID))){
						dataRefresh();						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
					datamartInstance.clearCache();
					if(datamartInstance.contains(event.getData().get(EventDispatcherDataTag.ID))){
						dataRefresh();						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
					datamartInstance.clearCache();
					if(datamartInstance.contains(event.getData().get(EventDispatcherDataTag.ID))){
						dataRefresh();						
					}
				}
			}
			break;
		case SELECT:
			// An event is dropped if it names a perspective other than ours, or if the active part
			// has an accepted_senders list that does not include the sender; without such a list
			// any sender is accepted.
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
			/**
			 * only accept events from MPart which has set variable
			 * "accepted_senders" in TransientData from MPart and if that list
			 * contains the current sender
			 */
			if (((event.getPerspective() != null) && (perspective == null || !event.getPerspective().equals(perspective)))
					|| (( allowedSenderParts== null ||!allowedSenderParts.contains(event.getSender()) ) && allowedSenderParts!=null) ) {
				break;
			}
			if (event.getSender().equals("net.pelnono.helpdesk.tables.WorksSelected")) {
				/**
				 *  do not accept events send from this part
				 */
				break;
			}	
			// renderData runs only when the filter generator reports that the selection was
			// applied to one of its filters.
			if(filterGenerator.selectItem(event,getSelectById())){
			/**
			 * this will trigger the renderdata after single selection by id
			 */
				renderData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A non-null change is also broadcast as a SELECT event, with the filter name as topic and
		// its selected data attached; the data is refreshed in every case, including a null
		// filter.
		if (changedFilter != null) {
			/**
			 * send a select event with information about the changed filter
			 */
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherCommand.SELECT,
					changedFilter.getName(),
					"net.pelnono.helpdesk.tables.WorksSelected");
			/*
			 * set optional additional infos via the optional selected data
			 */
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
	
	/**
	 * Returns the live list, not a copy; the tab listener and createTabSheet change it in place,
	 * and the containers built from it receive this same list.
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}
}
