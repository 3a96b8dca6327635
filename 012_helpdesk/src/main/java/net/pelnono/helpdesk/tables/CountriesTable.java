/*
 * Shows the Countries datamart as a Vaadin table inside an Eclipse e4 view, and links it to the
 * event dispatcher and the datamart filters. createView builds the plumbing: the filter decorator,
 * the layout manager, the datamart and the filter generator. createComponents then renders a
 * limited cell set. For each axis beyond the first two it nests a TabSheet through the recursive
 * createTabSheet, and it ends in createTable/initTable, which bind a CellSetIndexedContainer and
 * the listeners. When more rows remain, a background thread loads the full set and swaps the
 * containers in under UI.access. The shared coordinateSystem list holds the selected tab index per
 * axis; row selections go out as SELECT events, and incoming events or filter changes trigger
 * renderData or dataRefresh.
 */
package net.pelnono.helpdesk.tables;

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

import net.pelnono.helpdesk.datamarts.CountriesDatamart;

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
 * The four listener roles are registered in activate and createComponents, and deactivate removes
 * them.
 */
@SuppressWarnings("restriction")
public class CountriesTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {
	
	/**
	 * Uses the shared "tables" logger category rather than a per-class logger.
	 */
	private static Logger log = LoggerFactory.getLogger("tables");
	
	// the initialization state
	private boolean initDone = false; 

	// reference to the surrounding parent
	private VerticalLayout parent; 
		
	// for loading data in background
	private boolean moreToLoad = false;
	
	// the current view layout
	private Component dataComponent;
	
	// coordinates of a cell in a multipartite table
	private ArrayList<Integer> coordinateSystem;
	/**
	 * Maps a column alias to the PropertyLookup that formats it; every container gets this same
	 * map, and localeChanged updates each entry in place.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	
	// link tabsheets to their coordinates
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	
	// the plumbing of the table
	private CountriesDatamart datamartInstance;
	/**
	 * Holds the container built most recently; after a background fetch it points to the container
	 * of the last table in the loop.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	/**
	 * Reset on every getCellSet call and refilled from whichever cell set was loaded last.
	 */
	private OperativeDtoContainer operativeDtoContainer;
	
	// the filter generator which creates filter UI elements for us
	private IDatamartFilterGenerator filterGenerator;
	
	// the layout manager
	private IViewLayoutManager layoutManager;

	// the list of floating tables	
	private ArrayList<CellSetFilterTable> tables;
	
	/**
	 * A single decorator is shared by all tables, so one setLocale call in localeChanged reaches
	 * each filter bar.
	 */
	private TableFilterDecorator tableFilterDecorator;

	// for the locale changes
	@Inject
	private IUser user;
	
	private boolean mustRefresh = false;

	@Inject
	private IEclipseContext eclipseContext;
	
	@Inject
	private IEventDispatcher eventDispatcher;
	
	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.e4.IE4Table#getCoordinateSystem()
	 */
	@Override
	public ArrayList<Integer> getCoordinateSystem() {
		// Returns the live list, not a copy; the tab listener and createComponents clear and
		// refill it, and containers receive the same reference.
		return coordinateSystem;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.e4.IE4Table#getCellSet(boolean)
	 */
	@Override
	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so that a null result leaves no container from an earlier query.
		operativeDtoContainer = null;
			// With limited true only a first chunk is loaded; isMoreToLoad then tells
			// createComponents whether to start the background fetch.
			DerivedCellSet cellSet = datamartInstance.getResults(limited,getTaskOperativeDtoClass(),getTaskInitialOperativeDtos());
			moreToLoad=datamartInstance.isMoreToLoad();
			if(cellSet!=null){
				operativeDtoContainer = cellSet.getOperativeDtoContainer();
			}
			
		return cellSet;
	}
	
	@Focus
	public void setFocus() {
		// Nothing is focused before createView has run or while no table exists.
		if(tables!=null && !tables.isEmpty()){
			tables.get(0).focus();
		}
	}
	
	/**
	 * Rendering is allowed unless selection by id is required and no filter
	 * of the referenced Datamart is optional or has a SQL condition.
	 * 
	 * @return boolean
	 */
	public boolean renderAllowed() {
		
		// getSelectById returns false here, so this method always returns true.
		if (getSelectById()) {
			// The first filter that is optional or has a non-empty SQL condition allows rendering;
			// with no filters at all, rendering is refused.
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if(filter.isOptional()){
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
	
	@Inject
	public CountriesTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context,app);
	}
	
	@PostConstruct
	public void activate() {
		// The locale and event listeners are registered once the base view is initialised;
		// deactivate removes them again.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}
	
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// The filter listener is added during createComponents, not here, so this relies on
		// createView having set filterGenerator.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {
		
		// Publishes this view in its e4 context as the IE4Table, so context consumers can resolve
		// it.
		getContext().set(IE4Table.class, this);
		
		tables = new ArrayList<>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService,
				user.getLocale());
		// Filter text fields fire after a 500 ms pause in typing rather than on every keystroke.
		tableFilterDecorator.setTextChangeTimeout(500);
		
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		this.parent = parent;

		datamartInstance = new CountriesDatamart();
		datamartInstance.setUser(user);
		
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		// The filter generator places its filter controls through the layout manager, so the
		// manager must be initialised on parent first.
		filterGenerator.createUIFilters(layoutManager);

		coordinateSystem = new ArrayList<>();
		attributeLookupMap = new HashMap<>();
		tabSheets = new HashMap<>();
		
		// localeChanged checks this flag, because a locale event can arrive before the fields
		// above exist.
		initDone  = true;
	}

	@Override
	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			// A null cell set is taken as denied access: a translated security message is shown
			// and the current data area is left as it is.
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"), layoutManager.getDataArea());
				return;
			}

			// clear the area for data rendering
			layoutManager.getDataArea().removeAllComponents();
			// The coordinates are reset before the rebuild; the axis loop below refills them with
			// one zero per axis.
			getCoordinateSystem().clear();
			// A new list identity lets a background fetch from an earlier render see that its
			// tables were replaced.
			tables = new ArrayList<CellSetFilterTable>();
			if (cellSet != null) {			
				if(moreToLoad){
					// UI.getCurrent is thread-bound and is null in the new thread, so the UI is
					// captured here on the request thread.
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						@Override
						public void run() {
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false,getTaskOperativeDtoClass(),getTaskInitialOperativeDtos());
							// Loads the full, unlimited result set off the UI thread; the first
							// render used only the limited set from getCellSet(true).
							// Component changes from this background thread go through
							// UI.access so they run under the session lock; the view's UI
							// is taken before the thread starts.
							ui.access(new Runnable() {
								@Override
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									for (final CellSetFilterTable table : tables) {
										// create a new container with all results
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem,false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// With a background fetch, filter changes are listened to only
									// once the full set is bound; otherwise listening starts at
									// once in the else branch.
									filterGenerator.addFilterChangeListener(CountriesTable.this);
								}
							});
						}
					};
					// A plain thread is started for each render that has more rows to load.
					new Thread(backgroundFetch).start();
					moreToLoad=false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				
				// initialize coordinateSystem and adjust the list to the amount
				// of tabsheets
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					// For example, a cell set with three axes yields the coordinates [0, 0, 0].
					getCoordinateSystem().add(0);
				}

				// clear all UI elements in the rendering pane
				if(dataComponent!=null){
					// The previous tab sheet or table is removed before the new one is added.
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				
				// raise an error if every datamart has less than 2 axes
				if (cellSet.getAxes().size() < 2) {
					// With fewer than two axes there are no rows and columns for a table, so an
					// error is logged and nothing is rendered.
					log.error("at least "+2+" axes from referenced datamart "+"Countries"+" are needed to render "+"Countries");
					return;
				}

				// The axis count is passed as axisNo: two axes give a plain table, and three give
				// one TabSheet over axis 2 with a table in each tab.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
				}
				
			} else {
				log.error("referenced datamart "+"Countries"+" generates no results");
			}
		}
	}
	
	@Override
	public void setEnableManualInput(boolean manualInput) {
		
	}

	@Override
	public void setInput(Object dto) {
		
	}

	private boolean getSelectById() {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.e4.IE4Table#createTabSheet(org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet, java.lang.Integer)
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;

		// axisNo counts the axes not yet used; once two remain, they become the columns and rows
		// of a table.
		if (axisNo != 2) {
			// The highest remaining axis becomes the tabs; with four axes the outer tabs use axis
			// 3 and the nested tabs use axis 2.
			Integer axis = axisNo - 1;

			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only registered tab sheets count; getCoordinates descends through nested
					// selected tab sheets to the innermost one and returns the snapshot stored for
					// its selected tab position.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});

			// Holds one coordinate snapshot per tab, indexed by tab position, for the change
			// listener to look up.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			// The captions of all members in a position are translated and joined, for example
			// "Europe / Germany".
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}

				// This axis's coordinate is set to the tab index and the whole list is copied, so
				// each tab keeps its own snapshot; the recursion then sets the lower axes.
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
				// Recursing with axis (axisNo - 1) moves down one axis; the lowest level returns a
				// table layout.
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
	 * The table is returned wrapped in a VerticalLayout; it is also added to tables so that focus,
	 * locale changes and refreshes reach it.
	 */
	public Component createTable(DerivedCellSet cellSet) {
		final CellSetFilterTable table = new CellSetFilterTable();
		VerticalLayout tableLayout = new VerticalLayout();
		
		table.setImmediate(true);
		table.setMultiSelect(false);

		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		table.setId("table");
		table.setRowHeaderMode(CustomTable.RowHeaderMode.HIDDEN); 
		table.setFilterDecorator(tableFilterDecorator);
		table.setFilterBarVisible(false);
		table.setSelectable(true);
		table.setSizeFull(); // we make the table fill the entire view

		tableLayout.addComponent(table);

		// The table is registered before initTable, so it is already in the list while the
		// container is being bound.
		tables.add(table);
		initTable(table, cellSet);
		return tableLayout;
	}

	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {
		// The lookup for this key is set to collapse its column; the same entry is put again on
		// each call.
		attributeLookupMap.put("__COUNTRY__ID__", new PropertyLookup(

				themeResourceService,

				dslMetadataService,

				blobService,

				user.getLocale()).setCollapseColumn(true));

		// The container receives the shared coordinate list, so it uses the coordinates as they
		// stand while the tabs are being built.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem,false);

		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);

		// Called after the container is bound, because it reads dataSourceContainer and the
		// table's columns.
		tableSettingsByUserProperties(table);

		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
			
				// Determine selected row's ID and dispatch event
				Object value = table.getValue();
				// -1 means no single row: an Integer value or a one-element collection gives a row
				// index, and anything else is ignored.
				int selection = -1;
				if (value instanceof Integer) {
					selection = (int) value;
				} else if (value instanceof Collection<?> && ((Collection) value).size() == 1) {
					value = ((Collection) value).iterator().next();
					if (value instanceof Integer) {
						selection = (int) value;
					}
				}

				
				if (selection != -1) {
					// first Primary entry is valid for db actions so we hand over this ID
					Object idObj = datamartInstance.getPrimaryListKeys("__Country__ID__").get(selection);
					
					// communication by IDs
					EventDispatcherEvent evnt = 
					new EventDispatcherEvent(
						getContext().get(MPerspective.class),

						EventDispatcherEvent.EventDispatcherCommand.SELECT,

						"net.pelnono.helpdesk.entities.Country.id",

						"net.pelnono.helpdesk.tables.Countries");
					// The event carries this table's sender id, which receiveEvent uses to ignore
					// its own SELECTs.
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					
					// The selected id is also stored in the perspective context under the same
					// topic.
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Country.id",idObj);

					// additionally the selection is spread to all other
					// attributes
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Country__ID__".equals(alias)) {
							evnt = 
							new EventDispatcherEvent(
								getContext().get(MPerspective.class),

								EventDispatcherEvent.EventDispatcherCommand.SELECT,

								datamartInstance.getPrimaryList().get(alias).getEntityName()+"."+datamartInstance.getPrimaryList().get(alias).getAttributeName(),

								"net.pelnono.helpdesk.tables.Countries");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
					
				}
			}
		});

	
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			@Override
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				// When the user collapses a column, a column collapse event
				// occurs
				Object columnId = event.getPropertyId();
				Object source = event.getSource();

				// saving the column collapsed state in a persistent way to VUser properties
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						// Only the collapsed state is stored, as "true"; expanding a column
						// removes the key.
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});

		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
            @Override
            public void columnReorder(CustomTable.ColumnReorderEvent event) {
            	// When the user reorders a column, a column reorder event occurs
            	Object source = event.getSource();

				// saving the column order in a persistent way to VUser properties
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
					if(source instanceof CellSetFilterTable){
			
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
				    Object [] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
				    for(int i = 0;i < visibleColumns.length;i++){
                        CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
                        Object visibleColumnKey = visibleColumns[i];
                        // A column's fingerprint is the int sum, wrapping on overflow, of its
                        // members' unique-name hashes (or member hashes); it is stored with the
                        // column id to detect model changes on restore.
                        int membersHash = 0;
                        if (container != null) {
                                DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
                                if (pos != null) {
                                        List<DerivedMember> members = pos.getMembers();
                                        for (DerivedMember member : members) {
                                                membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
                                        }
                                }
                        }
                        // The LinkedHashMap keeps the visible order, and that order is what gets
                        // restored.
                        visibleColumnsPositions.put(visibleColumnKey, membersHash);
				    }
			        if(visibleColumns != null){			  
						user.addToProperties(propertyKey, visibleColumnsPositions);
			         }
				}
            }
		});

		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {

			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();

				// saving the column width in a persistent way to VUser properties
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width",
						String.valueOf(width));
			}
		});

		table.setImmediate(true); 
	}

	/**
	 * Restores, in turn, the saved column order, widths and collapsed states from the user
	 * properties.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		// set the column order by user properties
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(CountriesTable.this.getClass().getCanonicalName() + ".columns");

		if (visibleColumnsMap != null) {
			// set the columns, check before if the user properties are valid
			boolean unmodifiedVisibleColumns = true;
			// Fingerprints are recomputed against dataSourceContainer; one mismatch, such as a
			// vanished column giving 0, discards the whole saved order.
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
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
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
					// model change occured -> fallback to show all columns
				}
			}
		}

		// set the column width by user properties
		for (Object visibleId : table.getVisibleColumns()) {
			// A width that is not a number makes parseInt throw NumberFormatException, an
			// IllegalArgumentException, so the default width stays.
			String widthStr = user.getColumnUtil().getColumnWidth(CountriesTable.this.getClass().getCanonicalName() + "." +visibleId.toString() + ".width");
		
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
					// model change occured -> keep the default width
				}
			}	
		}

		// collapse the column by user properties
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			// Any non-null stored value collapses the column.
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(CountriesTable.this.getClass().getCanonicalName() +"."+ propertyId+ ".collapsed");
			
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
				// model change occured -> fallback to show all columns
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.e4.IE4Table#dataRefresh()
	 */
	public void dataRefresh() {
		try {
			// Outside a request UI.getCurrent is null, so the UI of the first table is borrowed;
			// the loop stops after one table.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// The full result set is used for incremental updates; if the container cannot take
			// it, everything is rebuilt.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}

			for (CellSetFilterTable table : tables) {
				// After a data change, each table adjusts its selection to the rows that remain.
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}

	@Override
	public void localeChanged(Locale locale) {
		if (initDone){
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
	
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Countries"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		
		case SELECT: {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// The accepted senders are read from the active part's transient data; null means any
			// sender is accepted.
			ArrayList<String> allowedSenderParts = (ArrayList<String>)eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders"); 
			if (event.getPerspective()==null || (perspective!=null && event.getPerspective().equals(perspective))) {
				if( allowedSenderParts == null || (allowedSenderParts.contains(event.getSender())) || (allowedSenderParts==null)) {
					// SELECT events sent by this table itself are skipped.
					if (!event.getSender().equals("net.pelnono.helpdesk.tables.Countries")) {
						// selectItem reports whether a filter took the selection; only then is the
						// view rendered again.
						if (filterGenerator.selectItem(event, getSelectById())) {
							renderData();
						}
					}
				}
			}
			break;
		}
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Countries")) {
					// Only events for the Country entity count; the cache is cleared first so the
					// refresh queries again.
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Country")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Countries")) {
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Country")) {
					datamartInstance.clearCache();
					// For SAVE and DELETE, after the cache is cleared, the view refreshes only if
					// the datamart contains the event's id.
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
			}
			break;
		default: {
			
		}	
		}
	}
	
	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A null filter sends no event, but the data is still refreshed.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = 
			new EventDispatcherEvent(
				perspective,

				EventDispatcherEvent.EventDispatcherCommand.SELECT,

				changedFilter.getName(),

				"net.pelnono.helpdesk.tables.Countries");
			// The filter's selected data goes out with a SELECT event named after the filter.
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
