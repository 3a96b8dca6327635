/*
 * Shows the Assignees datamart in a Vaadin view as nested tab sheets that end in filterable
 * tables, and keeps the view in step with workbench events. createView must run before
 * createComponents and localeChanged: it builds the layout manager, the datamart, the filter UI
 * and the shared state that the later methods read. createComponents fetches a limited cell set
 * and builds one tab sheet level per axis beyond the first two. If more rows exist, it loads the
 * full result on a background thread and swaps the container of every table. The view sends a
 * SELECT event for each selected row. Incoming SELECT, REFRESH, SAVE and DELETE events re-render
 * or refresh the data. Column order, width and collapse state are saved to and restored from the
 * user's properties.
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

import net.pelnono.helpdesk.datamarts.AssigneesDatamart;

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

@SuppressWarnings("restriction")
public class AssigneesTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	/**
	 * One logger named "tables" is shared by every instance of this class.
	 */
	private static Logger log = LoggerFactory.getLogger("tables");
	/**
	 * Set only at the end of createView. Before that, the decorator, lookup map and layout manager
	 * are still null, so localeChanged does nothing.
	 */
	private boolean initDone = false;
	private VerticalLayout parent; // the parent component

	@Inject
	private IEclipseContext eclipseContext;
	@Inject
	private IUser user;
	@Inject
	private IEventDispatcher eventDispatcher;
	/**
	 * Holds one index per cell-set axis. The same list object is passed to every
	 * CellSetIndexedContainer, and it is cleared and refilled in place rather than reassigned.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	// the Datamart
	private AssigneesDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart after each getCellSet. When it is true after the limited fetch,
	 * createComponents starts the full background fetch and then resets the flag.
	 */
	private boolean moreToLoad = false;

	private Component dataComponent;
	private boolean mustRefresh = false;
	/**
	 * Maps a column name to its PropertyLookup. initTable fills it, every table shares it, and
	 * localeChanged updates each entry.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Maps each tab sheet built by createTabSheet to a list of coordinate snapshots, one per tab
	 * in tab order. The tab change listener restores coordinateSystem from these snapshots.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Holds the container created most recently. With several tables, only the last one built is
	 * kept here, and dataRefresh updates only this container.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
	
	/**
	 * Holds the tables of the current rendering. createComponents replaces it with a new list, and
	 * the background fetch compares list identity against it to spot a stale result.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;
	
	private TableFilterDecorator tableFilterDecorator;


	@Inject
	public AssigneesTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clears operativeDtoContainer first, so a null cell set leaves it null. moreToLoad is
	 * refreshed from the datamart even when the result is null.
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
		// Nothing to focus before createView, or when no table was built because of the security
		// message or too few axes.
		if (tables == null || tables.isEmpty()) {
			return;
		}
		tables.get(0).focus(); 
	}


	@PostConstruct
	public void activate() {
		// The listeners added here are removed in deactivate, which also detaches the filter
		// listener. That step needs createView to have run, because filterGenerator is created
		// there.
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

	public void createView(VerticalLayout parent) {

		// Registers this view as the IE4Table in its own context, so the context can look up the
		// table view.
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;

		datamartInstance = new AssigneesDatamart();
		datamartInstance.setUser(user);

		// The filter UI is placed in the layout manager before any data is rendered. The filter
		// change listener is attached later, in createComponents.
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		// flag init is done, now localeChanged is allowed
		initDone = true;
	}

	public void createComponents() {
		// Always passes here, because getSelectById returns false.
		if (!renderAllowed()) {
			return;
		}

		DerivedCellSet cellSet = getCellSet(true);
		// A null cell set is treated as a lack of access: the translated "securityMessage" fills
		// the data area and nothing else is built.
		if (cellSet == null) {
			promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(),
					"securityMessage"), layoutManager.getDataArea());
			return;
		}

		layoutManager.getDataArea().removeAllComponents();

		// reset the coordinate system and the table list
		getCoordinateSystem().clear();
		// A new list object, so a background fetch started for an earlier rendering sees a
		// different identity and drops its result.
		tables = new ArrayList<CellSetFilterTable>();

		if (cellSet != null) {

			// Only part of the data was loaded. The full result is fetched off the UI thread, then
			// applied inside ui.access, which runs under the session lock of the UI captured here.
			if (moreToLoad) {
				final UI ui = UI.getCurrent();
				// Captures the table list as it stands when the fetch is scheduled, for the
				// identity check in the callback.
				final ArrayList<CellSetFilterTable> fetchTables = tables;
				Runnable backgroundFetch = new Runnable() {
					public void run() {
						final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
						ui.access(new Runnable() {
							public void run() {
								// the tables were rebuilt meanwhile, so this result belongs to an older rendering
								if (fetchTables != tables) {
									return;
								}
								// Each table gets a new container over the full result.
								// Afterwards, dataSourceContainer holds the container of the last
								// table in the list.
								operativeDtoContainer = null;
								if (cellSetAll != null) {
									operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
								}
								for (final CellSetFilterTable table : tables) {
									dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, 
											coordinateSystem, false);
									table.setContainerDataSource(dataSourceContainer);
									dataSourceContainer.addExtras(table);
									tableSettingsByUserProperties(table);
								}
								// In this branch, filter changes reach this view only after the
								// full data has been applied.
								filterGenerator.addFilterChangeListener(AssigneesTable.this);
							};
						});
					}
				};
				new Thread(backgroundFetch).start();

				// Reset as soon as the thread starts, not when it finishes.
				moreToLoad = false;
			} else {
				filterGenerator.addFilterChangeListener(this);
			}
			// Initialize all axes of the cellSet with 0.
			for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
				getCoordinateSystem().add(Integer.valueOf(0));
			}

			// Removes the previous rendering's component, so the data area holds at most one data
			// component.
			if (dataComponent != null) {
				layoutManager.getDataArea().removeComponent(dataComponent);
				dataComponent = null;
			}

			// Rows and columns need two axes. With fewer, the data area stays empty after the
			// error is logged.
			if (cellSet.getAxes().size() < 2) {
				log.error("at least 2 axes from referenced datamart Assignees are needed to render Assignees");
				return;
			}

			// The axis count is the starting level. For example, with 3 axes the call builds one
			// tab sheet over axis 2, and each of its tabs holds a table.
			dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());

			if (dataComponent != null) {

				dataComponent.setSizeFull();
				dataComponent.setId("dataComponent");
				layoutManager.getDataArea().addComponent(dataComponent);
				layoutManager.getDataArea().setExpandRatio(dataComponent, 1f);

			}
		} else {
			log.error("referenced datamart Assignees generates no results");
		}
	}

	/**
	 * Set whether its possible to manually input values
	 */
	@Override
	public void setEnableManualInput(boolean manualInput) {
	}

	@Override
	public void setInput(Object dto) {
	}
	
	/**
	 * Returns true, if the ECViewer is configured to be usable by Id
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * Recursive. Any axisNo other than 2 builds a tab sheet over axis axisNo-1 and recurses with
	 * that index, and 2 ends in a table. With 4 axes, the outer sheet covers axis 3 and each of
	 * its tabs holds an inner sheet over axis 2.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (axisNo != 2) {
			final Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();

			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only sheets registered in tabSheets react. getCoordinates walks down through
					// selected tabs that are themselves TabSheets until it reaches a sheet whose
					// selected tab holds a table. It then copies that sheet's snapshot for the
					// selected tab position.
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

			// The snapshot list is registered before the loop, so its index matches the tab
			// position.
			tabSheets.put(tabsheet, new ArrayList<>());
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			// spin through all positions (i.e. tabs) for a axe (i.e. tabsheet)
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// a position has a list of membersto building a unique title
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {

						title = dslMetadataService
								.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {

						title = title + " / "
								+ dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());

					}
				}
				// Sets this axis's index before taking the snapshot and recursing. Inner snapshots
				// therefore carry every outer index too: with 4 axes, inner tab 0 under outer tab
				// 1 stores [0, 0, 0, 1].
				getCoordinateSystem().set(axis, tabNo);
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
			return tabsheet;
		} else {
			// Main Tab - no Tab - we need a Table
			return createTable(cellSet);
		}
	}

	/**
	 * Wraps the table in a VerticalLayout and adds it to tables before initTable, so the table is
	 * already in the list when its container is set.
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

	/**
	 * Each call puts new lookups under the same keys of the shared map. The ID columns are
	 * collapsed, and the name columns stay visible with their labels.
	 */
	public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {
		// every column gets a PropertyLookup object of its own
		attributeLookupMap.put("PERSONNAME",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale())
								.setHideLabel(false)
								.setCollapseColumn(false));
		attributeLookupMap.put("__ASSIGNEE__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale())
								.setCollapseColumn(true));
		attributeLookupMap.put("ASSIGNEENAME",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale())
								.setHideLabel(false)
								.setCollapseColumn(false));
		attributeLookupMap.put("__OSBEETICKET__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale())
								.setCollapseColumn(true));
		attributeLookupMap.put("__PERSON__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale())
								.setCollapseColumn(true));
		attributeLookupMap.put("TICKETNAME",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale())
								.setHideLabel(false)
								.setCollapseColumn(false));

		
		// The container reads the shared coordinateSystem, whose values createTabSheet has set for
		// the tab holding this table.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, 
				attributeLookupMap, cellSet, coordinateSystem, false);

		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		// Runs after the container is set, because the saved settings are checked against the
		// container's property ids and column positions.
		tableSettingsByUserProperties(table);
		
		// Value changed is fired, when the user selects a row
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				
				// -1 means no usable selection. The value is accepted as an Integer or as a
				// collection holding exactly one Integer, and it is used as a row index into the
				// primary key lists.
				int selection = -1;
				if (value instanceof Integer) {
					selection = (int) value;
				} else if (value instanceof Collection) {
					if (((Collection) value).size() == 1) {
						value = ((Collection) value).iterator().next();
						if (value instanceof Integer) {
							selection = (Integer) value;
						}
					}
				}
				if (selection != -1) {
					// The Assignee id of the selected row is broadcast as a SELECT and stored in
					// the perspective selection. Then one more SELECT goes out for every other
					// primary alias, with entityName.attributeName as the topic and that alias's
					// key for the same row.
					Object idObj = datamartInstance.getPrimaryListKeys("__Assignee__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT, 
							"net.pelnono.helpdesk.entities.Assignee.id", 
							"net.pelnono.helpdesk.tables.Assignees");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Assignee.id", idObj);
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Assignee__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(
									getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT, 
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "." 
									+ datamartInstance.getPrimaryList().get(alias).getAttributeName(), 
									"net.pelnono.helpdesk.tables.Assignees");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, 
									datamartInstance.getPrimaryListKeys(alias).get(selection));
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
				// this.getClass() is the anonymous listener, so its enclosing class gives keys
				// such as "net.pelnono.helpdesk.tables.AssigneesTable.PERSONNAME.collapsed".
				// tableSettingsByUserProperties reads them back.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable) {
					CustomTable customTable = (CustomTable) source;
					// Collapsing stores "true", and expanding removes the key. Reading back only
					// checks whether the key is present.
					if (customTable.isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});

		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {

			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				// Saves the visible column order as an ordered map from column key to the sum of
				// the hashes of its members' unique names. For example, members hashing to 5 and 7
				// give 12, and a sum that overflows wraps as an int. A column with no position
				// gets 0.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					CellSetFilterTable table = (CellSetFilterTable) source;
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = table.getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = table.getCellSetIndexedContainer();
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

		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {

			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				// Stores the new width as a string under a key ending in ".width".
				// tableSettingsByUserProperties parses it back.
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".width", String.valueOf(width));
			}

		});

		table.setImmediate(true);

	}

	/**
	 * Restores the saved order only if every saved column still has the same member hash in
	 * dataSourceContainer. Callers set that field to this table's container just before the call.
	 * A single mismatch, such as a changed cube layout, keeps the default order.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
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
					// Column ids rejected by the table raise IllegalArgumentException, which is
					// ignored, so the current order stays.
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);

				} catch (IllegalArgumentException e) {
				}
			}
		}

		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// NumberFormatException extends IllegalArgumentException, so a stored width
					// that is not a number is skipped.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}

		// A column is collapsed whenever its ".collapsed" key is present, whatever the stored
		// value.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil()
					.getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}

		}
	}

	/**
	 * Event callbacks may run without a current UI. In that case the UI of the first table is
	 * borrowed, and with no tables none is set.
	 */
	public void dataRefresh() {
		try {
			if(UI.getCurrent() == null){
				for(CellSetFilterTable table : tables){
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// Tries an in-place update with the unlimited cell set. If there is no container yet,
			// or the update reports false, it falls back to renderData.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for(CellSetFilterTable table : tables){
				table.sanitizeSelection();
			}
			
		}catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}

	public boolean renderAllowed() {
		if (getSelectById()) {
			// Rendering needs at least one optional filter, or one filter whose SQL is already
			// filled from the context.
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				// when at least one parameter is optional, we are able to do a query
				if (filter.isOptional()) {
					return true;
				}
				// when at least one parameter is in context, and the corresponding
				//   context-parameter is filled, we are able to do a query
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
		if (initDone) {
			tableFilterDecorator.setLocale(locale);
			for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}
			// Pushes the new locale to every shared column lookup as well as to the tables and the
			// container, so values and captions are formatted for it.
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}

			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}

			// Retranslates the view label under the key "Assignees".
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Assignees"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {

		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			MPart activePart = eclipseContext.getActive(MPart.class);

			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart.getTransientData()
					.get("accepted_senders");

			// A SELECT tagged with a different perspective, or tagged while this context has none,
			// is ignored. Events with no perspective are accepted.
			if (event.getPerspective() != null &&
					(perspective == null || !event.getPerspective().equals(perspective))) {
				break;
			}

			// A null "accepted_senders" entry on the active part accepts any sender. Events from
			// this view's own sender id are skipped, so its own row selections do not come back to
			// it.
			if ((allowedSenderParts == null || allowedSenderParts.contains(event.getSender()))
					&& !event.getSender().equals("net.pelnono.helpdesk.tables.Assignees")) {
				if (filterGenerator.selectItem(event, getSelectById())) {
					renderData();
				}
			}
			break;
		// A refresh from another sender on any of the three entity topics clears the datamart
		// cache and refreshes the data.
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Assignees")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Assignee")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		// For a save or delete on a matching topic, the cache is always cleared, but data is
		// reloaded only when the datamart contains the event's ID.
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Assignees")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Assignee")) {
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
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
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
			EventDispatcherEvent evnt = new EventDispatcherEvent(
					perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT, 
					changedFilter.getName(), 
					"net.pelnono.helpdesk.tables.Assignees");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}

		dataRefresh();
	}

}
