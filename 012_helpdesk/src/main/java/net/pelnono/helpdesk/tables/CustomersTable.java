/*
 * Shows the Customers datamart as a filterable Vaadin table inside an Eclipse 4 workbench part,
 * and keeps it in step with the rest of the application. createView builds the layout, the
 * datamart and its filter UI. createComponents fetches a limited cell set and renders it as a
 * table or as nested tab sheets, and may finish loading the full result on a background thread.
 * Row selection and filter changes go out through the event dispatcher, while incoming SELECT,
 * SAVE, DELETE and REFRESH events re-filter or refresh the data. Table listeners write column
 * order, width and collapse state to the user's properties, and tableSettingsByUserProperties
 * reads them back whenever a container is set.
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

import net.pelnono.helpdesk.datamarts.CustomersDatamart;
import net.pelnono.helpdesk.entities.Gender;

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

public class CustomersTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");
        
    /**
     * Set at the end of createView; localeChanged does nothing until then, because the decorator,
     * tables and lookup map it touches are created there.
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
     * One index per cell-set axis, naming the slice that containers and tab selection refer to.
     * createComponents resets it to a zero per axis, tab construction writes into it, and the tab
     * change listener replaces it with the selected tab's stored coordinates.
     */
    private ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;
	
    private CustomersDatamart datamartInstance;
    private IDatamartFilterGenerator filterGenerator;
    /**
     * Copied from the datamart after each fetch; true means the limited fetch did not return
     * everything, which makes createComponents start the background full fetch.
     */
    private boolean moreToLoad = false;

	private Component dataComponent;

	/**
	 * Maps a column name to its display rules (label, collapse, icons, tooltips, enum, blob);
	 * initTable fills it and every container built in this view shares it.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
    /**
     * For each tab sheet, one coordinate snapshot per tab in tab order, so a tab's position
     * indexes its snapshot.
     */
    private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * The container most recently set on a table; dataRefresh tries to update it in place and
	 * tableSettingsByUserProperties reads column positions from it.
	 */
	private CellSetIndexedContainer dataSourceContainer;
    private OperativeDtoContainer operativeDtoContainer;
	/**
	 * Every table rendered by the current createComponents pass. Each pass creates a new list, so
	 * the background fetch can compare identities to detect a newer rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;
	
	@Inject
	private IPresentationEngine renderingEngine;
	
	@Inject
	private IThemeResourceService themeResourceService;
	
	private TableFilterDecorator tableFilterDecorator;

	@Inject
	public CustomersTable(VerticalLayout parent, IEclipseContext context,
			MApplication app) {

		super(parent, context, app);

    }


	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

    /**
     * Fetches results with the task's operative DTO class and initial DTOs, and limited asks the
     * datamart for a partial result. The DTO container is cleared first, so a null result leaves
     * none from an earlier fetch.
     */
    public DerivedCellSet getCellSet(boolean limited) {
    	operativeDtoContainer = null;
    	DerivedCellSet cellSet = datamartInstance.getResults(limited,getTaskOperativeDtoClass(),getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
    	if(cellSet != null) {
    		operativeDtoContainer = cellSet.getOperativeDtoContainer();	
    	}
    	return cellSet;
    }

    

	/**
	 * Gives focus to the first table only; with no tables rendered yet nothing happens.
	 */
	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	/**
	 * Registers for locale and dispatcher events after the base view has been initialised;
	 * deactivate removes the same registrations.
	 */
	@PostConstruct
	public void activate() {
		super.initView();
				
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
		
	}
	
	/**
	 * Undoes activate's registrations and also removes the filter change listener before the base
	 * view is destroyed.
	 */
	@PreDestroy
	public void deactivate() {

		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		filterGenerator.removeFilterChangeListener(this);

		super.destroyView();
	}
	
    /**
     * Publishes this view as the IE4Table in its context and creates the state every later call
     * relies on: the filter decorator, layout manager, datamart with its user, filter UI, and the
     * empty coordinate, lookup and tab sheet collections. It must run before createComponents or
     * localeChanged can do their work.
     */
    public void createView(VerticalLayout parent) {

    	getContext().set(IE4Table.class, this);

    	tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		
        layoutManager = new ViewLayoutManager();
	    layoutManager.init(parent);
	    this.parent = parent;

	      	
        datamartInstance = new CustomersDatamart();
        datamartInstance.setUser(user);
        filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
        filterGenerator.createUIFilters(layoutManager);
	    		
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		
		initDone = true;
	}

    private boolean mustRefresh = false;
    /**
     * Renders from scratch: a limited fetch first, then the data area is cleared and a table (two
     * axes) or nested tab sheets (more axes) are added as the single expanding component. A null
     * cell set shows a translated security message instead of data.
     */
    public void createComponents() {
        if(renderAllowed()) {
	    	DerivedCellSet cellSet = getCellSet(true);
		    if (cellSet == null) {
		    	promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),layoutManager.getDataArea());
		    	return;
		    }
	
		    layoutManager.getDataArea().removeAllComponents();
        		    
	    	getCoordinateSystem().clear();
	    	tables = new ArrayList<CellSetFilterTable>();

    		if(cellSet != null) {
    			// With more rows pending, the limited result is shown at once and the full result
    			// is fetched on a separate thread. The filter change listener is then added only
    			// after the full data is in place; otherwise it is added immediately.
    			if (moreToLoad) {   
    				final UI ui = UI.getCurrent();
    				// Captured so the callback can tell whether this rendering is still current
    				// when the full result arrives.
    				final ArrayList<CellSetFilterTable> fetchTables = tables;
    				Runnable backgroundFetch = new Runnable() {
    					@Override
    					public void run() {
    						final DerivedCellSet cellSetAll = datamartInstance.getResults(false,getTaskOperativeDtoClass(),getTaskInitialOperativeDtos());
    						// Container changes must happen under the UI lock, so the swap is
    						// pushed through UI.access. The UI is read on the calling thread before this
    						// thread starts.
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
    								for (final CellSetFilterTable table : tables) {
    									// Each table gets its own container over the full result,
    									// while the field keeps the last one built.
    									dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
    									table.setContainerDataSource(dataSourceContainer);
    									dataSourceContainer.addExtras(table);
    									tableSettingsByUserProperties(table);
    								}
    								filterGenerator.addFilterChangeListener(CustomersTable.this);
    							}
    						});
    					}
    				};
	
    			    new Thread(backgroundFetch).start();
    			    // Cleared so this flag does not start the pending fetch again.
    			    moreToLoad = false;
    			}
    			else {
		    		filterGenerator.addFilterChangeListener(this);
    			}
        
			    // Starts at the first position of every axis; for three axes the system becomes
			    // [0, 0, 0].
			    for(int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
        
			    if(dataComponent != null) { 
				    layoutManager.getDataArea().removeComponent(dataComponent);
			    	dataComponent = null; 
			    }
			    
			    int axesSize = cellSet.getAxes().size();
			    // Rendering needs a row and a column axis; with fewer, the error is logged and the
			    // already cleared data area stays empty.
			    if(cellSet.getAxes().size() < 2) {
			    	log.error("at least 2 axes from referenced datamart Customers are needed to render Customers");
			    	return;
			    }
			    
				if(axesSize == 2) {
				   	dataComponent = createTable(cellSet);
				}
				else { 
					dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				}
        
			    if(dataComponent != null) {
				    dataComponent.setSizeFull();
				    dataComponent.setId("dataComponent");
				    layoutManager.getDataArea().addComponent(dataComponent);
				    layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
			    }
		    } else {
		        log.error("referenced datamart Customers generates no results" );
		    }
        }
    }

	@Override
	public void setEnableManualInput(boolean manualInput) {
	}

	@Override
	public void setInput(Object dto) {
	}

	private boolean getSelectById() {
		
		return false;
	}

	/**
	 * Builds one tab level per axis beyond the first two, working from the highest axis down.
	 * axisNo counts the axes still to lay out. For three axes, axis 2 becomes tabs and each tab
	 * calls back with 2, which returns a plain table. For four axes, axis 3 holds tab sheets whose
	 * tabs are axis 2 tab sheets. A tab's title joins its members' translated captions with " / ".
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {

		Component component = null;
		
		if(axisNo != 2) {
	
		Integer axis = axisNo - 1;

		TabSheet tabsheet = new TabSheet();
		tabsheet.setSizeFull();
		tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			
			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				// Only tab sheets created here are handled; the coordinate system is replaced with
				// the snapshot of the innermost selected tab.
				if(tabSheets.containsKey(event.getTabSheet())) {
					getCoordinateSystem().clear();
					getCoordinateSystem().addAll(getCoordinates((TabSheet)event.getTabSheet()));
				}
			}

			// Walks down through nested tab sheets along the selected tabs and returns the
			// snapshot stored for the leaf tab's position.
			private Collection<? extends Integer> getCoordinates(
					TabSheet tabsheet) {
				
				if(!(tabsheet.getSelectedTab() instanceof TabSheet)) {	
					int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
					return tabSheets.get(tabsheet).get(index);
				}
				else return getCoordinates((TabSheet)tabsheet.getSelectedTab());
				
			}
			
		});

		tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
						
		DerivedAxis tabAxis = cellSet.getAxes().get(axis);
		
		int tabNo = 0;
        for (DerivedPosition column : tabAxis.getPositions()) {
        	String title = null;
        		
        	for (DerivedMember member : column.getMembers()) {
       			if (title == null)
					title = dslMetadataService.translate(user.getLocale().toLanguageTag(),member.getCaption());
				else
					title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(),member.getCaption());
       		}
				
			// Points this axis at the current tab before the snapshot is copied and before the
			// nested level is built, so deeper levels and the stored coordinates both see it.
			getCoordinateSystem().set(axis, tabNo);
			// A copy is stored because the coordinate system changes again for each following tab.
			tabSheets.get(tabsheet).add(new ArrayList<>(getCoordinateSystem()));
			component = createTabSheet(cellSet,axis);
			if(component != null) {
				component.setCaption(title);
				tabsheet.addComponent(component);
				if(component instanceof CellSetFilterTable) {
					tabsheet.addComponent(component);
				}
			}
			tabNo++;
    	}
				
		return tabsheet;
		}
		else return createTable(cellSet);
	}

	/**
	 * Creates a single-select table with a visible filter bar, collapsible and reorderable columns
	 * and a hidden row header. It wraps the table in a layout, records it in tables and fills it
	 * via initTable. The wrapping layout, not the table, is returned.
	 */
	public Component createTable(DerivedCellSet cellSet) {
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
		    
		initTable(table, cellSet);

		return tableLayout;
	}
	    
	/**
	 * Registers the column display rules, sets a container over the given cell set, applies saved
	 * user settings, and attaches listeners for selection and for column collapse, reorder and
	 * resize.
	 */
	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {

	    attributeLookupMap.put("LASTNAME", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false)
				.setCollapseColumn(false));
	    attributeLookupMap.put("FIRSTNAME", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false)
				.setCollapseColumn(false));
	    // Gender values M and F are shown as resource icons with tooltips instead of a label, and
	    // are treated as the Gender enum.
	    attributeLookupMap.put("GENDER", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(true)
				.setCollapseColumn(false)
				.addResourceLookup("M", "gender_male")
				.addResourceLookup("F", "gender_female")
				.addTooltipLookup("M", "male")
				.addTooltipLookup("F", "female")
				.setEnum(true,Gender.class));
	    // Id columns are collapsed by default.
	    attributeLookupMap.put("__PERSON__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));
	    attributeLookupMap.put("COMPANYNAME", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false)
				.setCollapseColumn(false));
	    attributeLookupMap.put("PORTRAIT", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setHideLabel(false)
				.setCollapseColumn(false)
				.setBlob(true,1));
	    attributeLookupMap.put("__COMPANY__ID__", new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));

		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);

		// Turns a selected row index into SELECT events. The Person id goes out first and is also
		// stored in the perspective context, then the id of every other primary alias at the same
		// row index. A row index of 3 sends element 3 of each alias's key list.
		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				// Stays -1 for no selection or a multi-element collection, and then no event is
				// sent.
				int selection = -1;

				if (value instanceof Integer) {
					selection = (int) value;
				} 

				else if ((value instanceof Collection) && (((Collection<?>) value).size() == 1)) {
					value = ((Collection<?>) value).iterator().next();
					if (value instanceof Integer) {
						selection = (int) value;
					}
				}

				if (selection != -1) {
					// send events for each alias of primary mappings
					Object idObj = datamartInstance.getPrimaryListKeys("__Person__ID__").get(selection);
				    EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.Person.id", "net.pelnono.helpdesk.tables.Customers");
				    evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Person.id", idObj);
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Person__ID__".equals(alias)) {
					    	    evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),EventDispatcherEvent.EventDispatcherCommand.SELECT, datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + datamartInstance.getPrimaryList().get(alias).getAttributeName(), "net.pelnono.helpdesk.tables.Customers");
					    	    evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}});
		
		// Stores "true" under the column's collapsed key when collapsed and removes the key when
		// expanded. The enclosing class's name prefixes the key, matching the keys read by
		// tableSettingsByUserProperties.
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			@Override
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				// remember the collapse state of the column in the user properties
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
				if(source instanceof CustomTable) {
					if(((CustomTable)source).isColumnCollapsed(columnId)) {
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
				// remember the column order in the user properties
				Object source = event.getSource();
				
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if(source instanceof CellSetFilterTable) {
					// Insertion order keeps the visible order. Each column key maps to the sum of
					// hash codes of its members' unique names (or of the members themselves), so a
					// later load can tell whether the same columns still sit behind those keys.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
					
					for(int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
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

						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}

					if (visibleColumns != null) {
						user.addToProperties(propertyKey, visibleColumnsPositions);
					}
				}
			}
		});
		// Saves the new width as a string under the column's width key.
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {

			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				
				user.addToProperties(
						this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
			}
		});
		
		table.setImmediate(true);
	}
	    

	@SuppressWarnings("unchecked")
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(CustomersTable.this.getClass().getCanonicalName() + ".columns");
	 	
		if (visibleColumnsMap != null) {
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
				if(membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			
			if(unmodifiedVisibleColumns) {
				try {
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
					// ignore stored settings the table does not accept
				}
			}
		}

		// apply column width
		for(Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(CustomersTable.this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			
			// A stored width that is not a number throws NumberFormatException, a subclass of
			// IllegalArgumentException, so it is skipped like an unknown column.
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
					// ignore stored settings the table does not accept
				}
			}
		}
		
		// apply collapsed columns
		for (Object propertyId : (Collection<Object>)table.getContainerDataSource().getContainerPropertyIds()) {
			// Any stored value counts as collapsed, since the collapse listener removes the key
			// rather than storing false.
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(CustomersTable.this.getClass().getCanonicalName() + "." + propertyId + ".collapsed" );
			
			try {
				if(collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
				// ignore stored settings the table does not accept
			}
		}
	}
	
	/**
	 * Tries to update the existing container in place with an unlimited fetch, and falls back to
	 * renderData when there is no container or the update is refused. Selections are then
	 * sanitized on every table. Any exception is logged with its stack trace instead of
	 * propagating.
	 */
	public void dataRefresh() {

		try {
			// Off a request thread there is no current UI, so the first table's UI is made current
			// before containers are touched.
			if (UI.getCurrent() == null) {
				// take the UI of the first table
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			if (dataSourceContainer ==  null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}

			for (CellSetFilterTable table : tables) {
				table.sanitizeSelection();
			}

		} catch (Exception e) {
        	StringWriter sw = new StringWriter();
        	e.printStackTrace(new PrintWriter(sw));
        	String exceptionDetails = sw.toString();
		    log.error("table data refresh:{}" , exceptionDetails);
		}
    }
	    
    /**
     * getSelectById returns false here, so this always allows rendering. In select-by-id mode
     * rendering would need at least one optional filter or one filter whose SQL is not empty.
     */
    public boolean renderAllowed() {
    	if(getSelectById()) {
	        for(DatamartFilter filter : datamartInstance.getFilters()) {
	        	if(filter.isOptional()) {
	        		return true;
	        	}
	        	else {
		        	if(!filter.getSql().isEmpty()) {
		        		return true;
		        	}
	        	}
	        }
	        return false;
        }
        else {
        	return true;
        }
    }

	/**
	 * Pushes the new locale into the decorator, tables, column rules and container, and
	 * retranslates the view label.
	 */
	@Override
	public void localeChanged(Locale locale) {
		if(initDone) {
			tableFilterDecorator.setLocale(locale);
			for(CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}
			for(String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if(dataSourceContainer != null) dataSourceContainer.setLocale(locale);
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(),"Customers"));
		}
	}
	
	@Override
    public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
			case SELECT: {
				MPerspective perspective = eclipseContext.get(MPerspective.class);
				MPart part = eclipseContext.getActive(MPart.class);
				@SuppressWarnings("unchecked")
				ArrayList<String> allowedSenderParts = (ArrayList<String>) part.getTransientData().get("accepted_senders");
				
				if((event.getPerspective() == null) ||
						   (perspective != null) && (event.getPerspective().equals(perspective))) {
							
					if ((allowedSenderParts != null && allowedSenderParts.contains(event.getSender())
							|| allowedSenderParts == null)
							&& !event.getSender().equals("net.pelnono.helpdesk.tables.Customers")) {
								
						boolean result = filterGenerator.selectItem(event,getSelectById());
						if(result) renderData();		
					}
				}
				break;
			}
			case SAVE:
			case DELETE: {
				// SAVE and DELETE from other senders on Customer or Company clear the datamart
				// cache, but refresh only when the datamart holds the event's id.
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Customers")) {
					if(event.getTopic().equals("net.pelnono.helpdesk.entities.Customer")) {
						datamartInstance.clearCache();
						if(datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							dataRefresh();
						}
					}

					if(event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
						datamartInstance.clearCache();
						if(datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							dataRefresh();
						}
					}

				
				}
				break;
			}
			case REFRESH: {
				// REFRESH on either topic clears the cache and then refreshes unconditionally.
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Customers")) {
					if(event.getTopic().equals("net.pelnono.helpdesk.entities.Customer")) {
						datamartInstance.clearCache();
						dataRefresh();
					}

					if(event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
						datamartInstance.clearCache();
						dataRefresh();
					}

				}
				break;
			}
        }
    }
	
	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		
		if(changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
		    EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(), "net.pelnono.helpdesk.tables.Customers");
		    evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}

		dataRefresh();
	}	
	
}
