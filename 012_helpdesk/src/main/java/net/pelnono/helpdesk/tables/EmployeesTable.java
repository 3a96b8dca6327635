/*
 * Loads employee rows from a datamart and shows them in filterable Vaadin tables, nested in tab
 * sheets when the result has more than two axes. createView builds the layout, the filter UI and
 * the datamart, and createComponents then fetches a limited cell set, builds the tabs and tables,
 * and may start a background thread that fetches the full set and rebinds every table. The
 * coordinateSystem list holds one index per axis and is shared by tab construction, the tab-change
 * listener and every CellSetIndexedContainer. A row selection is sent out as SELECT events, while
 * incoming dispatcher events and filter changes reload the data through dataRefresh. Column order,
 * widths and collapse state are saved to user properties and applied again whenever a table gets
 * its data.
 */
package net.pelnono.helpdesk.tables;

import com.vaadin.data.Property;
import com.vaadin.data.Property.ValueChangeEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomTable;
import com.vaadin.ui.CustomTable.ColumnCollapseEvent;
import com.vaadin.ui.CustomTable.ColumnReorderEvent;
import com.vaadin.ui.CustomTable.ColumnResizeEvent;
import com.vaadin.ui.CustomTable.RowHeaderMode;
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

import net.pelnono.helpdesk.datamarts.EmployeesDatamart;
import net.pelnono.helpdesk.entities.Gender;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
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

/**
 * The Class EmployeesTable.
 */
public class EmployeesTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	/** The Constant log. */
	private static Logger log = LoggerFactory.getLogger("tables");

	/** The init done. */
	private boolean initDone = false;
	
	/** The parent component. */
	private VerticalLayout parent;

	/** The eclipse context. */
	@Inject
	private IEclipseContext eclipseContext;

	/** The user. */
	@Inject
	private IUser user;

	/** The event dispatcher. */
	@Inject
	private IEventDispatcher eventDispatcher;

	/** The coordinate system. */
	private ArrayList<Integer> coordinateSystem;

	/** The layout manager. */
	private IViewLayoutManager layoutManager;

	/** The Dsl-Metadata service. */
	@Inject
	private IDSLMetadataService dslMetadataService;

	/** The blob service. */
	@Inject
	private IBlobService blobService;

	/** The datamart instance. */
	private EmployeesDatamart datamartInstance;

	/** The filter generator. */
	private IDatamartFilterGenerator filterGenerator;

	/** The more to load boolean. */
	private boolean moreToLoad = false;

	/** The data component. */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/** The Attribute lookup map. */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	
	/** The TabSheets. */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/** The table property container. */
	private CellSetIndexedContainer dataSourceContainer;

	/** The operative dto container. */
	private OperativeDtoContainer operativeDtoContainer;
	
	/** The tables. */
	private ArrayList<CellSetFilterTable> tables;
	
	/** The rendering engine. */
	@Inject
    private IPresentationEngine renderingEngine;
	
	/** The theme resource service. */
	@Inject
	private IThemeResourceService themeResourceService;

	/** The filter decorator from the table. */
	private TableFilterDecorator tableFilterDecorator;;


	/**
	 * Instantiates a new employees table.
	 *
	 * @param parent
	 *            the parent
	 * @param context
	 *            the context
	 * @param app
	 *            the application
	 */
	@Inject
	public EmployeesTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	/**
	 * This method answers the focused coordinates as an array of integers.
	 *
	 * @return the coordinate system
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		// Returns the list itself, not a copy; createComponents, createTabSheet and the tab-change
		// listener change it in place, and the same instance is handed to each container.
		return coordinateSystem;
	}

	/**
	 * Gets the cell set from the datamart.
	 *
	 * @param limited
	 *            the limited
	 * @return the cell set
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so that a null cell set leaves no container from an earlier fetch behind.
		operativeDtoContainer = null;
		// With limited set to true only a first part is fetched, and isMoreToLoad then tells
		// createComponents whether a full fetch is still needed.
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		this.moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}

		return cellSet;
	}

	/**
	 * Sets the focus on the first table.
	 */
	@Focus
	public void setFocus() {
		// tables is null until createView has run, and empty until createComponents has built at
		// least one table.
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	/**
	 * This method initializes the view and the components.
	 */
	@PostConstruct
	public void activate() {
		// The locale and event listeners are added only after the view has been initialised;
		// deactivate removes them again.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * Deactivate.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is created in createView, and the listener itself is added later in
		// createComponents.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}
	
	/**
	 * Creates the view.
	 * 
	 * @param parent
	 *            the parent
	 */
	@Override
	public void createView(VerticalLayout parent) {
		// publish table
		getContext().set(IE4Table.class, this);

		// A list is made here so that setFocus, dataRefresh and localeChanged work before any
		// table exists.
		tables = new ArrayList<>();
		
		// init table filter decorator
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);
		
		parent.setPrimaryStyleName("osbp");

		parent.setId("parent");
		parent.setSizeFull();

		// The layout manager owns the data area that createComponents clears and fills, and it
		// also holds the filter controls created below.
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		this.parent = parent;
		
		// The datamart gets the user before the filter generator is built from it, because the
		// generator creates its UI filters from this instance.
		datamartInstance = new EmployeesDatamart();
		datamartInstance.setUser(user);

		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<>();
		tabSheets = new HashMap<>();
		// localeChanged does nothing until this flag is set, because until then the decorator, the
		// lookup map and the layout manager are still null.
		initDone = true;
	}

	/**
	 * Creates the components.
	 */
	public void createComponents() {
		String mandatoryMessage;
		// getSelectById returns false, so renderAllowed returns true and this branch is taken
		// every time.
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			// A null cell set shows the translated "securityMessage" text in the data area and
			// returns before the old components are cleared.
			if (cellSet == null) {
				mandatoryMessage = dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage");
				promptSecurityMessage(mandatoryMessage, layoutManager.getDataArea());
				return;
			} 

			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			// A new list instance is needed here: the background fetch compares its captured list
			// with this field by identity to find out whether a newer rendering has replaced its
			// tables.
			tables = new ArrayList<CellSetFilterTable>();
			
			if (cellSet != null) {
				if (moreToLoad) {
					// fetch table data in background
					final UI ui = UI.getCurrent();
					// The list is captured now, while it is still empty; createTable fills it
					// before the thread's result can arrive through ui.access.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {

						@Override
						public void run() {
							// The full, unlimited fetch runs on the background thread, so the
							// first page stays visible while the rest loads.
							DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());

							// UI.access runs the update while holding the Vaadin session lock,
							// which is needed before components can be changed from a non-request
							// thread.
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
									for (CellSetFilterTable table : tables) {
										// Each table gets its own container built from the full
										// cell set; the dataSourceContainer field ends up holding
										// the one for the last table.
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, getCoordinateSystem(), false );
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In this branch filter changes are listened for only once the
									// full data is bound, so a filter change cannot refresh
									// half-loaded tables.
									filterGenerator.addFilterChangeListener(EmployeesTable.this);
								}
							});
						}
					};
					
					// A plain thread is started; the UI captured above is the only link back to
					// the session.
					new Thread(backgroundFetch).start();
					
					// all table data is fetched already in background
					moreToLoad = false;
				} else {
					// All data is already loaded here, so the filter listener is added at once.
					filterGenerator.addFilterChangeListener(this);
				}
				
				// prepare coordinate system for each axis
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					// One zero per axis, because createTabSheet sets entries by axis index and
					// needs the list to be as long as the axis count.
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// With fewer than two axes there is no row and column pair to build a table from,
				// so the data area stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart " + "Employees"
							+ " are needed to render " + "Employees");
					return;
				}

				// The walk starts at the axis count. Example: with 3 axes, createTabSheet(3) makes
				// one tab per position on axis 2, and each tab calls createTabSheet(2), which
				// returns a table; with 2 axes a table is returned directly, without tabs.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());

				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
				}
			} else {
				log.error("referenced datamart " + "Employees" + " generates no results");
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.e4.IE4Table#setEnableManualInput(boolean)
	 */
	@Override
	public void setEnableManualInput(boolean manualInput) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.e4.IE4Table#setInput(java.lang.Object)
	 */
	@Override
	public void setInput(Object dto) {
	}

	/**
	 * Answers if renderer should select Items by Id.
	 *
	 * @return true, if successful
	 */
	private boolean getSelectById() {
		// The constant false is passed to renderAllowed and to filterGenerator.selectItem.
		return false;
	}

	/**
	 * Creates a TabSheet at that axis.
	 *
	 * @param cellSet the cell set
	 * @param axisNo the axis no
	 * @return the component
	 */
	@SuppressWarnings("unchecked")
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		// Only an axis number of exactly 2 yields a table. Example with 4 axes: 4 makes tabs over
		// axis 3, each of them calls 3, which makes tabs over axis 2, and each of those calls 2,
		// which makes a table.
		if (axisNo != 2) {
			Integer axis = axisNo - 1;

			// get tab axis (tabSheet)
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();

			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				
				@SuppressWarnings("rawtypes")
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					TabSheet tabsheet = event.getTabSheet();
					// Only tab sheets built here are found in the map; tab sheets from other
					// sources are ignored.
					if(tabSheets.containsKey(tabsheet)){
						getCoordinateSystem().clear();
						// The contents are replaced in place rather than the field reassigned,
						// because the containers hold this same list instance.
						getCoordinateSystem().addAll(getCoordinates(tabsheet));
					}
				}
				
				/**
				 * Resolves coordinates.
				 *
				 * @param tabsheet the tabsheet
				 * @return the collection
				 */
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					// Walks down through nested selected tab sheets to the innermost one, then
					// looks up the snapshot stored at the selected tab's position.
					if(!(tabsheet.getSelectedTab() instanceof TabSheet)){
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					}
					return getCoordinates((TabSheet)tabsheet.getSelectedTab());
				}
			});
			
			// Holds one snapshot of the coordinate list per tab, added in tab order, so the index
			// of a snapshot equals the tab position used in getCoordinates.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			int tabNo = 0;

			// for each olap position in axis
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			// For each position the axis entry is set to the tab number and a copy of the whole
			// list is stored before recursing, so each nested table is built with its own tab's
			// coordinates.
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;

				// concatenate the column
				for (DerivedMember member : column.getMembers()) {
					// Member captions are translated one by one and joined with " / "; for
					// example, members captioned A and B give the title "A / B".
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title = title + " / "
								+ dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}

				// set the coordinates for a tab
				getCoordinateSystem().set(axis, tabNo);
				
				// hold the coordinate system at actual tab sheet
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));

				// lower axes create either a table or another tabsheet
				component = createTabSheet(cellSet, axis);

				// The nested result, a tab sheet or the layout around a table, gets the title as
				// its caption and is added as a tab.
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);

					if (component instanceof CellSetFilterTable) {
						tabsheet.addComponent(component);
					}
				}

				// tabNo counts up in step with the tab positions that getCoordinates later looks
				// up.
				tabNo += 1;
			}

			return tabsheet;
		} else {
			// we have reached axis number 2 so we create a table
			return createTable(cellSet);
		}
	}

	/**
	 * Creates a table at that axis.
	 * 
	 * @param cellSet
	 *
	 * @return the component
	 */
	public Component createTable(DerivedCellSet cellSet) {
		// The table is wrapped in a VerticalLayout, and that layout, not the table, is returned to
		// createTabSheet.
		final CellSetFilterTable table = new CellSetFilterTable();
		VerticalLayout tableLayout = new VerticalLayout();

		table.setImmediate(true);
		table.setMultiSelect(false);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		
		table.setId("table");
		table.setRowHeaderMode(RowHeaderMode.HIDDEN);

		table.setFilterDecorator(tableFilterDecorator);
		table.setFilterBarVisible(true);
		
		table.setSelectable(true);
		table.setSizeFull();
		tableLayout.addComponent(table);
		// The table is registered before its data is bound, because the background fetch,
		// dataRefresh, setFocus and localeChanged all find tables through this list.
		tables.add(table);
		
		// init the data source and restore the column settings
		initTable(table, cellSet);
		
		return tableLayout;
	}
	
	/**
	 * Init the data set of a table.
	 * @param table
	 * @param cellSet
	 */
	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {
		// The lookup map is shared by all tables, so each call replaces the entries with new ones
		// built for the current locale.
		attributeLookupMap.put("LASTNAME", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("FIRSTNAME", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("PORTRAIT", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setHideLabel(false).setCollapseColumn(false).setBlob(true, 1));
		// GENDER codes M and F map to the gender_male and gender_female resources and to the male
		// and female tooltips, with the Gender enum as the value type.
		attributeLookupMap.put("GENDER", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setHideLabel(true).setCollapseColumn(false).addResourceLookup("M","gender_male").addResourceLookup("F","gender_female").addTooltipLookup("M","male").addTooltipLookup("F","female").setEnum(true, Gender.class));
		// The two technical id columns are set to be collapsed.
		attributeLookupMap.put("__PERSON__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("__COMPANY__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));

		// The container is built from the shared coordinate list as createTabSheet has set it for
		// this tab, and the field keeps the most recent one for dataRefresh and
		// tableSettingsByUserProperties.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);

		dataSourceContainer.addExtras(table);
		// User settings are applied after the data source and extras, because the stored column
		// ids are checked against this container's properties.
		this.tableSettingsByUserProperties(table);
		
		table.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(ValueChangeEvent event) {
				Object value = table.getValue();
				
				// A selection is used only when it is an Integer or a collection with exactly one
				// Integer; for example, the value {7} gives row 7, while an empty or multiple
				// selection leaves -1 and sends nothing.
				int selection = -1;
				if (value instanceof Integer) {
					selection = ((Integer) value).intValue();
				} else if (value instanceof Collection) {
					if (((Collection<?>) value).size() == 1) {
						value = ((Collection<?>) value).iterator().next();
						if(value instanceof Integer){
							selection = ((Integer) value).intValue();
						}
					}
				}
				
				if (selection != -1) {
					// The row number indexes the datamart's list of primary keys for that alias,
					// so row 7 maps to the eighth person id.
					Object idObj = datamartInstance.getPrimaryListKeys("__Person__ID__").get(selection);
					
					EventDispatcherEvent evnt;
					// The sender name given here is what receiveEvent compares against, so this
					// view ignores its own selection events.
					evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.Person.id",
							"net.pelnono.helpdesk.tables.Employees");
						evnt.addItem(EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					
					// The id is also stored in the perspective context, so it remains available
					// there after the event is sent.
					SelectionStore.putSelectionToPerspectiveContext(
							getPart(),
							"net.pelnono.helpdesk.entities.Person.id", idObj);

					// Every other primary key alias sends its own SELECT event, with the topic
					// built as entity name, a dot, and attribute name, and with the key from the
					// same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Person__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
								EventDispatcherCommand.SELECT, 
								datamartInstance.getPrimaryList().get(alias).getEntityName() + "." +
								datamartInstance.getPrimaryList().get(alias).getAttributeName(),
								"net.pelnono.helpdesk.tables.Employees");
							evnt.addItem(EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}
		});
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			
			@Override
			public void columnCollapseStateChange(ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// getEnclosingClass on this anonymous listener gives EmployeesTable, so the key
				// has the form EmployeesTable's canonical name, the column id, then ".collapsed",
				// which is the form tableSettingsByUserProperties reads.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
				if (source instanceof CustomTable) {
					if(((CustomTable) source).isColumnCollapsed(columnId)){
						user.addToProperties(propertyKey, "true");
					} else {
						// When a column is expanded its property is removed, because only the
						// presence of a stored value causes a collapse on restore.
						user.removeFromProperties(propertyKey);
					}
				}
				
			}
		});
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			

			@Override
			public void columnReorder(ColumnReorderEvent event) {
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					// A LinkedHashMap keeps the visible column order, and that order is what
					// setVisibleColumns gets back on restore.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						// The fingerprint is the sum of the members' unique-name hash codes, or of
						// their object hash codes where no unique name is set; for example, two
						// names hashing to 10 and 20 store 30.
						int membersHash = 0;
						if (container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash += member
											.getUniqueName() != null
													? member.getUniqueName().hashCode()
													: member.hashCode();
								}
							}
						}
						// A column with no container or no position is stored with fingerprint 0.
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					if (visibleColumns != null) {
						user.addToProperties(propertyKey, visibleColumnsPositions);
					}
				}
				
			}
		});
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			

			@Override
			public void columnResize(ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				// The width is stored as a string and is parsed back in
				// tableSettingsByUserProperties.
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()+ ".width", String.valueOf(width));
			}
		});
		table.setImmediate(true);
	}

	/**
	 * Sets the table settings by user properties.
	 *
	 * @param table the new table settings by user properties
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		// The stored map links each column id to the fingerprint saved by the reorder listener.
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(getClass().getCanonicalName() + ".columns");
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			int membersHash;
			
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				// The fingerprints are computed from the dataSourceContainer field, which the
				// callers set to this table's container just before calling.
				CellSetIndexedContainer container = dataSourceContainer;
				membersHash = 0;
				if (container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += member
									.getUniqueName() != null
											? member.getUniqueName().hashCode()
											: member.hashCode();
						}
					}
				}
				
				// One mismatch, for example because the datamart columns changed, is enough to
				// skip the saved order and keep the default.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}

			if (unmodifiedVisibleColumns) {
				try {
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					// Unknown column ids make setVisibleColumns throw IllegalArgumentException,
					// and the table then keeps its default order.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e1) {
					// an invalid property id was recognized
					// never mind, it is just that the table looks fresh and clean by default
				}
			}
		}

		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// NumberFormatException is an IllegalArgumentException, so a width that cannot
					// be parsed is skipped by the same catch.
					int width = Integer.parseInt(widthStr);
					table.setColumnWidth(visibleId, width);
				} catch (IllegalArgumentException e1) {
					// an invalid property id was recognized
					// never mind, it is just that the table looks fresh and clean by default
				}
			}
		}

		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					// Any stored value collapses the column; expanded columns have no stored value
					// at all.
					table.setColumnCollapsed(propertyId, true);
				} 
			} catch (IllegalArgumentException e1) {
			}
		}
	}

	/**
	 * Refreshes data table components.
	 */
	public void dataRefresh() {
		try {
			// When called without a current UI, as from event threads, the UI of the first table
			// is made current.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// With no container yet, the fetch is skipped and a full render runs; otherwise a full
			// fetch is tried first, and renderData runs only when the container cannot take the
			// new cell set.
			if (dataSourceContainer == null
					|| !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables) {
				// Selections are checked again after the data changes, since the selected rows may
				// no longer exist.
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			// Any exception is logged with its full stack trace and not rethrown, so a failed
			// refresh leaves the current tables in place.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}
	
	/**
	 * Check if the filter setup is ready to render data. Some filters
	 * are obligatory to select data. If no value is set for one of these filters
	 * we can do nothing and report a message.
	 *
	 * @return true, if successful
	 */
	public boolean renderAllowed() {
		// With select-by-id on, the result is true at the first filter that is optional or has SQL
		// set. It is false only when there are no filters or every filter is mandatory with empty
		// SQL; for example, one mandatory filter with empty SQL followed by an optional one gives
		// true.
		if (getSelectById()) {
			for (DatamartFilter filter : this.datamartInstance.getFilters()) {
				if (!filter.isOptional()) {
					if (!filter.getSql().isEmpty()) {
						return true;
					}
				} else {
					return true;
				}
			}
		} else {
			return true;
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.user.IUser.UserLocaleListener#localeChanged(java.util.Locale)
	 */
	@Override
	public void localeChanged(Locale locale) {
		if(initDone){
			// The decorator, tables, lookups and current container all get the new locale, so the
			// filter texts and cell renderings change without a reload.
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

			// The view label is translated again with the key "Employees".
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Employees"));
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.osbp.runtime.common.event.IEventDispatcher.Receiver#receiveEvent(org.eclipse.osbp.runtime.common.event.EventDispatcherEvent)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
			switch (event.getCommand()) {
			case SELECT: {
				MPerspective perspective = eclipseContext.get(MPerspective.class);
				// accepted_senders comes from the active part's transient data; when it is absent,
				// every sender passes that check.
				ArrayList<String> allowedSenderParts = (ArrayList<String>)
												eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");

				// An event that carries a perspective is ignored unless that perspective equals
				// this view's own.
				if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
					// from foreign perspective -> ignore
				} else if (allowedSenderParts != null  && !allowedSenderParts.contains(event.getSender())) {
					// sender is not accepted -> ignore
				} else if (event.getSender().equals("net.pelnono.helpdesk.tables.Employees")) {
					// do not consume own events
				} else {
					// The data is rendered again only when the filter generator reports that the
					// selection changed one of its filters.
					if (filterGenerator.selectItem(event, getSelectById())) {
						renderData();
					}
				}
			}
			break;
			case REFRESH: {
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Employees")) {
					// A refresh on either the Company or the Employee topic clears the datamart
					// cache before refreshing, so the new fetch does not reuse cached results.
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
						datamartInstance.clearCache();
						this.dataRefresh();
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
						datamartInstance.clearCache();
						this.dataRefresh();
					}
				}
			}
			break;
			case SAVE:
			case DELETE: 
			{
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Employees")) {
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
						datamartInstance.clearCache();
						// After a save or delete the cache is cleared, but the tables are
						// refreshed only when the datamart contains the affected id.
						if (datamartInstance.contains(event.getData().get(EventDispatcherDataTag.ID))) {
							this.dataRefresh();
						}
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
						datamartInstance.clearCache();
						if (datamartInstance.contains(event.getData().get(EventDispatcherDataTag.ID))) {
							this.dataRefresh();
						}
					}
				}
			}
			break;
			default: 
			break;
			}
	}

	/* (non-Javadoc) - reacts to a change of a filter set at our filterGenerator
	 * @see org.eclipse.osbp.ui.api.datamart.IDatamartFilterGenerator.FilterChangeListener#filterChanged(org.eclipse.osbp.ui.api.datamart.DatamartFilter)
	 */
	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
	
			EventDispatcherEvent evnt;
			// A changed filter is sent out as a SELECT event, with the filter name as its topic
			// and the selected values as its data.
			evnt = new EventDispatcherEvent(perspective, EventDispatcherCommand.SELECT,
					changedFilter.getName(), 
					"net.pelnono.helpdesk.tables.Employees");
				evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		// The refresh also runs for a null filter, which sends no event.
		this.dataRefresh();
	}

	
}
