/*
 * Renders the Works datamart result in a Vaadin view, as one filterable table when the result has
 * two axes or as nested tab sheets of tables when it has more. createView builds the layout
 * manager, datamart and filter generator; createComponents then fetches a limited result, lays out
 * the tab sheets and tables, and may finish a full fetch on a background thread. The tables share
 * coordinateSystem, attributeLookupMap and the most recently built dataSourceContainer. Column
 * order, widths and collapse states go to and from user properties, row selections and filter
 * changes go out as dispatcher events, and incoming events trigger re-rendering or dataRefresh.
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

import net.pelnono.helpdesk.datamarts.WorksDatamart;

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
public class WorksTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener{
	
	private static Logger log = LoggerFactory.getLogger("tables");
	
	/**
	 * Set only at the end of createView; localeChanged does nothing until then, because the
	 * decorator, lookup map and layout manager it touches are created there.
	 */
	private boolean initDone = false;
	
	private VerticalLayout parent;
	
	@Inject
	private IEclipseContext eclipseContext;

	@Inject
	private IUser user;
	
	@Inject
	private IEventDispatcher eventDispatcher;
	
	// table contents and model
	private ArrayList<Integer> coordinateSystem;
	
	/**
	 * Created in createView and wrapped around the parent; its data area holds the rendered
	 * component and the security message.
	 */
	private IViewLayoutManager layoutManager;
	
	@Inject
	private IDSLMetadataService dslMetadataService;
	
	@Inject
	private IBlobService blobService; 
	
	private WorksDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart after every getCellSet; when it is true after the limited fetch,
	 * createComponents starts a background full fetch and then sets it back to false.
	 */
	private boolean moreToLoad = false;
	private Component dataComponent;
	private boolean mustRefresh = false;
	/**
	 * Display settings per column name, refilled by initTable for every table and handed to each
	 * container built from a cell set.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * For each tab sheet, one snapshot of coordinateSystem per tab, in tab order; the tab change
	 * listener copies the matching snapshot back into coordinateSystem.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * Holds the container of the table built or refreshed last; dataRefresh updates only this one,
	 * and tableSettingsByUserProperties reads column positions from it.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
	/**
	 * Replaced by a new list on each createComponents run; the background fetch compares list
	 * identity with it to find out whether its result is stale.
	 */
	private ArrayList<CellSetFilterTable> tables; 
	
	@Inject
	private IPresentationEngine renderingEngine;
	
	@Inject 
	private IThemeResourceService themeResourceService;
	private TableFilterDecorator tableFilterDecorator;
	
	@Inject
	public WorksTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent,context,app);
	}
	
	
	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}
	/**
	 * Clears operativeDtoContainer first, so after the call it holds the container of this result,
	 * or null when the datamart returned nothing; moreToLoad records whether a limited fetch left
	 * rows behind.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;

		// call interface method
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			// when results come back the container is reality
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	
	@Focus
	public void setFocus() {
		// Before createView runs, or when no table has been built, there is nothing to focus.
		if(tables!=null && !tables.isEmpty()){
			tables.get(0).focus();
		}
	}
	
	@PostConstruct
	public void activate() {
		// Listeners are registered after initView, so locale and dispatcher callbacks reach an
		// initialized view.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}
	
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is created in createView, so this line needs createView to have run
		// before the view is destroyed.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}
	
	public void createView(VerticalLayout parent){
		
		// Registers this view under IE4Table in the context so that other context users can look
		// it up.
		getContext().set(IE4Table.class, this);
		
		this.tables= new ArrayList<CellSetFilterTable>();
		// One decorator is shared by every table's filter bar; localeChanged updates its locale.
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);
		
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent=parent;
		
		datamartInstance = new WorksDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		
		// Filter widgets are built into the layout before any data is fetched, so the datamart's
		// filters exist when createComponents asks for results.
		filterGenerator.createUIFilters(layoutManager);
		
		coordinateSystem = new ArrayList<>();
		attributeLookupMap = new HashMap<>();
		tabSheets = new HashMap<>();

		// Everything localeChanged touches exists from here on.
		initDone = true;
	}
	
	public void createComponents() {
		// this decides whether selection by id allows rendering
		//  as long as full selection is possible it renders
		if (renderAllowed()) {
			// A limited result is fetched first so that the view can render quickly; the rest
			// comes from the background fetch below.
			DerivedCellSet cellSet = getCellSet(true);
			if (cellSet == null) {
				// A null result is handled as missing access: a translated message fills the data
				// area and no table is built.
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"), layoutManager.getDataArea());
				return;
			}
			
			layoutManager.getDataArea().removeAllComponents();
					
			getCoordinateSystem().clear();
			// A new list instance, rather than a cleared one, lets a background fetch still
			// running from an earlier rendering see through identity that its tables are gone.
			tables = new ArrayList<CellSetFilterTable>();
			
			if (cellSet != null) {
				if (moreToLoad) {
					// if more data to load follows background fetch
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						@Override
						public void run() {
				
							// The full, unlimited query runs off the request thread; the limited
							// tables stay visible until it finishes.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							// Component changes made from the worker thread go through ui.access,
							// which runs them with the session lock held.
							ui.access(new Runnable() {
								@Override
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										// when results come back the container is reality
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									// Each table gets its own new container over the full cell set
									// and the current coordinates; dataSourceContainer is left
									// pointing at the container of the last table.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
										// attach the full result to the table
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										// Saved column order, widths and collapse states are
										// applied again to the new container.
										tableSettingsByUserProperties(table);
									}
									// The filter listener is added only after the full result
									// is attached to every table, once.
									filterGenerator.addFilterChangeListener(WorksTable.this);
								}
							});
						}
					};
					// The flag is cleared at once so that later code does not start a second
					// background fetch for the same rendering.
					new Thread(backgroundFetch).start();
					moreToLoad = false;
				} else {
					// With the full result already present, filter changes can trigger refreshes
					// straight away.
					filterGenerator.addFilterChangeListener(this);					
				}
			
				// Create coordinate system
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					// One coordinate per axis, each starting at zero; a three-axis result gives
					// [0, 0, 0].
					getCoordinateSystem().add(0);
				}
				
				// Remove the old component
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				
				// Rendering needs at least a column axis and a row axis; with fewer, a previous
				// component is removed and nothing replaces it.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart Works are needed to render Works");
					return;
				}
				// The axis count starts the recursion: 2 yields a single table, and each extra
				// axis adds one level of tab sheets.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1);
				}
				
			} else {
				log.error("referenced datamart Works generates no results");
				return;	
			}
		}
		
	}

	/**
	 * Sets the mode for interactive entry of new data to this view.
	 * Not used by this table.
	 * @param manualInput - the flag, true = manual input allowed
	 */
	public void setEnableManualInput(boolean manualInput) {
		
	}

	/**
	 * Sets selection data into the view.
	 * Not used by this table.
	 * @param dto
	 */
	public void setInput(Object dto) {
		
	}

	private boolean getSelectById() {
		// selection by id is never used by tables
		return false;
	}

	/**
	 * Builds the view for the axes below axisNo recursively. With 3 axes, the call with 3 makes a
	 * tab sheet over axis index 2 whose tabs each hold createTabSheet(cellSet, 2), that is a
	 * table; with 4 axes the tabs over axis 3 hold tab sheets over axis 2.
	 */
	public Component createTabSheet(final DerivedCellSet cellSet, final Integer axisNo) {
		Component component = null;
		
		// axisNo is unboxed for the comparison; only the value 2 ends the recursion with a table.
		if (axisNo!=2) {
			// The tab sheet for level axisNo shows the positions of axis index axisNo - 1.
			final Integer axis = axisNo - 1;
			final TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(
						TabSheet.SelectedTabChangeEvent event) {
					// Only tab sheets created here have coordinate snapshots; events from other
					// sheets leave the coordinates unchanged.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}
				// Descends through nested tab sheets to the innermost selected tab and returns the
				// snapshot stored for that tab's position in its own sheet.
				private Collection<? extends Integer> getCoordinates(
						TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						// It is still a TabSheet
						return getCoordinates((TabSheet)tabsheet.getSelectedTab());
					}
				}
			});

			// create maps containing the path in the tabsheet's
			tabSheets.put(tabsheet,new ArrayList<ArrayList<Integer>>());
			
			// Each position on this axis becomes one tab.
			DerivedAxis tabAxis=cellSet.getAxes().get(axis);
			int tabNo=0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title=null;
				// A position with several members is titled with their translated captions joined
				// by " / ", so members "A" and "B" give "A / B" after translation.
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title=dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title=title+" / "+dslMetadataService.translate(
								user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// The coordinate of this axis is set to the tab index before the snapshot is
				// copied, so the second tab over axis 2 with three axes stores [0, 0, 1] while
				// inner axes keep their current values.
				getCoordinateSystem().set(axis, tabNo++);
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
				
				// Recurses with axisNo - 1, and the tables built there read the coordinates set
				// just above.
				component = createTabSheet(cellSet,axis );
				if (component != null) {
					component.setCaption(title);
					
					tabsheet.addComponent(component);
					if (component instanceof CellSetFilterTable) {
						tabsheet.addComponent(component);
					}					
				}
			}
			// Every position of the axis has been added as a tab by this point.
			return tabsheet;
		} else {
			// second axis found
			return createTable(cellSet);
		}
	}
	
	// create table as descendant of abstract table found in container framework
	public Component createTable(final DerivedCellSet cellSet) {
		// The table is wrapped in a VerticalLayout, and that layout, not the table itself, is what
		// callers receive.
		final CellSetFilterTable table = new CellSetFilterTable();
		// force being part of a component using component-specific extensions
		final VerticalLayout tableLayout = new VerticalLayout();
		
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
		// The table is added to tables before initTable, so background fetches, refreshes and
		// locale changes reach it.
		tables.add(table);
		initTable(table, cellSet);
		
		return tableLayout;
	}
	
	/**
	 * gets the table to render setting container data source 
	 * and adapting properties to the found table situation
	 * @param table
	 */
	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {
		// Display settings per column: duration with format "##00", start and end dates with the
		// "SHORTDATESHORTTIME" format, labels shown and columns expanded for data columns.
		attributeLookupMap.put("DURATION", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setFormat("##00").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("OUTOFOFFICE", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("EMPLOYEENAME", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("SHORTDESCRIPTION", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("ENDDATE", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setFormat("SHORTDATESHORTTIME").setHideLabel(false).setCollapseColumn(false));
		// Id columns are set to collapse, so they remain in the container for selection and
		// filtering without taking up space by default.
		attributeLookupMap.put("__WORKINGTIME__ID__", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("__PERSON__ID__", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("STAYOVERNIGHT", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("__WORKITEM__ID__", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("__WORKITEMSET__ID__", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setCollapseColumn(true));
		attributeLookupMap.put("STARTDATE", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setFormat("SHORTDATESHORTTIME").setHideLabel(false).setCollapseColumn(false));
		attributeLookupMap.put("__OSBEETICKET__ID__", new PropertyLookup(this.themeResourceService,this.dslMetadataService,this.blobService,user.getLocale()).setCollapseColumn(true));
		  
		// must be reset after every result
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		// A new container is built from this cell set and the current coordinates, and it becomes
		// the shared dataSourceContainer.
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);
	
		
		// Converts a row selection into SELECT events for the WorkingTime id and for every other
		// primary key alias of the datamart.
		table.addValueChangeListener(new Property.ValueChangeListener() {
			
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				int selection = -1;
				// With multi-select off the value is a single Integer row id; a one-element
				// collection is unwrapped too, and anything else leaves selection at -1 so no
				// event is sent.
				if (value instanceof Integer) {
					selection = (Integer)value;
				} else if (value instanceof java.util.Collection && ((java.util.Collection)value).size()==1) {
					value = ((java.util.Collection)value).iterator().next();
					if (value instanceof Integer) {
						selection = (Integer)value;
					}
				}
					
				// The row id indexes the datamart's primary key lists, so row 3 picks element 3 of
				// the "__WorkingTime__ID__" list and of each other alias list.
				if (selection != -1) {
					//create event
					Object idObj = datamartInstance.getPrimaryListKeys("__WorkingTime__ID__").get(selection);
					// The sender name is this table's, which lets receiveEvent ignore the echo of
					// its own selection.
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.WorkingTime.id", "net.pelnono.helpdesk.tables.Works");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					//create event for app context information
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.WorkingTime.id", idObj);
					// One additional event per alias, with the entity and attribute name as topic,
					// so views keyed on related entities follow the selection as well.
					for(String alias : datamartInstance.getPrimaryList().keySet()){
						if(!"__WorkingTime__ID__".equals(alias)){
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName()+"."+datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.Works");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}
		});
		
		// Saves the collapse state per column under a key made from this class name, the column id
		// and ".collapsed"; a column that is expanded again has its key removed.
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			@Override
			public void columnCollapseStateChange(final CustomTable.ColumnCollapseEvent event) {

				final Object columnId = event.getPropertyId();
				final Object source = event.getSource();
				
				// getClass() is the anonymous listener class, so getEnclosingClass() gives this
				// view class and the key matches the one tableSettingsByUserProperties reads.
				final String propertyKey = getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");						
					} else {
						user.removeFromProperties(propertyKey);
					}					
				}		
			}
		});
		
		// Saves the visible columns in their new order, each with a fingerprint of its axis
		// members, under this class name plus ".columns".
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				final Object source = event.getSource();
				final String propertyKey = getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					Map<Object, Integer> visibleColumnsPositions= new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
					for(int i=0; i< visibleColumns.length; i++){
						Object visibleColumnKey = visibleColumns[i];
						// The fingerprint sums the hash codes of the members' unique names, or of
						// the members when no unique name exists; hashes 10 and 20 give 30, and
						// large sums wrap around as int arithmetic.
						int membersHash = 0;
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						if (container!=null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash += member.getUniqueName() != null? member.getUniqueName().hashCode() : member.hashCode();
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					// The ordered map keeps the column order that tableSettingsByUserProperties
					// restores later.
					if (visibleColumns != null) {
						user.addToProperties(propertyKey, visibleColumnsPositions);
					}
				}	
				
			}
		});
		
		// Saves each resized column width as a string under the class name, the column id and
		// ".width".
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				user.addToProperties(getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
			}
		});
		
		table.setImmediate(true);
	}
	
	/**
	 * Special stuff to reflect user properties past scope of replaceContainer
	 * reflect collapsed columns, column order and widths
	 * best done following replaceContainerDataSource call
	 * @param table -  table with new data
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		// Restores the saved column order only when every saved column still has the same member
		// fingerprint in the current container, so a changed result layout keeps the default
		// columns.
		final Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(getClass().getCanonicalName() + ".columns");
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for(Object visibleColumnKey : visibleColumnsMap.keySet()){
				// The fingerprint is read from the shared dataSourceContainer, which initTable and
				// the background fetch set to this table's new container before calling here.
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container!=null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += member.getUniqueName() != null? member.getUniqueName().hashCode() : member.hashCode();
						}
					}
				}
				// The same member hash sum as in the reorder listener; one mismatch is enough to
				// skip the whole restore.
				if(membersHash!=visibleColumnsMap.get(visibleColumnKey)){
					unmodifiedVisibleColumns = false;
					break;
				}
			}

			if(unmodifiedVisibleColumns){
				try {
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					((CellSetFilterTable)table).setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
					// layout/table changed, do nothing
				}
			}
		}

		
		// Widths are applied only to columns that are visible, and a stored value that does not
		// parse as an integer is skipped, since NumberFormatException is an
		// IllegalArgumentException.
		for (Object visibleId : ((CellSetFilterTable)table).getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
					// layout/table changed, do nothing
				}
			}
		}
	
		// Any stored collapse value, whatever its text, collapses the column; expanded columns
		// have no stored key.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			final String collapsedColumn = user.getColumnUtil().getColumnCollapsed(getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
				// layout/table changed, do nothing
			}
		}
		
	}

	/**
	 * Refreshes the data in place when the current container accepts a full new result, and
	 * otherwise renders the view again; failures are logged with their stack trace and not
	 * rethrown.
	 */
	public void dataRefresh() {
		try {
			// When called off a request thread, the UI of the first table is made current so that
			// code relying on UI.getCurrent still works.
			if(UI.getCurrent() == null) {
				for(CellSetFilterTable table : tables) {
					UI.setCurrent(((Component)table).getUI());
					break;
				}
			}
			// A full, unlimited result is fetched here; a missing container or a failed update
			// falls back to renderData.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// After new data arrives each table clears selections that no longer fit its rows.
			for(CellSetFilterTable table : tables) {
				table.sanitizeSelection();
			}

		} catch (Exception e1) {
			StringWriter sw = new StringWriter();
			e1.printStackTrace(new PrintWriter(sw));
			final String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}
	
	/**
	 * Since getSelectById always returns false, this always returns true; the filter check only
	 * matters for selection by id.
	 */
	public boolean renderAllowed() {
		if (getSelectById()) {
			// selection by id indicated
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					return true;
				}
				if (!filter.getSql().isEmpty()) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Pushes the new locale into the filter decorator, tables, column lookups and current
	 * container, then translates the view label again.
	 */
	@Override
	public void localeChanged(final Locale locale) {
		if (this.initDone) {
			tableFilterDecorator.setLocale(locale);
		

			for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}
			for (String key : this.attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null){ 
				dataSourceContainer.setLocale(locale);
			}
			layoutManager.setLabelValue(this.dslMetadataService.translate(locale.toLanguageTag(), "Works"));
		}
	}

	/**
	 * SELECT events may re-render through the filter generator, SAVE and DELETE refresh only when
	 * the changed id is in this datamart, and REFRESH always refreshes for the five listed entity
	 * topics.
	 */
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
			case SELECT:
				MPerspective perspective = eclipseContext.get(MPerspective.class);
				ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
				// Events bound to a perspective are ignored when this view has no perspective or a
				// different one.
				if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
				} else if((allowedSenderParts != null && allowedSenderParts.contains(event.getSender())) || allowedSenderParts == null){
					// The view's own selection events are skipped so that a selection does not
					// re-render the table it came from; it re-renders only when the filter
					// generator applies the selection.
					if (!event.getSender().equals("net.pelnono.helpdesk.tables.Works") && filterGenerator.selectItem(event, getSelectById())) {
						renderData();
					}
				}
				break;
	
			// Each matching topic clears the datamart cache before the contains check, so the
			// check and the refresh see current data.
			case SAVE:
			case DELETE:
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Works")) {
					// refresh only if the changed item belongs to this datamart
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
						datamartInstance.clearCache();
						if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							dataRefresh();
						}
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
						datamartInstance.clearCache();
						if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							dataRefresh();
						}
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkingTime")) {
						datamartInstance.clearCache();
						if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							dataRefresh();
						}
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
						datamartInstance.clearCache();
						if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							dataRefresh();
						}
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
						datamartInstance.clearCache();
						if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
							dataRefresh();
						}
					}
				}
				break;
			// Unlike SAVE and DELETE, no membership check is made: any matching topic from another
			// sender clears the cache and refreshes.
			case REFRESH:
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Works")) {
					// refresh causes full freedom from datamart
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Workitem")) {
						datamartInstance.clearCache();
						dataRefresh();
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkitemSet")) {
						datamartInstance.clearCache();
						dataRefresh();
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.WorkingTime")) {
						datamartInstance.clearCache();
						dataRefresh();
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.Employee")) {
						datamartInstance.clearCache();
						dataRefresh();
					}
					if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
						datamartInstance.clearCache();
						dataRefresh();
					}
				}
				break;
		}
	}
	/**
	 * A changed filter is broadcast as a SELECT event with the filter name as topic and its
	 * selected data, so other views can follow it.
	 */
	public void filterChanged(DatamartFilter changedFilter) {

		// create and send event
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(), "net.pelnono.helpdesk.tables.Works");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		// The data is refreshed even when changedFilter is null.
		dataRefresh();
	}
}
