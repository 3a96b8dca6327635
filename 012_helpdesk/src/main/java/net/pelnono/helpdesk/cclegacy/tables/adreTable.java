/*
 * Shows the rows of adreDatamart as filterable Vaadin tables inside an Eclipse e4 view, with
 * nested tab sheets when the result has more than two axes. activate registers the view for locale
 * and dispatcher events, and createView builds the layout, the datamart and its filter UI.
 * createComponents fetches a limited cell set, may start a full fetch in the background, and
 * builds the tab sheets and tables. A row selection is sent out as SELECT events. Column order,
 * width and collapse state are saved to user properties and restored. Incoming events and filter
 * changes lead to dataRefresh, which updates the container in place or falls back to renderData.
 */
package net.pelnono.helpdesk.cclegacy.tables;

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

import net.pelnono.helpdesk.cclegacy.datamarts.adreDatamart;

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

@SuppressWarnings("all")
public class adreTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	/**
	 * One shared logger category, "tables", rather than a per-class logger.
	 */
	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Becomes true only at the end of createView; localeChanged does nothing before then, because
	 * the decorator, the lookups and the layout manager are still null.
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
	 * Holds one index per cell-set axis and selects which slice the containers show.
	 * createComponents resets it to zeros, createTabSheet sets entries while it builds, and the
	 * tab-change listener replaces it with the stored coordinates of the selected tab.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	private adreDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart after each getCellSet; true means the limited result was cut short,
	 * which starts the background full fetch.
	 */
	private boolean moreToLoad = false;

	/**
	 * Root of the rendered data (a tab sheet or a table layout); it is removed from the data area
	 * before a rebuild.
	 */
	private Component dataComponent;
	private boolean mustRefresh = false;

	/**
	 * Column key to display settings; one map is shared by every container this view creates.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * For each tab sheet, one coordinate snapshot per tab, stored in tab-position order so a tab
	 * index maps straight to its coordinates.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Overwritten by every container built here, so with several tables it refers to the last one
	 * created; dataRefresh updates only this one.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	/**
	 * Taken from the latest cell set and reset to null before each fetch, so it never outlives the
	 * result it came from.
	 */
	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * A new list is made on each createComponents; the background fetch compares list identity to
	 * detect that its result is out of date.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * Shared by all tables, so one locale change on it reaches every filter bar.
	 */
	private TableFilterDecorator tableFilterDecorator;

	/**
	 * Injected by the e4 container; all setup is left to the superclass and the lifecycle methods.
	 */
	@Inject
	public adreTable(final VerticalLayout parent, final IEclipseContext context,
			final MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Runs the datamart query with the task's operative DTO class and initial DTOs, then copies
	 * the truncation flag and the DTO container from the result. createComponents treats a null
	 * result as a security denial.
	 */
	public DerivedCellSet getCellSet(final boolean limited) {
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
	 * Only the first table gets focus, even when tab sheets hold several.
	 */
	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	/**
	 * Pairs with deactivate: each listener added here is removed there.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * Also detaches the filter listener that createComponents or its background fetch registered
	 * on filterGenerator.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	/**
	 * Publishes itself in the context as IE4Table so it can be looked up through that interface.
	 * The layout manager is initialised before createUIFilters because the filters are placed into
	 * it, and initDone is set last so localeChanged waits for every field below.
	 */
	public void createView(VerticalLayout parent) {
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService,
				user.getLocale());
		// Filter text waits 500 ms after the last keystroke before it applies.
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;

		// datamart
		datamartInstance = new adreDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance,
				getContext(), true, 10);

		filterGenerator.createUIFilters(layoutManager);
		
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		initDone = true;

	}

	/**
	 * Renders nothing unless renderAllowed holds. A null cell set shows the security message and
	 * returns before the data area is cleared, so earlier content stays.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(user
						.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}
			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			// A new list instance, not clear(), so a background fetch that captured the old list
			// can tell it is stale.
			tables = new ArrayList<CellSetFilterTable>();
			if (cellSet != null) {
				// The limited result was truncated, so the full result is fetched on a new thread.
				// The UI is captured here because UI.getCurrent is thread-local and is not set on
				// that thread.
				if (moreToLoad) {
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							final DerivedCellSet cellSetAll = datamartInstance
									.getResults(false,
											getTaskOperativeDtoClass(),
											getTaskInitialOperativeDtos());
							// ui.access runs the update under the session lock, which Vaadin
							// requires before components are changed from a non-request thread.
							ui.access(new Runnable() {
								@Override
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll
												.getOperativeDtoContainer();
									}
									// Each table gets a new container built from the full cell
									// set, and the user's column settings are applied again
									// because the new container replaces the old column layout.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(
												eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In this branch filter changes are heard only once the full
									// data is in place; the else branch registers at once.
									filterGenerator
											.addFilterChangeListener(adreTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Cleared here; the background thread does not reset it.
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				// One zero per axis, so three axes give [0, 0, 0] before createTabSheet fills in
				// tab indexes.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				// With fewer than two axes there is no row/column pair for a table; the data area
				// stays empty and the error is logged.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart adre are needed to render adre");
					return;
				}

				dataComponent = createTabSheet(cellSet, cellSet.getAxes()
						.size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent,
							1.0f);
				}
			} else {
				log.error("referenced datamart adre generates no results");
			}
		}
	}

	public void setEnableManualInput(boolean manualInput) {

	}

	public void setInput(Object dto) {

	}

	/**
	 * A fixed false, so renderAllowed always returns true and selectItem always receives false.
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * Creates nested tab sheets for the axes above the second one; the
	 * remaining two axes are rendered as a table.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		// Recurses over the axes from the highest down. With 3 axes, axisNo 3 builds one tab sheet
		// over axis index 2, and for each of its positions, axisNo 2 builds a table. With 4 axes,
		// the tab sheet over axis 3 holds tab sheets over axis 2.
		Component component = null;
		if (axisNo != 2) {
			final Integer axis = axisNo - 1;

			final TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();

			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only registered tab sheets update the coordinates; getCoordinates goes down
					// through nested selected tab sheets to the innermost one, whose stored
					// snapshot holds the full coordinates.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(
								getCoordinates(event.getTabSheet()));
					}
				}

				private Collection<? extends Integer> getCoordinates(
						TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet
								.getTab(tabsheet.getSelectedTab()));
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
				// Tab titles join the translated captions of the position's members, so captions A
				// and B become "A / B".
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale()
								.toLanguageTag(), member.getCaption());
					} else {
						title += " / "
								+ dslMetadataService.translate(user
												.getLocale().toLanguageTag(),
										member.getCaption());
					}
				}
				// Sets this axis to the current tab before recursing, so the table built below and
				// the stored snapshot both point at this tab.
				getCoordinateSystem().set(axis, tabNo);
				// A copy is stored because later calls to set() change the shared list.
				tabSheets.get(tabsheet).add(
						new ArrayList<Integer>(getCoordinateSystem()));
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
	 * The table is added to tables before initTable so that later loops over tables include it;
	 * the layout returned here, not the table, becomes the tab content.
	 */
	public Component createTable(final DerivedCellSet cellSet) {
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

	/**
	 * Configures column lookups, attaches a container for the current coordinates, restores user
	 * settings, then adds listeners that publish selections and save column changes.
	 */
	public void initTable(final CellSetFilterTable table,
			final DerivedCellSet cellSet) {

		// This key column is collapsed by default; the five columns below are visible with labels.
		attributeLookupMap
				.put("__ADRE__ID__",
						(PropertyLookup) new PropertyLookup(themeResourceService, dslMetadataService,
								blobService,user.getLocale())
								.setCollapseColumn(true));

		attributeLookupMap
				.put("KUNDENLIEFERANTENNR",
						(PropertyLookup) new PropertyLookup(themeResourceService, dslMetadataService,
								blobService,user.getLocale())
								.setHideLabel(false).setCollapseColumn(false));

		attributeLookupMap
				.put("FIRMENORT",
						(PropertyLookup) new PropertyLookup(themeResourceService, dslMetadataService,
								blobService,user.getLocale())
								.setHideLabel(false).setCollapseColumn(false));

		
		attributeLookupMap
				.put("NAME2",
						(PropertyLookup) new PropertyLookup(themeResourceService, dslMetadataService,
								blobService,user.getLocale())
								.setHideLabel(false).setCollapseColumn(false));

		
		attributeLookupMap
				.put("NAME1",
						(PropertyLookup) new PropertyLookup(themeResourceService, dslMetadataService,
								blobService,user.getLocale())
								.setHideLabel(false).setCollapseColumn(false));

		
		attributeLookupMap
				.put("ADRESSENNR",
						(PropertyLookup) new PropertyLookup(themeResourceService, dslMetadataService,
								blobService,user.getLocale())
								.setHideLabel(false).setCollapseColumn(false));


		// Built from the coordinate system as it is at this point of the tab-sheet recursion.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
				cellSet, coordinateSystem, false);


		table.setContainerDataSource(dataSourceContainer);

		dataSourceContainer.addExtras(table);

		tableSettingsByUserProperties(table);

		// Turns the selected row into an index: an Integer, or a collection with exactly one
		// Integer; anything else leaves -1 and sends nothing. For row 3 the key at index 3 of each
		// primary key list is published: first as an Adre.seq SELECT, which is also stored in the
		// perspective context, then as one SELECT per other alias under "entity.attribute".
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				int selection = -1;
				Object idObj;
				if (value instanceof Integer) {
					selection = (Integer) value;
				} else if (value instanceof Collection<?>
						&& ((Collection<?>) value).size() == 1) {
					value = ((Collection<?>) value).iterator().next();
					if (value instanceof Integer) {
						selection = (Integer) value;
					}
				}
				if (selection != -1) {
					idObj = datamartInstance.getPrimaryListKeys("__Adre__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.cclegacy.entities.Adre.seq",
							"net.pelnono.helpdesk.cclegacy.tables.adre");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(
							getPart(),
							"net.pelnono.helpdesk.cclegacy.entities.Adre.seq",
							idObj);
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Adre__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(
									getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName()+ "."+ datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.cclegacy.tables.adre");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID,datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}

		});

		// resize, reorder and collapse listeners to store column settings
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {

			@Override
			public void columnCollapseStateChange(
					CustomTable.ColumnCollapseEvent columnCollapseEvent) {

				Object columnId = columnCollapseEvent.getPropertyId();
				Object source = columnCollapseEvent.getSource();
				// The enclosing class's canonical name gives keys such as
				// "...adreTable.NAME1.collapsed", the same keys that tableSettingsByUserProperties
				// reads with getClass().
				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ "."
						+ columnId.toString()
						+ ".collapsed";

				if (source instanceof CustomTable) {
					boolean collapsed = ((CustomTable) source)
							.isColumnCollapsed(columnId);

					if (collapsed) {
						// An expanded column has its key removed, so on restore a missing key
						// means expanded.
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {

			@Override
			public void columnReorder(final CustomTable.ColumnReorderEvent columnReorderEvent) {

				Object source = columnReorderEvent.getSource();
				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ ".columns";

				if (source instanceof CellSetFilterTable) {

					// A LinkedHashMap keeps the visible column order. Each value is a fingerprint:
					// the int sum of the hash codes of the column's member unique names (or of the
					// member itself when it has none). Members hashing to 10 and 20 give 30, and a
					// column without a position gives 0.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source)
							.getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						int membersHash = 0;
						if (container != null) {
							DerivedPosition pos = ((CellSetIndexedContainer) container)
									.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash += member.getUniqueName() != null ? member
											.getUniqueName().hashCode()
											: member.hashCode();
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey,
								membersHash);
					}
					if (visibleColumns != null) {
						user.addToProperties(propertyKey,
								visibleColumnsPositions);
					}
				}
			}
		});
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {

			@Override
			public void columnResize(CustomTable.ColumnResizeEvent columnResizeEvent) {
				// Width is saved as a decimal string under "<class>.<column>.width".
				int width = columnResizeEvent.getCurrentWidth();
				Object columnId = columnResizeEvent.getPropertyId();
				user.addToProperties(
						this.getClass().getEnclosingClass()
								.getCanonicalName()
								+ "." + columnId.toString() + ".width",
						String.valueOf(width));
			}
		});

		table.setImmediate(true);
	}

	/**
	 * Stored column order is applied only if every stored fingerprint still matches the column in
	 * dataSourceContainer; one mismatch keeps the default order. Widths and collapse flags are
	 * restored after that, independent of the order check.
	 */
	public void tableSettingsByUserProperties(final CellSetFilterTable table) {
		// restore columns and column order if they were not modified
		Map<Object, Integer> visibleColumnsMap = user
				.getColumnUtil()
				.getVisibleColumns(
						this.getClass().getCanonicalName() + ".columns");
		boolean unmodifiedVisibleColumns = true;
		if (visibleColumnsMap != null) {
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container != null) {
					DerivedPosition pos = ((CellSetIndexedContainer) container)
							.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += member.getUniqueName() != null ? member
									.getUniqueName().hashCode() : member
									.hashCode();
						}
					}
				}
				// A stored column that no longer exists gets fingerprint 0, so it mismatches
				// unless the stored value is also 0.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if (unmodifiedVisibleColumns) {
				try {
					Object[] visibleColumns = visibleColumnsMap.keySet()
							.toArray();
					// Columns the table rejects raise IllegalArgumentException, which is ignored
					// so the default columns remain.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
				}
			}
		}
		// restore stored column widths
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user
					.getColumnUtil()
					.getColumnWidth(
							this.getClass().getCanonicalName() + "."
									+ visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// A non-numeric stored width throws NumberFormatException, a subclass of
					// IllegalArgumentException, so it is ignored as well.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}
		// restore whether column was collapsed
		for (Object propertyId : table.getContainerDataSource()
				.getContainerPropertyIds()) {
			// Any non-null stored value collapses the column, matching the collapse listener,
			// which stores "true" or removes the key.
			String collapsedColumn = user
					.getColumnUtil()
					.getColumnCollapsed(
							this.getClass().getCanonicalName() + "."
									+ propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Fetches the unlimited cell set and tries an in-place container update; if there is no
	 * container or the update returns false, renderData runs instead. Any exception is logged with
	 * its stack trace and not rethrown.
	 */
	public void dataRefresh() {
		// in case the view is not attached to a parent
		// this way UI.getCurrent is set correctly. For instance
		// when running in different threads
		try {
			// Borrows the UI from the first table when this runs outside a request thread; the
			// loop exits after one table.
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
				// Run after either path, so selections that point to rows no longer present are
				// dealt with.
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
	 * When select-by-id applies, rendering needs at least one filter that is optional or has
	 * non-empty SQL; with no filters it returns false. Otherwise it always returns true.
	 */
	public boolean renderAllowed() {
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
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Passes the new locale on to everything that formats or translates, and retranslates the
	 * "adre" view label.
	 */
	@Override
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

			layoutManager.setLabelValue(dslMetadataService.translate(
					locale.toLanguageTag(), "adre"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		// This view's own sender name is ignored in each branch, so it does not react to events it
		// sent itself.
		switch (event.getCommand()) {
		case REFRESH:
			if (!event.getSender().equals( "net.pelnono.helpdesk.cclegacy.tables.adre")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.cclegacy.entities.Adre")) {
					// The cache is cleared before dataRefresh so the refresh reads fresh data
					// instead of cached results.
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// Read from the active part's transient data; when absent, senders of any name are
			// accepted.
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext
					.getActive(MPart.class).getTransientData()
					.get("accepted_senders");
			// Because && binds tighter than ||, a sender passes when it is in the list or when
			// there is no list; the perspective also has to match unless the event has none.
			if (((event.getPerspective() == null)
					|| (perspective != null && event.getPerspective().equals(
							perspective))) && (allowedSenderParts != null
					&& allowedSenderParts.contains(event.getSender()) || null == allowedSenderParts)
					&& !event.getSender().equals("net.pelnono.helpdesk.cclegacy.tables.adre")) {
				// renderData runs only when the filter generator reports that the selection
				// changed its filters.
				if (filterGenerator.selectItem(event, getSelectById())) {
					renderData();
				}
			}
			break;
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.cclegacy.tables.adre")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.cclegacy.entities.Adre")) {
					// The cache is cleared for every save or delete on the Adre topic, but a
					// refresh follows only when the affected id is in the current result.
					datamartInstance.clearCache(); 
					if (datamartInstance.contains(event
							.getData()
							.get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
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
		// A non-null filter is also broadcast as a SELECT under the filter's name with its
		// selected data; the refresh runs in both cases.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(), "net.pelnono.helpdesk.cclegacy.tables.adre");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}

}
