/*
 * Shows the result of the WorkitemSets datamart as tabs of filterable tables in a Vaaclipse view,
 * and keeps it in step with other views through the event dispatcher. createView builds the
 * layout, the datamart, the filter generator and the shared maps; createComponents then fetches a
 * limited cell set and calls createTabSheet, which nests TabSheets until two axes are left and
 * then builds a table through createTable and initTable. coordinateSystem holds one index per
 * axis, is shared by all of these methods, and is rewritten while tabs are built and whenever a
 * tab is selected. Table listeners write column order, width and collapse state to the user's
 * properties, and tableSettingsByUserProperties reads them back. Dispatcher events and filter
 * changes lead to dataRefresh or renderData.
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

import net.pelnono.helpdesk.datamarts.WorkitemSetsDatamart;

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
public class WorkitemSetsTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set at the end of createView; localeChanged does nothing before that, because the decorator,
	 * lookup map and layout manager are still null.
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
	 * One position index per cell-set axis, for example [0, 0, 0] for three axes, and [0, 0, 1]
	 * once the second tab of axis 2 is chosen. The tab builder, the tab-change listener and the
	 * containers all read this same list.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	private WorkitemSetsDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;

	/**
	 * Copied from the datamart by getCellSet; when true, createComponents starts a background
	 * fetch of the full result.
	 */
	private boolean moreToLoad = false;

	private Component dataComponent;

	@SuppressWarnings("unused")
	private boolean mustRefresh = false;

	/**
	 * Column lookups by attribute alias; initTable adds entries, and localeChanged passes new
	 * locales to them.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * For each TabSheet, one saved copy of coordinateSystem per tab, in tab order; the tab-change
	 * listener restores the copy that matches the selected tab.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * The container built most recently; dataRefresh and tableSettingsByUserProperties work on
	 * this one only.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	@SuppressWarnings("unused")
	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Every table of the current rendering. The list is replaced, not cleared, on re-render, so
	 * the background fetch can tell by identity whether its tables are still current.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public WorkitemSetsTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clears the operative DTO container before the fetch so that a null result leaves none
	 * behind; limited=true asks the datamart for the first part only, and moreToLoad records
	 * whether more rows exist.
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

	@Focus
	public void setFocus() {
		// Only the first table gets focus, and only once at least one table exists.
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		// Registers for locale and dispatcher events after the base view is set up; deactivate
		// removes both registrations again.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is assigned in createView, so this call needs the view to have been
		// created.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {

		// Makes this table findable in the Eclipse context as an IE4Table.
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

		datamartInstance = new WorkitemSetsDatamart();
		datamartInstance.setUser(user);

		// The generator builds its filter controls in the layout manager's area and later reports
		// changes through filterChanged.
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		// The shared structures start empty; createComponents fills coordinateSystem with one zero
		// per axis.
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		initDone = true;

	}

	public void createComponents() {
		if (renderAllowed()) {
			// The first fetch is limited so the tables appear quickly; the rest is loaded by the
			// background thread below.
			DerivedCellSet cellSet = (DerivedCellSet) getCellSet(true);
			// A null result is handled as missing permission: the translated "securityMessage"
			// text is shown in the data area and nothing is built.
			if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();
			// Clearing the axes and starting a new tables list discards the previous rendering;
			// the new list's identity marks this rendering.
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				if (moreToLoad) {
					final UI ui = UI.getCurrent();
					// The list is captured here so that the callback can compare it with the field
					// later.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(),
									getTaskInitialOperativeDtos());
							// The UI is captured on the calling thread before the fetch starts;
							// the table update is pushed through access so it runs under the
							// session lock.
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
										// One container is built per table, each from the full cell set
										// and the current coordinate system.
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, getCoordinateSystem(), false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In the background path the filter listener is registered
									// only after the full data is in place, once, so
									// filter changes never act on the limited result.
									filterGenerator.addFilterChangeListener(WorkitemSetsTable.this);
								}
							});
						}
					};
					// The full fetch runs on a new thread; only the table update goes back onto
					// the UI through ui.access.
					new Thread(backgroundFetch).start();
					moreToLoad = false;
				} else {
					// Without a background fetch the result is already complete, so filter changes
					// can be handled at once.
					filterGenerator.addFilterChangeListener(this);
				}

				// One zero per axis, for example [0, 0, 0] for a cell set with three axes, before
				// any tab is built.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// Two axes are the minimum, because createTabSheet turns the last two axes into a
				// table and any further axis into tabs.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart WorkitemSets are needed to render WorkitemSets");
					return;
				}

				// Recursion starts at the axis count; with three axes this gives one TabSheet over
				// axis 2 with a table in each tab.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());

				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
				}

			} else {
				log.error("referenced datamart WorkitemSets generates no results");
			}
		}

	}

	public void setEnableManualInput(boolean manualInput) {
	}
    
	public void setInput(Object dto) {
	}

	private boolean getSelectById() {
		return false;
	}

	/**
	 * Recurses down the axes. When axisNo is not 2, the positions of axis axisNo-1 become tabs,
	 * and each tab's content is built with axisNo-1. With 4 axes, tabs over axis 3 hold TabSheets
	 * over axis 2, which hold tables. axisNo 2 returns a table.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;

		if (axisNo != 2) {
			final Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only sheets recorded in tabSheets react; the coordinates are swapped for the
					// saved copy of the selected tab.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// If the selected tab is itself a TabSheet, the method descends into its selected
				// tab, so the innermost tab decides the coordinates.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					int index;
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			@SuppressWarnings("unchecked")
			DerivedAxis tabAxis = ((List<DerivedAxis>) cellSet.getAxes()).get(axis);

			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// Tab titles join the translated captions of a position's members, for example two
				// members give "Open / High".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / "
								+ dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// Sets this tab's index on its axis before recursing, so the saved copy and every
				// nested tab see the right outer coordinates.
				getCoordinateSystem().set(axis, tabNo);
				// A copy is stored, because coordinateSystem itself keeps changing as more tabs
				// are built.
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
			return createTable(cellSet);
		}
	}

	/**
	 * The table is added to tables before initTable runs, and a VerticalLayout holding the table
	 * is returned.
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
		table.setFilterBarVisible(true);
		table.setSelectable(true);
		table.setSizeFull();

		tableLayout.addComponent(table);
		tables.add(table);

		initTable(table, cellSet);

		return tableLayout;
	}

	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {
		// dont't display ticket id
		attributeLookupMap.put("__OSBEETICKET__ID__", new PropertyLookup(themeResourceService, dslMetadataService,
				blobService, user.getLocale()).setCollapseColumn(true));
		// dont't display workitemset id
		attributeLookupMap.put("__WORKITEMSET__ID__", new PropertyLookup(themeResourceService, dslMetadataService,
				blobService, user.getLocale()).setCollapseColumn(true));
		// Built from the shared lookup map and coordinateSystem, as it stands while this tab is
		// being built.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet,
				getCoordinateSystem(), false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);

		tableSettingsByUserProperties(table);

		// A selection is a row index, either an Integer or a collection of exactly one Integer;
		// anything else leaves -1, and no event is sent.
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = (int) value;
				}
				if (value instanceof Collection<?>) {
					if (((Collection<?>) value).size() == 1) {
						value = ((Collection<?>) value).iterator().next();
						if (value instanceof Integer) {
							selection = (int) value;
						}
					}
				}
				if (selection != -1) {
					// The row index selects the key from the datamart's primary key list; a SELECT
					// for the WorkitemSet id is sent and stored in the perspective context.
					Object idObj = datamartInstance.getPrimaryListKeys("__WorkitemSet__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.WorkitemSet.id", "net.pelnono.helpdesk.tables.WorkitemSets");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(),"net.pelnono.helpdesk.entities.WorkitemSet.id", idObj);
					// Every other primary-list alias also gets its own SELECT event, whose topic
					// is entity name plus attribute name and whose ID is that alias's key for the
					// same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__WorkitemSet__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "."
											+ datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.WorkitemSets");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID,
									datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}
		});

		// The key uses the enclosing class name, here WorkitemSetsTable, so it matches the key
		// that tableSettingsByUserProperties reads through this.getClass(). "true" is stored when
		// a column is collapsed, and the key is removed when it is shown again.
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});

		// Stores the visible columns in display order; the LinkedHashMap keeps that order for
		// later restoring.
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						// Each column gets a fingerprint: the sum of its members' unique-name
						// hashes, or of the members' own hashes where the name is null. A column
						// with no position stays at 0.
						int membersHash = 0;
						if (container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash = membersHash
											+ (member.getUniqueName() != null ? member.getUniqueName().hashCode()
													: member.hashCode());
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

		// The current width is stored as a string under the column's ".width" key and parsed again
		// on restore.
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				user.addToProperties(
						this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width",
						String.valueOf(width));
			}
		});

		table.setImmediate(true);

	}

	/**
	 * Applies the saved settings in three passes: column order, then widths, then collapsed
	 * columns.
	 */
	public void tableSettingsByUserProperties(final CellSetFilterTable table) {
		// check column sequence. When different columns detected even with same
		// size then don't set
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				// The fingerprint is taken from the most recently built container, not from the
				// table passed in.
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash = membersHash
									+ (member.getUniqueName() != null ? member.getUniqueName().hashCode()
											: member.hashCode());
						}
					}
				}
				// One column whose stored fingerprint differs from the current one is enough to
				// keep the default order, so a saved order is never applied to columns whose
				// members have changed.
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
					// column not found
				}
			}
		}
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// A width that is not a number throws NumberFormatException, a kind of
					// IllegalArgumentException, so it is skipped here as well.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
					// column not found or invalid width
				}
			}
		}
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(
					this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					// Any stored value, not only "true", collapses the column.
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
				// column not found
			}
		}
	}

	/**
	 * Tries an update in place with the full result; a full renderData is used only when no
	 * container exists yet or the update is refused.
	 */
	public void dataRefresh() {
		try {
			// When called without a current UI, the first table's UI is set as current before any
			// data is touched.
			if (UI.getCurrent() == null) {
				for (Iterator<CellSetFilterTable> iter = tables.iterator(); iter.hasNext();) {
					CellSetFilterTable table = iter.next();
					UI.setCurrent(table.getUI());
					break;
				}
			}

			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// After the data changes, each table's selection is sanitized.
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

	public boolean renderAllowed() {
		// getSelectById returns false here, so this method returns true. In the other branch, the
		// first filter that is optional or has SQL allows rendering, and false is returned when
		// there is none.
		if (getSelectById()) {
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					return true;
				} else {
					if (!filter.getSql().isEmpty()) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public void localeChanged(Locale locale) {
		// Passes the new locale to the decorator, tables, lookups and container, then translates
		// the view label again.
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
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "WorkitemSets"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		// Refreshes only for events sent by other views and only for the WorkitemSet or
		// PelnonoTicket topics; the datamart cache is cleared first so that fresh rows are read.
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.WorkitemSets")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class)
					.getTransientData().get("accepted_senders");
			// Ignored when the event names a perspective and this view has none or a different
			// one, or when the active part has an accepted_senders list that does not contain the
			// sender.
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))
					|| (allowedSenderParts == null || !allowedSenderParts.contains(event.getSender()))
							&& allowedSenderParts != null) {
				break;
			} else if (event.getSender().equals("net.pelnono.helpdesk.tables.WorkitemSets")) {
				break;
			} else if (filterGenerator.selectItem(event, getSelectById())) {
				renderData();
			}
			break;
		case SAVE:
		case DELETE:
			// The cache is cleared for each matching topic, but a refresh happens only when the
			// saved or deleted ID is among the datamart's rows.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.WorkitemSets")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
					datamartInstance.clearCache();
					if (datamartInstance
							.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
					datamartInstance.clearCache();
					if (datamartInstance
							.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A non-null filter is broadcast as SELECT, with the filter's name as topic and its selected
	 * data; the table is refreshed in either case.
	 */
	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),
					"net.pelnono.helpdesk.tables.WorkitemSets");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
