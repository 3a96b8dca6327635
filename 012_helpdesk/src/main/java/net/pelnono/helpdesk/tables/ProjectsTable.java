/*
 * A Vaadin view inside an Eclipse e4 workbench that shows the results of the Projects datamart as
 * filterable tables and keeps them in step with the rest of the application. createView builds the
 * layout, the datamart and its filter controls. createComponents loads a limited cell set and,
 * when more rows exist, loads the full set on a background thread and pushes it into the tables
 * through the UI. Axes beyond the second become nested tab sheets with one table at each leaf, and
 * the shared coordinateSystem list holds the active position of every axis. A table selection is
 * broadcast as SELECT events, while incoming dispatcher events and filter changes reload the data.
 * Column order, width and collapse state are stored in the user's properties and applied again
 * when a table is built.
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

import net.pelnono.helpdesk.datamarts.ProjectsDatamart;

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

public class ProjectsTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");
	
	/**
	 * Set to true only at the end of createView, so localeChanged ignores any locale event that
	 * arrives before the decorator, tables and lookup map exist.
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
	 * Holds one entry per cell set axis, each the index of the active position on that axis;
	 * createComponents refills it, and tab changes overwrite it with the stored snapshot of the
	 * chosen tab.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;
	
	@Inject
	private IBlobService blobService;
	
	private ProjectsDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	
	private boolean moreToLoad = false;

	private Component dataComponent;
	private boolean mustRefresh = false;

	/**
	 * Column lookups keyed by column name, shared with every CellSetIndexedContainer built for the
	 * tables so that a locale change reaches them too.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;

	/**
	 * Maps each tab sheet to one coordinate snapshot per tab, in tab order, so that selecting a
	 * tab can restore the coordinates of its table.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * Always the container most recently built, so with several tables it belongs to the last one;
	 * dataRefresh and localeChanged work only on this one.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Every table built by the current rendering; createComponents replaces the list, and the
	 * background fetch compares references to detect a newer rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;
	
	@Inject
	private IThemeResourceService themeResourceService;
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public ProjectsTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so that a null result leaves no stale container from an earlier load
		// behind.
		operativeDtoContainer = null; // force reload
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		// Read right after the query because createComponents relies on this flag to decide
		// whether a background fetch of the full result is needed.
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		if (tables != null) {
			/* Assign focus to the first table */ 
			if (!tables.isEmpty())
				tables.get(0).focus();
		}
	}
	
	@PostConstruct
	public void activate() {
		// Listeners are registered after initView, and deactivate removes them again, so the view
		// stops receiving locale and dispatcher events once it is destroyed.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// The filter listener is added only in createComponents or in the background fetch, and it
		// is removed here together with the others.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {

		// Puts this view into its own context under IE4Table so that code reading that context can
		// reach the table view.
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<CellSetFilterTable>();

		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// A text change timeout of 500 is applied to the filter bar fields that the decorator
		// creates.
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		// view layout manager
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		this.parent = parent;

		datamartInstance = new ProjectsDatamart();
		datamartInstance.setUser(user);

		// The filter generator reads its filters from the datamart instance and places its
		// controls through the layout manager on the next line.
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);
		
		// These collections are created here and never replaced later, so listeners and containers
		// may keep references to them.
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		initDone = true;

	}

	public void createComponents() {

		if (renderAllowed()) {

			// Only a limited result is loaded first so the view can appear quickly; the full
			// result follows in the background when moreToLoad is set.
			DerivedCellSet cellSet = getCellSet(true);
			// A null cell set is treated as a refused query, and the translated security message
			// is shown in place of the data.
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();
			// coordinate system contains the active tab position of each slicer dimension
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {

				if (moreToLoad) {
					
					final UI ui = UI.getCurrent();
					// Captures the list from this rendering; if createComponents runs again before
					// the fetch ends, tables points to a new list and the late result is dropped.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false,
									getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// now we push the data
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
									for (final CellSetFilterTable table : tables) {
										// One new container is built per table.
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext,
												attributeLookupMap, cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										// reset settings from user
										tableSettingsByUserProperties(table);
									}
									// The filter listener is registered only once the full data is
									// present, so filter changes made while the fetch runs do not
									// trigger this view's refresh.
									filterGenerator.addFilterChangeListener(ProjectsTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Cleared at once so that a later call does not start a second fetch for the
					// same rendering.
					moreToLoad = false;
				} else {
					//we now listen to the filter changes ourselves as the cellset has all the data
					filterGenerator.addFilterChangeListener(this);
				}
				
				// Adds one zero per axis; createTabSheet writes into these slots with set, which
				// would throw IndexOutOfBoundsException on an empty list.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// data needs at least 2 axes
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart Projects are needed to render Projects");
					return;
				}
				
				// For a cell set with three axes the list starts as [0, 0, 0] and createTabSheet
				// begins at axis index 2.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
				}
			} else {
				log.error("referenced datamart Projects generates no results");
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

	/*
	 * This method recursively creates tab sheets for every axis above the
	 * second one, one tab per position. Table creation occurs with the call to
	 * createTable when axisNo equals 2
	 */

	public Component createTabSheet(final DerivedCellSet cellSet, Integer axisNo) {
		// the first two axes are rendered as table, no tabs for them
		Component component = null;
		// Each level turns axis axisNo - 1 into tabs and recurses with that index; with axisNo 4
		// the outer sheet covers axis 3, the inner sheets axis 2, and the call with 2 builds the
		// table for axes 0 and 1.
		if (axisNo != 2) {
			Integer axis = axisNo - 1;
			final TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						// The tab sheet itself was not changed, so the coordinates of the chosen
						// table are copied into the same list.
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}

				}

				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					// When the selected tab holds a nested tab sheet, the search goes down to the
					// innermost sheet, whose snapshot names the table actually shown.
					if (tabsheet.getSelectedTab() instanceof TabSheet) {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					} else {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					}
				}
			});
			// Registered before tabs are added, so the listener's containsKey check can find this
			// sheet whenever it fires.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					// Joins the translated captions of all members of the position, for example
					// "North" and "Retail" give "North / Retail".
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title = title + " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// Sets this axis to the current tab before the snapshot and before recursing, so
				// with three axes the second tab stores [0, 0, 1] and its table is built while the
				// list reads the same.
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));

				// Recurses with the axis index itself, so the next level works on the axis below
				// this one.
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

	public Component createTable(DerivedCellSet cellSet) {
		final CellSetFilterTable table = new CellSetFilterTable();
		// The table sits inside a VerticalLayout, and that layout is what goes into the tab sheet
		// or the data area.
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
		// Added before initTable so that the table is already part of this rendering's list when
		// its data is bound.
		tables.add(table);

		initTable(table, cellSet);
		return tableLayout;
	}

	public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {
		// These three id columns are collapsed by default; each call to initTable replaces the
		// entries with new lookups in the current locale.
		attributeLookupMap.put("__PROJECT__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("__PERSON__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("__COMPANY__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));

		// The container receives the shared coordinateSystem list together with the cell set, from
		// which it builds its rows and columns.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);

		// Saved user settings are applied after the container is set, since they refer to column
		// ids that the container provides.
		tableSettingsByUserProperties(table);

		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				// Stays at -1 unless the value is an Integer or a collection holding exactly one
				// Integer, for example [7] gives 7, and any other value sends no event.
				int selection = -1;
				if (value instanceof Integer) {
					selection = (Integer) value;
				} else {
					if (value instanceof Collection) {
						if (((Collection) value).size() == 1) {
							value = ((Collection) value).iterator().next();
							if (value instanceof Integer) {
								selection = (Integer) value;
							}
						}
					}
				}
				if (selection != -1) {

					/* EVENT DISPATCHING START */
					// send our globally unique ID which will be evaluated by
					// other listeners
					Object idObj = datamartInstance.getPrimaryListKeys("__Project__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.Project.id", "net.pelnono.helpdesk.tables.Projects");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					
					// Stores the id in the perspective context as well, so other parts can read
					// the current project selection without receiving the event.
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Project.id", idObj);
					
					// send out other pk values
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						// not the globally unique ID:
						if ("__Project__ID__".equals(alias)) continue;
						
						evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
								EventDispatcherEvent.EventDispatcherCommand.SELECT, 
								datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + datamartInstance.getPrimaryList().get(alias).getAttributeName(), 
								"net.pelnono.helpdesk.tables.Projects");
						evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
						eventDispatcher.sendEvent(evnt);			
					}
					/** EVENT DISPATCHING END **/
				}

			}
		});

		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {

			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {

				Object columnId = event.getPropertyId();
				Object source = event.getSource();

				// The enclosing class of this listener is ProjectsTable, so the key matches the
				// one tableSettingsByUserProperties builds from getClass().
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable)
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						// Only collapsed columns are stored; expanding a column removes its key,
						// so a missing key means the column is shown.
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}

			}
		});

		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {

			public void columnReorder(CustomTable.ColumnReorderEvent event) {

				Object source = event.getSource();

				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {

					// A LinkedHashMap keeps the visible column order, which is what gets restored
					// later from the key set.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					final Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						int membersHash = 0;
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						if (container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);							
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									// make a dependency to the members for this column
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

			public void columnResize(CustomTable.ColumnResizeEvent event) {

				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();

				// Every resize stores the new width as a string under a key for that column, and
				// the last value stored wins.
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));

			}
		});

		table.setImmediate(true);

	}

	public void tableSettingsByUserProperties(CellSetFilterTable table) {

		// Reads the column map stored by the reorder listener, keyed by the same class name.
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(this.getClass().getCanonicalName() + ".columns");

		if (visibleColumnsMap != null) {
			// we have to check, whether the visibleColumnsMap was built on data
			// that is still valid. it could be a possibility, that the data
			// model has changed.
			boolean unmodifiedVisibleColumns = true;
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {

				// compute the hash sum of all members of this column
				// if the sum does not yield to the old sum - the column
				// dependency was modified
				int membersHash = 0;
				// Hashes come from the container set most recently, which for every call in this
				// class is the container just bound to the table given here.
				CellSetIndexedContainer container = dataSourceContainer;
				if (container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							// make a dependency to the members for this column
							membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
						}
					}
				}
				// One mismatch is enough to skip restoring the order, because the saved columns
				// may no longer cover the same members after the data model changed.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}

			if (unmodifiedVisibleColumns) {
				try {
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					final Object[] visibleColumns = visibleColumnsMap.keySet().toArray();

					// The key set is in saved order, since the reorder listener stored a
					// LinkedHashMap.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
				}
			}
		}

		for (final Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// A stored width that is not a number throws NumberFormatException, a subclass
					// of IllegalArgumentException, so that column keeps its default width.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}

		// Looks at every container property, not only the visible ones, so columns that are hidden
		// by default can be collapsed too.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {

			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(
					this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");

			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}

	}

	public void dataRefresh() {
		try {
			// Refreshes that start outside a request thread carry no current UI, so the UI of the
			// first table is used for the calls that follow.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					// thread does not carry a ui -> reuse the ui of the first table
					UI.setCurrent(table.getUI());
					break;
				}
			}

			// Loads the full result and tries to update the existing container in place; with no
			// container, or when updating fails, the whole view is rendered again.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables) {
				// After the rows change, each table checks its selection against the new data.
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			// Any failure is caught and logged with its full stack trace, so a refresh triggered
			// by an event never throws back to the dispatcher or filter.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();

			log.error("table data refresh:{}", exceptionDetails);
		}
	}

	public boolean renderAllowed() {
		// getSelectById returns false in this class, so renderAllowed returns true and the filter
		// loop below does not run.
		if (getSelectById()) {
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				// When select by id is on, rendering needs at least one optional filter or one
				// filter whose SQL is not empty.
				if (filter.isOptional()) {
					return true;
				} else {
					if (!filter.getSql().isEmpty())
						return true;
				}
			}
			return false;
		}
		return true;
	}

	public void localeChanged(Locale locale) {
		if (!initDone)
			return;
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
		// The view's label is translated again so that the caption follows the new locale.
		layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Projects"));
	}

	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case REFRESH:
			// Events this view sent itself are ignored, so its own broadcasts never cause a reload
			// here.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Projects")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Project")) {
					// The cache is cleared before the reload so that dataRefresh queries the
					// database and not old results.
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case DELETE:
		case SAVE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Projects")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Project")) {
					// The cache is cleared for every save or delete on the topic, but the view
					// reloads only when the datamart contains the affected id.
					datamartInstance.clearCache();
					if (datamartInstance
							.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					if (datamartInstance
							.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
					datamartInstance.clearCache();
					if (datamartInstance
							.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
			}
			break;
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// A list stored under accepted_senders in the active part's transient data limits
			// which senders are heard; when it is absent, any sender is accepted.
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
			/***
			 * we listen only for events from the same perspective.
			 * (otherwise we cannot guarantee that the referenced ID is in
			 * this datamart) - but we can make exceptions for these parts which
			 * are allowed to receive those
			 */
			if ((event.getPerspective()==null || //no perspective information - we receive always, as we do not know which original perspective we have
					(perspective != null &&
					event.getPerspective().equals(perspective))) &&
					((allowedSenderParts != null && //we have a filter and receive only events sent from parts that are listed there
					allowedSenderParts.contains(event.getSender())) || allowedSenderParts == null)) {
				
				if (event.getSender().equals("net.pelnono.helpdesk.tables.Projects"))
					return;

				// The filter generator applies the selected id to its filters and returns true
				// only when a filter changed, and only then is the view rendered again.
				if (filterGenerator.selectItem(event, getSelectById())) {
					renderData();
				}

			}
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A real filter change is broadcast as a SELECT on the filter's name, carrying its
		// selected data, so other parts can follow it; a null filter only reloads this view.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(
				perspective, 
				EventDispatcherEvent.EventDispatcherCommand.SELECT, 
				changedFilter.getName(), "net.pelnono.helpdesk.tables.Projects");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
