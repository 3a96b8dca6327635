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

import net.pelnono.helpdesk.datamarts.SWReleasesDatamart;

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

public class SWReleasesTable extends
		AbstractHybridVaaclipseView
		implements
		IUser.UserLocaleListener,
		IEventDispatcher.Receiver,
		IE4Table,
		IDatamartFilterGenerator.FilterChangeListener {
	private static Logger log = LoggerFactory.getLogger("tables");
	private boolean initDone = false;

	private VerticalLayout parent;

	@Inject
	private IEclipseContext eclipseContext;

	@Inject
	private IUser user;

	@Inject
	private IEventDispatcher eventDispatcher;

	// coordinates for accessing the data member in the result cube
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	// the datamart for this UI component
	private SWReleasesDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;

	private boolean moreToLoad = false;

	// on component create an according sub component for the referenced entity
	// is created
	private Component dataComponent;

	private boolean mustRefresh = false;

	// property lookups keyed by the according column alias
	private HashMap<String, PropertyLookup> attributeLookupMap;

	// the tab sheets used to display the cube's axes and their hierarchy.
	// the value list within the map stores the coordinates of the tabs
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	// the data source container
	private CellSetIndexedContainer dataSourceContainer;

	// the operative dtos of the current results
	private OperativeDtoContainer operativeDtoContainer;

	// the filter tables used to display the datamart's results
	// if blank tables are rendered the list must be cleared on generating a new
	// dynamic structure
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	// access to resources within the theme
	@Inject
	private IThemeResourceService themeResourceService;

	// decorator mechanism to generate filters for the appropriate properties
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public SWReleasesTable(VerticalLayout parent,
			IEclipseContext eclipseContext, MApplication application) {
		super(parent, eclipseContext, application);
	}

	/**
	 * @return the coordinate system for this table
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * @return the cube obtained from the referenced datamart
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so that a null cell set leaves no stale operative DTOs behind.
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited,
				getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		// Read right after getResults, because the flag belongs to that fetch; createComponents
		// relies on it to decide on a background load.
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	/**
	 * Register synchronize service to receive widget events.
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
		// filterGenerator is set in createView, so this assumes the view was created.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<CellSetFilterTable>();
		// create the styled filter decorator
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService,
				user.getLocale());
		// Filter input is applied after a 500 ms pause in typing.
		tableFilterDecorator.setTextChangeTimeout(500);
		// Generate the grid layout
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		// save values
		this.parent = parent;

		// Create referenced datamart instance and filter generator
		datamartInstance = new SWReleasesDatamart();
		datamartInstance.setUser(user);
		// The filter generator needs the datamart created just before it; its UI filters are
		// placed through the layout manager set up above.
		filterGenerator = new DatamartFilterGenerator(datamartInstance,
				getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		// initialize coordinate system, lookups and tab sheet map
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		// Marks the fields used by localeChanged as ready.
		initDone = true;
	}

	/**
	 * create the according components recursively
	 */
	public void createComponents() {
		// draws all the needed components
		if (renderAllowed()) {
			final DerivedCellSet cellSet = getCellSet(true);
			// A null cell set is treated as missing access rights, and the data area keeps its
			// previous content.
			if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(),
								"securityMessage"), layoutManager.getDataArea());
				return;
			}
			// The old components, coordinates and table list are dropped before the new structure
			// is built, so tables only ever holds tables of the current cube.
			layoutManager.getDataArea().removeAllComponents();

			// initialize the coordinate system for the current cube
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();
			if (cellSet != null) {
				// When the datamart reports more rows, the limited result is shown now and the
				// full result is loaded on a separate thread.
				if (moreToLoad) {
					// immediately return the available results and fill more
					// results 'in background'.
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						@Override
						public void run() {
							final DerivedCellSet cellSetAll = datamartInstance
									.getResults(false,
											getTaskOperativeDtoClass(),
											getTaskInitialOperativeDtos());
							// The worker thread may not touch Vaadin components directly; the
							// update is pushed through UI.access so it runs under the session
							// lock.
							ui.access(new Runnable() {
								@Override
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									// clear the current data source container
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll
												.getOperativeDtoContainer();
									}
									// set the full results to the table
									for (final CellSetFilterTable table : SWReleasesTable.this.tables) {
										dataSourceContainer = new CellSetIndexedContainer(
												eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// filters should be processed after the full update,
									// otherwise it might filter on incomplete data here.
									// Drawback here, the filter values will be collected from the
									// incomplete data as well, so I'm not able to filter for values,
									// not loaded yet. It's better for the user experience to have 
									// the filter not processed on not loaded values.
									filterGenerator
											.addFilterChangeListener(SWReleasesTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Reset here so the next getCellSet call sets it again from the datamart.
					moreToLoad = false;
				} else {
					// we simply can add the listener as we have the full
					// results here.
					filterGenerator.addFilterChangeListener(this);
				}
				// One zero per axis: the coordinate system must have exactly as many entries as
				// the cube has axes before createTabSheet calls set(axis, ...) on it.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				// The last two axes form the rows and columns of a table, so fewer than two leaves
				// nothing to render.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart SWReleases are needed to render SWReleases");
					return;
				}
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent,
							1);
				}
			} else {
				log.error("referenced datamart SWReleases generates no results");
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
	 *
	 * @return cube provided will be filtered down to the selected object
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * creates if axisNo > 2 a tab sheet for the given axis, recursively
	 * if axisNo == 2 a data component for the provided axis instance
	 */
	public Component createTabSheet(final DerivedCellSet cellSet,
			final Integer axisNo) {
		Component component = null;
		// Any axis count other than 2 produces a tab sheet for axis axisNo - 1. createComponents
		// only calls this with at least 2 axes, so the count always shrinks towards 2.
		if (axisNo != 2) {
			Integer axis = axisNo - 1;
			final com.vaadin.ui.TabSheet tabsheet;
			tabsheet = new com.vaadin.ui.TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only sheets built by this view carry stored coordinates; events from other
					// sheets leave the coordinate system as it is.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(
								getCoordinates(event.getTabSheet()));
					}
				}

				private Collection<? extends Integer> getCoordinates(
						com.vaadin.ui.TabSheet tabsheet) {
					// A selected tab that is itself a tab sheet is followed down until a leaf
					// sheet is found, whose stored coordinates then describe the visible table.
					if (tabsheet.getSelectedTab() instanceof com.vaadin.ui.TabSheet) {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					} else {
						int index = tabsheet.getTabPosition(tabsheet
								.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					}
				}
			});

			// store the sheet in the map
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			// fill all tabs according the list of the current axis
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				// create title
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(
								user.getLocale().toLanguageTag(),
								member.getCaption());
					} else {
						title = title
								+ " / "
								+ dslMetadataService.translate(user.getLocale()
										.toLanguageTag(), member.getCaption());
					}
				}

				// adjust co-ordinate system
				getCoordinateSystem().set(axis, tabNo);

				// initialize list of coordinates per tab
				tabSheets.get(tabsheet).add(
						new ArrayList<Integer>(getCoordinateSystem()));

				// create all nested components for next axis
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
	 * creates a table for axis = 2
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

		// initailize the content of CellSetFilterTable
		initTable(table, cellSet);
		return tableLayout;
	}

	/**
	 * fills the table with the cell set and registers its listeners
	 */
	public void initTable(final CellSetFilterTable table,
			final DerivedCellSet cellSet) {
		// configure the grid columns and header names
		this.attributeLookupMap.put(
				"__SWRELEASE__ID__",
				new PropertyLookup(this.themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("__PRODUCT__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale()).setCollapseColumn(true));

		dataSourceContainer = new CellSetIndexedContainer(eclipseContext,
				attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);

		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// A single-select table yields an Integer item id; a collection is accepted only
				// when it holds exactly one Integer. Anything else leaves selection at -1 and
				// sends nothing.
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = (Integer) value;
				} else if (value instanceof Collection<?>) {
					if (((Collection<?>) value).size() == 1) {
						value = ((Collection<?>) value).iterator().next();
						if (value instanceof Integer) {
							selection = (Integer) value;
						}
					}
				}
				if (selection != -1) {
					// The item id is used as a row index into the datamart's primary key list.
					Object idObj = datamartInstance
							.getPrimaryListKeys("__SWRelease__ID__").get(
									selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.SWRelease.id",
							"net.pelnono.helpdesk.tables.SWReleases");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					// The selected id is also kept in the perspective context so other parts can
					// read it later, not only via the event.
					SelectionStore.putSelectionToPerspectiveContext(getPart(),
							"net.pelnono.helpdesk.entities.SWRelease.id", idObj);
					// Besides the main entity, a SELECT is sent for every other primary key of the
					// same row, using the entity and attribute name as the topic.
					for (String alias : datamartInstance.getPrimaryList()
							.keySet()) {
						if (!"__SWRelease__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext()
									.get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT, datamartInstance
											.getPrimaryList().get(alias)
											.getEntityName()
											+ "."
											+ datamartInstance.getPrimaryList()
													.get(alias)
													.getAttributeName(),
									"net.pelnono.helpdesk.tables.SWReleases");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID,
									datamartInstance.getPrimaryListKeys(alias)
											.get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}
		});

		// set the column collapse listener
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {

			@Override
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// Store collapsed columns
				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ "." + columnId.toString() + ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});

		// set the column reorder listener
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {

			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				// Store reordered columns, in hash so that column order can not
				// restored false in case of insertable filter header
				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ ".columns";

				if (source instanceof CellSetFilterTable) {
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					int membersHash;
					Object visibleColumnKey;
					List<DerivedMember> members;
					DerivedPosition pos;
					CellSetIndexedContainer container;

					Object[] visibleColumns = ((CellSetFilterTable) source)
							.getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						container = ((CellSetFilterTable) source)
								.getCellSetIndexedContainer();
						visibleColumnKey = visibleColumns[i];
						membersHash = 0;
						if (container != null) {
							pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								members = pos.getMembers();
								for (DerivedMember member : members) {
									// Members without a unique name fall back to their object
									// hash; the same rule is used when the order is read back, so
									// both sides agree.
									membersHash += ((member.getUniqueName() != null) ? member
											.getUniqueName().hashCode()
											: member.hashCode());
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

		// set the column resize listener
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {

			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				// Store new column width
				user.addToProperties(this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ "." + columnId.toString() + ".width", String.valueOf(width));
			}
		});
		table.setImmediate(true);
	}

	/**
	 * applies the stored column order, widths and collapse states of the user
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(
						this.getClass().getCanonicalName() + ".columns");
		if(visibleColumnsMap != null){
			boolean unmodifiedVisibleColumns = true;
			Object visibleColumnKey;
			int membersHash;
			List<DerivedMember> members;
			DerivedPosition pos;
	
			for (Object visibleColumnKey2 : visibleColumnsMap.keySet()) {
				visibleColumnKey = visibleColumnKey2;
				CellSetIndexedContainer container = dataSourceContainer;
				membersHash = 0;
				if (container != null) {
					pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += ((member.getUniqueName() != null) ? member
									.getUniqueName().hashCode() : member.hashCode());
						}
					}
				}
				// One column whose member hash differs from the stored one discards the whole
				// stored order.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if(unmodifiedVisibleColumns){
				// The stored column ids may no longer exist in the table; the table then rejects
				// them and the current order stays.
				try { // catch the exception in case of a schema change
					Object[] visibleColumns = (Object[]) visibleColumnsMap.keySet()
							.toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException ignored) {
				}
			}
		}
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user
					.getColumnUtil()
					.getColumnWidth(
							this.getClass().getCanonicalName() + "."
									+ visibleId.toString() + ".width");
			if (widthStr != null) {
				try { // catch the exception in case of a schema change
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException ignored) {
				}
			}
		}
		// Reload from memory
		for (Object propertyId : table.getContainerDataSource()
				.getContainerPropertyIds()) {
			String collapsedColumn = user
					.getColumnUtil()
					.getColumnCollapsed(
							this.getClass().getCanonicalName() + "."
									+ propertyId + ".collapsed");
			// Collapse state is kept only as presence of the key; any stored value collapses the
			// column.
			try { // catch the exception in case of a schema change
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException ignored) {
			}
		}
	}

	public void dataRefresh() {
		try {
			// might be a background action without a current instance
			if (com.vaadin.ui.UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}

			// An in-place update is tried first; a missing container or a failed update falls back
			// to rebuilding all components.
			if (dataSourceContainer == null
					|| !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// sanitize selections - deselect deleted items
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

	/**
	 *
	 * @return renderAllowed will be used to determine if the grid should get
	 *         activated or not. For example if the grid depends on user input,
	 *         it will be shown only if a user selection was made
	 */
	public boolean renderAllowed() {
		// getSelectById always returns false, so rendering is always allowed here; otherwise an
		// optional filter or a filter with SQL would enable it.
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
		// Locale events can arrive before createView has built the decorator, tables and lookups.
		if (initDone) {
			// update the table filter decorator
			tableFilterDecorator.setLocale(locale);

			// update the table with new locale
			for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}
			// update header captions from database
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			// update data source
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			// update layout manager label value with new locale
			layoutManager.setLabelValue(dslMetadataService.translate(locale
					.toLanguageTag(), "SWReleases"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = eclipseContext
					.get(MPerspective.class);
			MPart activePart = eclipseContext.getActive(MPart.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart
					.getTransientData().get("accepted_senders");
			// SELECT events tagged with another perspective are dropped; events without a
			// perspective pass.
			if (event.getPerspective() != null
					&& (perspective == null || !(event.getPerspective()
							.equals(perspective)))) {
				// ignore SELECT events from another Perspective
				break;
			} else if ((allowedSenderParts == null || !allowedSenderParts
					.contains(event.getSender()))
					&& allowedSenderParts != null) {
				// ignore SELECT events from not accepted parts
				break;
			} else if (event.getSender().equals(
					"net.pelnono.helpdesk.tables.SWReleases")) {
				// ignore events from myself
				break;
			} else {
				// Rendering again only when the filters really changed avoids rebuilding the view
				// for unrelated selections.
				if (filterGenerator.selectItem(event,
						getSelectById())) {
					renderData();
				}
			}
			break;
		case REFRESH:
			// Changes to either entity shown by this datamart clear its cache and reload the data.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.SWReleases")) {
				if (event.getTopic()
						.equals("net.pelnono.helpdesk.entities.Product")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals(
						"net.pelnono.helpdesk.entities.SWRelease")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.SWReleases")) {
				if (event.getTopic()
						.equals("net.pelnono.helpdesk.entities.Product")) {
					datamartInstance.clearCache();
					// Saves and deletes reload only when the datamart holds the changed id; the
					// cache is cleared in either case.
					if (datamartInstance.contains(event.getData().get(
							EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals(
						"net.pelnono.helpdesk.entities.SWRelease")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(
							EventDispatcherEvent.EventDispatcherDataTag.ID))) {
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
		// A changed filter is broadcast as SELECT to other parts; a null filter only refreshes
		// this table.
		if(changedFilter != null) {
			MPerspective perspective = eclipseContext
					.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(
					perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(),
					"net.pelnono.helpdesk.tables.SWReleases");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
	

}
