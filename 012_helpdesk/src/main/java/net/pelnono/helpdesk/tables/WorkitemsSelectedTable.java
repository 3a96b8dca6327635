/*
 * Shows the WorkitemsSelectedDatamart result as filterable Vaadin tables, nesting them in tab
 * sheets when the cell set has more than two axes. createView must run first because it builds the
 * layout manager, datamart, filter generator and coordinate maps that every later method reads.
 * createComponents then fetches a limited cell set, builds the tab and table tree, and may start a
 * background thread that later refills the tables with the full result. Row selections go out as
 * SELECT events, and SELECT, REFRESH, SAVE and DELETE events from other senders trigger a
 * re-render or a refresh. Column order, width and collapse state are saved as user properties and
 * applied again to each new table.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import net.pelnono.helpdesk.datamarts.WorkitemsSelectedDatamart;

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

public class WorkitemsSelectedTable extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	/**
	 * A single logger under the category "tables", shared by all instances of this view.
	 */
	private static Logger log = LoggerFactory.getLogger("tables");
	/**
	 * Set only at the end of createView; localeChanged does nothing before that, because the
	 * decorator, table list and lookup map are still null until then.
	 */
	private boolean initDone = false;
	private VerticalLayout parent;
	@Inject
	private IEclipseContext eclipseContext;
	@Inject
	private IUser user;
	@Inject
	private IEventDispatcher eventDispatcher;

	/**
	 * One entry per cell set axis, holding the selected position index on that axis. The same list
	 * instance goes to every CellSetIndexedContainer and is cleared and refilled in place, never
	 * replaced.
	 */
	private java.util.ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;
	@Inject
	private IDSLMetadataService dslMetadataService;
	@Inject
	private IBlobService blobService;
	private WorkitemsSelectedDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	private Component dataComponent;
	private boolean mustRefresh = false;
	/**
	 * Column name to display settings. initTable fills it each time a table is built, and put
	 * replaces earlier entries with the same key.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * For each tab sheet built by createTabSheet, a coordinate snapshot per tab, stored in tab
	 * order so a tab's position indexes its snapshot.
	 */
	private java.util.HashMap<Component, java.util.ArrayList<java.util.ArrayList<Integer>>> tabSheets;
	/**
	 * The container created last; with several tables it belongs to the last one, and dataRefresh
	 * updates only this one.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
	/**
	 * The tables of the current rendering. createComponents assigns a new list instead of clearing
	 * it, and the background fetch compares list identity to detect stale results.
	 */
	private ArrayList<CellSetFilterTable> tables;
	@Inject
	private IPresentationEngine renderingEngine;
	@Inject
	private IThemeResourceService themeResourceService;
	private TableFilterDecorator tableFilterDecorator;

	/**
	 * Copied from the datamart after each getCellSet; true means the limited fetch did not return
	 * every row.
	 */
	private boolean moreToLoad = false;
	
	@Inject
	public WorkitemsSelectedTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Resets operativeDtoContainer first, so a null result leaves no stale container. limited =
	 * true asks the datamart for a partial result, false for all rows.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		// Focuses the first table only, and only once at least one table exists.
		if(tables != null && !tables.isEmpty()){
			tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		// init anything that needs to run after the view has been
		// initialized
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		// Cleanup any resources, listeners, etc .
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is created in createView, so this relies on the view having been built
		// before it is destroyed.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(final VerticalLayout parent) {
		// Registers this view under IE4Table in its own context, where other parts can look it up.
		getContext().set(IE4Table.class, this);
		
		tables = new ArrayList<>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService,user.getLocale());
		// The filter bar waits 500 ms after typing stops before applying a text filter.
		tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		// create the layout managing the different areas of the view
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		
		this.parent = parent;

		// create datamart instance
		datamartInstance = new WorkitemsSelectedDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);
		coordinateSystem = new java.util.ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new java.util.HashMap<Component, java.util.ArrayList<java.util.ArrayList<Integer>>>();
		// Set last so localeChanged never sees half-built fields.
		initDone  = true;
	}

	/**
	 * Builds the data area from a limited cell set. Any old component is removed, the coordinate
	 * system is reset, and a tab/table tree is created for two or more axes.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);

			// A null cell set is treated as a lack of permission, and the translated
			// securityMessage is shown in place of data.
			if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();

			getCoordinateSystem().clear();
			// A new list, not clear(), so a background fetch still holding the previous list sees
			// that its result is stale.
			tables = new ArrayList<CellSetFilterTable>();
			if (cellSet != null) {
				// The limited result is shown at once, and a background thread fetches the full
				// result to replace it.
				if (moreToLoad) {
					// load the complete result set in the background and refill the tables afterwards
					final UI ui = UI.getCurrent();
					// Captured so the UI callback can check whether the tables it was started for
					// are still the current ones.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						@Override
						public void run() {
							// Runs off the request thread, so this slow unlimited query does not
							// block the first rendering.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(),
									getTaskInitialOperativeDtos());

							// The shared fields and the tables are updated inside UI.access, which holds
							// the session lock, because this runs on a plain thread outside the request.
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
									// Each table gets its own new container over the full result,
									// built on the shared coordinate system; dataSourceContainer
									// ends up as the last one.
									for (final CellSetFilterTable table:tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In this branch the filter listener is added only after the
									// full data is in place; in the other branch it is added at
									// once.
									filterGenerator.addFilterChangeListener(WorkitemsSelectedTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Cleared right after the thread starts, so the next getCellSet call sets it
					// afresh.
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				// initialize the coordinate system
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					// One zero per axis, e.g. a three-axis cell set gives [0, 0, 0], meaning the
					// first position on each axis.
					getCoordinateSystem().add(0);
				}

				// if the data component already exists, remove it from the
				// data area
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// A cell set with fewer than two axes is not rendered; the error is logged and the
				// data area stays empty.
				if (cellSet.getAxes().size() >= 2) {
					dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				} else {
					log.error(
							"at least 2 axes from referenced datamart WorkitemsSelected are needed to render WorkitemsSelected");
					return;
				}

				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1f);
				}
			} else {
				log.error("referenced datamart WorkitemsSelected generates no results");
			}
		}
	}

	public void setEnableManualInput(boolean manualInput) {
	}

	public void setInput(Object dto) {
	}

	// selection by id is not enabled for this table
	private boolean getSelectById() {
		return false;
	}

	/**
	 * Recursive: axisNo is the number of axes still to expand. With 2 it returns a table over axes
	 * 0 and 1. With 3 it makes one tab per position on axis 2, each holding a table. With 4, outer
	 * tabs for axis 3 hold inner tab sheets for axis 2.
	 */
	public Component createTabSheet(final DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (axisNo.intValue() == 2) {
			component = createTable(cellSet);
		} else {
			Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only tab sheets registered by this method carry coordinates; when the tab
					// changes, the shared coordinate system is replaced in place by the selected
					// tab's snapshot.
					if (tabSheets.containsKey(event.getTabSheet())) {
						// changed current tab, so we need a new coordinate
						// system
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}

				}

				// Descends through nested selected tab sheets until the selected tab is not a
				// TabSheet, then returns the snapshot stored for that tab's position.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});
			// Registered before its tabs are added so the snapshot list exists while the loop
			// fills it.
			tabSheets.put(tabsheet, new java.util.ArrayList<java.util.ArrayList<Integer>>());
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				// The tab title joins the translated captions of all members with " / ", e.g. two
				// members give "A / B"; with no members it stays null.
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(),
								member.getCaption());
					}
				}
				// Fixes this axis to the tab index and copies the whole list before recursing, so
				// the snapshot's entries for deeper axes hold whatever earlier iterations left
				// there.
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new java.util.ArrayList<Integer>(getCoordinateSystem()));
				// Recurses with one axis fewer; for axis 2 this yields the table layout for the
				// tab.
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
		}
		// Reached only for axisNo == 2, returning the table layout.
		return component;
	}

	/**
	 * Registers the table in tables before initTable, and returns the wrapping layout rather than
	 * the table itself.
	 */
	public Component createTable(final DerivedCellSet cellSet) {
		// create table
		final CellSetFilterTable table = new CellSetFilterTable();
		final VerticalLayout tableLayout = new VerticalLayout();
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
		initTable(table,cellSet);
		return tableLayout;
	}

	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {
		// Visible data columns keep their labels and cannot start collapsed; each
		// double-underscore ID column below is set to collapse.
		attributeLookupMap.put("DURATION",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setFormat(
						"#0.000").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("ASSIGNEDPERSON",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setHideLabel(
						false).setCollapseColumn(false));
		attributeLookupMap.put("ITEMNAME",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setHideLabel(
						false).setCollapseColumn(false));
		attributeLookupMap.put("__ASSIGNEE__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(
						true));
		attributeLookupMap.put("ENDDATE",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setFormat(
						"SHORTDATESHORTTIME").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("__PERSON__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(
						true));
		attributeLookupMap.put("COMPANYNAME",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setHideLabel(
						false).setCollapseColumn(false));
		attributeLookupMap.put("__WORKITEM__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(
						true));
		attributeLookupMap.put("__WORKITEMSET__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(
						true));
		attributeLookupMap.put("STARTDATE",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setFormat(
						"SHORTDATESHORTTIME").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("__COMPANY__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(
						true));

		// Built on the current coordinate system, so a table inside a tab shows the slice fixed by
		// the coordinates in force when it was created.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet,
				coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);
		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Turns the selection into a row index. A plain Integer or a one-element
				// collection holding an Integer is accepted; anything else leaves -1 and nothing
				// is sent.
				Object value = table.getValue();

				// figure out the selected index:
				int selection = -1;
				if (value instanceof Integer) {
					selection = ((Integer)value);
				} else if (value instanceof Collection && ((Collection<?>)value).size() == 1) {
					value = ((Collection<?>)value).iterator().next();
					if (value instanceof Integer) {
						selection = ((Integer)value);
					}
				}

				if (selection != -1){
					// The row index is used as a position in the datamart's primary key lists,
					// e.g. row 3 sends the fourth Workitem key. Only this key is also stored in
					// the perspective's selection store.
					Object idObj = datamartInstance.getPrimaryListKeys("__Workitem__ID__").get(selection);

					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.Workitem" + ".id",
							"net.pelnono.helpdesk.tables.WorkitemsSelected");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);

					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(),
							"net.pelnono.helpdesk.entities.Workitem" + ".id", idObj);
					// Every other primary-list alias is sent as its own SELECT event on
					// entity.attribute, carrying that alias's key for the same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Workitem__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "."
											+ datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.WorkitemsSelected");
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
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// getClass() is this anonymous listener, so getEnclosingClass names
				// WorkitemsSelectedTable, matching the key tableSettingsByUserProperties reads,
				// e.g. column ENDDATE gives "...WorkitemsSelectedTable.ENDDATE.collapsed".
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				if(source instanceof CustomTable){
					if(((CustomTable)source).isColumnCollapsed(columnId)){
						// Collapsing stores "true" and expanding removes the key; the reader only
						// checks whether a value exists.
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
				Object source = event.getSource();
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if(source instanceof CellSetFilterTable){
					// Stores column id to the sum of its members' unique-name hashes, in visible
					// order, so the reader can tell whether the same columns still exist. A column
					// without a position gets 0, and the int sum wraps on overflow the same way on
					// both sides.
					Map<Object, Integer> visibleColumnsPositions= new LinkedHashMap<Object, Integer>();
					
					Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
					for(int i=0;i<visibleColumns.length;i++){
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						int membersHash=0;
						if(container!=null){
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if(pos!=null){
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member:members) {
									membersHash += (member.getUniqueName()!=null?member.getUniqueName().hashCode():member.hashCode());
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey,	membersHash);
						
					}
					if(visibleColumns!=null){
						user.addToProperties(propertyKey,visibleColumnsPositions);
						
					}
				}
			}
		});
		
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			
			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				// The width is stored as a decimal string, e.g. 120 pixels as "120", and parsed
				// back with Integer.parseInt.
				user.addToProperties(
						getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width",
						String.valueOf(width));
			}
		});

		
		table.setImmediate(true);

	}

	/**
	 * Applies saved settings to a table. The saved column order is applied only if every stored
	 * column still has the same member-hash sum in dataSourceContainer; the first mismatch
	 * abandons it.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap=user.getColumnUtil().getVisibleColumns(getClass().getCanonicalName() + ".columns");
		if(visibleColumnsMap!=null){
			boolean unmodifiedVisibleColumns=true;
			for(Object visibleColumnKey:visibleColumnsMap.keySet()){
				// Hashes come from dataSourceContainer, the container just attached to the table
				// by initTable or the background refill.
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash=0;
				if(container!=null){
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if(pos!=null){
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member:members) {
							membersHash += (member.getUniqueName()!=null?member.getUniqueName().hashCode():member.hashCode());
						}
					}
				}
				if(membersHash!=visibleColumnsMap.get(visibleColumnKey)){
					unmodifiedVisibleColumns=false;
					break;
				}
			}
			if(unmodifiedVisibleColumns){
				try {
					Object[] visibleColumns=visibleColumnsMap.keySet().toArray();
					// A stored column list the table rejects with IllegalArgumentException is
					// ignored, keeping the current columns.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
				}
			}
		}
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(
					getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try{
					// A non-numeric width throws NumberFormatException, a subclass of
					// IllegalArgumentException, so it is caught and the width stays unchanged.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {

			String collapsedColumn = user.getColumnUtil()
					.getColumnCollapsed(getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try{
				if (collapsedColumn != null) {
					// Any stored value collapses the column; expanding is never forced here, so
					// columns are only ever collapsed by this loop.
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Reloads data in place with the unlimited result, falling back to renderData, then lets each
	 * table drop selections that no longer exist. Exceptions are logged with their stack trace and
	 * not rethrown.
	 */
	public void dataRefresh() {
		try {
			// With no current UI the first table's UI is made current, so the UI-bound calls below
			// have one; with no tables none is set.
			if(UI.getCurrent()==null){
				// automatically triggered filter changes
				Iterator<CellSetFilterTable> iterator = tables.iterator();
				if(iterator.hasNext()){
					CellSetFilterTable table = iterator.next();
					UI.setCurrent(table.getUI());
				}
			}
			// fall back to a full refresh if the container can't be updated
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for(CellSetFilterTable table:tables){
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
	 * Because getSelectById returns false, rendering is always allowed. Otherwise it would need a
	 * filter that is optional or has non-empty SQL, returning at the first such filter.
	 */
	public boolean renderAllowed() {
		if (getSelectById()) {
			for(DatamartFilter filter : this.datamartInstance.getFilters()) {
				if(filter.isOptional()) {
					return true;
				} else if(!filter.getSql().isEmpty()) {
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
		if(initDone){
			tableFilterDecorator.setLocale(locale);
			for(CellSetFilterTable table:tables){
				table.setLocale(locale);
			}
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			// pass-through to layout manager that handles all translation work
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "WorkitemsSelected"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);

			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
			// An event without a perspective passes; one from another perspective, or arriving
			// when this context has none, is dropped.
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
				return;
			}
			// only act on accepted senders, if any
			if ((allowedSenderParts == null || !allowedSenderParts.contains(event.getSender()))
					&& allowedSenderParts != null) {
				return;
			}
			// Drops the table's own SELECT events so its row selection does not re-render it.
			if (event.getSender().equals("net.pelnono.helpdesk.tables.WorkitemsSelected")) {
				return;
			}
			// The filter generator decides whether the event matches one of its filters; only then
			// is the view rebuilt by renderData.
			if (!filterGenerator.selectItem(event, getSelectById())) {
				return;
			}
			renderData();
			break;
		case REFRESH:
			// Any change to one of the five entities behind the datamart clears its cache and
			// refreshes the data.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.WorkitemsSelected")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
					datamartInstance.clearCache();
					dataRefresh();
					
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Assignee")) {
					datamartInstance.clearCache();
					dataRefresh();
					
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					dataRefresh();
					
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
					datamartInstance.clearCache();
					dataRefresh();
					
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					datamartInstance.clearCache();
					dataRefresh();
					
				}
			}
			break;
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.WorkitemsSelected")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
					datamartInstance.clearCache();
					// The cache is cleared for every matching topic, but data is refreshed only if
					// the saved or deleted id is among the datamart's results.
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Assignee")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
						
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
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
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
	
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, 
					EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),"net.pelnono.helpdesk.tables.WorkitemsSelected");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}

	
}
