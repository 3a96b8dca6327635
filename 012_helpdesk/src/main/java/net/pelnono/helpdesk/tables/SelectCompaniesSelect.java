/*
 * Shows the Companies datamart as a filterable multi-select table with row checkboxes, nested in
 * tab sheets when the result has more than two axes. createView builds the layout, the datamart
 * and its UI filters. createComponents fetches a limited result, builds the tab-sheet and table
 * tree, and may start a background fetch that later refills every table with the full result. A
 * single selected row is broadcast through the event dispatcher; checked rows are written to the
 * running BPM task's workload, or to the perspective's selection store when there is no task.
 * Incoming dispatcher events and filter changes trigger a refresh, and column order, width and
 * collapse state are saved to and restored from the user's properties.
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
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import net.pelnono.helpdesk.datamarts.CompaniesDatamart;
import net.pelnono.helpdesk.dtos.CompanyDto;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.bpm.api.BPMTaskSummary;
import org.eclipse.osbp.bpm.api.IBPMTaskClient;
import org.eclipse.osbp.bpm.api.IBlipBPMWorkloadModifiableItem;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.event.SelectionStore;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.IDatamartFilterGenerator;
import org.eclipse.osbp.ui.api.e4.IE4Table;
import org.eclipse.osbp.ui.api.layout.IViewLayoutManager;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.table.ITableRowCheckListener;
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
import org.eclipse.osbp.xtext.table.common.CheckboxSelectionCellSetFilterTable;
import org.eclipse.osbp.xtext.table.common.PropertyLookup;
import org.eclipse.osbp.xtext.table.common.TableFilterDecorator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class SelectCompaniesSelect extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener, ITableRowCheckListener.CheckRecipient {

	/**
	 * Static, so one logger named "tables" is shared by every instance of this view.
	 */
	private static Logger log = LoggerFactory.getLogger("tables"); //$NON-NLS-1$
	
	/** The <code>boolean</code> indicates if {@link #createView(VerticalLayout)} was done yet. */
	private boolean initDone = false;
	
	/* generic tabletype */
	private VerticalLayout parent;
	
	@Inject
	private IEclipseContext eclipseContext;
	
	@Inject
	private IUser user;
	
	@Inject
	private IEventDispatcher eventDispatcher;
	
	/**
	 * Holds one index per cell-set axis and selects which slice a container shows; createTabSheet
	 * writes the current tab index into it, and a tab change overwrites it with the stored
	 * snapshot for that tab.
	 */
	private ArrayList<Integer> coordinateSystem;
	
	private IViewLayoutManager layoutManager;
	
	@Inject
	private IDSLMetadataService dslMetadataService;
	
	@Inject
	private IBlobService blobService;
	
	private CompaniesDatamart datamartInstance;
	
	private IDatamartFilterGenerator filterGenerator;

	/** The boolean moreToLoad indicates if all data will be loaded or some data will be loaded in background */
	private boolean moreToLoad = false;
	
	/**
	 * The root component currently placed in the data area; it is removed before a new one is
	 * added, so at most one exists.
	 */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * Column alias to lookup, filled in initTable and passed to every container; localeChanged
	 * updates each entry.
	 */
	private HashMap<String,PropertyLookup> attributeLookupMap;

	/**
	 * Maps each tab sheet to one coordinate snapshot per tab, in tab order, so a tab's position
	 * indexes its snapshot.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	/**
	 * Only the most recently created container is kept here; refresh, workload selection and
	 * rowChecked all read from it.
	 */
	private CellSetIndexedContainer dataSourceContainer;

	/**
	 * Set by getCellSet and by the background fetch, and reset to null first, so a null result
	 * leaves no stale container behind.
	 */
	private OperativeDtoContainer operativeDtoContainer;
	
	/**
	 * The tables of the current rendering; createComponents replaces the list object, and the
	 * background fetch uses that identity to detect stale results.
	 */
	private ArrayList<CellSetFilterTable> tables;
	
	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	private TableFilterDecorator tableFilterDecorator;

	@Inject
	@Optional
	private	IBPMTaskClient taskClient;

	/**
	 * Overwritten by every createTable call, so it holds the last table built;
	 * selectItemsFromWorkloadDto sets its value.
	 */
	private CheckboxSelectionCellSetFilterTable selectTable;

	/**
	 * Read from the part's transient data in createView; a non-null taskSummary switches
	 * rowChecked and selectItemsFromWorkloadDto into task mode.
	 */
	private IBlipBPMWorkloadModifiableItem workLoadItem;

	private BPMTaskSummary taskSummary;

	@Inject
	public SelectCompaniesSelect(VerticalLayout parent, IEclipseContext context, MApplication app) {

		super(parent, context, app);
		
	}
	
	/**
	 * Returns the live list rather than a copy, so callers that clear or add to it change the
	 * state the containers are built from.
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}
	
	/**
	 * asks the datamart. complete table content in case of table.
	 * sometimes only a few items.
	 *
	 * @return DerivedCellSet
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared before the fetch, so a null cell set leaves the field null instead of holding an
		// older result.
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, null, null);
		// The datamart reports whether the limited fetch left rows behind; createComponents uses
		// this to decide on a background load.
		moreToLoad = datamartInstance.isMoreToLoad();
		if(cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/**
	 * Passing the focus request to the first table.
	 */
	@Focus
	public void setFocus() {
    	// tables is still null until createView runs, and empty until a table is built.
    	if(tables != null && !tables.isEmpty()) {
    	    tables.get(0).focus();
    	}
	}
	
	@PostConstruct
	public void activate(){
		// The base view is initialised first, then this view registers for locale changes and
		// dispatcher events; deactivate removes the same registrations.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}
	
	@PreDestroy
	public void deactivate(){
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is created in createView, so this relies on createView having run before
		// destruction.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}
	
	public void createView(VerticalLayout parent){
		// Publishes this view as the IE4Table in its own context.
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// Filter-bar text changes are applied after a 500 ms timeout.
		tableFilterDecorator.setTextChangeTimeout(500);
		
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;
		datamartInstance = new CompaniesDatamart();
		datamartInstance.setUser(user);
		// The filter generator is bound to this datamart and context; createUIFilters places its
		// filter controls through the layout manager.
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(),true, 10); 
		filterGenerator.createUIFilters(layoutManager);

		//initialize transient task data
		//a dto holding information about the task workload
		workLoadItem = (IBlipBPMWorkloadModifiableItem) getTransientDataVariable("taskStartInfo");
		taskSummary = (BPMTaskSummary) getTransientDataVariable("taskSummary");
		
		coordinateSystem = new ArrayList<Integer>();
		
		attributeLookupMap = new HashMap<>();
		tabSheets = new HashMap<>();
		
		// localeChanged does nothing until this flag is set, because the fields it touches are
		// created above.
		initDone = true;

	}
	
	public void createComponents() {
		// renderAllowed currently always returns true, because getSelectById is constant false.
		if(renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			// A null result is treated as denied access: a translated security message is shown in
			// the data area and nothing else is rebuilt.
			if (cellSet == null) {
		        promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag() , "securityMessage"), layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();
			
			// Old tables are detached from rowChecked before the list is replaced, so discarded
			// tables can no longer change selections.
			for(CellSetFilterTable table: tables) {
				if(table instanceof CheckboxSelectionCellSetFilterTable) {
					((CheckboxSelectionCellSetFilterTable)table).removeTableRowCheckListener(this);
				}
			}
			
			// The coordinate system is emptied here and refilled below with one zero per axis.
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				// The limited result is rendered now, and the full result is loaded in the
				// background and replaces each table's container later.
				if(moreToLoad) {
					// load the complete data in background and repaint the tables afterwards
					final UI ui = UI.getCurrent();
					// Captures the identity of this rendering's table list, so a later comparison
					// can detect a rebuild.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							// Runs off the UI thread with no limit, passing the task's operative
							// DTO class and initial DTOs.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// The tables are repainted inside UI.access, under the session lock.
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
										// Each table receives a new container built from the full
										// result and the coordinate system as it stands when this
										// runs.
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, getCoordinateSystem(), false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In the background case the filter listener is registered
									// only after the full data arrives.
									filterGenerator.addFilterChangeListener(SelectCompaniesSelect.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Cleared so this rendering does not schedule a second background load.
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				// Example: a result with 3 axes gives the coordinates [0, 0, 0].
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				
				
		// Two axes are the minimum that a table can display.
		if (cellSet.getAxes().size() < 2) {
			log.error("at least 2 axes from referenced datamart Companies are needed to render SelectCompanies");
			return;
		}
		// The axis count drives the recursion: 2 axes give one table, and 3 axes give a tab sheet
		// over axis 2 with one table per tab.
		dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
		if(dataComponent != null) {
			dataComponent.setSizeFull();
			dataComponent.setId("dataComponent");
			layoutManager.getDataArea().addComponent(dataComponent);
			// Workload selection is applied again once the whole component tree is in place.
			selectItemsFromWorkloadDto();
			layoutManager.getDataArea().setExpandRatio(dataComponent, 1f);
		}
				
				
			} else {
				log.error("referenced datamart Companies generates no results");
				return;
			}
		}
	}

	
	/**
	 * Constant false, so the select-by-id branches in renderAllowed and receiveEvent are never
	 * taken.
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * Recursive: axisNo is the number of axes still to expand. Until it reaches 2, a tab sheet
	 * gets one tab per position of axis axisNo-1 and recurses with one axis fewer; at 2 a table is
	 * built. Example: 4 axes give tabs over axis 3, each holding tabs over axis 2, each holding a
	 * table.
	 */
	@SuppressWarnings("all")
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (axisNo != 2) {
			final Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
					
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only tab sheets registered in tabSheets update the coordinates.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem()
								.addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// Descends through nested selected tab sheets to the innermost one, and returns
				// the snapshot stored for its selected tab's position.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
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
				// Member captions are translated and joined with " / "; for example, members "A"
				// and "B" give "A / B".
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if(title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag() , member.getCaption());
					} else {
						title += " / "+ dslMetadataService.translate(user.getLocale().toLanguageTag() , member.getCaption());
					}
				}
				// The tab index is written before recursing, so nested levels and the table
				// containers built below see this slice; a copy is stored for the tab-change
				// listener.
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
				component = createTabSheet(cellSet, (axis));
				if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);
					if(component instanceof CellSetFilterTable) {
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
		CheckboxSelectionCellSetFilterTable table = new CheckboxSelectionCellSetFilterTable();
		table.addTableRowCheckListener(this);
		// Records this as the table that selectItemsFromWorkloadDto will set.
		selectTable = table;
		VerticalLayout tableLayout = new VerticalLayout();
		table.setImmediate(true);
		table.setMultiSelect(true);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		
		table.setId("table");
		
		table.setRowHeaderMode(CustomTable.RowHeaderMode.HIDDEN);
		
		table.setFilterDecorator(tableFilterDecorator);
		table.setFilterBarVisible(true);
		table.setSelectable(true);
		table.setSizeFull();
		
		tableLayout.addComponent(table);
		
		// Registered before initTable, so the table already appears in tables when its container
		// is built.
		tables.add(table);
		
		initTable(table,cellSet);
		return tableLayout;
	}
	
	public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {
		
		// The company id column gets a lookup that starts collapsed.
		attributeLookupMap.put("__COMPANY__ID__", new PropertyLookup(themeResourceService,dslMetadataService,blobService,user.getLocale()).setCollapseColumn(true));
		
		// Built with the current coordinate system, which selects the slice shown for this tab.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, getCoordinateSystem(), false);
		
		table.setContainerDataSource(dataSourceContainer);
		
		dataSourceContainer.addExtras(table);
		
		tableSettingsByUserProperties(table);
		
		// Events are sent only when exactly one row is selected; with several rows selected,
		// selection stays -1 and nothing is sent.
		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				int selection = -1;
		
				if ( value instanceof Integer ){
					selection = (Integer) value;
				} 
				else if ( value instanceof Collection ){
					if(((Collection) value).size() == 1) {
						value = ((Collection) value).iterator().next();
						if ( value instanceof Integer ){
							selection = (Integer) value;
						}
					}
				}
			
				if ( selection != -1 ){
					// The selected item id is used as the row index into the datamart's primary
					// key list for the company id alias.
					Object idObj = datamartInstance.getPrimaryListKeys("__Company__ID__").get(selection);
					String className = "net.pelnono.helpdesk.entities.Company.id";
					String sender = "net.pelnono.helpdesk.tables.SelectCompanies";
					
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, className, sender);
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					
					// The current selected object is stored in the perspective's context
					SelectionStore.putSelectionToPerspectiveContext(getPart(), className,idObj);
				
					// One extra SELECT is sent for each other primary alias, using its key at the
					// same row and an entity.attribute topic.
					for(String alias:datamartInstance.getPrimaryList().keySet()){
						if(!"__Company__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, datamartInstance.getPrimaryList().get(alias).getEntityName()+"."+datamartInstance.getPrimaryList().get(alias).getAttributeName(), sender);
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
				// getClass() here is the anonymous listener, so getEnclosingClass gives this
				// view's class, which matches the key read in tableSettingsByUserProperties.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()+".collapsed";
				if (source instanceof CustomTable ) {
					if(((CustomTable)source).isColumnCollapsed(columnId)){
						user.addToProperties(propertyKey, "true");
					}
					else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});
		
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			
			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				// Saves each visible column id in display order with a hash of its members, so
				// restoring can tell whether the columns still match.
				String propertyKey = getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable ) {
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<>();
					Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
					for(int i = 0; i < visibleColumns.length; i++){
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						int membersHash = 0;
						if(container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if(pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for(DerivedMember member: members) {
									// The unique-name hashes of a column's members are summed,
									// falling back to the member's own hash; int overflow wraps
									// silently.
									membersHash = membersHash + (member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode());
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					
					if(visibleColumns != null) {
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
				// Column widths are stored as strings and parsed back with Integer.parseInt when
				// restored.
				user.addToProperties(getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString()+".width", String.valueOf(width));
			}
		});
	
		table.setImmediate(true);
		
		// Workload selection is applied once each table has its container.
		selectItemsFromWorkloadDto();
	}
	
	/**
	 * Restores the saved column order only when every saved column's member hash still matches the
	 * current container; a single mismatch keeps the default order. A saved column with no
	 * position here hashes to 0, so it mismatches unless 0 was stored.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(getClass().getCanonicalName() + ".columns");
		
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for(Object visibleColumnKey : visibleColumnsMap.keySet()){
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if(container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if(pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for(DerivedMember member: members) {
							membersHash = membersHash + (member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode());
						}
					}
				}
				if(membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if(unmodifiedVisibleColumns) {
				// An IllegalArgumentException from an unknown column id is ignored and leaves the
				// table unchanged.
				try {
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
				}
			}
		}
		
		// Saved widths are applied to the visible columns only; an unparsable width throws
		// NumberFormatException, which the IllegalArgumentException handler also absorbs.
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(getClass().getCanonicalName() + "."	+ visibleId.toString()+".width");
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId,
							Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
				}
			}
		}
		
		// Collapse state is restored for every container property, visible or not.
		for (Object propertyId : table.getContainerDataSource()
				.getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil()
					.getColumnCollapsed(
							getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}
	
	public void dataRefresh(){
		try{
		// Without a current UI, for example when called from a non-UI thread, the first table's UI
		// is made current.
		if (UI.getCurrent() == null) {
			for (CellSetFilterTable table : tables){
				UI.setCurrent(table.getUI());
				break;
			}
		}
		// An incremental update with the full result is tried first; with no container, or when
		// updateContainer returns false, renderData rebuilds the view.
		if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
			log.debug("cannot update container - full refresh");
			renderData();
		}
		// Selections are sanitised once the data has changed.
		for (CellSetFilterTable table : tables){
			table.sanitizeSelection();
		}
		}catch(Exception ex){
			StringWriter sw = new StringWriter();
	        ex.printStackTrace(new PrintWriter(sw));
	        String exceptionDetails = sw.toString();
			log.error("table data refresh:{}",exceptionDetails);
		}

	}
	
    /**
     * In select-by-id mode, rendering is allowed only if some filter is optional or has non-empty
     * SQL; otherwise it is always allowed.
     */
    public boolean renderAllowed() {
		if (getSelectById()) {
			boolean show = false;
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					show = true;
					break;
				}
				if (!filter.getSql().isEmpty()) {
					show = true;
					break;
				}
			}
			if (show) {
				return true;
			}
			return false;
		} else {
			return true;
		}
    }

    /**
     * Left empty on purpose: the table ignores manual input.
     */
    public void setEnableManualInput(boolean manualInput) {
    }

    /**
     * Left empty on purpose: this view takes no input DTO.
     */
    public void setInput(Object dto) {
    }

    public void localeChanged(Locale locale) {
    	// Before createView runs these fields are null, so locale changes are ignored until then.
    	if (initDone) {
			tableFilterDecorator.setLocale(locale);
			for(CellSetFilterTable table: tables){
				table.setLocale(locale);
				
			}
			for(String key : attributeLookupMap.keySet()){
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			// The view label is the translation of "SelectCompanies" for the new locale.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag() , "SelectCompanies"));
    	}
    
    }

	/**
	 * SELECT events are applied when they come from the same perspective or from none, from an
	 * accepted sender, and not from this view; renderData runs when the filter generator accepts
	 * the item. REFRESH refreshes on the Company topic, while SAVE and DELETE refresh only when
	 * the datamart holds the event's id.
	 */
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch(event.getCommand()){
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);

			MPart activePart = eclipseContext.getActive(MPart.class);
			// The active part may list accepted senders in its transient data; without that list,
			// every sender is accepted.
			ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart.getTransientData().get("accepted_senders");
			
			if((event.getPerspective() == null || (perspective != null &&  event.getPerspective().equals(perspective))) && 
			   ((allowedSenderParts != null && allowedSenderParts.contains(event.getSender())) || allowedSenderParts == null) &&
				!event.getSender().equals("net.pelnono.helpdesk.tables.SelectCompanies")){ /* events sent by this view itself are ignored */
				if (filterGenerator.selectItem(event, getSelectById())) {
					renderData();
				}
			}
			break;
		case REFRESH:
			if(!event.getSender().equals("net.pelnono.helpdesk.tables.SelectCompanies")) {
				if(event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					// The datamart cache is cleared first, so the refresh reads current data.
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SAVE:
		case DELETE:
			if(!event.getSender().equals("net.pelnono.helpdesk.tables.SelectCompanies")){ /* events sent by this view itself are ignored */
				if(event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					// A refresh happens only if the changed company id is among the datamart's
					// rows.
					if(datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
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
     * A non-null changed filter is broadcast as a SELECT whose topic is the filter's name and
     * which carries its selected data; the view is refreshed in both cases.
     */
    @Override
    public void filterChanged(DatamartFilter changedFilter) {
    	if(changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(), "net.pelnono.helpdesk.tables.SelectCompanies");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
    	}
    	dataRefresh();
    }
    
	
	/**
	 * In task mode, selects every row whose company id is among the workload's operative DTOs. The
	 * ids are compared as strings, and a null DTO list sets an empty selection. Without a task it
	 * does nothing.
	 */
	@SuppressWarnings("unchecked")
	public void selectItemsFromWorkloadDto() {
		//in case we are currently processing a task
		List<Integer> selections = new ArrayList<>();
		if (taskSummary != null) {
			//retrieve the dto from the task
			org.eclipse.osbp.dsl.common.datatypes.IDto workloadDto = taskClient.getWorkloadDto(taskSummary);
			
			//retrieve the operative dtos that are contained in the dto
			List<org.eclipse.osbp.dsl.common.datatypes.IDto> operativeDtos = workLoadItem.getOperativeDtos(workloadDto);

			//iterate them and set the selection
			if (operativeDtos != null) {
				//create a set of IDs of the operative dtos
				Set<String> ids = new TreeSet<>();
				for (org.eclipse.osbp.dsl.common.datatypes.IDto operativeDto : operativeDtos) {
					// String.valueOf makes the ids comparable with the container's string values;
					// the TreeSet drops duplicates.
					ids.add(String.valueOf(((net.pelnono.helpdesk.dtos.CompanyDto)operativeDto).getId()));
				}
				
				//iterate the item ids
				for (Object selection : dataSourceContainer.getAllItemIds()) {
					//find the item whose dto id equals the selected id 
					String idValue = dataSourceContainer.getStringValueByProperty((Integer)selection, "__company__id__");
					if(ids.contains(idValue)) {
						//and collect the index of the selected row
						selections.add((Integer)selection);
					}
				}
			}
			selectTable.setValue(selections);
		}
		
	}

	/**
	 * In task mode a checked row's DTO is added to the workload, and an unchecked row removes the
	 * first workload DTO with the same id. Without a task the DTO is added to or removed from the
	 * perspective's selection store.
	 */
	@Override
	public void rowChecked(Object selection, boolean selected) {
		IDTOService<CompanyDto> dtoService = DtoServiceAccess.getService(CompanyDto.class);
		String idValue = dataSourceContainer.getStringValueByProperty((Integer)selection, "__company__id__");

		if(taskSummary != null) {
			if (!selected) {
				for (org.eclipse.osbp.dsl.common.datatypes.IDto dto : workLoadItem.getOperativeDtos(taskClient.getWorkloadDto(taskSummary))) {
					if(((net.pelnono.helpdesk.dtos.CompanyDto)dto).getId().equals(idValue)){
						workLoadItem.removeOperativeDto(taskClient.getWorkloadDto(taskSummary), dto);
						break;
					}
				}
			} else {
				// The DTO is loaded by id through the Company DTO service before it is added.
				workLoadItem.addOperativeDto(taskClient.getWorkloadDto(taskSummary),  dtoService.get(idValue));
			}
		}
		else {
			if(selected) {
				SelectionStore.addSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.dtos.CompanyDto", dtoService.get(idValue));
			}
			else {
				SelectionStore.removeSelectionFromPerspectiveContext(getPart(), "net.pelnono.helpdesk.dtos.CompanyDto", dtoService.get(idValue));
			}
		}
		
	}
}
