/*
 * Renders the CauseSets datamart result as filterable tables inside a Vaadin view hosted in an
 * Eclipse e4 workbench, nesting tab sheets for every axis beyond the second. createView builds the
 * layout, datamart and filter generator. createComponents then fetches a limited cell set and
 * builds the tab and table tree; when more rows exist it loads the full result on a background
 * thread and swaps it into the tables through UI.access. Selecting a row broadcasts SELECT events
 * with primary keys, while incoming dispatcher events, filter changes and locale changes lead to
 * dataRefresh, renderData or relabelling. Column order, width and collapse state live in user
 * properties keyed by the class name.
 */
package net.pelnono.helpdesk.tables;

import com.vaadin.data.Property;
import com.vaadin.server.Page;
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

import net.pelnono.helpdesk.datamarts.CauseSetsDatamart;
import net.pelnono.helpdesk.entities.Ishikawa;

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

public class CauseSetsTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	/**
	 * The logger is looked up by the name "tables" rather than by this class.
	 */
	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set only at the end of createView; localeChanged ignores changes until then because every
	 * field it touches is created there.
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
	 * One index per cell set axis, selecting the slice being shown. The same list object goes to
	 * every CellSetIndexedContainer, and tab changes rewrite its contents in place.
	 */
	private ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;
	@Inject
	private IBlobService blobService;

	/**
	 * Created in createView, one per view.
	 */
	private CauseSetsDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;
	/**
	 * True when the last getCellSet call returned a limited result; createComponents starts a full
	 * background fetch and then resets it.
	 */
	private boolean moreToLoad = false;

	/**
	 * Root tab sheet or table layout currently in the data area; removed before a new one is
	 * added.
	 */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * Display rules per column id, filled in initTable and handed to each container; localeChanged
	 * updates all of them.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Maps each tab sheet to the coordinate lists of its tabs, in tab order, so a tab change can
	 * restore coordinateSystem from the tab position.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * Last container created. Because initTable overwrites it for each table, after a multi-table
	 * rendering it refers to the last table's container.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	/**
	 * Cleared before each fetch, so a null cell set leaves it null.
	 */
	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Tables of the current rendering. createComponents replaces the list object, and the
	 * background fetch compares identity against it to detect a newer rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * Shared by every table; text filters wait 500 ms before applying.
	 */
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public CauseSetsTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so a failed or null fetch does not keep the container of an earlier
		// result.
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(),
				getTaskInitialOperativeDtos());
		// Read after getResults, so it reflects this fetch; a null return means no data may be
		// shown.
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		// Focuses only the first table and does nothing before any table exists.
		if (tables != null) {
			if (!tables.isEmpty()) {
				tables.get(0).focus();
			}
		}
	}

	@PostConstruct
	public void activate() {
		// Listeners are registered here and removed in deactivate, so the pairs stay balanced.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is assigned in createView, so this depends on createView having run
		// first.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	@Override
	public void createView(VerticalLayout parent) {
		// Publishes this view as the IE4Table in its context.
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		// The layout manager must exist before createUIFilters, which places the filter controls
		// into it.
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		this.parent = parent;
		// initialize variables
		datamartInstance = new CauseSetsDatamart();

		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		initDone = true;
	}

	@Override
	public void createComponents() {
		if (renderAllowed()) {
			final DerivedCellSet cellSet = getCellSet(true);
			// A null cell set is answered with the translated "securityMessage" text in the data
			// area instead of any table.
			if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();
			// The coordinates and the table list are reset so that tables from an earlier
			// rendering no longer receive refreshes or locale changes.
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();
			// create table(s)
			if (cellSet != null) {
				if (moreToLoad) {
					// load the complete result set in the background and refill the tables
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							// The full query runs on the worker thread; only the table update
							// below runs inside ui.access under the session lock.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(),
									getTaskInitialOperativeDtos());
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
									// Each table gets a new container over the full cell set and
									// the shared coordinates. dataSourceContainer is set before
									// tableSettingsByUserProperties because that method compares
									// saved columns against it.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// The filter listener is added only after the full data
									// arrives; without background loading, the else branch adds it
									// at once.
									filterGenerator.addFilterChangeListener(CauseSetsTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				// determine coordinate system for data component
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// Rows and columns need two axes. With fewer, the error is logged and the data
				// area stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart CauseSets are needed to render CauseSets");
					return;
				}

				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
				}
			} else {
				log.error("referenced datamart CauseSets generates no results");
				return;
			}

		}
	}

	@Override
	public void setEnableManualInput(boolean manualInput) {
		// nothing to do
	}

	@Override
	public void setInput(Object dto) {
		// nothing to do
	}

	private boolean getSelectById() {
		return false;
	}

	@SuppressWarnings("serial")
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		// Recursive: axisNo counts the axes still to lay out. At 2, the remaining axes form a
		// table; otherwise axis axisNo-1 becomes tabs, and each tab recurses with one axis fewer.
		// Example: with 4 axes, tabs over axis 3 hold tabs over axis 2, and each of those holds a
		// table.
		Component component = null;

		if (axisNo != 2) {
			final Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();

			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only registered tab sheets are handled. getCoordinates descends through
					// selected nested tab sheets to the innermost one and returns the stored
					// coordinates for its selected position. The list contents are replaced rather
					// than the list itself, because containers hold that same object.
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
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				// The tab title joins the translated captions of the position's members with " /
				// "; members "A" and "B" give "A / B".
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title = title + " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(),
								member.getCaption());
					}
				}
				getCoordinateSystem().set(axis, tabNo);
				// A copy is stored because coordinateSystem keeps changing for later tabs and
				// deeper recursion.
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
	 * Creates a filter table wrapped in a vertical layout.
	 */
	public Component createTable(DerivedCellSet cellSet) {
		// The table is added to tables before initTable, so refreshes and locale changes reach it.
		// The returned value is the surrounding layout, not the table.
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

	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {
		Page page = Page.getCurrent();
		Page.Styles styles = page.getStyles();

		// Adds page style rules for the tooltip cell style names, each registered for both the
		// plain and the -odd class name.
		styles.add(".v-table-cell-content-tooltip {MACHINE}");
		styles.add(".v-table-cell-content-tooltip-odd {MACHINE}");
		styles.add(".v-table-cell-content-tooltip {METHOD}");
		styles.add(".v-table-cell-content-tooltip-odd {METHOD}");
		styles.add(".v-table-cell-content-tooltip {MATERIAL}");
		styles.add(".v-table-cell-content-tooltip-odd {MATERIAL}");
		styles.add(".v-table-cell-content-tooltip {MANPOWER}");
		styles.add(".v-table-cell-content-tooltip-odd {MANPOWER}");
		styles.add(".v-table-cell-content-tooltip {MEASUREMENT}");
		styles.add(".v-table-cell-content-tooltip-odd {MEASUREMENT}");
		styles.add(".v-table-cell-content-tooltip {MILIEU}");
		styles.add(".v-table-cell-content-tooltip-odd {MILIEU}");
		styles.add(".v-table-cell-content-tooltip {MANAGEMENT}");
		styles.add(".v-table-cell-content-tooltip-odd {MANAGEMENT}");
		styles.add(".v-table-cell-content-tooltip {MAINTENANCE}");
		styles.add(".v-table-cell-content-tooltip-odd {MAINTENANCE}");

		// update property map for later use
		attributeLookupMap.put("CATEGORY",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setHideLabel(false).setCollapseColumn(false).addStyleLookup(0, "tooltip")
						.addStyleLookup(1, "tooltip").addStyleLookup(2, "tooltip").addStyleLookup(3, "tooltip")
						.addStyleLookup(4, "tooltip").addStyleLookup(5, "tooltip").addStyleLookup(6, "tooltip")
						.addStyleLookup(7, "tooltip").setEnum(true, Ishikawa.class));

		// The id column is collapsed by default.
		attributeLookupMap.put("__CAUSESET__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));

		// The container is built after the lookups are in place because it receives the map.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem,
				false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);

		// set table properties
		tableSettingsByUserProperties(table);

		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The row index comes from a plain Integer or a single-element collection;
				// anything else leaves -1, and no event is sent.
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
					// The row index indexes the datamart's primary key lists; selecting row 3
					// sends the id at position 3 and stores it in the perspective context.
					Object idObj = datamartInstance.getPrimaryListKeys("__CauseSet__ID__").get(selection);

					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.CauseSet.id",
							"net.pelnono.helpdesk.tables.CauseSets");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.CauseSet.id", idObj);

					// fire all others...
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__CauseSet__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT, 
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.CauseSets");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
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
				// getEnclosingClass on the anonymous listener gives this view's class, so the key
				// matches the one tableSettingsByUserProperties reads. "true" is stored when
				// collapsed, and the key is removed when expanded.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable) {
					CustomTable table = (CustomTable) source;
					if (table.isColumnCollapsed(columnId)) {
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
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + '.' + "columns";
				if (source instanceof CellSetFilterTable) {
					// LinkedHashMap keeps the visible order. Each column maps to the sum of the
					// hash codes of its members' unique names, using the member's own hash when a
					// name is null; a column without a position stores 0.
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

		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				// The width is stored as a string per column id and parsed back on restore.
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				user.addToProperties(
						getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width",
						String.valueOf(width));
			}
		});

		table.setImmediate(true);
	}

	public void tableSettingsByUserProperties(final CellSetFilterTable table) {
		// The saved order is applied only when every saved column's recomputed hash still equals
		// the stored one; a changed column structure leaves the table's own order.
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(this.getClass().getCanonicalName() + "." + "columns");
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
					Object visibleColumns[] = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException x) {
				}
			}
		}

		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// NumberFormatException is an IllegalArgumentException, so a non-numeric
					// stored width is skipped as well.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}

		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil()
					.getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				// Any stored value, not only "true", collapses the column.
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException x) {
			}
		}
	}

	public void dataRefresh() {
		try {
			// On a call outside a request, such as a dispatcher event, the first table's UI
			// becomes current so that UI work can run.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table: tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// if update was successful, there is nothing more to do...
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table: tables) {
				// Each table's selection is sanitized after its data changes.
				table.sanitizeSelection();
			}

		} catch (Exception e) {
			// Errors are logged with their stack trace and not rethrown, so one failed refresh
			// does not stop the caller.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}


	@Override
	public boolean renderAllowed() {
		// getSelectById returns false, so rendering is always allowed; the filter branch would
		// allow it only when a filter is optional or has non-empty SQL.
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
		// The locale goes to the decorator, the tables, the lookups, the container and the view
		// label.
		if (initDone) {
			tableFilterDecorator.setLocale(locale);
			for (CellSetFilterTable table: tables) {
				table.setLocale(locale);
			}
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "CauseSets"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case DELETE:
			// ignore own events
			if (event.getSender().equals("net.pelnono.helpdesk.tables.CauseSets")) {
				break;
			}
			if (event.getTopic().equals("net.pelnono.helpdesk.entities.CauseSet")) {
				// The cache is cleared for any CauseSet delete, but the refresh runs only when the
				// deleted id is in the current result.
				datamartInstance.clearCache();
				if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
					dataRefresh();
				}
			}
			break;
		case SAVE:
			// ignore own events
			if (event.getSender().equals("net.pelnono.helpdesk.tables.CauseSets")) {
				break;
			}
			if (event.getTopic().equals("net.pelnono.helpdesk.entities.CauseSet")) {
				// Same rule as DELETE: cache always cleared, refresh only for a contained id.
				datamartInstance.clearCache();
				if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
					dataRefresh();
				}
			}
			break;
		case REFRESH:
			// ignore own events
			if (event.getSender().equals("net.pelnono.helpdesk.tables.CauseSets")) {
				break;
			}
			// are our entities affected?
			if (event.getTopic().equals("net.pelnono.helpdesk.entities.CauseSet")) {
				// A REFRESH on CauseSet clears the cache and refreshes with no id check.
				datamartInstance.clearCache();
				dataRefresh();
			}
			break;
		case SELECT:
			// check perspective
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			MPart activePart = eclipseContext.getActive(MPart.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart.getTransientData().get("accepted_senders");
			// Events tagged with another perspective are dropped; so are senders missing from the
			// active part's "accepted_senders" list when that list exists.
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
				break;
			}
			if (allowedSenderParts != null && !allowedSenderParts.contains(event.getSender())
					&& allowedSenderParts != null) {
				break;
			}
			// ignore own events
			if (event.getSender().equals("net.pelnono.helpdesk.tables.CauseSets")) {
				break;
			}
			// The filter generator decides whether the selection changes a filter; only then does
			// the view re-render.
			if (filterGenerator.selectItem(event, getSelectById())) {
				renderData();
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// no null filters
		if(changedFilter != null){
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(), "net.pelnono.helpdesk.tables.CauseSets");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}

}
