/*
 * Shows the results of the TicketsByStatus datamart as filterable tables inside a workbench view,
 * with nested tab sheets for every axis beyond the first two. createView builds the layout, the
 * filter UI and the datamart once. createComponents renders a limited cell set and, when the
 * datamart reports more rows, fetches the full set on a background thread and swaps it into the
 * tables under the UI lock. Row selections go out as SELECT events; incoming events from other
 * senders and filter changes re-render the view or update its container. Listeners save column
 * order, width and collapse state to user properties, and tableSettingsByUserProperties restores
 * them.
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

import net.pelnono.helpdesk.entities.TicketStatus;
import net.pelnono.helpdesk.model.chart.datamarts.TicketsByStatusDatamart;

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
public class TicketsByStatusTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {
	/**
	 * Logger for the tables
	 */
	private static Logger log = LoggerFactory.getLogger("tables");
	
	/**
	 * Set only at the end of createView; localeChanged does nothing before then because the fields
	 * it touches are still null.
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
	 * Holds one index per cell-set axis and is passed to each CellSetIndexedContainer;
	 * createTabSheet sets the tab-axis entries, and tab changes replace the whole list.
	 */
	private ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;
	@Inject
	private IDSLMetadataService dslMetadataService;
	@Inject
	private IBlobService blobService;
	private TicketsByStatusDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart after each getCellSet call; true means the limited result was cut
	 * short.
	 */
	private boolean moreToLoad = false;
	private Component dataComponent;
	private boolean mustRefresh = false;
	/**
	 * Column lookups keyed by column alias, filled in initTable, shared by every container and
	 * updated on locale change.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * For each tab sheet built here, one coordinate snapshot per tab, in tab order.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * The container created most recently; dataRefresh and tableSettingsByUserProperties read this
	 * field rather than a table's own container.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
	/**
	 * Replaced by a new list on each render, so the background fetch can tell by identity whether
	 * its rendering is still current.
	 */
	private ArrayList<CellSetFilterTable> tables;
	@Inject
	private IPresentationEngine renderingEngine;
	@Inject
	private IThemeResourceService themeResourceService;
	private TableFilterDecorator tableFilterDecorator;
	
	@Inject
	public TicketsByStatusTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent,context, app);
	}
	
	public ArrayList<Integer> getCoordinateSystem() {
		return this.coordinateSystem;
	}
	
	/**
	 * Clears operativeDtoContainer first, so a null result leaves it null instead of keeping the
	 * previous one.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(),
				getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if(cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}
	@Focus
	public void setFocus() {
		if (tables == null || tables.isEmpty())
			return;
		tables.get(0).focus();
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
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}
	
	@Override
	public void createView(final VerticalLayout parent) {
		// prepare ancestor
		getContext().set(IE4Table.class, this);
		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService,
				user.getLocale());
		// Filter text changes are delivered after a 500 ms pause.
		tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;
		datamartInstance = new TicketsByStatusDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		// Set last so that localeChanged only runs once every field above exists.
		this.initDone = true;
	}

	@Override
	public void createComponents() {
		if (renderAllowed()) {
			// The limited fetch comes first so that something can be shown quickly.
			final DerivedCellSet cellSet = getCellSet(true);
			
			// A null cell set is answered with the security message, and the method returns before
			// the data area is cleared.
			if( cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(),"securityMessage"), layoutManager.getDataArea());
				return;
			}
			
			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			// The new list identity marks this rendering; the background fetch compares against
			// it.
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				// With more rows pending, the filter listener is added only once the full data has
				// arrived; otherwise it is added at once.
				if (moreToLoad) {
					// fetch the complete result set in the background and replace the limited one
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					final Runnable backgroundFetch = new Runnable() {
						public void run() {
							// Runs off the UI thread and asks the datamart for the unlimited
							// result.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(),
									getTaskInitialOperativeDtos());
							
							// Components may only be changed while holding the session lock, which
							// ui.access provides.
							ui.access(new Runnable() {

								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									operativeDtoContainer = null;
									if(cellSetAll != null) {
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									// Each table gets a fresh container over the full cell set,
									// and the saved user settings are reapplied because the
									// columns are rebuilt.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// The qualified this is needed because a plain this here
									// refers to the Runnable.
									filterGenerator.addFilterChangeListener(TicketsByStatusTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					this.moreToLoad = false;
				}
				else
					filterGenerator.addFilterChangeListener(this);

				// fill coordinate system
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}
				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart TicketsByStatus are needed to render TicketsByStatus");
				} else {
					// The axis count is passed as the number of axes still to lay out.
					dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
					if (dataComponent != null) {
						dataComponent.setSizeFull();
						dataComponent.setId("dataComponent");
						layoutManager.getDataArea().addComponent(dataComponent);
						layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
					}
				}
			} else {
				log.error("referenced datamart TicketsByStatus generates no results");
			}
		}
	}

 	public void setEnableManualInput(boolean b) {

	}

	@Override
	public void setInput(Object dto) {

	}
	
	private boolean getSelectById(){
		return false;
	}

	@Override
	public Component createTabSheet(final DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		if (axisNo != 2) {
			Integer axis = axisNo - 1;
			final TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only tab sheets built by this method have coordinates stored.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}
				
				// Descends through nested selected tab sheets to the innermost one and returns the
				// snapshot stored for its selected tab.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					}
					return getCoordinates((TabSheet)tabsheet.getSelectedTab());
				}
			});
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// Joins the translated captions of a position's members with " / ", so members
				// Open and High give "Open / High"; with no members the title stays null.
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(),member.getCaption());					
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(),member.getCaption());					
					}
				}
				// The tab-axis index is set before recursing so nested content is built for this
				// tab, and the snapshot is copied so later changes don't alter it.
				getCoordinateSystem().set(axis, tabNo );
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
			// The tab sheet itself, not its last tab, is what gets returned.
			component = tabsheet;
		} else {
			component = createTable(cellSet);
		}
		return component;
	}

	/**
	 * Wraps the table in a vertical layout, registers it in tables, and returns the layout rather
	 * than the table.
	 */
	public Component createTable(final DerivedCellSet cellSet) {
		final CellSetFilterTable table = new CellSetFilterTable();
		final VerticalLayout tableLayout = new VerticalLayout();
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
	

	public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {

		// TSTATUS is shown through the TicketStatus enum and the two ID columns start collapsed;
		// each initTable call replaces these shared entries.
		attributeLookupMap.put("TSTATUS",
				new PropertyLookup(themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setEnum(true,
						TicketStatus.class));

		

		attributeLookupMap.put("__OSBEETICKET__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setCollapseColumn(true));

		attributeLookupMap.put("__COMPANY__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService,
						blobService, user.getLocale()).setCollapseColumn(true));
						
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem,
				false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		
		// Applied after the container is set, because the saved settings refer to the container's
		// columns.
		tableSettingsByUserProperties(table);
		
		
		table.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The value may be an Integer or a one-element collection holding one; anything
				// else leaves -1 and no event is sent.
				Object value = table.getValue();
				int selection = -1;
				if (value instanceof Integer) {
					selection = (Integer)value;
				} else if (value instanceof Collection<?> && ((Collection<?>)value).size()==1) {
					value = ((Collection<?>)value).iterator().next();
					if (value instanceof Integer) {
						selection = (Integer)value;
					}						
				}
				if (selection != -1) {
					Object idObj;

					// The selected row index is used directly as an index into the datamart's key
					// list for that alias.
					idObj = datamartInstance.getPrimaryListKeys("__PelnonoTicket__ID__").get(selection);
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.PelnonoTicket.id",
							"net.pelnono.helpdesk.tables.TicketsByStatus");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					// Also stores the id in the perspective context for parts that read the
					// selection from there.
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.PelnonoTicket.id", idObj);

					// Sends one more SELECT event for every other primary-key alias, with topic
					// entity.attribute and the key from the same row.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if(!"__PelnonoTicket__ID__".equals(alias)){
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "."
											+ datamartInstance.getPrimaryList().get(alias)
													.getAttributeName(),
									"net.pelnono.helpdesk.tables.TicketsByStatus");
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
				// getEnclosingClass of this anonymous listener is the view class, so for column
				// TSTATUS the key is the view's canonical name + ".TSTATUS.collapsed", the same
				// key tableSettingsByUserProperties reads.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";

				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						// Collapsing stores "true" and expanding removes the key, so only
						// collapsed columns leave a property.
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
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";

				if (source instanceof CellSetFilterTable) {
					// A LinkedHashMap keeps the visible column order; each value is a fingerprint
					// of the column's members used on restore.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++){
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						int membersHash = 0;
						if (container != null) {

							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									// The fingerprint is the sum of the members' unique-name hash
									// codes, falling back to the member's own hash code when a
									// unique name is null.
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
				// The width is stored as a string and parsed back on restore.
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName()  + "."  + columnId.toString() + ".width", String.valueOf(width));
			}
		});

		table.setImmediate(true);
}
	
	/**
	 * Restores order only if every saved column fingerprint matches the current cell set, then
	 * restores widths and collapse state; each step ignores values the table rejects.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
		
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				// Uses the field, so callers must set dataSourceContainer to this table's
				// container first, as both callers do.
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
				// A column absent from the container gets fingerprint 0, so a saved nonzero value
				// stops the check and the default order stays.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey).intValue()) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
				
			if(unmodifiedVisibleColumns){
				try{
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				}catch(IllegalArgumentException e){
					/*
					 * If the preferences contain invalid data, nothing should be changed by it !
					 */
					
				}
			}
		}

		// NumberFormatException is an IllegalArgumentException, so a non-numeric stored width is
		// skipped as well.
		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil()
					.getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try{
				
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				}catch(IllegalArgumentException e){
					/*
					 * If the preferences contain invalid data, nothing should be changed by it !
					 */
				}
			}
		}

		// Walks every container property rather than only the visible columns; any non-null stored
		// value collapses the column.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(this.getClass().getCanonicalName() + 
					"." + propertyId + ".collapsed");
			try{
			
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				} 
			}catch(IllegalArgumentException e){
				/*
				 * If the preferences contain invalid data, nothing should be changed by it !
				 */
				
			}
		}
		
	}
	
	/**
	 * Refreshes with the unlimited result, falling back to a full re-render; any exception is
	 * logged with its stack trace and not rethrown.
	 */
	public void dataRefresh() {
		try {
			// Off a request thread there is no current UI, so the first table's UI is borrowed for
			// the code that follows.
			if (UI.getCurrent() == null) {
				for (final CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// Because of short-circuiting, the datamart is only queried when a container exists; a
			// missing container or a failed update leads to renderData.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				// try to full refresh the cellset
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables){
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
	 * While getSelectById returns false this returns true; otherwise it returns true if any filter
	 * is optional or has non-empty SQL, and false if none does.
	 */
	public boolean renderAllowed(){
		if(getSelectById())
			for (DatamartFilter filter : datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					return true;
				} else if (!filter.getSql().isEmpty()) {
					return true;
				}
			}
		else
			return true;
		return false;
	}

	@Override
	public void localeChanged(Locale locale) {
		if (initDone) {
			tableFilterDecorator.setLocale(locale);
			for (CellSetFilterTable table :  tables) {
				table.setLocale(locale);
			}
			for (String key : attributeLookupMap.keySet()) {
				attributeLookupMap.get(key).setLocale(locale);
			}
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			// Retranslates the view label for the new locale.
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(),"TicketsByStatus"));
		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = null;
			perspective = eclipseContext.get(MPerspective.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class)
					.getTransientData().get("accepted_senders");
			if (event.getPerspective() == null
					|| (perspective != null && event.getPerspective().equals(perspective))) {
				if (allowedSenderParts == null || allowedSenderParts.contains(event.getSender())) {
					if (!event.getSender().equals("net.pelnono.helpdesk.tables.TicketsByStatus")) {
						// selection event
						if(filterGenerator.selectItem(event, getSelectById()))
							renderData();
					}
				}
			}
			break;
		// REFRESH for either entity topic clears the datamart cache and refreshes the data.
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.TicketsByStatus")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.PelnonoTicket")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		// SAVE and DELETE always clear the cache for a matching topic, but refresh only when the
		// datamart contains the event's id.
		case SAVE:
		case DELETE:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.TicketsByStatus")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Company")) {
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
	    default:
	    	break;
		}
	}

	@Override
	public void filterChanged(DatamartFilter changedFilter) {
		// A non-null filter is first broadcast as a SELECT event, with the filter name as topic
		// and its selected data; the data is refreshed in either case.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),
					"net.pelnono.helpdesk.tables.TicketsByStatus");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
