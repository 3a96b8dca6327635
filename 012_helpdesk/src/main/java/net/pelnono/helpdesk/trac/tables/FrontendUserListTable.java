package net.pelnono.helpdesk.trac.tables;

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

import net.pelnono.helpdesk.trac.datamarts.FEUsersDatamart;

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

@SuppressWarnings("all")
public class FrontendUserListTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	
	private static Logger log = LoggerFactory.getLogger("tables");

	private boolean initDone = false;
	// the tables parent layout
	private VerticalLayout parent;
	///generic members
	
	// the eclipse context set by the factory
	@Inject
	private IEclipseContext eclipseContext;

	// the ui context of this view
	@Inject
	private IUser user;

	//the event dispatcher
	@Inject
	private IEventDispatcher eventDispatcher;

	// the actual coordinate system of the current part
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;
	
	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
    private IBlobService blobService;

	

    // object-Views
    private FEUsersDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	private boolean moreToLoad = false;
	private Component dataComponent;

	private boolean mustRefresh = false;
	
    
	private HashMap<String, PropertyLookup> attributeLookupMap;
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
	private ArrayList<CellSetFilterTable> tables;

	@Inject 
	private IPresentationEngine renderingEngine;

	@Inject 
	private IThemeResourceService themeResourceService;


	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public FrontendUserListTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

    // a table is 2 dimensional... so we need 2 axes
    public ArrayList<Integer> getCoordinateSystem() {
    	return coordinateSystem;
    }

    // get the source-data = filtered Pojos
    public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so a null result leaves no container from an earlier fetch.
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
		if(tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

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
    	// filterGenerator exists only once createView has run, so destroying an uninitialised view
    	// would fail here.
    	filterGenerator.removeFilterChangeListener(this);
		super.destroyView();		
	}

    /*#####################################################################################################
     * ##############################  Create the elements of the view  #####################################
     * #####################################################################################################
     */

	// allows to tap into table creation
    public void createView(VerticalLayout parent) {
    	// store the component with the context, so it can easily be found later on
    	getContext().set(IE4Table.class, this);

    	tables = new ArrayList<CellSetFilterTable>();

    	tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
    	tableFilterDecorator.setTextChangeTimeout(500);

    	parent.setPrimaryStyleName("osbp");
        parent.setId("parent");
        parent.setSizeFull();
        
		// init the default data layout with label and filter-bar as well as callback for user changes
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;
        // instantiate datamart
        datamartInstance = new FEUsersDatamart();
        datamartInstance.setUser(user);
        
		// create the default filter generator
        filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		// create the optional user filters
		filterGenerator.createUIFilters(layoutManager);

        coordinateSystem = new ArrayList<Integer>();
        attributeLookupMap = new HashMap<String, PropertyLookup>();
        tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

        // we need to know that we are ready (and initialized) with creating the view
       	initDone = true;
    }

    // allows to tap into datacomponent creation
    public void createComponents() {
    	if(!renderAllowed())
    		return;
    	// The limited fetch keeps the first render fast; moreToLoad is set as a side effect and
    	// decides below whether a full fetch follows.
    	DerivedCellSet cellSet = getCellSet(true);
		if (cellSet == null) {
			promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),layoutManager.getDataArea());
			return;
		}
		

    	// remove old components if we do a refresh
		layoutManager.getDataArea().removeAllComponents();
        // clear all registered components, axis configurations, etc.
		getCoordinateSystem().clear();
		tables = new ArrayList<CellSetFilterTable>();

        // create actual datacomponent and init the coordinate system
        if (cellSet != null) {
            // A limited first result is shown at once, and the complete result replaces it
            // asynchronously.
            if (moreToLoad) {
            	// the cellSet has been cut to a limited number of rows.
            	// Start a background thread fetching all the rows.
            	final UI ui = UI.getCurrent();
            	final ArrayList<CellSetFilterTable> fetchTables = tables;
            	Runnable backgroundFetch = new Runnable() {
            		public void run() {
            			final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
            			// The background thread may not touch Vaadin components directly, so
            			// the swap is queued on the session through UI.access of the UI taken
            			// on the rendering thread.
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
            						// replace data-source
            						dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
            						table.setContainerDataSource(dataSourceContainer);
            						dataSourceContainer.addExtras(table);
            						tableSettingsByUserProperties(table);
            					}
            					// add current filter to the refresh listeners in order to check updates on the filterTable
            					filterGenerator.addFilterChangeListener(FrontendUserListTable.this);
            				}
            			});
            		}
            	};
                new Thread(backgroundFetch).start();
        		// The flag is reset right away, so a later createComponents call starts no second
        		// fetch unless getCellSet(true) reports more rows again.
        		moreToLoad = false;
            } else {
            	// add current filter to the refresh listeners in order to check updates on the filterTable
		    	filterGenerator.addFilterChangeListener(this);
            }
            // set coordinates to the first position
            for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
            	getCoordinateSystem().add(0);
            }

            //if we have rendered before -> clear the old components
            if (dataComponent != null) {
            	layoutManager.getDataArea().removeComponent(dataComponent);
            	dataComponent = null;
            }
            // render the datasheets
            if (cellSet.getAxes().size() < 2 ) {
                log.error("at least 2 axes from referenced datamart FEUsers are needed to render FrontendUserList");
                return;
			}
            dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
            if (dataComponent != null) {
                dataComponent.setSizeFull();
                dataComponent.setId("dataComponent");

                // and add the component to the view
                layoutManager.getDataArea().addComponent(dataComponent);	
                layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
            }
        } else {
            log.error("referenced datamart FEUsers generates no results");
        }
    }

    // sets if manual input is enabled
    public void setEnableManualInput(boolean manualInput) {
    	//Table has no Inputfield
    }

    // allows to tap into manual input
    public void setInput(Object dto) {
    	//Table has no AbstractSelect Inputfield
    }

    private boolean getSelectById() {
		return false;
	}

    /**
     * Builds nested tab sheets from the highest axis down to axis 2 and renders axes 0 and 1 as a
     * table. With three axes the third axis becomes tabs and each tab holds a table. With exactly
     * two axes it returns the table directly.
     */
    public Component createTabSheet(final DerivedCellSet cellSet, final Integer axisNo) {
        Component component = null;
        // let's render the last axis as a table
        if (axisNo != 2) {
        	// separate different sheets represented in the coordinate index
        	final Integer axis = axisNo-1;
            
	        TabSheet tabsheet = new TabSheet();
	        tabsheet.setSizeFull();
	        // handle changes to any of the axes by resetting the coordinate system
  		    tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			    public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
		        	// Only sheets registered in tabSheets carry coordinates; the coordinate system
		        	// is replaced with the stored snapshot of the selected tab.
		        	if (tabSheets.containsKey(event.getTabSheet())) {
			        	getCoordinateSystem().clear();
		        		getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
		        	}
			     }
			    
			    @SuppressWarnings("unchecked")
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
		        	// Descends through nested sheets to the innermost selected tab and returns the
		        	// coordinates stored for its position.
		        	if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
		        		int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
		        		return tabSheets.get(tabsheet).get(index);
		        	} else {
		        		return getCoordinates((TabSheet)tabsheet.getSelectedTab());
		        	}
				}
			
		    });
		    tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
		    // for all positions
		    final DerivedAxis tabAxis = cellSet.getAxes().get(axis);
	    	int tabNo = 0;
		    for (DerivedPosition column : tabAxis.getPositions()) {
		    	String title = null;
		    	for(DerivedMember member : column.getMembers()) {
		    		if (title == null) {
		    			title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
		    		} else {
		    			title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
		    		}
		    	}
	    		// Each tab's coordinate list is a snapshot of the coordinate system with this axis
	    		// set to the tab index, so the snapshot carries the indices chosen by all
	    		// enclosing sheets. The list must already have one entry per axis, filled in
	    		// createComponents.
	    		getCoordinateSystem().set(axis,tabNo);
	    		tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
			    // Recurses with axis, which is axisNo minus one, and reaches the table branch once
			    // it arrives at 2.
			    component = createTabSheet(cellSet, axis);
			    if (component != null) {
					component.setCaption(title);
					tabsheet.addComponent(component);
					
	    	        // A component that is itself a table is added a second time here; createTable
	    	        // returns a layout, so this branch only fires for other callers.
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
    
    // put together a table
    public Component createTable(final DerivedCellSet cellSet) {
		final CellSetFilterTable table = new CellSetFilterTable();
        VerticalLayout tableLayout = new VerticalLayout();

		table.setImmediate(true);
		table.setMultiSelect(false);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		// define the component id as it will appear in css file
        table.setId("table");

		// hide the row header
        table.setRowHeaderMode(CustomTable.RowHeaderMode.HIDDEN);

		// attach the filter decorator, the filter bar stays hidden
        ((CellSetFilterTable) table).setFilterDecorator(tableFilterDecorator);
        ((CellSetFilterTable) table).setFilterBarVisible(false);

		table.setSelectable(true);
    	table.setSizeFull();
    	tableLayout.addComponent(table);
    	tables.add(table);

        initTable(table, cellSet);
		
        return tableLayout;
    }
        
    public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {
    	// table needs an indexed container as dataSource
    	// collapse the index column
    	attributeLookupMap.put("__FE_USERS__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
        // Binds the container to the shared coordinateSystem list, so later tab changes that
        // mutate the list are seen by the same reference.
        dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);

		// prepare for extra components in table
		dataSourceContainer.addExtras(table);

		// if a user property has been saved with columns... then use the columns defined here
		// otherwise use the ones from the DataSourceContainer
        tableSettingsByUserProperties(table);
        
		// including a listener
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				// set the current selected item in the cellSet and get the index
				int selection = -1;
				// Single select yields an Integer row id. A one-element collection is unwrapped as
				// well; any other value leaves selection at -1 and sends nothing.
				if (value instanceof Integer) {
					selection = (int) value;
				} else if (value instanceof Collection && ((Collection<?>)value).size() == 1) {
					value = ((Collection<?>)value).iterator().next();
					if (value instanceof Integer) {
						selection = (int) value;
					}
				}
				
				if (selection != -1) {
			    	// value of selection received
					Object idObj = datamartInstance.getPrimaryListKeys("__fe_users__ID__").get(selection);
					// send to perspective
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.web.entities.fe_users.uid", "net.pelnono.helpdesk.trac.tables.FrontendUserList");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
			        eventDispatcher.sendEvent(evnt);
					// The selection is also stored in the perspective context, so parts that open
					// later can read it without the event.
					SelectionStore.putSelectionToPerspectiveContext(getPart(),"net.pelnono.helpdesk.web.entities.fe_users.uid", idObj);
	        		// Every other primary alias is sent as its own SELECT, topic entity.attribute,
	        		// so views keyed on joined entities follow along.
	        		for (String alias : datamartInstance.getPrimaryList().keySet()) {
	        			if (!"__fe_users__ID__".equals(alias)) {
	        				evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + datamartInstance.getPrimaryList().get(alias).getAttributeName(), "net.pelnono.helpdesk.trac.tables.FrontendUserList");
	        				evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
	        		        eventDispatcher.sendEvent(evnt);
	        			}
	        		}
				}
			}
		});
        // update user properties if column collapse state is switched
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			
			@Override
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				
				// getEnclosingClass resolves to this view, so keys match the prefix read in
				// tableSettingsByUserProperties.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
				
				if(source instanceof CustomTable) {
					if (((CustomTable)source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});
        // update user properties if columns are reordered
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				
				if(source instanceof CellSetFilterTable) {
					
					// Stores each visible column with a hash of its members' unique names, so a
					// saved order can be rejected later when the columns it refers to have
					// changed.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						
						int membersHash = 0;
						if(container != null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if(pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									// Summing the hashes makes the result independent of member
									// order; int overflow wraps and stays deterministic.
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
		// update user properties if columns width is changed
        table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
            @Override
            public void columnResize(CustomTable.ColumnResizeEvent event) {
                // Get the new width
                int width = event.getCurrentWidth();

                Object columnId = event.getPropertyId();

                user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
            }
        });
        table.setImmediate(true);		
    }
    
    public void tableSettingsByUserProperties(CellSetFilterTable table) {
		// Rebuilds the same member hashes and applies the saved layout only if every stored column
		// still hashes to its saved value; a single mismatch discards the whole saved order.
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
        if(visibleColumnsMap != null) {
        	boolean unmodifiedVisibleColumns = true;
        	
        	for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
        		CellSetIndexedContainer container = dataSourceContainer;
        		int membersHash = 0;
            	
        		if(container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
        			if(pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode() : member.hashCode();
						}
        			}
        		}

        		// A column that no longer exists hashes to 0, so it matches only if its saved hash
        		// was also 0.
        		if(membersHash != visibleColumnsMap.get(visibleColumnKey)) {
        			unmodifiedVisibleColumns = false;
        			break;
        		}
        	}
        	
        	if(unmodifiedVisibleColumns) {
            	try {
            		// The saved column ids are put back in their saved order; ids the table rejects
            		// (IllegalArgumentException) leave the default columns.
            		Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
        			table.setVisibleColumns(visibleColumns);
            	} catch(IllegalArgumentException e) {
            	}
        	}
        }

        for(Object visibleId : table.getVisibleColumns()) {
        	String widthStr = user.getColumnUtil().getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
        	if (widthStr != null) {
	    		try {
	        		// A malformed saved width throws NumberFormatException, a subtype of
	        		// IllegalArgumentException, and is skipped.
	        		table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
	        	} catch(IllegalArgumentException e) {
	        	}
        	}
        }
        for(Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
        	// Any stored value, whatever its text, collapses the column; expanding a column
        	// removes the key rather than storing false.
        	String collapsedColumn = user.getColumnUtil().getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
		    try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch(IllegalArgumentException e) {
			}
        }
    }

    // update the data including a view-refresh
	public void dataRefresh() {
    	try {
    		// make sure we always have an UI
	        if (UI.getCurrent() == null) {
		        for (CellSetFilterTable table : tables) {
	            	UI.setCurrent(table.getUI());
	            	break;
		        }
	        }
		    //in case of a refresh established by an external component reflect changes without refreshing the whole table
		    if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false)))
		    {
		    	log.debug("cannot update container - full refresh");
		    	// could not update - create new table
	        	renderData();
	        }
	    	for (CellSetFilterTable table : tables) {
				//in case of a refresh established by an external component, check if table-selection is still
		    	//valid and sanitize it if required.
				table.sanitizeSelection();
	        }
    	} catch(Exception e) {
    		StringWriter sw = new StringWriter();
    		e.printStackTrace(new PrintWriter(sw));
    		String exceptionDetails = sw.toString();
    		log.error("table data refresh:{}", exceptionDetails);
    	}
	}

    // allowed to render if an optional filter value has been given or a mandatory one is set already
    public boolean renderAllowed() {
    	// getSelectById always returns false, so this method currently always returns true.
    	if (getSelectById()) {
	    	for (DatamartFilter filter : datamartInstance.getFilters()) {
	    		if (filter.isOptional()) {
	    			return true;
	    		}
	    		if (!filter.getSql().isEmpty()) {
	    			//filter is set
	    			return true;
	    		}
	    	}
	    	return false;
    	}
		return true;
    }
    
    /*############################################################################################################
     * ##############################  Eventmanagement of the view  #####################################
     * ##############################################################################################################
     */
	// will be called by the framework on locale change		
	@Override
    public void localeChanged(Locale locale) {
		// Locale events can arrive before createView has built the decorator, tables and lookup
		// map.
		if (initDone) {
			// the labels in the view need to be changed
			tableFilterDecorator.setLocale(locale);
	        for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
	        }
			
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if(dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "FrontendUserList"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
			case SELECT:
				// as the prespective is the only thing that is shared amongst both filterside and listing component
				// it has to be checked if the event has been received from a component within the same perspective.
				MPerspective perspective = eclipseContext.get(MPerspective.class);
				@SuppressWarnings("unchecked")
				ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
				// A SELECT is ignored when it comes from another perspective, from a sender
				// outside a non-null accepted_senders list, or from this table itself, which would
				// otherwise loop.
				if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective)) || 
						(allowedSenderParts == null || !allowedSenderParts.contains(event.getSender())) && allowedSenderParts != null ||
						event.getSender().equals("net.pelnono.helpdesk.trac.tables.FrontendUserList")) {
					return;
				}
				// Renders only when the filter generator accepted the selection.
				if (!filterGenerator.selectItem(event, getSelectById())) {
			   		return;
				}
		    	
				renderData();
				break;
			case REFRESH:
				// an entity that is relevant for this tableview has to be refreshed
				if (!event.getSender().equals("net.pelnono.helpdesk.trac.tables.FrontendUserList") && event.getTopic().equals("net.pelnono.helpdesk.web.entities.fe_users")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				break;
			case SAVE:
			case DELETE:
				// data could have been saved from a different source
				// update the tableview if the list of entities contains the given entity
				if (!event.getSender().equals("net.pelnono.helpdesk.trac.tables.FrontendUserList") && event.getTopic().equals("net.pelnono.helpdesk.web.entities.fe_users")) {
					datamartInstance.clearCache();
					// The cache is cleared first so that contains checks fresh data; the view
					// refreshes only when the saved or deleted id is in the list.
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				break;
			default:
				return;
		}
	}
    /*############################################################################################################
     * ##############################  External Events to manage the view  #####################################
     * ##############################################################################################################
     */
	// the filter has been changed and awaits the new and final data to be retrieved
	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// announce the changed filter selection
		if(changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// The new filter selection is broadcast under the filter's name, and then this view
			// reloads; filterChanged also runs with a null filter, in which case it only
			// refreshes.
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(), "net.pelnono.helpdesk.trac.tables.FrontendUserList");
			evnt.addData(changedFilter.getSelectedData());
	        eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}

}
