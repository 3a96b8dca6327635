/*
 * Vaadin view for the Eclipse e4 workbench that loads the auftDatamart result as a cell set and
 * shows it as filterable tables, adding one level of nested tab sheets for each axis beyond the
 * first two. createView must run before createComponents, because it builds the datamart, the
 * filter generator and the maps and lists that rendering, refresh and the listeners all share.
 * createComponents first shows a limited result; when the datamart reports more rows, it loads the
 * full result on a background thread and swaps it into the tables under the UI lock. The shared
 * coordinateSystem list holds one position per axis and is rewritten while tabs are built and when
 * a tab is selected. Row selections go out as SELECT events, column order, width and collapse
 * state are stored in and restored from user properties, and incoming dispatcher events and filter
 * changes lead to dataRefresh or renderData.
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

import net.pelnono.helpdesk.cclegacy.datamarts.auftDatamart;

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

@SuppressWarnings("serial")
public class auftTable extends AbstractHybridVaaclipseView
		implements
			IUser.UserLocaleListener,
			IEventDispatcher.Receiver,
			IE4Table,
			IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set at the end of createView; localeChanged does nothing until then, because the decorator,
	 * tables and lookup map do not exist before that.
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
	 * One index per cell set axis: createComponents fills it with zeros, createTabSheet writes
	 * each tab's index into it, and the tab change listener replaces it with the stored snapshot
	 * of the selected tab; the same list instance is handed to every CellSetIndexedContainer.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	private auftDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;

	/**
	 * Copied from the datamart after each getCellSet call; when it is true after the limited first
	 * load, createComponents starts the background full fetch.
	 */
	private boolean moreToLoad = false;

	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * Column name to display settings, filled in initTable and shared by every container;
	 * localeChanged updates the locale of each entry.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * For each tab sheet built here, one coordinate snapshot per tab, in tab position order, so a
	 * tab's position indexes its snapshot.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Holds the most recently created container; with several tables it refers to the last one,
	 * and tableSettingsByUserProperties reads its column positions.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Tables of the current rendering; createComponents replaces the list object, and the
	 * background fetch compares list identity to detect a newer rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public auftTable(VerticalLayout parent, IEclipseContext context,
			MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so that a null result leaves no stale DTO container behind.
		operativeDtoContainer = null;
		final DerivedCellSet cellSet = datamartInstance.getResults(limited,
				getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();

		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}

		return cellSet;
	}

	@Focus
	public void setFocus() {
		// Only the first table receives focus when the part gains focus.
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		super.initView();

		user.addUserLocaleListener(this);
		// The filter change listener is not registered here; createComponents adds it, immediately
		// or only after the full result has arrived.
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is created in createView, so deactivation requires createView to have
		// run.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	/**
	 * Sets up the layout, the datamart and its filters
	 */
	public void createView(VerticalLayout parent) {
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<CellSetFilterTable>();

		tableFilterDecorator = new TableFilterDecorator(dslMetadataService,
				user.getLocale());
		// Text typed into the filter bar is applied only after a 500 ms pause.
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;
		datamartInstance = new auftDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance,
				getContext(), true, 10);
		// The filter controls built from the datamart's filters are placed through the layout
		// manager before any data is rendered.
		filterGenerator.createUIFilters(layoutManager);
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<>();
		initDone = true;
	}

	/**
	 * Creates all UI components
	 */
	public void createComponents() {
		// renderAllowed returns true here because getSelectById is constant false.
		if (renderAllowed()) {
			// The limited result is loaded first so the view can show something quickly.
			final DerivedCellSet cellSet = getCellSet(true);
			// A null cell set is treated as missing permission, and the translated securityMessage
			// is shown in the data area instead of tables.
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(
						user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}
			layoutManager.getDataArea().removeAllComponents();
			// Coordinates are rebuilt from scratch because the new cell set may have a different
			// number of axes.
			getCoordinateSystem().clear();

			// A new list object marks a new rendering, so a background fetch started for the
			// previous list discards its result.
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				if (moreToLoad) {
					// UI.getCurrent is bound to the request thread and is null on the new thread,
					// so the UI is captured here and ui.access is used to touch components under
					// the session lock.
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {

						@Override
						public void run() {
							// Runs off the UI thread and requests the unlimited result for the
							// same operative DTO class and initial DTOs.
							final DerivedCellSet cellSetAll = datamartInstance
									.getResults(false,
											getTaskOperativeDtoClass(),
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
										operativeDtoContainer = cellSetAll
												.getOperativeDtoContainer();
									}
									// Each table gets a fresh container over the full result, and
									// its saved user layout is applied again because the
									// container's columns were replaced.
									for (CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(
												eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// When more data is pending, the filter listener is
									// registered only after the full result has been applied,
									// once, so filter events before that point do not
									// trigger a refresh.
									filterGenerator
											.addFilterChangeListener(auftTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Reset so the flag does not trigger another fetch before the next getCellSet
					// call.
					moreToLoad = false;
				} else {
					// Everything was loaded in one go, so filter changes may trigger refreshes at
					// once.
					filterGenerator.addFilterChangeListener(this);
				}

				// One zero per axis, so every index that createTabSheet sets already exists in the
				// list.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				
				// ensure there is a master axis
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart auft are needed to render auft");
					return;
				}
				// The axis count drives the recursion: with 3 axes this yields one tab sheet over
				// axis 2 whose tabs each hold a table over axes 0 and 1.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent,1);
				}
			} else {
				log.error("referenced datamart auft generates no results");
			}
		}
	}

	@Override
	public void setEnableManualInput(boolean manualInput) {
	}

	@Override
	public void setInput(Object dto) {
	}

	/**
	 * Constant false disables select-by-id mode; renderAllowed and filterGenerator.selectItem both
	 * receive it.
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * Recursive on axisNo, the number of axes still to lay out: at 2 it builds a table; otherwise
	 * it builds a tab sheet over axis axisNo-1 and recurses with that index, so 4 axes give tabs
	 * over axis 3, nested tabs over axis 2, then tables.
	 */
	public Component createTabSheet(final DerivedCellSet cellSet,
			Integer axisNo) {
		Component component = null;
		if (axisNo != 2) {
			Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only tab sheets registered in tabSheets carry coordinate snapshots, so
					// events from other tab sheets leave the coordinates unchanged.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(
								getCoordinates(event.getTabSheet()));
					}
				}

				// Descends through each selected tab that is itself a tab sheet, then returns the
				// snapshot stored for the selected tab's position in the innermost one.
				private Collection<? extends Integer> getCoordinates(
						TabSheet tabsheet) {
					if (tabsheet.getSelectedTab() instanceof TabSheet) {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					} else {
						int index = tabsheet.getTabPosition(tabsheet
								.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					}
				}
			});
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// The tab title joins the translated captions of all members of the position, for
				// example "A / B" for two members.
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale()
						        .toLanguageTag(), member.getCaption());
					} else {
						title += " / "
								+ dslMetadataService.translate(user.getLocale()
								        .toLanguageTag(),
										member.getCaption());
					}
				}
				// Writing this tab's index before recursing lets the inner levels and the table
				// see the full coordinates of the tab they belong to.
				getCoordinateSystem().set(axis, tabNo);
				// Stored as a copy because the shared list keeps changing as later tabs and inner
				// levels are built.
				tabSheets.get(tabsheet).add(new ArrayList(getCoordinateSystem()));
				component = createTabSheet(cellSet, axis);
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);
					if(component instanceof CellSetFilterTable){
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
	 * Registers the table in tables so focus, refresh, locale changes and the background fetch
	 * reach it, and returns its wrapping layout rather than the table itself.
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
	 * Initializes the UI components for a table
	 */
	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {
		// The entries are put again on every call, replacing those from earlier tables with new
		// lookups using the current locale.
		attributeLookupMap
				.put("DATUMAUFTRAGSBEST",
						(PropertyLookup) new PropertyLookup(themeResourceService,
								dslMetadataService, blobService, user.getLocale())
								.setHideLabel(false).setCollapseColumn(
										false));
		attributeLookupMap
				.put("BESTAETIGUNGSNR",
						(PropertyLookup) new PropertyLookup(themeResourceService,
								dslMetadataService, blobService, user.getLocale())
								.setFormat("###########0000000000").setHideLabel(
										false).setCollapseColumn(false));
		attributeLookupMap
				.put("FIRMENORTRECH", (PropertyLookup)new PropertyLookup(
						themeResourceService, dslMetadataService, blobService,
						user.getLocale()).setHideLabel(false)
						.setCollapseColumn(false));
		// The ID column is collapsed by default, while the other listed columns start visible with
		// their labels.
		attributeLookupMap
				.put("__AUFT__ID__", (PropertyLookup) new PropertyLookup(
						themeResourceService, dslMetadataService, blobService,
						user.getLocale()).setCollapseColumn(true));
		attributeLookupMap
				.put("NAME_1_RECH",
						(PropertyLookup) new PropertyLookup(themeResourceService,
								dslMetadataService, blobService, user.getLocale())
								.setHideLabel(false).setCollapseColumn(
										false));
		attributeLookupMap
				.put("NAME_2_RECH",
						(PropertyLookup) new PropertyLookup(themeResourceService,
								dslMetadataService, blobService, user.getLocale())
								.setHideLabel(false).setCollapseColumn(
										false));
		attributeLookupMap
				.put("GESAMTPREIS",
						(PropertyLookup) new PropertyLookup(themeResourceService,
								dslMetadataService, blobService, user.getLocale())
								.setFormat("###,##0.00").setHideLabel(false).setCollapseColumn(
										false));

		// The container is built from this cell set, the shared lookups and the shared
		// coordinates; addExtras is called only after the table has it as its data source.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext,
				attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);

		tableSettingsByUserProperties(table);
		table.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// A selection counts only when it is an Integer item id or a collection holding
				// exactly one; otherwise selection stays -1 and nothing is sent.
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = (int) value;
				} else if (value instanceof Collection<?>
						&& ((Collection<?>) value).size() == 1) {
					value = ((Collection<?>) value).iterator().next();
					if (value instanceof Integer) {
						selection = (int) value;
					}
				}
				if (selection != -1) {
					// The item id is used as an index into the datamart's primary key list, so row
					// 3 takes the fourth key.
					Object idObj = datamartInstance.getPrimaryListKeys(
							"__Auft__ID__").get(selection);
					// The sender id set here is the one receiveEvent compares against to ignore
					// the view's own events.
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.cclegacy.entities.Auft.seq",
							"net.pelnono.helpdesk.cclegacy.tables.auft");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					// The selected id is also stored in the perspective context under the same
					// topic as the event.
					SelectionStore.putSelectionToPerspectiveContext(
							getPart(),
							"net.pelnono.helpdesk.cclegacy.entities.Auft.seq",
							idObj);

					// One further SELECT event is sent for each other primary key alias, with the
					// topic built as entity name plus "." plus attribute name and the key at the
					// same row index.
					for (String alias : datamartInstance.getPrimaryList()
							.keySet()) {
						if ("__Auft__ID__".equals(alias))
							continue;
						evnt = new EventDispatcherEvent(getContext()
								.get(MPerspective.class),
								EventDispatcherEvent.EventDispatcherCommand.SELECT,
								datamartInstance.getPrimaryList().get(alias)
										.getEntityName()
										+ "."
										+ datamartInstance.getPrimaryList()
												.get(alias).getAttributeName(),
								"net.pelnono.helpdesk.cclegacy.tables.auft");
						evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID,
								datamartInstance.getPrimaryListKeys(alias)
										.get(selection));
						eventDispatcher.sendEvent(evnt);
					}
				}
			}
		});

		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			@Override
			public void columnCollapseStateChange(
					CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// The key is, for example, the enclosing class name plus ".NAME_1_RECH.collapsed";
				// tableSettingsByUserProperties builds the same key from this.getClass().
				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ "."
						+ columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) (source)).isColumnCollapsed(columnId)) {
						// A collapsed column is stored as "true" and an expanded one removes the
						// property, because restoration checks only whether the value is non-null.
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
				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ ".columns";
				if (source instanceof CellSetFilterTable) {
					// LinkedHashMap keeps the visible column ids in their current display order,
					// which is the order restored later.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();

					Object[] visibleColumns = (
							(CellSetFilterTable) source).getVisibleColumns();
					
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						// Fingerprint of the column: the sum of its members' unique-name hashes,
						// or the member hash when a unique name is null; it stays 0 when no
						// position is found, ignores member order and wraps on int overflow.
						int membersHash = 0;
						if (container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash = membersHash
											+ (member.getUniqueName() != null
													? member.getUniqueName().hashCode()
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

		table.addColumnResizeListener(
				new CustomTable.ColumnResizeListener() {
					/**
					 * This method notifies this listener that column width has been changed by
					 * client.
					 * @param event
					 *    This event object has information about column's associated data and new
					 *    width.
					 *   */
					@Override
					public void columnResize(CustomTable.ColumnResizeEvent event) {
						int width = event.getCurrentWidth();
						Object columnId = event.getPropertyId();
						// The new width is stored as a string under a key ending in ".width",
						// which tableSettingsByUserProperties parses back.
						user.addToProperties(this.getClass().getEnclosingClass()
								.getCanonicalName() + "." + columnId.toString()
								+ ".width", String.valueOf(width));
					}
				});
		table.setImmediate(true);
	}

	/**
	 * Reads dataSourceContainer, so callers must first set it to this table's container, as
	 * initTable and the background fetch do.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		final Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(
				this.getClass().getCanonicalName() + ".columns");
		if(visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for(Object visibleColumnKey: visibleColumnsMap.keySet()) {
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
				// One changed fingerprint discards the whole saved order; for example, a column
				// whose members changed in the datamart yields a different sum and the table keeps
				// its default columns.
				if(membersHash != visibleColumnsMap.get(visibleColumnKey)) {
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
				}
			}
		}

		// Saved widths are applied only to visible columns; a width that is not a number throws
		// NumberFormatException, a subclass of IllegalArgumentException, and is skipped.
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().
					getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt((widthStr)));
				} catch (IllegalArgumentException e) {
				}
			}
		}
		Collection<?> propertyIds = table.getContainerDataSource()
												.getContainerPropertyIds();
		// Collapse state is checked for every container property, not only the visible ones.
		for (Object propertyId : propertyIds) {
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(
			 		this.getClass().getCanonicalName() + "." + propertyId +
					".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Internally refreshes the underlying data source.
	 */
	@Override
	public void dataRefresh() {
		try {
			// When no UI is bound to the calling thread, the first table's UI is bound so Vaadin
			// calls made during the refresh find one.
			if(UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// getCellSet(false) is evaluated only when a container exists; if there is none or
			// updateContainer reports that it cannot apply the result, renderData rebuilds the
			// view.
			if(dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables) {
				// Drops selections that may no longer match items after the data changed.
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
	public boolean renderAllowed() {
		// In select-by-id mode rendering needs at least one optional filter or one filter with
		// non-empty SQL.
		if (getSelectById()) {
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional())
					return true;
				if (!filter.getSql().isEmpty())
					return true;
			}
			return false;
		} else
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
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}

			// The view label is translated from the key "auft" in the new locale.
			layoutManager.setLabelValue(dslMetadataService.translate(
					locale.toLanguageTag(), "auft"));
		}
	}

	/*
	 * Incoming event from the dispatcher
	 */
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			MPart activePart = eclipseContext.getActive(MPart.class);
			ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart
					.getTransientData().get("accepted_senders");

			// Accepts events without a perspective or from this perspective, and senders in the
			// active part's "accepted_senders" list, or any sender when no such list exists, since
			// && binds tighter than ||.
			if ((event.getPerspective() == null
					|| (perspective != null && event.getPerspective().equals(
							perspective)))
					&& (allowedSenderParts != null
							&& allowedSenderParts.contains(event.getSender())
							|| allowedSenderParts == null)) {
				// Events sent by this view are ignored so its own selections do not feed back into
				// its filters.
				if (!event.getSender().equals(
						"net.pelnono.helpdesk.cclegacy.tables.auft")) {

					// renderData runs only when selectItem reports that the event changed a filter
					// selection.
					if (filterGenerator.selectItem(event, getSelectById())) {
						renderData();
					}
				}
			}
			break;
		case REFRESH:
			if (!event.getSender().equals(
					"net.pelnono.helpdesk.cclegacy.tables.auft")
					&& event.getTopic().equals(
							"net.pelnono.helpdesk.cclegacy.entities.Auft")) {
				// The cache is cleared first so the refresh reads fresh data from the datamart.
				datamartInstance.clearCache();
				dataRefresh();
			}
			break;
		case SAVE:
		case DELETE:
			if (!event.getSender().equals(
					"net.pelnono.helpdesk.cclegacy.tables.auft")
					&& event.getTopic().equals(
							"net.pelnono.helpdesk.cclegacy.entities.Auft")) {
				datamartInstance.clearCache();
				// After a save or delete, the refresh runs only when the affected ID is part of
				// the datamart's data.
				if (datamartInstance.contains(event.getData().get(
						EventDispatcherEvent.EventDispatcherDataTag.ID))) {
					dataRefresh();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A null filter skips the broadcast, but the data is still refreshed below.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),
					"net.pelnono.helpdesk.cclegacy.tables.auft");
			// The filter's name is the event topic and its selected data the payload, so other
			// views can follow this filter.
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
