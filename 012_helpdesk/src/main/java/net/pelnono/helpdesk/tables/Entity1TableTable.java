/*
 * Shows the Entities datamart result as filterable Vaadin tables, adding a nested tab sheet for
 * each axis beyond the first two. createView builds the layout, datamart and filter controls once.
 * createComponents fetches a limited result and renders it; when more rows exist, it fetches the
 * full result on a background thread and swaps it into every table under the UI lock. The shared
 * coordinateSystem list holds one index per axis and tracks which tab slice is current.
 * Selections, filter changes and column layout go out as dispatcher events and user properties,
 * while incoming events and filter changes trigger a refresh or a re-render.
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

import net.pelnono.helpdesk.datamarts.EntitiesDatamart;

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
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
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

public class Entity1TableTable extends AbstractHybridVaaclipseView 
	implements IUser.UserLocaleListener, IEventDispatcher.Receiver
	, IE4Table, IDatamartFilterGenerator.FilterChangeListener
{
	private static Logger log = LoggerFactory.getLogger("tables");
	/**
	 * Set at the end of createView; localeChanged does nothing until then, because the decorator,
	 * tables and lookups it touches are created there.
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
	 * One index per datamart axis, filled with zeros in createComponents. createTabSheet
	 * overwrites the tab axis while building, and the tab listener replaces the whole list with a
	 * stored snapshot when a tab is selected.
	 */
	private ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;
	@Inject
	private IDSLMetadataService dslMetadataService;
	@Inject
	private IBlobService blobService;
	private EntitiesDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart after each fetch; true means the limited result was cut short and a
	 * full fetch is still needed.
	 */
	private boolean moreToLoad = false;
	private Component dataComponent;
	@SuppressWarnings("unused")
	private boolean mustRefresh = false;
	/**
	 * Column formatting lookups keyed by column name, filled in initTable and handed to every
	 * container; localeChanged updates each entry.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Maps each tab sheet built here to one coordinate snapshot per tab, in tab order, so a tab's
	 * position indexes its list.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Holds the container built last; dataRefresh updates it in place and
	 * tableSettingsByUserProperties reads column positions from it.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
	/**
	 * The tables of the latest rendering; createComponents replaces the list object, and the
	 * background fetch compares references against it to detect a newer rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;
	@Inject
	private IPresentationEngine renderingEngine;
	@Inject
	private IThemeResourceService themeResourceService;
	private TableFilterDecorator tableFilterDecorator;
	
	@Inject
	public Entity1TableTable(VerticalLayout parent , IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clears the previous operative container before fetching, so it stays null when the datamart
	 * returns no cell set. The limited flag selects the partial fetch, and moreToLoad records
	 * whether rows were left out.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet!=null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		// Only the first table gets focus; with nested tab sheets that is the table built for the
		// first tab.
		if(tables!=null && !tables.isEmpty()){
		   tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		super.initView();
		// These two listeners are removed again in deactivate; the filter change listener is added
		// later, by createComponents.
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		// Unregisters everything activate registered, plus the filter listener added during
		// rendering, before the base class tears the view down.
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

    @Override
	public void createView(VerticalLayout parent) {
		// register this table in the eclipse context
		getContext().set(IE4Table.class, this);
		
		// Starts with an empty list so setFocus and localeChanged can iterate it before any data
		// is rendered.
		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);
	    
		// initialize layout
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;

		datamartInstance = new EntitiesDatamart();
		datamartInstance.setUser(user);
		
		// The filter generator reads its filters from this datamart and draws their controls
		// through the layout manager, so both must exist first.
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		coordinateSystem = new ArrayList<Integer>();
		
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		initDone = true;
	}

	/**
	 * Fetches a limited result, clears old content and coordinates, then builds tables or tab
	 * sheets. A null cell set shows the translated security message in the data area instead of
	 * data.
	 */
	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			if (cellSet==null){
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
					layoutManager.getDataArea());
				 return;
		    }
			// Reached only with a result; on null the method has already returned, so the old
			// components stay alongside the message.
			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			// A new list object rather than clear(): a background fetch from an earlier call still
			// holds the old list and uses the identity check to discard its result.
			tables = new ArrayList<CellSetFilterTable>();
            if (cellSet != null) {
                if (moreToLoad){
				   // Captured now because the background thread has no current UI; ui.access later
				   // runs the swap under that session's lock.
				   final UI ui = UI.getCurrent();
				   final ArrayList<CellSetFilterTable> fetchTables = tables;
				   Runnable backgroundFetch = new Runnable(){
		                 public void run(){
		        			// Runs off the UI thread and passes false for limited, so it returns
		        			// every row, like getCellSet(false).
		        			DerivedCellSet cellSetAll = datamartInstance.getResults(/* all */false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		        			ui.access(new Runnable() {
		        				@Override
		        				public void run() {
		        					// the tables were rebuilt meanwhile, so this result belongs to an older rendering
		        					if (fetchTables != tables) {
		        						return;
		        					}
		        					operativeDtoContainer = null;
		        					if (cellSetAll!=null) {
		        						operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
		        					}
		        					for(final CellSetFilterTable table:tables) {
		        						// A fresh container per table, each built on the full cell
		        						// set and the current coordinate list; dataSourceContainer
		        						// ends up holding the last one.
		        						dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, /* isSyncAsync */false);
		        						table.setContainerDataSource(dataSourceContainer);
		        						dataSourceContainer.addExtras(table);
		        						tableSettingsByUserProperties(table);
		        					}
		        					// The filter listener is added only after the full data
		        					// has been installed, so filter changes do not refresh
		        					// against the limited result; with several tables it is
		        					// still added once.
		        					filterGenerator.addFilterChangeListener(Entity1TableTable.this);
		        				}
		        			});
		                 }
				   };
				   new Thread(backgroundFetch).start();
				   // Cleared once the thread is started; the next getCellSet sets it again from
				   // the datamart.
				   moreToLoad = false;
                }else{ // let all the data to read until evaluation and then add FilterChangedListener
				   filterGenerator.addFilterChangeListener(this);
				}
				// Sizes the coordinate list to one zero per axis; with two axes it stays [0, 0]
				// and no tab sheets are built.
				for(int axis = 0;axis<cellSet.getAxes().size();axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
               // Fewer than two axes cannot fill rows and columns, so nothing is drawn, although
               // the coordinate list and filter listener are already set by now.
               if(cellSet.getAxes().size()<2){
            	   log.error("at least 2 axes from referenced datamart Entities are needed to render Entity1Table");
            	   return;
               }
               // Passing the axis count starts the recursion at the outermost axis.
               dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					// Expand ratio 1 gives the data component the space left over in the data
					// area.
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
				}
			} else {
				log.error("referenced datamart Entities generates no results");
			}
		}
	}

	public void setEnableManualInput(boolean manualInput) {
	}

	public void setInput(Object dto) {
	}
	
	private boolean getSelectById(){
	
	   
	    return false;
	}
	
	/**
	 * Builds nested tab sheets from the outermost axis inward: axisNo counts the axes still to
	 * place, and at 2 the remaining two axes become a table. With 3 axes, the call with 3 makes
	 * one tab per position of axis 2, and each tab calls back with 2 to get its table. With 4 axes
	 * there is a further tab level for axis 2 inside each tab of axis 3.
	 */
	public Component createTabSheet(final DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (axisNo != 2) {
			final Integer axis = axisNo - 1;
			final TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// only supported if tabsheet is created by user
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// Follows the selected tab down through nested tab sheets and returns the snapshot
				// recorded for the selected tab of the innermost one; addAll copies its elements
				// into coordinateSystem, so the stored snapshot is not altered.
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
			// Registered before the tabs are built so the snapshots below have a list to go into.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// Joins the translated captions of all members at this position with " / ";
				// captions A and B give the tab title "A / B", and a position without members
				// leaves the title null.
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// Marks this tab in the shared coordinates before recursing, so the inner tables
				// and tab sheets are built for this slice; the copy saved here is what selecting
				// the tab restores. For tab 1 of axis 2 in a three-axis set, [0, 0, 0] becomes the
				// snapshot [0, 0, 1].
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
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
	 * Each table is wrapped in its own layout, which becomes a tab or the data component; the
	 * table itself is recorded in tables for refresh, focus and locale changes.
	 */
	public Component createTable(final DerivedCellSet cellSet) {
		CellSetFilterTable table = new CellSetFilterTable();
		VerticalLayout tableLayout = new VerticalLayout();
		table.setImmediate(true);
		table.setMultiSelect(false);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		table.setId("table");
	    table.setRowHeaderMode(CustomTable.RowHeaderMode.HIDDEN);
		table.setFilterDecorator(tableFilterDecorator);
		table.setFilterBarVisible(false);
		table.setSelectable(true);
		table.setSizeFull();
		tableLayout.addComponent(table);
		tables.add(table);
        initTable(table, cellSet);
		
		return tableLayout;
	}

	/**
	 * Wires one table: column lookups, a container over the cell set and current coordinates,
	 * saved user settings, and listeners that send selections out and save column changes as user
	 * properties.
	 */
	public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet){
		
		// Column THISISLONG gets the format pattern #0.000, a visible label and no initial
		// collapse.
		attributeLookupMap.put("THISISLONG", 
			new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setFormat("#0.000").setHideLabel(false).setCollapseColumn(false)
		);
		
		// The id column is marked collapsed.
		attributeLookupMap.put("__ENTITY1__ID__", 
			new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true)
		);
		
		// The container receives coordinateSystem as it stands now, which during tab building
		// holds the coordinates of the tab being built.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, /* isSyncAsync */false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		
	    tableSettingsByUserProperties(table);
		
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				// The selected item id is read as a row index: a plain Integer, or the single
				// element of a one-element collection. Anything else, including no selection,
				// gives -1 and nothing is sent.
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
				} else {
                     selection = -1;
				}
				if(selection !=-1){

				// The row index picks the entry in the Entity1 primary key list; that id goes out
				// as a SELECT for the Entity1 id and is stored in the perspective context for this
				// part.
				Object idObj = datamartInstance.getPrimaryListKeys("__Entity1__ID__").get(selection);
				
			    EventDispatcherEvent evnt = new EventDispatcherEvent(
				 	  getContext().get(MPerspective.class), 
				 	  EventDispatcherEvent.EventDispatcherCommand.SELECT, 
				 	  "net.pelnono.helpdesk.entities.Entity1.id", 
				 	  "net.pelnono.helpdesk.tables.Entity1Table");
				evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
				eventDispatcher.sendEvent(evnt);
				SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Entity1.id", idObj);
				// Every other primary alias of the datamart also gets a SELECT, named
				// entity.attribute, carrying its key at the same row index.
				for(String alias:datamartInstance.getPrimaryList().keySet()){
					if(!"__Entity1__ID__".equals(alias)){
					    evnt = new EventDispatcherEvent(
							    	  getContext().get(MPerspective.class), 
							    	  EventDispatcherEvent.EventDispatcherCommand.SELECT, 
							    	  ((DatamartPrimary) datamartInstance.getPrimaryList().get(alias)).getEntityName()+"."+((DatamartPrimary) datamartInstance.getPrimaryList().get(alias)).getAttributeName(), 
                                      "net.pelnono.helpdesk.tables.Entity1Table");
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
            	// Keyed by class name, column id and .collapsed, the same key
            	// tableSettingsByUserProperties reads back; expanding removes it, so only
            	// collapsed columns are stored.
            	String propertyKey = this.getClass().getEnclosingClass().getCanonicalName()+ "."+columnId.toString()+".collapsed";
            	if(source instanceof CustomTable){
            		if(((CustomTable)source).isColumnCollapsed(columnId)){
            		    user.addToProperties(propertyKey, "true");
            		}else{
            		   user.removeFromProperties(propertyKey);
            		}
            	}
            }
		});
        table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
        	@Override
            public void columnReorder(CustomTable.ColumnReorderEvent event) {
        		Object source = event.getSource();
        		String propertyKey = this.getClass().getEnclosingClass().getCanonicalName()+ ".columns";
        		if(source instanceof CellSetFilterTable){
        			// Stores each visible column id in display order with a checksum: the sum of
        			// the hash codes of its members' unique names, or of the member itself when it
        			// has no unique name. A column without a container position stores 0.
        			// tableSettingsByUserProperties recomputes this sum to check that the saved
        			// order still fits.
        			Map<Object,Integer> visibleColumnsPositions = new LinkedHashMap<>();
        			Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
        		    for(int i=0;i<visibleColumns.length;i++){
         			   CellSetIndexedContainer container =  ((CellSetFilterTable) source).getCellSetIndexedContainer();
                       Object visibleColumnKey = visibleColumns[i]; 
                       int membersHash = 0;
        		       if(container != null){
         			      DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
           				  if(pos!= null){
           			         List<DerivedMember> members = pos.getMembers();
        				     for(DerivedMember member:members){
        			            membersHash = membersHash + (member.getUniqueName()!= null? member.getUniqueName().hashCode():member.hashCode());
        				     }
           				  }
        		       }
        		       visibleColumnsPositions.put(visibleColumnKey,membersHash);
        		    }
        		    if(visibleColumns!=null){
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
                // The width is saved as a string under class name, column id and .width, and
                // parsed back to an int when settings are applied.
                user.addToProperties(
                	this.getClass().getEnclosingClass().getCanonicalName()+ "."+columnId.toString()+".width"
                	,String.valueOf(width));
            }
        });
		table.setImmediate(true);
		
	}
	
	/**
	 * Applies saved column order, widths and collapsed state. The order is used only if every
	 * saved column's member hash sum, computed as in the reorder listener, still equals the stored
	 * one; one mismatch drops the whole order. Widths and collapse flags are applied per column
	 * either way.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table){
		// user settings
		// stored column order is only applied if it still matches the current columns
	  Map<Object,Integer> visibleColumnsMap   = user.getColumnUtil().getVisibleColumns(this.getClass().getCanonicalName()+ ".columns");
	  if(visibleColumnsMap != null){
		for(Object visibleColumnKey:visibleColumnsMap.keySet()){
    	   // Reads positions from the field dataSourceContainer; both callers set it to this
    	   // table's container just before calling.
    	   CellSetIndexedContainer container = dataSourceContainer;
    	   int membersHash = 0;
           if(container != null){
              DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
              if(pos!= null){
                  List<DerivedMember> members = pos.getMembers();
                  for(DerivedMember member:members){
                	    membersHash = membersHash + (member.getUniqueName()!= null ? member.getUniqueName().hashCode() : member.hashCode());
                  }
              }
           }
		   // Example: a column saved with sum 42 whose members now sum to 17 discards the saved
		   // order, and the default columns stay.
		   if(membersHash!=visibleColumnsMap.get(visibleColumnKey)){
			  visibleColumnsMap = null;
			  break;
		  }
		}
		if(visibleColumnsMap!= null){
		    try{
			   // The saved column ids are put back in their saved order; ids the table rejects
			   // (IllegalArgumentException) leave the default columns.
			   Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
			   table.setVisibleColumns(visibleColumns);
		    }catch (IllegalArgumentException e){
				//could happen that treetable has fewer columns than user settings for the columns
			}
		}
	  }	
	  // Only columns visible after the order step get a saved width; an unparsable value throws
	  // NumberFormatException, which this catch covers as a subclass of IllegalArgumentException.
	  for(Object visibleId:table.getVisibleColumns()){
		   String widthStr = user.getColumnUtil().getColumnWidth(this.getClass().getCanonicalName()+ "."+visibleId.toString()+".width");
		   if(widthStr!= null){
		      try{
			     table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
		      }catch(IllegalArgumentException e){
		    	  // can happen that column deletions make the number of columns too small
		      }
		   }
	   }
	   // Any stored value marks the column collapsed; the collapse listener only ever stores
	   // "true".
	   for(Object propertyId:table.getContainerDataSource().getContainerPropertyIds()){
		   String collapsedColumn = user.getColumnUtil().getColumnCollapsed(this.getClass().getCanonicalName()+ "."+propertyId+".collapsed");
			try{
				if(collapsedColumn!= null){
				    table.setColumnCollapsed(propertyId, true);
				}
			}catch(IllegalArgumentException e){
				
			}
		}
	}
	
	/**
	 * When no UI is current, borrows the first table's UI so the Vaadin calls below have one. Any
	 * exception is logged with its full stack trace and not rethrown.
	 */
	public void dataRefresh() {
		try {
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// Tries an in-place update from a fresh full fetch; if the container is missing or
			// refuses it, the whole view is rebuilt.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(/* limited */false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables) {
			    table.sanitizeSelection();
			}
		} catch (Exception e) {
            // log stack trace
            StringWriter sw = new StringWriter();
            e.printStackTrace((new PrintWriter(sw)));
            String exceptionDetails = sw.toString();
            log.error("table data refresh:{}", exceptionDetails);
		}
	}
    
    /**
     * Since getSelectById returns false, this returns true. Otherwise rendering would need at
     * least one filter that is optional or has non-empty SQL.
     */
    public boolean renderAllowed(){
		if(getSelectById()){
		    for(DatamartFilter filter:datamartInstance.getFilters()){
		    	if(filter.isOptional()){
		    		return true;
		    	}else{
		    		if(!filter.getSql().isEmpty()){
		    			return true;
		    		}
		    	}
		    }
		    return false;
		}
		return true;
    }
	
	public void localeChanged(Locale locale) {
		if (initDone) {
			tableFilterDecorator.setLocale(locale);
			for(CellSetFilterTable table:tables){
				table.setLocale(locale);
			}
			for(String key:attributeLookupMap.keySet()){
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer!=null) {
				dataSourceContainer.setLocale(locale);
			}
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Entity1Table"));
		}
	}

    @Override
	public void receiveEvent(EventDispatcherEvent event) {	
    	switch (event.getCommand()) {
    	case SELECT:
    		// A SELECT is dropped when it belongs to another perspective, when the active part
    		// lists accepted senders that exclude this sender, or when it came from this table, so
    		// its own selections never loop back.
    		MPerspective perspective = eclipseContext.get(MPerspective.class);
            MPart part = eclipseContext.getActive(MPart.class); 

            @SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>)part.getTransientData().get("accepted_senders");
                    	
            if((event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) ||
            	    (allowedSenderParts != null && !allowedSenderParts.contains(event.getSender())) || 
            	    event.getSender().equals("net.pelnono.helpdesk.tables.Entity1Table")
            	) break;

            // Re-renders only when selectItem returns true for this event.
            if (filterGenerator.selectItem(event, getSelectById())) {
            	renderData();
            }
    		break;
    	case REFRESH:
			// Handles REFRESH about Entity1 from any other sender; the datamart cache is cleared
			// before refetching.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Entity1Table") 
					&& event.getTopic().equals("net.pelnono.helpdesk.entities.Entity1")) {
				datamartInstance.clearCache();
    			dataRefresh();
    		}
    		break;
    	case SAVE:
    	case DELETE:
    		if (!event.getSender().equals("net.pelnono.helpdesk.tables.Entity1Table") 
    				&& event.getTopic().equals("net.pelnono.helpdesk.entities.Entity1")) {
    			datamartInstance.clearCache();
				// For SAVE and DELETE the cache is always cleared, but the view refreshes only
				// when the datamart's contains accepts the event's id.
				if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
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
		// A non-null filter is announced to other parts as a SELECT named after the filter,
		// carrying its selected data; the refresh below runs whether or not a filter was passed.
		if (changedFilter != null) {
			// signal the changed filter
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, 
					EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(),
					"net.pelnono.helpdesk.tables.Entity1Table");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}

		dataRefresh();
	}
}
