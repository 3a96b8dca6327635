/*
 * Shows the CustomerOrders datamart as filterable tables inside a Vaadin view: createView builds
 * the filter bar and layout, createComponents queries the datamart and builds nested tab sheets
 * down to one table per combination of the outer axes. It runs a short first query. When the
 * datamart reports more rows, a background thread fetches the full result and swaps it into every
 * table under the UI lock. Datamart filter changes and dispatcher events (save, delete, refresh,
 * select) lead to dataRefresh or renderData. Row selection is published as SELECT events. Column
 * order, widths and collapsed state are kept in the user's properties and restored on each
 * rendering.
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

import net.pelnono.helpdesk.datamarts.CustomerOrdersDatamart;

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
public class CustomerOrdersTable extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	/**
	 * One shared logger for every instance of this view, under the category name "tables".
	 */
	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set only at the end of createView; localeChanged ignores locale events until then, because
	 * the decorator, tables and lookups do not exist before that.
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
	 * Holds one index per cell set axis, marking the tab position currently chosen on each axis.
	 * It is rebuilt with zeros in createComponents and overwritten as tabs are built or selected.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	/**
	 * Created in createView; each query, cache clear and primary-key lookup in this view goes
	 * through this instance.
	 */
	private CustomerOrdersDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;

	/**
	 * Copied from the datamart after every getCellSet call. When true after the short query,
	 * createComponents starts the background fetch of the full result.
	 */
	private boolean moreToLoad = false;

	/**
	 * The tab sheet or table layout currently placed in the data area; createComponents replaces
	 * it on each rendering.
	 */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * Maps column keys to PropertyLookup settings. Every container built by this view receives
	 * this same map, so entries added in initTable and locale changes reach all tables.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * For each tab sheet, one coordinate snapshot per tab, in tab order. The tab-change listener
	 * uses the snapshots to restore coordinateSystem for the selected tab.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * The container built most recently; tableSettingsByUserProperties and dataRefresh read this
	 * field rather than a table's own container.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Every table built in the current rendering. The background fetch compares list identity to
	 * tell whether its result still belongs to the tables on screen.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * One decorator shared by all tables of the view, so a locale change updates their filter bars
	 * together.
	 */
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public CustomerOrdersTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	/**
	 * Returns the live list, not a copy. The tab listener and createTabSheet change it in place,
	 * and containers receive this same reference.
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		return this.coordinateSystem;
	}

	/**
	 * getCellSet encapsulates the OLAP access to the row selection of referenced
	 * datamart or to the backing dto collection in case of dedicated data
	 * source
	 * 
	 * @return the datamart's cellset
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		// Reset first so that a null cell set, such as a denied query, leaves no container from an
		// earlier query behind.
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(),
				getTaskInitialOperativeDtos());
		// Read after getResults, because the datamart decides during the query whether rows were
		// left out of a limited result.
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/**
	 * Focus on very first element.
	 */
	@Focus
	public void setFocus() {
		// Only the first table gets focus. Before createView, or when no table was built, nothing
		// happens.
		if (tables != null && !tables.isEmpty()) {
			this.tables.get(0).focus();
		}
	}

	/**
	 * initView runs before the listeners are registered. Locale and dispatcher events can arrive
	 * from then on and are gated by initDone.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		// Listeners are removed before destroyView, so no event reaches a torn-down view.
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	/**
	 * creates the layout and the filters of the view
	 * 
	 * @param parent
	 */
	public void createView(VerticalLayout parent) {
		// Registers this view as the IE4Table in its context, so other code can reach the view
		// through that interface.
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<CellSetFilterTable>();

		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// Delays filtering until typing in a filter field has paused for this timeout of 500.
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		this.parent = parent;
		// The datamart needs the user before any query; the filter generator is then built on it
		// and creates its filter fields in the layout manager's area.
		datamartInstance = new CustomerOrdersDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, this.getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		// These collections are created here, after the filters. initDone is set last so
		// localeChanged sees a complete view.
		this.coordinateSystem = new ArrayList<Integer>();
		this.attributeLookupMap = new HashMap<String, PropertyLookup>();
		this.tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		initDone = true;
	}

	/**
	 * constructs all data components
	 */
	public void createComponents() {
		// getSelectById always returns false, so renderAllowed is true and this block always runs.
		if (renderAllowed()) {
			// The first query is limited. If rows were left out, the full set is loaded in the
			// background below.
			DerivedCellSet cellSet = getCellSet(true);
			// A null cell set shows the translated "securityMessage" and returns before the data
			// area is cleared, so components already shown stay in place.
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}
			layoutManager.getDataArea().removeAllComponents();
			// Cleared here and refilled with one zero per axis further down, before createTabSheet
			// writes the tab indices.
			getCoordinateSystem().clear();
			// A new list marks a new rendering. A background fetch from an earlier call holds the
			// old list and discards its result.
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {

				if (moreToLoad) {
					// short render in foreground
					final UI ui = UI.getCurrent();
					// Same list instance that createTable fills further down in this call; the
					// later identity check fails only if a newer rendering replaced tables.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					// The thread starts before the tables are built in the foreground. Its result
					// is applied through ui.access, which runs it under the session lock.
					Runnable backgroundFetch = new Runnable() {
						@Override
						public void run() {
							// full render in background
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(),
									getTaskInitialOperativeDtos());
							// Component changes from the fetch thread must go through
							// UI.access so they run under the session lock; the UI is taken
							// in the foreground before the thread starts.
							ui.access(new Runnable() {
								@Override
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									// The operative DTO container is replaced by the one from the
									// full result, or cleared when the full query returned
									// nothing.
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									// Each table gets its own new container on the full cell set,
									// built with the shared lookups and coordinateSystem. Saved
									// user column settings are then applied again, because the
									// container was replaced.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In this path the view listens for filter changes only once
									// the full data is in place.
									filterGenerator.addFilterChangeListener(CustomerOrdersTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Reset so that the flag no longer reports pending rows after the background
					// fetch has been started.
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				// For example, a cell set with 3 axes gives a coordinateSystem of [0, 0, 0].
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					this.getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				// Axes 0 and 1 form the table's columns and rows, so fewer than two axes leaves
				// nothing to render, and the data area stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart CustomerOrders are needed to render CustomerOrders");
					return;
				}
				// Called with the axis count. 2 axes give a single table, 3 give one tab sheet
				// over axis 2, 4 give tab sheets over axis 3 that contain tab sheets over axis 2.
				dataComponent = this.createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0F);
				}
			} else {
				log.error("referenced datamart CustomerOrders generates no results");
			}
		}
	}

	/**
	 * is needed for manual input if defined on generating element
	 */
	public void setEnableManualInput(boolean manualInput) {
		// no manual input supported by table
	}

	/**
	 * is needed if an input element is defined on generating element - we have
	 * none
	 */
	public void setInput(Object dto) {
		// no input supported by table
	}

	/**
	 * getSelectById if defined otherwise false
	 */
	private boolean getSelectById() {
		// Always false, which makes renderAllowed return true and has receiveEvent pass false to
		// filterGenerator.selectItem.
		return false;

	}

	/**
	 * Caution - recursive method
	 * 
	 * @param cellSet
	 *            the cube relevant for datamat access
	 * @param axisNo
	 *            current axisNo of this sheet
	 * @return the new created tabsheet, or the table for the last two axes
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		// Recursion ends at axisNo 2, where the table for axes 0 and 1 is returned. Callers must
		// pass at least 2, as createComponents makes sure.
		Component component = null;
		if (axisNo != 2) {
			// The tab sheet built here covers axis axisNo - 1; the recursive call for each tab
			// passes that same index, so the next level covers the axis below it.
			Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			// A tab change writes the stored snapshot of the chosen tab into coordinateSystem in
			// place, so holders of that list see the new coordinates.
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// check if the event origins from an tabsheet of this view
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// Descends through nested tab sheets along their selected tabs down to the
				// innermost sheet, then returns that sheet's snapshot at the selected tab
				// position.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});
			// Registered before the tabs are added, so the listener's containsKey check also
			// accepts this sheet.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// Joins the translated captions of all members of a position with " / ". For
				// example, members captioned North and Retail give the title "North / Retail".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// Writes this tab's index into the current axis before recursing. For 3 axes with
				// two positions on axis 2, the snapshots are [0, 0, 0] and [0, 0, 1].
				getCoordinateSystem().set(axis, tabNo);
				// A copy is stored, because coordinateSystem keeps changing as later tabs and
				// deeper levels are built.
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
				// Builds the content of this tab one axis lower: a nested tab sheet, or the table
				// layout when the lower level is 2.
				component = this.createTabSheet(cellSet, axis);
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);
					if (component instanceof CellSetFilterTable){
						tabsheet.addComponent(component);
					}
				}
				tabNo++;
			}
			return tabsheet;
		} else {
			// Reached only at axisNo 2. The table layout is returned as this level's component.
			return createTable(cellSet);
		}
	}

	/**
	 * 
	 * @param cellSet
	 *            the cube relevant for datamat access
	 * @return the layout containing the new created table
	 */
	public Component createTable(DerivedCellSet cellSet) {
		CellSetFilterTable table = new CellSetFilterTable();
		VerticalLayout tableLayout = new VerticalLayout();

		table.setImmediate(true);
		table.setMultiSelect(false);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		table.setId("table");

		// hide row header
		table.setRowHeaderMode(CustomTable.RowHeaderMode.HIDDEN);
		// activate filter capability
		table.setFilterDecorator(tableFilterDecorator);
		// show filter bar
		table.setFilterBarVisible(true);
		table.setSelectable(true);
		table.setSizeFull();
		tableLayout.addComponent(table);
		// Added to tables before initTable, so the table counts for focus, locale changes and
		// background updates.
		tables.add(table);
		initTable(table, cellSet);
		return tableLayout;
	}

	/**
	 * Special handling of table - so call initTable after table has been
	 * populated with data container
	 */
	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {
		// id columns are collapsed by default
		attributeLookupMap.put("__PURCHASEORDER__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));
		// The three ID columns are collapsed by default. Saved user settings applied in
		// tableSettingsByUserProperties can still collapse other columns.
		attributeLookupMap.put("__COMPANY__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));
		attributeLookupMap.put("__PROJECTPHASE__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));
		// The container is given the shared coordinateSystem list, which holds the tab indices
		// that createTabSheet has set at this point.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet,
				coordinateSystem, false);
		// The container is set before tableSettingsByUserProperties, which reads the column ids
		// from this container through dataSourceContainer.
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);

		table.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The value is read as a row index: an Integer, or a collection with exactly one
				// Integer. Anything else leaves selection at -1 and sends nothing.
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = ((Integer) value).intValue();
				} else if (value instanceof Collection<?>) {
					if (((Collection<?>) value).size() == 1) {
						value = ((Collection<?>) value).iterator().next();
						if (value instanceof Integer) {
							selection = ((Integer) value).intValue();
						}
					}
				}
				if (selection != -1) {
					// offer id of selected item to context
					Object idObj = datamartInstance.getPrimaryListKeys("__PurchaseOrder__ID__").get(selection);
					// The selected row index picks the purchase order id from the datamart's
					// primary key list; the id goes out as a SELECT event and is also stored in
					// the perspective context.
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.PurchaseOrder.id",
							"net.pelnono.helpdesk.tables.CustomerOrders");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(),
							"net.pelnono.helpdesk.entities.PurchaseOrder.id", idObj);

					// Each further primary key alias produces its own SELECT event, with
					// "entity.attribute" as topic and that alias's key for the same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__PurchaseOrder__ID__".equals(alias)) {

							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "."
											+ datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.CustomerOrders");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}
		});
		// persist column collapse changes
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			@Override
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				// The property key uses the enclosing class name, because getClass() here is the
				// anonymous listener class. This matches the key read in
				// tableSettingsByUserProperties.
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				// Collapsing stores "true" and expanding removes the key; on restore only whether
				// the key is present counts.
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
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
				// One key holds the whole ordered map of visible columns, with a hash of the
				// members behind each column.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					// A LinkedHashMap keeps the visible columns in display order, which is the
					// order restored later.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						// Sum of the hash codes of the members' unique names, or of the members
						// themselves when they have none. It is 0 when the column has no position;
						// overflow wraps, and member order does not change the sum.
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
		// The current pixel width is stored as a string under the column's ".width" key and parsed
		// again on restore.
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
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
	 * Applies saved order, widths and collapsed columns to a table. It reads dataSourceContainer,
	 * so callers set that field to this table's container first, as initTable and the background
	 * update do.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(getClass().getCanonicalName() + ".columns");
		// Without a saved order the table keeps its default column order; widths and collapsed
		// state are still applied.
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				// The member hash is recomputed from the current container for each saved column,
				// in the same way the reorder listener stored it.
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
				// One mismatch cancels the whole saved order. For example, a column now built from
				// different members yields another sum, and the default order is kept.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					// if the hash is not equal to the last value
					// then the column was sorted, added or removed
					// so we do not sort
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if (unmodifiedVisibleColumns) {
				try {
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					// The map's key order is the saved display order.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
					// invalid column id - cannot set visible columns
				}
			}
		}
		// Widths are applied to whichever columns are visible after the order step.
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// A stored width that is not a number throws NumberFormatException, which is
					// an IllegalArgumentException, so it is ignored like an unknown column.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
					// invalid column id - cannot set column width
				}
			}
		}
		// Any column with a saved ".collapsed" entry is collapsed, whatever value the entry holds.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil()
					.getColumnCollapsed(getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
				// invalid column id - cannot collapse column
			}
		}

	}

	/*
	 * data driven table refresh
	 */
	public void dataRefresh() {
		try {

			// When no UI is current on the calling thread, the UI of the first table is set as
			// current before any component changes.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					// so we set the current UI from the table so we can update
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// try an update - if it fails promote it to the upper logic
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				// Reached when there is no container yet or the container could not take the new
				// cell set. renderData is then called, and its result is not checked.
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// Runs after either the update or renderData.
			for (CellSetFilterTable table : tables) {
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			// Any failure during the refresh is logged with its full stack trace and not rethrown,
			// so event senders do not see it.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}

	/**
	 * checks if all filters have an SQL expression or if more are optional
	 * depending on its isOptional() status if a selectById in that row exists
	 */
	public boolean renderAllowed() {
		// Rendering is allowed once any filter is optional or has a non-empty SQL expression; the
		// first such filter returns true.
		if (getSelectById()) {
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				// an optional filter or a filter with an SQL expression allows rendering
				if (filter.isOptional()) {
					return true;
				} else {
					if (!filter.getSql().isEmpty()) {
						return true;
					}
				}
			}
			// Reached only when no filter was optional and none had an SQL expression.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * informs about locale change, if a request is registered for that
	 */
	@Override
	public void localeChanged(Locale locale) {
		// Every locale-dependent piece gets the new locale: the filter decorator, each table, each
		// lookup, the current container and the translated view label.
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
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "CustomerOrders"));
		} else {
			// ignore event
		}
	}

	/**
	 * Identifies and selects the selected item with the given id.
	 */
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		// Events sent by this view under its own sender name are skipped in every branch, so its
		// own SELECT broadcasts cause no refresh here.
		switch (event.getCommand()) {
		case SAVE:
		case DELETE:
			// For save and delete on any of the three entities, the cache is cleared every time,
			// but the table refreshes only when the datamart contains the changed id.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.CustomerOrders")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.ProjectPhase")) {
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
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PurchaseOrder")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
			}
			break;
		// A refresh for any of the three entities clears the cache and refreshes unconditionally.
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.CustomerOrders")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.ProjectPhase")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PurchaseOrder")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SELECT:
			// was there a perspective set in the event?
			// current view not in the same perspective?
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// An optional list of accepted sender names is read from the transient data of the
			// active part.
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class)
					.getTransientData().get("accepted_senders");

			// An event with a perspective is ignored when this view has no perspective or a
			// different one; events without a perspective pass this check.
			if (event.getPerspective() != null
					&& (perspective == null || !event.getPerspective().equals(perspective))) {
				// yes, it must be from another perspective -> not an event
				// we care of
			} else if (allowedSenderParts != null && allowedSenderParts.contains(event.getSender())
					|| allowedSenderParts == null) {
				// With no accepted-senders list every sender is accepted; otherwise only listed
				// senders get here, and this view's own events are then skipped.
				if (event.getSender().equals("net.pelnono.helpdesk.tables.CustomerOrders")) {
					// do not process events sent from me on my own
				} else {
					// renderData is called only when the filter generator reports that the event
					// changed a filter selection.
					if (filterGenerator.selectItem(event, getSelectById())) {
						renderData();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Triggers table refresh in case of a changed filter.
	 */
	public void filterChanged(DatamartFilter changedFilter) {
		// A non-null filter is broadcast as a SELECT with the filter's name as topic and its
		// selected data. A null filter only leads to the refresh.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),
					"net.pelnono.helpdesk.tables.CustomerOrders");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		// Refreshes after every filter change, whether or not an event was sent.
		dataRefresh();
	}
}
