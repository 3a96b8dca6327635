/*
 * Shows the results of a causes datamart as filterable Vaadin tables inside an Eclipse e4 hybrid
 * view, with nested tab sheets for every axis beyond the first two. createView builds the layout,
 * the filter controls and the datamart. createComponents fetches a limited cell set and renders
 * it, and when the datamart reports more rows it loads the full set on a background thread and
 * swaps the table containers under the UI lock. A shared coordinate list holds one index per axis:
 * tab construction and tab switches write it, and the table containers are built from it. Row
 * selection and filter changes are broadcast as SELECT events, column width, order and collapse
 * state are saved to and restored from user properties, and events from other parts trigger a
 * reselect or a data refresh.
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

import net.pelnono.helpdesk.datamarts.CausesDatamart;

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
 * Listens to locale changes, dispatcher events and filter changes; activate registers the first
 * two, while the filter listener is added in createComponents.
 */
public class CausesTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {
	private static Logger log = LoggerFactory.getLogger("tables"); //$NON-NLS-1$
	/**
	 * Set as the last step of createView; localeChanged does nothing before then because the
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
	 * One entry per cell set axis, holding the current position index on that axis; the same list
	 * instance goes to every CellSetIndexedContainer, so it is cleared and refilled in place,
	 * never replaced.
	 */
	private ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;
	@Inject
	private IDSLMetadataService dslMetadataService;
	@Inject
	private IBlobService blobService;
	private CausesDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart after every getCellSet; true means the limited fetch was cut short,
	 * which starts the background full fetch in createComponents.
	 */
	private boolean moreToLoad = false;
	private Component dataComponent;
	@SuppressWarnings("unused")
	private boolean mustRefresh = false;
	/**
	 * Keyed by column alias and shared by every container; localeChanged updates each entry.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Maps each tab sheet to one coordinate snapshot per tab, stored in tab order so a tab's
	 * position indexes its snapshot.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Holds only the most recently created container, even when several tables exist; dataRefresh
	 * and tableSettingsByUserProperties work with it.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	@SuppressWarnings("unused")
	private OperativeDtoContainer operativeDtoContainer;
	/**
	 * Replaced by a new list on every createComponents; the background fetch compares list
	 * identity to detect an outdated render.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public CausesTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clearing the operative DTO container first means a null result leaves no stale container
	 * behind; limited=true requests the shortened result used for the first render.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		// Only the first table receives focus, and nothing happens before any table exists.
		if (tables!=null && !tables.isEmpty()){
			tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		super.initView();

		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * Unregisters the same listeners that activate and createComponents registered.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {
		// Publishes this view as the IE4Table in its context.
		getContext().set(IE4Table.class, this);
		
		tables  = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// All tables share this decorator, so the 500 ms delay before a typed filter text applies
		// holds for each of them.
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		layoutManager = new ViewLayoutManager();
		// The layout manager must be initialised before createUIFilters below, which places the
		// filter controls through it.
		layoutManager.init(parent);
		this.parent = parent;
	
		// The datamart is created and given the user before the filter generator wraps it.
		datamartInstance = new CausesDatamart();
		datamartInstance.setUser(user);
		
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		initDone = true;
	}

	/**
	 * Does nothing when renderAllowed is false; a null cell set shows the translated security
	 * message in the data area and returns before the existing components are cleared.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			final DerivedCellSet cellSet = getCellSet(true);
			if (cellSet==null){
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(),"securityMessage"), layoutManager.getDataArea());
				return;
			}
			layoutManager.getDataArea().removeAllComponents();
			
			// Cleared in place because existing containers hold this same list instance.
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();
			
			if (cellSet != null) {
				// The UI and the current tables list are captured here on the UI thread, so the
				// background result can be checked against a newer render.
				if (moreToLoad) {
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							// Runs off the UI thread. Passing false asks for the unlimited result
							// set, while the first render used the limited one. The UI used further
							// down is captured on the UI thread before this thread starts.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// Runs on the UI thread through UI.access, so the tables are read and
							// swapped under the session lock.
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
									// Each table gets a new container over the full cell set, and
									// its saved column settings are applied again because the
									// container was replaced.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In the truncated case the filter listener is registered only
									// once the full data is shown; the else branch registers it at
									// once.
									filterGenerator.addFilterChangeListener(CausesTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Reset at once so this render starts no second background fetch.
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}

				// Starts every axis at position 0; createTabSheet later calls set on these
				// entries, which needs the list to be exactly as long as the axis count.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// at least 2 axes are needed to render Causes
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart Causes are needed to render Causes");	//$NON-NLS-1$
					return;
				}

				// The axis count is the recursion depth: with 2 axes the result is a single table
				// layout, with 3 axes it is a tab sheet over axis 2 whose tabs each hold a table,
				// with 4 axes a tab sheet over axis 3 holding tab sheets over axis 2.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());

				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent"); //$NON-NLS-1$
					layoutManager.getDataArea().addComponent(dataComponent);
					// Expand ratio 1 lets the component take all space left in the data area.
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
				}
			} else {
				log.error("referenced datamart Causes generates no results");	//$NON-NLS-1$
			}
		}

	}

	public void setEnableManualInput(boolean manualInput) {

	}

	public void setInput(Object dto){

	}

	private boolean getSelectById(){
		// Always false, so renderAllowed always returns true and selectItem receives false.
		return false;
	}

	/**
	 * Recursive: axisNo counts the axes still to lay out, each level builds tabs over axis
	 * axisNo-1, and axisNo 2 is the base case that builds a table.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		final TabSheet tabsheet;		
		Component component = null;
		
		// TabSheet
		if (axisNo != 2) {
			final Integer axis = axisNo - 1;
			tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			
			// On a tab switch the shared coordinate list is overwritten with a stored snapshot;
			// getCoordinates descends through nested sheets to the innermost selected tab, so the
			// snapshot used is the deepest and most complete one.
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));					
					}
				}

				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					}
					return getCoordinates((TabSheet) tabsheet.getSelectedTab());
				}
				
			});
			
			// Registered before any tab is added, keeping snapshot list index equal to tab
			// position.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			final DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				// Joins the translated captions of the position's members with " / ", so members
				// captioned A and B give the title "A / B".
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(),member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(),member.getCaption()); //$NON-NLS-1$
					}					
				}
				// Sets this axis to the tab index and copies the whole list before recursing, so
				// later set calls don't alter the snapshot; with 3 axes, the second tab on axis 2
				// stores [0, 0, 1].
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
				component = createTabSheet(cellSet, axis);	// createTabSheet Recursion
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
			// The table is built from the coordinate list as it stands now, with the outer axes
			// already set to the enclosing tabs.
			return createTable(cellSet);
		}
	}

	/**
	 * The table is added to tables before initTable runs, and the wrapping layout, not the table,
	 * is returned as the tab content.
	 */
	public Component createTable(DerivedCellSet cellSet) {

		// Table
		final CellSetFilterTable table = new CellSetFilterTable();
		final VerticalLayout tableLayout = new VerticalLayout();

		table.setImmediate(true);
		table.setMultiSelect(false);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		table.setId("table"); //$NON-NLS-1$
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
	 * Column settings from user properties are applied only after the container is set, because
	 * they read the container's columns.
	 */
	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {
		// These two ID aliases get lookups flagged as collapsed columns.
		attributeLookupMap.put("__CAUSESET__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("__CAUSE__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);

		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				// Resolves the selection to a row index: an Integer directly, or a collection with
				// exactly one Integer; anything else keeps -1 and sends nothing.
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
					// The row index selects the key from the datamart's primary key list for the
					// cause ID alias.
					Object idObj = datamartInstance.getPrimaryListKeys("__Cause__ID__").get(selection);
					
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.Cause.id", "net.pelnono.helpdesk.tables.Causes");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					// The selected ID is also stored in the perspective context under the same
					// topic.
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Cause.id", idObj);
					// Each other primary key alias gets its own SELECT event, with a topic of
					// entity name plus attribute name and the key from the same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						// filter all Datamart ID columns
						if (!"__Cause__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + 
									datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.Causes");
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
				// Keys are built from the enclosing class name plus the column ID, matching the
				// keys tableSettingsByUserProperties reads back.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed"; //$NON-NLS-1$ //$NON-NLS-2$
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						// A collapsed column is saved as "true" and an expanded one has its key
						// removed, so only collapsed columns are stored.
						user.addToProperties(propertyKey, "true"); //$NON-NLS-1$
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
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns"; //$NON-NLS-1$
				if (source instanceof CellSetFilterTable) {
					// A LinkedHashMap keeps the visible columns in display order, each mapped to a
					// fingerprint of its position's members.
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
									// The fingerprint sums the hash codes of member unique names,
									// or the member's own hash code when the unique name is null;
									// a column with no container or position gets 0.
									membersHash += ((member.getUniqueName()!=null)?member.getUniqueName().hashCode():member.hashCode());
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
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width"; //$NON-NLS-1$ //$NON-NLS-2$
				// The width is stored as a decimal string and parsed again on restore.
				user.addToProperties(propertyKey, String.valueOf(width));
			}
		});
		table.setImmediate(true);
	}

	/**
	 * Restores saved column order, widths and collapse state for one table; the fingerprints are
	 * recomputed from dataSourceContainer, the last container created.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(this.getClass().getCanonicalName() + ".columns"); //$NON-NLS-1$
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for(Object visibleColumnKey : visibleColumnsMap.keySet()){
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += ((member.getUniqueName()!=null)?member.getUniqueName().hashCode():member.hashCode());
						}
					}
				}
				// A single mismatch skips the whole order restore: if a saved column's members
				// changed, its hash sum differs from the stored one and the default column order
				// stays.
				if(!(membersHash == visibleColumnsMap.get(visibleColumnKey))){
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if(unmodifiedVisibleColumns){
				try {
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
				}			
			}
		}

		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width"); //$NON-NLS-1$ //$NON-NLS-2$
			if (widthStr != null) {
				try {
					// A non-numeric stored width throws NumberFormatException, an
					// IllegalArgumentException, so the column keeps its default width.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed"); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				// Any non-null stored value collapses the column; the value itself is not read.
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Tries an incremental update with the full result set, and falls back to a complete rerender
	 * when there is no container or updateContainer returns false; exceptions are logged with
	 * their stack trace and not rethrown.
	 */
	public void dataRefresh() {
		try {
			// Without a current UI, as on a non-UI thread, the first table's UI is set as current
			// before any data work.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			if ((dataSourceContainer == null) || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");	//$NON-NLS-1$
				renderData();
			}
			for (CellSetFilterTable table : tables) {
				// Each table's selection is checked against the refreshed data.
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);	//$NON-NLS-1$
		}

	}

	/**
	 * In select-by-id mode rendering is allowed once any filter is optional or has non-empty SQL,
	 * and refused when none does; outside that mode it is always allowed.
	 */
	public boolean renderAllowed() {
		if (getSelectById()) {
			// check if a mandatory filter is set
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
			// The view's label is translated again for the new locale.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(),"Causes")); //$NON-NLS-1$
		}
	}

	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			// A SELECT is ignored if it names a perspective other than this view's, or if this
			// view has none.
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			MPart activePart = eclipseContext.getActive(MPart.class);
			ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart.getTransientData().get("accepted_senders");
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))){
				// do nothing
			} else {
				// When the active part lists accepted senders only those senders count; with no
				// list every sender is accepted.
				if ((allowedSenderParts != null && allowedSenderParts.contains(event.getSender())) || allowedSenderParts == null){
					// Events sent by this view are skipped; the view rerenders only when the
					// filter generator reports that the selection changed its filters.
					if (!event.getSender().equals("net.pelnono.helpdesk.tables.Causes")) {
						if (filterGenerator.selectItem(event, getSelectById())) {
							renderData();
						}
					}
				}
			}
			break;
		// For the CauseSet and Cause topics the datamart cache is cleared and the data refreshed
		// unconditionally.
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Causes")) {	//$NON-NLS-1$
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.CauseSet")) { //$NON-NLS-1$
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Cause")) { //$NON-NLS-1$
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Causes")) {	//$NON-NLS-1$
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.CauseSet")) { //$NON-NLS-1$
					datamartInstance.clearCache();
					// After a save or delete the cache is always cleared, but the data is
					// refreshed only when the datamart contains the affected ID.
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Cause")) { //$NON-NLS-1$
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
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
		// A non-null filter's selected data is sent as a SELECT under the filter's name; a refresh
		// follows either way, even for a null filter.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(), "net.pelnono.helpdesk.tables.Causes"); //$NON-NLS-1$
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
