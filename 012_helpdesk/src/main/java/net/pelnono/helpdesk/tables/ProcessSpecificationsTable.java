/*
 * Shows the results of a process specification datamart in an Eclipse e4 workbench part as Vaadin
 * components: a filterable table over the first two axes, wrapped in nested tab sheets for each
 * further axis. createView builds the layout, the datamart and its UI filters. createComponents
 * then fetches a limited cell set, builds the tabs and tables, and, when more rows exist, fetches
 * the full result on a background thread and swaps it in through UI.access. The coordinateSystem
 * list is shared by the tab listeners and every table container and holds one index per axis. Row
 * selections, filter changes and other parts' REFRESH, SELECT, SAVE and DELETE events pass through
 * the event dispatcher, and column order, widths and collapse states are saved to and restored
 * from user properties.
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

import net.pelnono.helpdesk.datamarts.ProcessSpecificationDatamart;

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

/**
 * Acts as listener for user locale changes, dispatcher events and datamart filter changes, and
 * puts itself into the context as the IE4Table.
 */
public class ProcessSpecificationsTable extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table,
		IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");
	/**
	 * Set only at the end of createView; localeChanged does nothing until then, because the
	 * decorator, tables, lookups and layout manager are still null.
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
	 * Holds one index per cell set axis; it is filled with zeros in createComponents, set while
	 * tabs are built and replaced on tab change. Each container receives this same list instance.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	private ProcessSpecificationDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;

	/**
	 * Copied from the datamart after every getCellSet call; true means the limited fetch did not
	 * return the whole result.
	 */
	private boolean moreToLoad = false;

	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * Column lookups keyed by column alias, shared by every container this view creates.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * Maps each created TabSheet to one coordinate snapshot per tab, in the order the tabs were
	 * added, so a tab position indexes its snapshot.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * Holds the most recently created container; dataRefresh updates only this one, and
	 * tableSettingsByUserProperties reads column positions from it.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Lists the tables of the current rendering. createComponents replaces the list object, and
	 * the background fetch compares identities to detect that its result is stale.
	 */
	private ArrayList<CellSetFilterTable> tables;
	@Inject
	private IPresentationEngine renderingEngine;
	@Inject
	private IThemeResourceService themeResourceService;

	private TableFilterDecorator tableFilterDecorator;

	/**
	 * Injected by e4 with the part's layout, context and application, which are only handed to the
	 * base view.
	 */
	@Inject
	public ProcessSpecificationsTable(VerticalLayout parent, IEclipseContext context, MApplication application) {
		super(parent, context, application);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clears operativeDtoContainer first, so a null cell set leaves it null instead of keeping the
	 * previous fetch's container; moreToLoad is updated even when the result is null.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited,
				getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/**
	 * Focuses only the first table and does nothing before any table exists.
	 */
	@Focus
	public void setFocus() {
		if ((tables != null) && (!tables.isEmpty())) {
			tables.get(0).focus();
		}
	}

	/**
	 * Registers for locale and dispatcher callbacks; registration for filter changes happens
	 * later, in createComponents.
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
	 * Order matters: the layout manager must be initialised on the parent before createUIFilters
	 * places filter controls in it, and the datamart needs its user before the filter generator is
	 * built around it.
	 */
	public void createView(VerticalLayout parent) {
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// Sets the filter-bar text change timeout to 500 on the shared decorator used by every
		// table.
		tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;
		datamartInstance = new ProcessSpecificationDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap();
		initDone = true;
	}

	/**
	 * Does nothing when renderAllowed is false; otherwise clears the data area, rebuilds the
	 * tables and replaces dataComponent.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			// The first fetch is limited so the view can be shown quickly; a null result is
			// treated as a denied access.
			DerivedCellSet cellSet = getCellSet(true);
			if (cellSet == null) {
				// Returns before the data area is cleared, so only the translated security message
				// is added.
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}
			layoutManager.getDataArea().removeAllComponents();
			// Cleared in place rather than replaced, because existing containers hold this same
			// list.
			getCoordinateSystem().clear();
			// A new list object makes any background fetch still running from an earlier rendering
			// drop its result.
			tables = new ArrayList<CellSetFilterTable>();
			if (cellSet != null) {
				if (moreToLoad) {
					// load the complete result in the background and swap it into the tables afterwards
					final UI ui = UI.getCurrent();
					// Captures the identity of this rendering's table list for the staleness check
					// inside ui.access.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							// Runs off the UI thread; passing false requests the complete,
							// unlimited result.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(
									false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// UI.access applies the component changes under the session lock,
							// which a plain background thread does not hold.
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
									// Each table gets a fresh container over the full cell set, so
									// dataSourceContainer ends up as the last table's container,
									// and the saved user settings are applied again to the new
									// columns.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In this branch the view listens for filter changes only once
									// the full data is shown; otherwise it registers right away in
									// the else branch.
									filterGenerator.addFilterChangeListener(ProcessSpecificationsTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				// Adds one zero per axis, so createTabSheet can call set on any axis index; on an
				// empty list set would throw IndexOutOfBoundsException.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(Integer.valueOf(0));
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				// With fewer than two axes, rendering stops after the log entry and the data area
				// stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error(
							"at least 2 axes from referenced datamart ProcessSpecification are needed to render ProcessSpecifications");
					return;
				}
				// Passes the total axis count; with three axes the result is a tab sheet over axis
				// 2 whose tabs each hold a table over axes 0 and 1.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0F);
				}
			} else {
				log.error("referenced datamart ProcessSpecification generates no results");
			}
		}
	}

	public void setEnableManualInput(boolean manualInput) {
	}

	public void setInput(Object dto) {
	}

	/**
	 * Always false, so renderAllowed always returns true and filterGenerator.selectItem always
	 * receives false.
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * Recurses down the axes: every level with axisNo other than 2 becomes a TabSheet over axis
	 * axisNo-1. For example, axisNo 3 gives axis 2, and each of its positions becomes a tab built
	 * by createTabSheet(cellSet, 2), which returns a table.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;

		if (axisNo.intValue() != 2) {
			Integer axis = Integer.valueOf(axisNo.intValue() - 1);
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			// When a registered tab sheet changes tab, the shared coordinate list is overwritten
			// in place with the snapshot stored for the selected tab.
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// Descends through nested tab sheets along their selected tabs until a tab that is
				// not a TabSheet is reached, then returns the stored snapshot for that tab's
				// position.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return (Collection<? extends Integer>) ((ArrayList) tabSheets.get(tabsheet)).get(index);
					}
					return getCoordinates((TabSheet) tabsheet.getSelectedTab());
				}
			});
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			DerivedAxis tabAxis = (DerivedAxis) cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// Joins the translated captions of the position's members with " / "; members A
				// and B give the title "A / B".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title = title + " / "
								+ dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				getCoordinateSystem().set(axis.intValue(), tabNo);
				// Stores a copy, so the later set calls for other tabs don't alter the coordinates
				// already stored.
				tabSheets.get(tabsheet).add(new ArrayList(getCoordinateSystem()));
				component = createTabSheet(cellSet, axis);
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);
					if ((component instanceof CellSetFilterTable)) {
						tabsheet.addComponent(component);
					}
				}
				tabNo++;
			}
			return tabsheet;
		}

		return createTable(cellSet);
	}

	/**
	 * Wraps the table in a VerticalLayout, which is what the caller places; the table goes into
	 * tables so focus, refresh and locale changes reach it.
	 */
	public Component createTable(DerivedCellSet cellSet) {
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
		initTable(table, cellSet);
		return tableLayout;
	}

	/**
	 * Marks both id columns as collapsed through their lookups, binds a container over the cell
	 * set and the shared coordinates, applies the user's saved column settings once the columns
	 * exist, and then adds listeners that persist later column changes.
	 */
	public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {
					attributeLookupMap.put("__PROCESSSPEC__ID__",
							new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
									.setCollapseColumn(true));
					attributeLookupMap.put("__COMPANY__ID__",
							new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
									.setCollapseColumn(true));
					dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet,
							coordinateSystem, false);
					table.setContainerDataSource(dataSourceContainer);
					dataSourceContainer.addExtras(table);
				tableSettingsByUserProperties(table);
				table.addValueChangeListener(new Property.ValueChangeListener() {
					public void valueChange(Property.ValueChangeEvent event) {
						Object value = table.getValue();
						// The row id is resolved from a plain Integer or a one-element collection;
						// any other value keeps -1 and sends nothing.
						int selection = -1;
						if ((value instanceof Integer)) {
							selection = ((Integer) value).intValue();
						} else if (((value instanceof Collection)) && (((Collection) value).size() == 1)) {
							value = ((Collection) value).iterator().next();
							if ((value instanceof Integer)) {
								selection = ((Integer) value).intValue();
							}
						}
						if (selection != -1) {
							// The row index is also the index into each primary key list; for
							// example, row 3 sends element 3 of the list.
							Object idObj = ((List) datamartInstance.getPrimaryListKeys("__ProcessSpec__ID__")).get(selection);
									// Announces the selected id to the other parts of the
									// perspective and stores it in the perspective context.
									EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
											EventDispatcherEvent.EventDispatcherCommand.SELECT,
											"net.pelnono.helpdesk.entities.ProcessSpec.id",
											"net.pelnono.helpdesk.tables.ProcessSpecifications");
									evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
									eventDispatcher.sendEvent(evnt);
									SelectionStore.putSelectionToPerspectiveContext(getPart(),
											"net.pelnono.helpdesk.entities.ProcessSpec.id", idObj);
									// also announce the selected row's keys of all other primary entities
									for (String alias : datamartInstance.getPrimaryList().keySet()) {
										if (!"__ProcessSpec__ID__".equals(alias)) {
											// Topics for the other primary entities are formed as
											// entity name, a dot and attribute name.
											evnt = new EventDispatcherEvent(
													getContext().get(MPerspective.class),
													EventDispatcherEvent.EventDispatcherCommand.SELECT,
													((DatamartPrimary) datamartInstance.getPrimaryList().get(alias))
															.getEntityName()
															+ "."
															+ ((DatamartPrimary) datamartInstance.getPrimaryList()
																	.get(alias)).getAttributeName(),
													"net.pelnono.helpdesk.tables.ProcessSpecifications");
											evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID,
													((List) datamartInstance.getPrimaryListKeys(alias))
															.get(selection));
											eventDispatcher.sendEvent(evnt);
										}
									}
								}
							}
				});
				// getClass on the anonymous listener plus getEnclosingClass yields this view's
				// class name, which matches the keys read back in tableSettingsByUserProperties.
				table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
					public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
						Object columnId = event.getPropertyId();
						Object source = event.getSource();
						String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
								+ ".collapsed";
						if ((source instanceof CustomTable)) {
							if (((CustomTable) source).isColumnCollapsed(columnId)) {
								// Collapsing stores "true" and expanding removes the key; the
								// restore step checks only whether a value exists.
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
						String propertyKey = getClass().getEnclosingClass().getCanonicalName() + ".columns";
						if ((source instanceof CellSetFilterTable)) {
							// remember each visible column with a hash of its members to detect changed layouts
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
											membersHash += member.getUniqueName() != null
													? member.getUniqueName().hashCode() : member.hashCode();
										}
									}
								}
								visibleColumnsPositions.put(visibleColumnKey, Integer.valueOf(membersHash));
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

						// Saves the new width per column as a string.
						user.addToProperties(getClass().getEnclosingClass().getCanonicalName() + "."
								+ columnId.toString() + ".width", String.valueOf(width));
					}
				});
				table.setImmediate(true);
	}

	/**
	 * Restores three settings in turn: column order, widths and collapsed columns. Each step
	 * catches IllegalArgumentException so unknown column ids keep their defaults.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(getClass().getCanonicalName() + ".columns");
		if (visibleColumnsMap != null) {
			// restore the stored column order only if the columns still have the same members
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
				// A single column whose recomputed member hash differs from the stored value
				// discards the whole saved order.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey).intValue()) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if (unmodifiedVisibleColumns) {
				try {
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
				}
			}
		}
		Object[] visibleColumns;
		int length = (visibleColumns = table.getVisibleColumns()).length;
		for (int i = 0; i < length; i++) {
			Object visibleId = visibleColumns[i];
			String widthStr = user.getColumnUtil().getColumnWidth(
					getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// A stored value that is not a number makes parseInt throw
					// NumberFormatException, which is an IllegalArgumentException and is therefore
					// caught here.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}
		// Any stored value for a property collapses that column.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil()
					.getColumnCollapsed(getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Tries an in-place container update with the full result and falls back to renderData when
	 * there is no container or the update reports false. Exceptions are logged with their stack
	 * trace and not rethrown.
	 */
	public void dataRefresh() {
		try {
			// When called outside a UI request, such as from a dispatcher event, the first table's
			// UI is made current.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			if ((dataSourceContainer != null) && (dataSourceContainer.updateContainer(getCellSet(false)))) {
			} else {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables) {
				table.sanitizeSelection();
			}
		} catch (Exception e) {

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);

			String exceptionDetails = sw.toString();

			log.error("table data refresh:{}", exceptionDetails);

		}
	}

	/**
	 * When select-by-id is on, returns true at the first filter that is optional or has non-empty
	 * SQL, and false when there is none.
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
		}
		return true;
	}

	@Override
	public void localeChanged(Locale locale) {
		if (initDone) {
			tableFilterDecorator.setLocale(locale);
			for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}
			for (String key : attributeLookupMap.keySet()) {
				((PropertyLookup) attributeLookupMap.get(key)).setLocale(locale);
			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			// Only updates the layout label and locales; table data is not reloaded.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "ProcessSpecifications"));
		}
	}

	/**
	 * Events this view sent itself are ignored. REFRESH for ProcessSpec or Company clears the
	 * cache and reloads. DELETE falls through to SAVE, which reloads only when the datamart
	 * contains the event's id.
	 */
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case REFRESH:
		
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.ProcessSpecifications")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.ProcessSpec")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// The accepted senders come from the transient data of the active part; when none are
			// set, any sender is accepted.
			ArrayList<String> allowedSenderParts = (ArrayList) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
			
			if (((event.getPerspective() == null)
					|| ((perspective != null) && (event.getPerspective().equals(perspective))))
					&& (((allowedSenderParts == null) || (allowedSenderParts.contains(event.getSender()))) || (allowedSenderParts == null))
						&& (!event.getSender().equals("net.pelnono.helpdesk.tables.ProcessSpecifications"))
					) {
				// The filter generator applies the selection and returns true when the data must
				// be rendered again.
				if (this.filterGenerator.selectItem(event, getSelectById())) {
					renderData();
				}
			}
			break;
		case DELETE:

		case SAVE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.ProcessSpecifications")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.ProcessSpec")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(
							event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(
							event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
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
	 * A non-null filter is broadcast as a SELECT whose topic is the filter name, carrying its
	 * selected data; the table is refreshed in every case, including a null filter.
	 */
	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		if (changedFilter != null) {
			
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),
					"net.pelnono.helpdesk.tables.ProcessSpecifications");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}

}
