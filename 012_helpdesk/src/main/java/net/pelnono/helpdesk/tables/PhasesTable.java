/*
 * Shows the Phases datamart result as filterable tables inside nested tab sheets in an e4/Vaadin
 * view, and keeps them in step with selection, refresh, save and delete events. createView builds
 * the layout, the datamart and the filter UI. createComponents then fetches a limited cell set and
 * builds, through createTabSheet, one tab level for each axis above the first two, ending in
 * createTable and initTable for each table. When the datamart reports more rows, a background
 * thread loads the full result and swaps the containers through UI.access. Row selections are
 * broadcast as SELECT events, column layout changes are saved in user properties and restored by
 * tableSettingsByUserProperties, and dataRefresh updates the container in place or rerenders.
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

import net.pelnono.helpdesk.datamarts.PhasesDatamart;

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

/**
 * Acts at once as the view, a locale listener, an event receiver, an E4 table and a filter
 * listener; activate and createComponents register these roles and deactivate removes them.
 */
@SuppressWarnings("all")
public class PhasesTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");
	
	// control
	private boolean initDone = false;
	private VerticalLayout parent;

	@Inject
	private IEclipseContext eclipseContext;

	@Inject
	private IUser user;

	@Inject
	private IEventDispatcher eventDispatcher;

	// layout and positioning
	private ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;

	// datamart stuff and services
	@Inject
	private IDSLMetadataService dslMetadataService;
	@Inject
	private IBlobService blobService;
	private PhasesDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart after each getCellSet call; when it is true after the limited
	 * fetch, createComponents starts the full background load and then clears it.
	 */
	private boolean moreToLoad = false;

	// data
	private Component dataComponent;
	private boolean mustRefresh = false;
	/**
	 * Column settings keyed by attribute alias; initTable fills it, every container built
	 * afterwards receives it, and localeChanged pushes a new locale into each entry.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * For each TabSheet built by createTabSheet, the coordinate snapshot of each tab, indexed by
	 * tab position; the tab change listener copies the matching snapshot back into
	 * coordinateSystem.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Holds the container built last, so with several tables it belongs to the final one;
	 * dataRefresh tries to update only this container in place.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
	/**
	 * Tables of the current rendering; createComponents replaces the list object, and the
	 * background load compares list identity to drop results meant for an older rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;
	@Inject
	private IPresentationEngine renderingEngine;
	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * One decorator shared by all tables, so a locale change needs to be set on it only once.
	 */
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public PhasesTable(VerticalLayout layout, IEclipseContext context, MApplication app) {
		super(layout, context, app);
	}
	
	/**
	 * One index per cell set axis; an entry at index 2 or above selects the tab at that nested
	 * level, and this same list object is passed to every container built from it.
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clears the operative DTO container before fetching, so a null result leaves it null; limited
	 * chooses the first partial result over the full one.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = this.datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		this.moreToLoad = this.datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/**
	 * Only the first table of the current rendering takes focus; with no tables, nothing happens.
	 */
	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}
	
	/**
	 * Registers for locale and dispatcher events after the superclass view setup.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
		
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}
	
	/**
	 * Removes the listeners added in activate and createComponents before the superclass tears the
	 * view down.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}
	
	public void createView(VerticalLayout parent) {
		// Publishing this view in the context under IE4Table lets context lookups for that type
		// reach it.
		getContext().set(IE4Table.class, this);
		this.tables = new ArrayList<CellSetFilterTable>();
		this.tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		this.tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		this.layoutManager = new ViewLayoutManager();
		this.layoutManager.init(parent);

		this.parent = parent;
		// datamart stuff
		this.datamartInstance = new PhasesDatamart();
		this.datamartInstance.setUser(user);
		this.filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(),true,10);
		this.filterGenerator.createUIFilters(layoutManager);

		// layout and positioning
		this.coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		// Set last, so localeChanged ignores locale changes until every field above exists.
		initDone = true;
	}
	
	/**
	 * Renders only when renderAllowed agrees; each run clears the data area and the coordinate
	 * system and starts a new tables list, then builds from a limited fetch.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet;
				cellSet = getCellSet(true);
			// A null cell set shows the translated security message and returns before the data
			// area is cleared.
			if (cellSet == null) {
				promptSecurityMessage(this.dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"), layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			this.tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				if (moreToLoad) {
					// load table in background thread
					final UI ui = UI.getCurrent();
					// Keeps a reference to this rendering's list, so the UI callback can tell
					// whether a later createComponents call has replaced it.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						@Override
						public void run() {
							final DerivedCellSet cellSetAll = PhasesTable.this.datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// Component changes must go through UI.access because this runs
							// off the request thread.
							ui.access(new Runnable() {
								@Override
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									// recreate container if necessary
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									for (final CellSetFilterTable table : tables) {
										// A new container is built for each table.
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In the background path the filter listener is added only
									// after the full data arrives, once.
									filterGenerator.addFilterChangeListener(PhasesTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Cleared at once, so a later rendering starts a background load only if its
					// own limited fetch sets the flag again.
					moreToLoad = false;
				} else {
					// With the full result already shown, the filter listener is attached right
					// away.
					filterGenerator.addFilterChangeListener(this);
				}

				// Example: a cell set with 3 axes leaves the coordinate system as [0, 0, 0] before
				// tabs are built.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart Phases are needed to render Phases");
				} else {
					// The axis count is passed as axisNo, so with exactly 2 axes this yields a
					// single table, and with more it yields nested tab sheets.
					dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
					if (dataComponent != null) {
						dataComponent.setSizeFull();
						dataComponent.setId("dataComponent");
						layoutManager.getDataArea().addComponent(dataComponent);
						layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
					}
				}
			} else {
				log.error("referenced datamart Phases generates no results");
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
	 * Recursive: with axisNo other than 2, the tabs follow axis axisNo - 1, one per position, and
	 * each tab holds the result of recursing with that axis index; at 2 it returns a table.
	 * Example: with 3 axes, the outer sheet tabs axis 2 and each tab holds a table; with 4 axes,
	 * axis 3 gives outer tabs that each hold a sheet tabbing axis 2.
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
					// update coordinate system
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					// When the selected tab is itself a sheet, the lookup goes down to the
					// innermost selected tab, whose stored snapshot holds the full coordinates.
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
				String title = null;
				// Multi-member positions join their translated captions with " / ", for example
				// "Phase A / Project X".
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = this.dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + this.dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// Example: with 3 axes and two positions on axis 2, tab 0 stores [0, 0, 0] and tab
				// 1 stores [0, 0, 1]; the nested build runs while the coordinate system holds that
				// tab's value.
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
			return createTable(cellSet);
		}

	}

	/**
	 * Returns the wrapping layout, not the table; the table joins tables before initTable so that
	 * later listeners and refreshes can reach it.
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
		// initialize the standard settings of the table
		initTable(table, cellSet);
		return tableLayout;
	}

	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {


		// Both id columns are registered with collapsed columns, so they start hidden but can be
		// shown from the column menu.
		attributeLookupMap.put("__PROJECT__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
.setCollapseColumn(true));
attributeLookupMap.put("__PROJECTPHASE__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
.setCollapseColumn(true));
		
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);

		dataSourceContainer.addExtras(table);

		
		// Saved user settings are applied only after the container is set, because they look up
		// the container's column positions.
		tableSettingsByUserProperties(table);
		
		table.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The item id may come as an Integer or as a one-element collection; anything else
				// leaves selection at -1 and nothing is sent.
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = (int) value;
				} else if (value instanceof Collection && ((Collection) value).size() == 1) {
					value = ((Collection) value).iterator().next();
					if (value instanceof Integer) {
						selection = (int) value;
					}
				}
				if (selection != -1) {



					// The item id serves as the index into the datamart's primary key lists; for
					// example, row 3 sends the fourth ProjectPhase id.
					Object idObj = datamartInstance.getPrimaryListKeys("__ProjectPhase__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.ProjectPhase.id", "net.pelnono.helpdesk.tables.Phases");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);

					// The id is also stored in the perspective context, where it stays after this
					// event.
					SelectionStore.putSelectionToPerspectiveContext(getPart(),"net.pelnono.helpdesk.entities.ProjectPhase.id",idObj);

					// Each other primary key alias gets its own SELECT event, with the topic built
					// as entity name plus "." plus attribute name, taken from the same row index.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__ProjectPhase__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, (datamartInstance.getPrimaryList().get(alias).getEntityName()) + "."
									+ (datamartInstance.getPrimaryList().get(alias).getAttributeName()), "net.pelnono.helpdesk.tables.Phases");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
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
				// The enclosing class is PhasesTable, so a column "name" gives the key
				// "net.pelnono.helpdesk.tables.PhasesTable.name.collapsed"; expanding a column
				// removes the key.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey,"true");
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
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";

				if (source instanceof CellSetFilterTable) {
					// Maps each visible column id, in display order, to a sum of its members'
					// unique name hashes, so a restore can detect that the column structure has
					// changed; int overflow wraps the same way on save and on compare.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<>();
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
									membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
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
			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				// Widths are saved as strings, one key per column, and
				// tableSettingsByUserProperties parses them back.
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
			}
		});

		table.setImmediate(true);
	}

	/**
	 * Restores the saved order, widths and collapsed states for this view. The saved order applies
	 * only if every saved column still gives the same member hash as when it was saved.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(getClass().getCanonicalName() + ".columns");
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
							membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
						}
					}
				}
				// A single mismatch, including a saved column that is no longer present and so
				// hashes to 0, drops the whole saved order and keeps the default columns.
				if (!(membersHash == visibleColumnsMap.get(visibleColumnKey))) {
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
				}
				catch( IllegalArgumentException iae ) {}
			}
		}

		// NumberFormatException extends IllegalArgumentException, so an unparseable saved width is
		// skipped together with an unknown column.
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));	
				}
				catch( IllegalArgumentException iae ) {}
			}
		}

		// Any saved value at all collapses the column; the saved text itself is not checked.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {			
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			}
			catch( IllegalArgumentException iae ) {}
		}
	}

	@Override
	public void dataRefresh() {
		try {
			// UI can be null if the event was sent
			if (UI.getCurrent() == null) {
				// The loop exits after the first table; with no tables, UI.getCurrent stays null.
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// Tries an in-place update with the full result first; a null container or a failed
			// update falls back to a full rerender.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// The data may have changed, so each table checks its selection again after the
			// update.
			for (CellSetFilterTable table : tables) {
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			// Failures are logged with their full stack trace and not rethrown, so an event sender
			// is not interrupted.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}
	
	/**
	 * As getSelectById returns false, this returns true; the filter check below would require at
	 * least one optional filter, or a filter with SQL.
	 */
	public boolean renderAllowed() {
		if (getSelectById()) {
			for (DatamartFilter filter : this.datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					return true;
				}
				if (!filter.getSql().isEmpty()) {
					return true;
				}
			}
			//TODO: promptSelectionMessage
			return false;
		} 
		return true;
	}

	/**
	 * Set the correct locale on ui changes
	 */
	public void localeChanged(Locale locale) {
		// Ignored until createView has finished, because the decorator, the tables and the layout
		// manager do not exist before that.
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
			// The view caption is translated again in the new locale.
			this.layoutManager.setLabelValue(this.dslMetadataService.translate(locale.toLanguageTag(), "Phases"));
		}
	}
	
	/**
	 * Events from this view's own sender id are ignored for every command handled here.
	 */
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
			case SELECT: {
				MPerspective perspective = eclipseContext.get(MPerspective.class);
				// The accepted sender list comes from the active part's transient data; a null
				// list accepts every sender.
				ArrayList<String> allowedSenderParts =  (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
				// An event tied to a perspective is dropped unless it matches the one in this
				// context; events without a perspective pass.
				if (event.getPerspective() != null){
					if (perspective == null || !((event.getPerspective().equals(perspective)))){
						break;
					}
				} 
				if ((allowedSenderParts != null && allowedSenderParts.contains(event.getSender())) || allowedSenderParts == null){
					if (event.getSender().equals("net.pelnono.helpdesk.tables.Phases")) {
						// own selection events are ignored
					} else {
						// The view rerenders only when the filter generator reports that the
						// selection changed a filter.
						if (filterGenerator.selectItem(event, getSelectById())) {
							this.renderData();
						}
					}
				}
				break;
			}
			case REFRESH: {
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Phases")) {
					// Changes to either entity clear the cached results and refresh
					// unconditionally.
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.ProjectPhase")) {
						datamartInstance.clearCache();
						this.dataRefresh();
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Project")) {
						datamartInstance.clearCache();
						this.dataRefresh();
					}
				}
				break;
			}
			case SAVE:
			case DELETE: {
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Phases")) {
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.ProjectPhase")) {
						datamartInstance.clearCache();
						// After a save or delete, the view refreshes only if the affected id
						// appears in the datamart's current data.
						if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							this.dataRefresh();
						}
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Project")) {
						datamartInstance.clearCache();
						if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							this.dataRefresh();
						}
					}
				}
				break;
			}
			default:
				break;
		}
	}



	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A non-null filter is broadcast as a SELECT event with the filter name as its topic, so
		// other views can follow it; the refresh below runs in both cases.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(), "net.pelnono.helpdesk.tables.Phases");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		this.dataRefresh();
	}

}
