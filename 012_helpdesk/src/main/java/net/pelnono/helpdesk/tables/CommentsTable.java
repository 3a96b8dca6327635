/*
 * Shows the results of the comments datamart as filterable Vaadin tables and keeps them in step
 * with the rest of the application. createView builds the filter bar, layout manager and datamart,
 * and createComponents then fetches a first limited result. If the datamart reports more rows, it
 * also loads the full result on a background thread. createTabSheet turns every axis beyond the
 * second into a level of nested tabs, each ending in a table built by createTable and initTable.
 * The shared coordinateSystem list records which tab is chosen on each axis. Row selections and
 * filter changes go out as dispatcher events, and incoming REFRESH, SAVE, DELETE and SELECT events
 * lead to dataRefresh or a full re-render. Column order, width and collapse state are stored in
 * the user's properties and restored for each table.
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

import net.pelnono.helpdesk.datamarts.CommentsDatamart;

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

@SuppressWarnings("unused")
public class CommentsTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set to true only at the end of createView; localeChanged does nothing before then because
	 * the decorator, tables and lookup map do not exist yet.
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
	 * One index per cell-set axis, filled with zeros in createComponents and overwritten per tab
	 * while tabsheets are built or switched; the same list object is handed to every
	 * CellSetIndexedContainer.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	private CommentsDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;

	/**
	 * Copied from the datamart after each getCellSet call; when true after the limited fetch,
	 * createComponents starts a background load of the full result.
	 */
	private boolean moreToLoad = false;

	/**
	 * The root tabsheet or table layout currently in the data area; it is removed before a new one
	 * is added so two renderings never stack.
	 */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * The map of property configurations
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * The map of visible tabsheet items and selected status
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * The data source container used in the filtered table.
	 * 
	 */
	private CellSetIndexedContainer dataSourceContainer;

	/**
	 * The model for DTOs paged access
	 */
	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Collection of all tables.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * One decorator is shared by every table's filter bar, so localeChanged only has to update it
	 * once.
	 */
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public CommentsTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clears operativeDtoContainer first, so a null result leaves no stale paging model behind.
	 * createComponents passes limited=true for a fast first page, while dataRefresh passes false
	 * for the full result.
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
		// Only the first table gets focus; with nested tabs that is the table built for the first
		// tab of every level.
		if (tables != null && !tables.isEmpty())
			tables.get(0).focus();
	}

	@PostConstruct
	public void activate() {
		super.initView();
		// Both listeners registered here are removed again in deactivate.
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// The filter change listener is added in createComponents, either directly or after the
		// background load, and is removed here.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {
		// Publishes this view under IE4Table in its context so it can be looked up through the
		// context.
		getContext().set(IE4Table.class, this);
		this.tables = new ArrayList<>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// Filter bar text fields wait 500 ms after typing before they fire a filter change.
		tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;
		this.datamartInstance = new CommentsDatamart();
		datamartInstance.setUser(user);
		// The generator is built over this view's datamart, and createUIFilters places the filter
		// widgets through the layout manager, so layoutManager must be initialised first.
		this.filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<>();
		tabSheets = new HashMap<>();
		initDone = true;
	}

	public void createComponents() {
		// When rendering is not allowed, nothing is fetched and the data area keeps its previous
		// content.
		if (renderAllowed()) {
			// build the cell set of data
			DerivedCellSet cellSet = getCellSet(true);

			// A null cell set is reported as a translated security message, and the method returns
			// before any existing component is removed.
			if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}

			// clean possibly existent old components and provided coordinate
			// system
			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			// A fresh list instance is needed because the background fetch compares list identity
			// to detect that a newer rendering replaced its tables.
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				if (moreToLoad) {
					// load all data in background thread and replace the
					// containers when the complete data is available
					final UI ui = UI.getCurrent();
					// The list captured here identifies the rendering this background load belongs
					// to.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							// Runs off the UI thread and asks for the unlimited result, which can
							// take longer than the first page.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false,
									getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// UI changes from the background thread go through ui.access so they
							// run under the session lock.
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
									// set; afterwards dataSourceContainer holds the one built for
									// the last table.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// With a background load, the filter listener is registered
									// only after the full data has been put into the tables.
									filterGenerator.addFilterChangeListener(CommentsTable.this);
								}
							});
						}
					};
					// start the thread for loading all data
					new Thread(backgroundFetch).start();
					// Cleared once the background load has been started.
					moreToLoad = false;
				} else {
					// add the filter changed listener needed for render the
					// table
					filterGenerator.addFilterChangeListener(this);
				}

				// initialize at zero as the origin coordinate system
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// With fewer than two axes the error is logged and the data area stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart Comments are needed to render Comments");
					return;
				}

				// The axis count is passed as axisNo: two axes give a table directly, while three
				// give a tabsheet over axis 2 whose tabs hold tables.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
				}
			} else {
				log.error("referenced datamart Comments generates no results");
			}
		}
	}

	@Override
	public void setEnableManualInput(boolean manualInput) {
		// nothing to do here...
	}

	@Override
	public void setInput(Object dto) {
		// do nothing ...
	}

	/**
	 * Selection by id is fixed to true, and that value is passed to renderAllowed and
	 * filterGenerator.selectItem.
	 */
	private boolean getSelectById() {
		return true;
	}

	/**
	 * Recurses from axisNo down to 2, building one tabsheet level over axis axisNo-1 per step and
	 * a table at 2. With 4 axes, the outer tabs follow axis 3, each holds tabs over axis 2, and
	 * each of those holds a table. Callers pass at least 2.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (axisNo != 2) {

			Integer axis = axisNo - 1;

			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only tabsheets registered in tabSheets react. The coordinates are replaced
					// with the snapshot stored for the innermost selected tab.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// Descends through selected tabs that are themselves tabsheets and returns the
				// snapshot list stored for the selected tab's position in the innermost one.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					}
					return getCoordinates((TabSheet) tabsheet.getSelectedTab());
				}
			});
			// Holds one coordinate snapshot per tab, added in the same order as the tabs, so a
			// tab's position indexes its snapshot.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				// Captions of all members on the position are translated and joined, so two
				// members give a title such as "A / B".
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null)
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					else
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
				}
				// The axis index is set before recursing so inner levels and tables see this tab's
				// coordinate. The snapshot copies the whole list, because later tabs keep changing
				// it.
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
				// Recurses with axis, which equals axisNo-1, so each level consumes one axis.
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
		} else
			return createTable(cellSet);
	}

	/**
	 * The table is wrapped in its own layout and registered in tables so that refresh, locale
	 * change, focus and the background load reach it.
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
	 * Configures each table. Technical id columns are collapsed and COMMENTED uses a short date
	 * and time format. The lookup map is shared by all tables, so later calls replace the same
	 * entries.
	 */
	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {

		attributeLookupMap.put("__TICKETCOMMENT__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));

		attributeLookupMap.put("COMMENTED",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setFormat("SHORTDATESHORTTIME").setHideLabel(false).setCollapseColumn(false));

		attributeLookupMap.put("__OSBEETICKET__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));

		attributeLookupMap.put("__PERSON__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));

		attributeLookupMap.put("__COMPANY__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
						.setCollapseColumn(true));

		// The container receives the shared coordinateSystem list along with the lookups and the
		// cell set.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem,
				false);
		table.setContainerDataSource(dataSourceContainer);

		dataSourceContainer.addExtras(table);

		// Saved user settings are applied after the container is set, because they refer to the
		// container's column ids.
		tableSettingsByUserProperties(table);

		table.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The value is either an Integer or a one-element collection. Anything else leaves
				// selection at -1, and no event is sent.
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer)
					selection = (Integer) value;
				else if (value instanceof Collection && ((Collection<?>) value).size() == 1) {
					value = ((Collection<?>) value).iterator().next();
					if (value instanceof Integer)
						selection = (Integer) value;
				}
				if (selection != -1) {
					// The selected item id is used as the row index into the comment primary key
					// list, for example row 3 selects the fourth key.
					final Object idObj = datamartInstance.getPrimaryListKeys("__TicketComment__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.TicketComment.id", "net.pelnono.helpdesk.tables.Comments");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);

					// Also stores the selected comment id in the perspective context under the
					// same topic.
					SelectionStore.putSelectionToPerspectiveContext(getPart(),
							"net.pelnono.helpdesk.entities.TicketComment.id", idObj);

					// Every other primary key alias in the datamart gets its own SELECT event,
					// with the topic built from entity and attribute name and the key from the
					// same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__TicketComment__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(
									getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "."
											+ datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.Comments");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID,
									datamartInstance.getPrimaryListKeys(alias).get(selection));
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
				// The key has the form "<CommentsTable canonical name>.<column id>.collapsed", the
				// same prefix tableSettingsByUserProperties reads. A collapsed column stores
				// "true", and expanding removes the key.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId))
						user.addToProperties(propertyKey, "true");
					else
						user.removeFromProperties(propertyKey);
				}
			}
		});

		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				// Saves column order as a LinkedHashMap from visible column id to a hash of its
				// members, so the insertion order is the display order.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable) source)
								.getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						int membersHash = 0;
						if (container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									// The hash is the sum of the members' unique-name hashes,
									// using the member's own hash when the name is null; members
									// hashing to 5 and 7 give 12.
									membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode()
											: member.hashCode();
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					if (visibleColumns != null)
						user.addToProperties(propertyKey, visibleColumnsPositions);
				}
			}
		});

		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				// Width is stored as a string under "<class>.<column id>.width".
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".width", String.valueOf(width));
			}
		});

		table.setImmediate(true);
	}

	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		// set visible columns
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;

			// The saved order is compared with the current dataSourceContainer. If any saved
			// column's member hash differs, for example because columns changed, the default order
			// is kept.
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
					Object[] visibleColumns = visibleColumnsMap.keySet()
							.toArray();
					// If the table rejects the saved ids with an IllegalArgumentException, the
					// exception is swallowed and the current columns stay.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
				}
			}
		}

		// set column widths
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}

		// collapse columns
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			// Any stored non-null value collapses the column, regardless of its content.
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(
					this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null)
					table.setColumnCollapsed(propertyId, true);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	public void dataRefresh() {
		try {
			// When called without a current UI, the first table's UI is made current so that
			// Vaadin calls made during the refresh have a UI to use.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// First tries to update the existing container in place with the full result, and
			// falls back to a complete re-render if there is no container or the update fails.
			if (dataSourceContainer == null
					|| !(dataSourceContainer.updateContainer(getCellSet(false)))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// After new data, each table's selection is sanitised against the rows now present.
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
		if (getSelectById()) {
			// True as soon as a filter is optional or has non-empty SQL. With no filters, or only
			// mandatory ones with empty SQL, nothing is rendered.
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional())
					return true;
				else
					if (!filter.getSql().isEmpty())
						return true; 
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
			// Every property lookup and the current container get the new locale so formatted
			// values follow it.
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null)
				dataSourceContainer.setLocale(locale);
			// The view label is translated again into the new locale.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Comments"));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case REFRESH:
			// Events this view sent itself are ignored. A REFRESH on any of the four topics clears
			// the cache and reloads the data.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Comments")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.TicketComment")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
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
		case SAVE:
		case DELETE:
			// SAVE and DELETE clear the cache each time, but reload only if the datamart contains
			// the id carried by the event.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Comments")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.TicketComment")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID)))
						dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID)))
						dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID)))
						dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID)))
						dataRefresh();
				}
			}
			break;
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// The active part may restrict which senders it accepts; when no list is present, any
			// sender passes.
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class)
					.getTransientData().get("accepted_senders");
			// Re-renders only if the perspective matches or is absent, the sender is allowed and
			// is not this view, and the filter generator accepts the selection.
			if ((event.getPerspective() == null || (perspective != null && event.getPerspective().equals(perspective)))
					&& (((allowedSenderParts != null && allowedSenderParts.contains(event.getSender()))
							|| allowedSenderParts == null))
					&& !event.getSender().equals("net.pelnono.helpdesk.tables.Comments")
					&& filterGenerator.selectItem(event, getSelectById())) {
				renderData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A non-null filter is broadcast as a SELECT event with its selected data. The data is
		// refreshed in either case.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(), "net.pelnono.helpdesk.tables.Comments");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
