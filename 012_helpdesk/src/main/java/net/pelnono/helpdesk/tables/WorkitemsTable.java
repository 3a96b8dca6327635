/*
 * Shows the rows of the Workitems datamart as filterable tables in a Vaadin view inside an Eclipse
 * e4 workbench, and keeps them in step with other parts. createView builds the layout, the
 * datamart, the filter UI and empty state. createComponents then fetches a limited first page and
 * nests one tab sheet per axis beyond the first two, down to tables. When the datamart reports
 * more rows, a background thread loads all of them and swaps them in under the UI lock. Row
 * selections go out as SELECT events, column layout changes are saved in user properties, and
 * incoming entity events clear the datamart cache and update or rebuild the tables.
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

import net.pelnono.helpdesk.datamarts.WorkitemsDatamart;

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
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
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

@SuppressWarnings("serial")
public class WorkitemsTable extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	// logging
	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set at the end of createView; localeChanged does nothing until then because the decorator,
	 * table list, lookup map and layout manager are only created there.
	 */
	private boolean initDone = false;

	private VerticalLayout parent;

	@Inject
	private IEclipseContext eclipseContext;

	@Inject
	private IUser user;

	@Inject
	private IEventDispatcher eventDispatcher;

	// coordinate system
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	// datamart service
	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	/**
	 * Created in createView; supplies the cell sets, the filters checked by renderAllowed and the
	 * primary-key lists used to turn a selected row index into entity ids.
	 */
	private WorkitemsDatamart datamartInstance;

	// filter service
	private IDatamartFilterGenerator filterGenerator;

	// more data available benneath limit
	private boolean moreToLoad = false;

	/**
	 * The tab sheet or table layout currently in the data area; it is removed before a new one is
	 * added so a rerender does not stack components.
	 */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * Keyed by the hidden id column alias and shared by every container built here, so a locale
	 * change reaches the lookups of all tables.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * Maps each tab sheet to one coordinate list per tab, in tab order; the selected tab's index
	 * picks the list copied into coordinateSystem.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * Holds only the most recently built container; dataRefresh and tableSettingsByUserProperties
	 * work on this one.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	/**
	 * Reset by every getCellSet call, so after a call that returns null it stays null.
	 */
	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Replaced by a new list on each createComponents; the background fetch compares list identity
	 * to detect that its result is stale.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;
	@Inject
	private IThemeResourceService themeResourceService;
	/**
	 * One decorator is shared by all tables so a single setLocale call updates every filter bar.
	 */
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public WorkitemsTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * With limited true the datamart returns only a first page and records through isMoreToLoad
	 * whether rows remain; the flag is copied into moreToLoad right after the call so
	 * createComponents can decide on a background fetch.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited,
				getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet
					.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/**
	 * Focuses only the first table; before the first render the list is empty and nothing happens.
	 */
	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	/**
	 * Listener registration here is undone by deactivate, which also removes the filter listener
	 * added during rendering.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	/**
	 * Registering this object as IE4Table in the context lets code that looks up IE4Table there
	 * reach this view.
	 */
	public void createView(VerticalLayout parent) {
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// Filter text fields report a change after 500 ms without typing instead of on every
		// keystroke.
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;
		
		datamartInstance = new WorkitemsDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(),
					true, 10);
		filterGenerator.createUIFilters(layoutManager);
		// These collections are only created here, so createComponents must not run before
		// createView.
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
				
		initDone = true;
	}

	/**
	 * A null cell set is treated as lack of permission: a translated security message replaces the
	 * data area and no tables are built.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(
						user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}
			// Old components, coordinates and table references are dropped before rebuilding so
			// nothing refers to the previous rendering.
			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();
			
			if (cellSet != null) {
				// The first page is rendered below at once; the full result is fetched in a
				// separate thread so the UI is not blocked by the unlimited query.
				if (moreToLoad) {
					final UI ui = UI.getCurrent();
					// Captures the list being filled now; if a later rerender replaces tables, the
					// background result is discarded instead of overwriting newer tables.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							// recall datamartInstance.getResults with limit == false
							// Runs off the UI thread. The first page is already on screen; this
							// fetches every row and swaps the full cell set into each table.
							DerivedCellSet cellSetAll = datamartInstance.getResults(false,
									getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());

							// Runs in a background thread, so container changes and reads of
							// the table list and coordinates go through access() of the UI taken
							// before the thread started; they happen under the session lock.
							ui.access(new Runnable() {
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									// The DTO container is taken from the full result so it
									// matches the rows now shown.
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll
												.getOperativeDtoContainer();
									}
									// Each table gets a new container over the full cell set,
									// built with the current contents of the shared coordinate
									// list, and the user's column settings are applied again
									// because the new container resets them.
									for (final CellSetFilterTable table : tables) {
										// pass the full cell set to the table
										dataSourceContainer = new CellSetIndexedContainer(
												eclipseContext, attributeLookupMap, cellSetAll, getCoordinateSystem(), false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// The filter listener is added only once full data is in
									// place, so filter changes during the fetch do not trigger a
									// refresh against partial data.
									filterGenerator.addFilterChangeListener(WorkitemsTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Cleared so the flag does not carry over into a later render; getCellSet sets
					// it again on the next call.
					moreToLoad = false;
				} else {
					// With no pending fetch the listener can be registered immediately.
					filterGenerator.addFilterChangeListener(this);
				}
				for (int axis=0; axis < cellSet.getAxes().size(); axis++) {
					// One zero per axis gives createTabSheet a slot to set for every axis; e.g.
					// three axes give [0, 0, 0].
					getCoordinateSystem().add(0);		// preset coordinates
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				// two axes e.g. x and y
				if (cellSet.getAxes().size() < 2) {
					// The data area stays empty in this case; only the coordinates were preset.
					log.error(
							"at least 2 axes from referenced datamart Workitems are needed to render Workitems");
					return;
				}
				// The axis count is the starting depth; with 3 axes the result is one tab sheet
				// over axis 2 whose tabs each hold a table of axes 0 and 1.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
				}
			} else {
				log.error("referenced datamart Workitems generates no results");
			}
		}
	}

	/**
	 * Empty: the flag has no effect in this view.
	 */
	public void setEnableManualInput(boolean manualInput) {
	}

	public void setInput(Object dto) {
	}

	/**
	 * Constant true, so renderAllowed always checks the filters and filterGenerator.selectItem
	 * always receives true.
	 */
	private boolean getSelectById() {
		// check if selection is selectable by id
		return true;
	}

	/**
	 * axisNo counts the axes still to lay out; at 2 the remaining columns and rows become a table,
	 * otherwise it is decremented to the index of the outermost remaining axis, which gets one tab
	 * per position. E.g. axisNo 4 gives a tab sheet over axis 3, each tab a tab sheet over axis 2,
	 * each of those holding a table.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		if (axisNo == 2)
			return createTable(cellSet);
		Component component = null;

		axisNo--;

		TabSheet tabsheet = new TabSheet();
		tabsheet.setSizeFull();
		// On a tab switch the shared coordinate list is replaced in place with the stored list of
		// the selected tab, so containers holding that list see the new coordinates.
		tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				if (tabSheets.containsKey(event.getTabSheet())) {
					getCoordinateSystem().clear();
					getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
				}
			}
			// Descends through nested tab sheets until the selected tab is not a tab sheet, then
			// returns that innermost sheet's stored coordinates for the selected index.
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
		DerivedAxis tabAxis = cellSet.getAxes().get(axisNo);
		// for all tabAxes
		int tabNo = 0;
		String title;
		for (DerivedPosition column : tabAxis.getPositions()) {
			// get axis header
			title = null;
			// Captions of all members of a position are translated and joined; members captioned
			// Open and High give the tab title Open / High.
			for (DerivedMember member : column.getMembers()) {
				if (title == null) {
					title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
				} else {
					title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
				}
			}
			
			// The position index is written into this axis's slot and a copy is stored per tab
			// before recursing, so each tab keeps its own snapshot of the coordinates.
			getCoordinateSystem().set(axisNo, tabNo);
			tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
			component = createTabSheet(cellSet, axisNo);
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
	}

	/**
	 * The table is wrapped in a layout, and that layout, not the table, is returned; the table is
	 * added to tables before initTable so the list is complete when listeners fire.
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
		tables.add(table);
				
		initTable(table, cellSet);
		return tableLayout;
	}

	@SuppressWarnings("serial")
	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {
		// The four id columns each get a lookup marked as collapsed, so they are hidden by default
		// but still give row ids.
		attributeLookupMap.put(
				"__ASSIGNEE__ID__", new PropertyLookup(
						themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put(
				"__PERSON__ID__", new PropertyLookup(
						themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put(
				"__WORKITEM__ID__", new PropertyLookup(
						themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put(
				"__COMPANY__ID__", new PropertyLookup(
						themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setCollapseColumn(true));
		// The container receives the shared coordinate list, which the tab change listener
		// rewrites in place.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		// apply user settings for tables
		tableSettingsByUserProperties(table);
		// The item id is the row index; a single Integer or a one-element collection of an Integer
		// is accepted, and anything else leaves -1 so no event is sent.
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				// grab selected itemid
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = ((Integer) value).intValue();
				} else if (value instanceof Collection) {
					if (((Collection<?>)value).size() == 1) {
						value = ((Collection<?>)value).iterator().next();
						if (value instanceof Integer) {
							selection = ((Integer) value).intValue();
						}
					}
				}
				if (selection != -1) {
					// send own primary event if we have one (only first)
					Object idObj = datamartInstance.getPrimaryListKeys("__Workitem__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext()
									.get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.Workitem.id",
							"net.pelnono.helpdesk.tables.Workitems");
					evnt.addItem(
							EventDispatcherEvent.EventDispatcherDataTag.ID,
							idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Workitem.id", idObj);
					// send events for all primary lists
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Workitem__ID__".equals(alias)) {
							// create event
							evnt = new EventDispatcherEvent(
									getContext().get(
											MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									((DatamartPrimary) datamartInstance.getPrimaryList().get(alias)).getEntityName() + "." + ((DatamartPrimary) datamartInstance.getPrimaryList().get(alias)).getAttributeName(),
									"net.pelnono.helpdesk.tables.Workitems");
							// add the selected id
							evnt.addItem(
									EventDispatcherEvent.EventDispatcherDataTag.ID,
									datamartInstance.getPrimaryListKeys(alias).get(selection));
							// send event
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}
		});
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// getClass() here is the anonymous listener, so getEnclosingClass yields
				// WorkitemsTable and the key, e.g.
				// net.pelnono.helpdesk.tables.WorkitemsTable.status.collapsed, matches what
				// tableSettingsByUserProperties reads through this.getClass().
				String propertyKey = getClass().getEnclosingClass()
						.getCanonicalName() + "." + columnId.toString() + ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable)source).isColumnCollapsed(columnId)) {
						// A collapsed column is stored as true; expanding removes the key instead
						// of storing false, because the restore step treats any stored value as
						// collapsed.
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			@SuppressWarnings("null")
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				String propertyKey = getClass().getEnclosingClass()
						.getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					// LinkedHashMap keeps the visible column order, which is what the restore step
					// reapplies.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
					for (int i=0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						// The summed hash codes of the column's member unique names fingerprint
						// what the column shows; a column without a position in the container gets
						// 0.
						int membersHash = 0;
						if (container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash += (member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode());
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
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				// The width is saved as a string under the column's .width key and parsed back on
				// restore.
				int width = event.getCurrentWidth() ;
				Object columnId = event.getPropertyId();
				user.addToProperties(
						getClass().getEnclosingClass().getCanonicalName() + "."
								+ columnId.toString() + ".width", String.valueOf(width));
			}
		});
		table.setImmediate(true);
	}


	/**
	 * Saved order is reapplied only if every saved column still has the same member fingerprint in
	 * dataSourceContainer; one mismatch, e.g. 0 for a column no longer present, skips the whole
	 * reorder.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		// grab visible columns by user properties
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
	
		// adjust visible columns by map if has the same hashCode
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
							membersHash += (member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode());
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
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					// An IllegalArgumentException from unknown column ids is swallowed and the
					// table keeps its current order.
					table.setVisibleColumns(visibleColumns);	
				} catch (IllegalArgumentException e) {
				}
			}
		}
			// adjust widths
			for (Object visibleId : table.getVisibleColumns()) {
				String widthStr = user.getColumnUtil().getColumnWidth(
						this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
				if (widthStr != null) {
					try {
						// NumberFormatException is an IllegalArgumentException, so a non-numeric
						// stored width is skipped like an unknown column.
						table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
					} catch (IllegalArgumentException e) {
					}
				}
			}
		
		// adjust column collapses
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			// Any stored value counts as collapsed; only keys removed on expand leave a column
			// visible.
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(
					this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	// updates the container, re-renders if that is not possible
	public void dataRefresh() {
		try {
			// first access if separate thread
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// update only on existing data container
			if (!(dataSourceContainer != null && dataSourceContainer.updateContainer(getCellSet(false)))) {
				log.debug("cannot update container - full refresh");
				renderData();	// full refresh if container update is not good
			}
			// update selection
			for (CellSetFilterTable table : tables) {
				// Rows may have vanished, so each table drops selections that no longer match an
				// item.
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			// Any failure is logged with its full stack trace and not rethrown, so an event
			// handler calling this keeps running.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));				
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}

	/**
	 * Rendering is allowed as soon as one filter is optional or has non-empty SQL; with no
	 * filters, or only mandatory ones without a selection, it returns false and createComponents
	 * builds nothing.
	 */
	public boolean renderAllowed() {
		if (getSelectById()) {
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					return true;
				} else if (!filter.getSql().isEmpty()) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	public void localeChanged(Locale locale) {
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
			// The view label is translated again with the new locale's language tag.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Workitems"));
		}
	}

	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = eclipseContext
					.get(MPerspective.class);
			// The accepted senders come from the active part's transient data; a null list accepts
			// every sender.
			MPart part = eclipseContext.getActive(MPart.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) part
					.getTransientData().get("accepted_senders");
			// A SELECT is handled only if it has no perspective or the same one, comes from an
			// accepted sender and was not sent by this view.
			if ((event.getPerspective() == null || (perspective != null && event
					.getPerspective().equals(perspective)))
					&& ((allowedSenderParts != null
							&& allowedSenderParts.contains(event.getSender())
							|| (allowedSenderParts == null)))
					&& !event.getSender()
							.equals("net.pelnono.helpdesk.tables.Workitems")) {
				// make filter SELECT available for Events
				if (filterGenerator.selectItem(event, getSelectById())) {
					// A selection that changed a filter needs a full rebuild, not just a container
					// update.
					renderData();
					return; // update
				}
			}
			break;
		case REFRESH:
			if (!event.getSender()
					.equals("net.pelnono.helpdesk.tables.Workitems")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
					// The cache is cleared before refreshing so dataRefresh queries fresh rows for
					// any of the four related entities.
					datamartInstance.clearCache();
					dataRefresh(); // partly update
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Assignee")) {
					datamartInstance.clearCache();
					dataRefresh(); // partly update
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					dataRefresh(); // partly update
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					datamartInstance.clearCache();
					dataRefresh(); // partly update
				}
			}
			break;
		case SAVE:
			// fall through
		case DELETE:
			if (!event.getSender()
					.equals("net.pelnono.helpdesk.tables.Workitems")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
					// The cache is cleared even if the saved or deleted id turns out not to be in
					// the datamart; only then is the visible data refreshed.
					datamartInstance.clearCache();
					if (datamartInstance.contains(event
							.getData()
							.get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh(); // partly update
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Assignee")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event
							.getData()
							.get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh(); // partly update
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event
							.getData()
							.get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh(); // partly update
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event
							.getData()
							.get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh(); // partly update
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
		// A non-null filter is broadcast as a SELECT under its name with its selected data; with
		// null no event is sent, but the data is refreshed in both cases.
		if (changedFilter != null) {
			// if changedFilter SELECT then send event
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),
					"net.pelnono.helpdesk.tables.Workitems");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}

		dataRefresh(); // update after filter change
	}

}
