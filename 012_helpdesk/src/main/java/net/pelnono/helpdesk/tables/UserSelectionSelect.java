/*
 * Shows the rows of a users datamart in a checkbox-selection table, nested in tab sheets when the
 * result has more than two axes. createView builds the layout, datamart and filter UI;
 * createComponents then fetches a limited result, builds the table or tab sheets, and may reload
 * the full result on a background thread. Row selections are broadcast as SELECT events, and
 * checkbox changes go either to a workflow workload item or to the perspective's selection store.
 * Incoming events and filter changes lead to dataRefresh or renderData. The coordinate list, the
 * tables list, the current container and the lookup map are shared by every render and listener.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import net.pelnono.helpdesk.datamarts.UsersForSeletionDatamart;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.api.BPMTaskSummary;
import org.eclipse.osbp.bpm.api.IBPMTaskClient;
import org.eclipse.osbp.bpm.api.IBlipBPMWorkloadModifiableItem;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.event.SelectionStore;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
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
public class UserSelectionSelect extends AbstractHybridVaaclipseView implements
		IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table,
		IDatamartFilterGenerator.FilterChangeListener, ITableRowCheckListener.CheckRecipient {

	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Stays false until createView has created the decorator, tables and lookup map, so
	 * localeChanged does nothing before then.
	 */
	private boolean initDone;

	{
		initDone = false;
	}

	private VerticalLayout parent;

	@Inject
	private IEclipseContext eclipseContext;

	@Inject
	private IUser user;

	@Inject
	private IEventDispatcher eventDispatcher;

	/**
	 * Holds one index per cell set axis: the selected tab on each tab axis. It is passed to every
	 * CellSetIndexedContainer and rewritten when the user switches tabs.
	 */
	private ArrayList<Integer> coordinateSystem;
	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	private UsersForSeletionDatamart datamartInstance;
	private IDatamartFilterGenerator filterGenerator;
	/**
	 * Copied from the datamart by getCellSet; when true, createComponents starts a background load
	 * of the full result and then resets it.
	 */
	private boolean moreToLoad;

	{
		moreToLoad = false;
	}

	/**
	 * The single top-level component in the data area; it is removed and replaced on every render.
	 */
	private Component dataComponent;
	private boolean mustRefresh;

	{
		mustRefresh = false;
	}

	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Maps each TabSheet to one coordinate snapshot per tab, in tab order, so a tab change can
	 * restore the matching coordinates.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Replaced by a new list on every render; the background fetch compares list identity to
	 * detect that its result is stale.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	private TableFilterDecorator tableFilterDecorator;

	@Inject
	@Optional
	private IBPMTaskClient taskClient;

	/**
	 * The most recently created table; selectItemsFromWorkloadDto writes the workflow selection
	 * into it.
	 */
	private CheckboxSelectionCellSetFilterTable selectTable;
	private IBlipBPMWorkloadModifiableItem workLoadItem;
	/**
	 * Both are read from transient data; a null taskSummary makes rowChecked and
	 * selectItemsFromWorkloadDto treat the view as outside a workflow.
	 */
	private BPMTaskSummary taskSummary;

	@Inject
	public UserSelectionSelect(VerticalLayout parent, IEclipseContext context,
			MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Clears operativeDtoContainer first, so a null result leaves it null rather than holding the
	 * previous render's container. limited is passed straight to the datamart, and moreToLoad is
	 * refreshed on every call.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited, null, null);
		moreToLoad = datamartInstance.isMoreToLoad();

		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/**
	 * Focuses only the first table; it does nothing before createComponents has created a table.
	 */
	@Focus
	public void setFocus() {

		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		// The base view is initialised before the listeners are registered, so locale and
		// dispatcher callbacks can find the view's state.
		super.initView();

		user.addUserLocaleListener(this);

		eventDispatcher.addEventReceiver(this);
	}

	/**
	 * Unregisters the listeners that activate and the renders added, then lets the base class tear
	 * the view down.
	 */
	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);

		eventDispatcher.removeEventReceiver(this);

		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(final VerticalLayout parent) {

		// Publishes this view as the IE4Table in its own context, so code looking up that
		// interface there gets this instance.
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService,
				user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;

		// Every later fetch, cache clear and primary-key lookup uses this single datamart
		// instance, bound to the current user.
		datamartInstance = new UsersForSeletionDatamart();
		datamartInstance.setUser(user);

		filterGenerator = new DatamartFilterGenerator(datamartInstance,
				getContext(), false, 10);

		// The filter components go into the layout manager's filter area before any data is
		// rendered.
		filterGenerator.createUIFilters(layoutManager);

		// find the workload item if rendered in a workflow
		workLoadItem = (IBlipBPMWorkloadModifiableItem) getTransientDataVariable("taskStartInfo");
		taskSummary = (BPMTaskSummary) getTransientDataVariable("taskSummary");

		// These collections exist only after createView, so createComponents and the listeners
		// depend on it having run first.
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		initDone = true;
	}

	/**
	 * Rebuilds the whole data area from a fresh limited fetch; listeners, coordinates and tables
	 * from the previous render are discarded first.
	 */
	public void createComponents() {

		if (renderAllowed()) {
			final DerivedCellSet cellSet = getCellSet(true);

			// A null cell set is shown as a translated security message in place of data, and
			// nothing else is built.
			if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();

			// Detaches this view from the old tables so rows of discarded tables no longer reach
			// rowChecked.
			for (CellSetFilterTable table : tables) {
				if (table instanceof CheckboxSelectionCellSetFilterTable) {
					((CheckboxSelectionCellSetFilterTable) table)
							.removeTableRowCheckListener(this);
				}
			}
			getCoordinateSystem().clear();
			// A new list object marks a new rendering; a background fetch started for the old list
			// will drop its result.
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				if (moreToLoad) {

					// load the complete result in the background and refill the tables
					final UI ui = UI.getCurrent();
					// Captures the list of this rendering for the identity check inside the UI
					// callback.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							// Runs on a plain thread: the full, unlimited result is fetched with
							// the task's operative DTO class and initial DTOs.
							final DerivedCellSet cellSetAll = datamartInstance
									.getResults(false,
											getTaskOperativeDtoClass(),
											getTaskInitialOperativeDtos());
							// Vaadin components may only be changed under the session lock, which
							// ui.access obtains for the update.
							ui.access(new Runnable() {
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll
												.getOperativeDtoContainer();
									}
									// Each table gets its own new container over the full result,
									// sharing the lookup map and coordinates; the field ends up
									// holding the last one created.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(
												eclipseContext, attributeLookupMap,
												cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// On this path filter changes are listened to only after the
									// full result has replaced the limited one.
									filterGenerator
											.addFilterChangeListener(UserSelectionSelect.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					moreToLoad = false;

				} else {
					filterGenerator.addFilterChangeListener(this);
				}

				// Starts every axis at its first position; with three axes the list becomes [0, 0,
				// 0].
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// A result with one axis is logged and leaves the data area empty, after the
				// coordinates were already set up.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart UsersForSeletion are needed to render UserSelection");
					return;
				}

				dataComponent = createTabSheet(cellSet,
						cellSet.getAxes().size());

				if (dataComponent != null) {

					dataComponent.setSizeFull();

					dataComponent.setId("dataComponent");

					layoutManager.getDataArea().addComponent(dataComponent);
					// Reapplies the workflow selection after the component has been attached to
					// the data area.
					selectItemsFromWorkloadDto();
					layoutManager.getDataArea().setExpandRatio(dataComponent,
							1.0f);
				}

			} else {
				log.error("referenced datamart UsersForSeletion generates no results");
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
	 * Recurses on the number of axes still to place: at two it builds the table from axes 0 and 1,
	 * otherwise axis axisNo-1 becomes a tab sheet with one tab per position and each tab holds the
	 * result for axisNo-1. With four axes, an outer tab sheet over axis 3 holds inner tab sheets
	 * over axis 2, and each of those holds one table.
	 */
	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {

		Component component = null;

		if (axisNo != 2) {

			// last axis contains the columns
			final Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();

			tabsheet.setSizeFull();

			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

				// Only tab sheets registered in tabSheets are handled; their stored snapshot
				// replaces the whole coordinate list.
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {

					// get coordinate system for chosen tabsheet
					if (tabSheets.containsKey(event.getTabSheet())) {

						// set coordinate system
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(
								getCoordinates(event.getTabSheet()));

					}
				}

				// For nested sheets it follows the selected tab down to the innermost sheet and
				// returns the snapshot of that sheet's selected tab.
				private Collection<? extends Integer> getCoordinates(
						TabSheet tabsheet) {

					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet
								.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						// multi level
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});

			// Registered before its tabs are added, so the change listener can already look it up.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			DerivedAxis tabAxis = cellSet.getAxes().get(axis);

			int tabNo = 0;

			for (DerivedPosition column : tabAxis.getPositions()) {

				// Joins the translated captions of the position's members with " / ", so members A
				// and B give the title "A / B".
				String title = null;

				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}

				// Sets this axis to the tab's index and stores a copy; with three axes, tab 1 of
				// axis 2 stores [0, 0, 1]. The list is set before recursing, so the nested table
				// is built while it holds these coordinates.
				getCoordinateSystem().set(axis, tabNo);
				tabSheets.get(tabsheet).add(new ArrayList(getCoordinateSystem()));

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
			component = tabsheet;
		} else {
			component = createTable(cellSet);
		}

		return component;
	}

	/**
	 * Each call makes a new checkbox table, registers this view for row checks, records it in
	 * tables and selectTable, and returns it wrapped in a layout.
	 */
	public Component createTable(DerivedCellSet cellSet) {

		CheckboxSelectionCellSetFilterTable table = new CheckboxSelectionCellSetFilterTable();
		table.addTableRowCheckListener(this);
		this.selectTable = table;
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

		tables.add(table);

		initTable(table, cellSet);

		return tableLayout;
	}

	/**
	 * Adds a lookup for the id column, set to be collapsed, builds the container over the given
	 * cell set, applies stored user settings and adds the listeners that persist later changes.
	 */
	public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {

		attributeLookupMap.put("__USERACCOUNT__ID__", new PropertyLookup(themeResourceService,
						dslMetadataService,
						blobService,
						user.getLocale()).setCollapseColumn(true));

		dataSourceContainer = new CellSetIndexedContainer(eclipseContext,
				attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);
		table.addValueChangeListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {

				// The selection is a single Integer or a one-element collection; [5] gives 5,
				// while [5, 7] or an empty selection gives -1 and no event is sent.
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
				}

				if (selection != -1) {
					// The table's item id is used as a row index into the datamart's primary key
					// list.
					Object idObj = datamartInstance.getPrimaryListKeys("__UserAccount__ID__").get(selection);

					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"org.eclipse.osbp.authentication.account.entities.UserAccount.id",
							"net.pelnono.helpdesk.tables.UserSelection");
					evnt.addItem(
							EventDispatcherEvent.EventDispatcherDataTag.ID,
							idObj);

					eventDispatcher.sendEvent(evnt);
					// Also stores the id in the perspective context under the same topic as the
					// event.
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "org.eclipse.osbp.authentication.account.entities.UserAccount.id",
							idObj);

					// Sends one more SELECT event for each other primary alias, with that alias's
					// key at the same row index.
					for (String alias : datamartInstance.getPrimaryList().keySet()) {

						if (!"__UserAccount__ID__".equals(alias)) {

							evnt = new EventDispatcherEvent(getContext()
									.get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									((DatamartPrimary) datamartInstance.getPrimaryList().get(alias)).getEntityName() + "." + ((DatamartPrimary) datamartInstance.getPrimaryList().get(alias)).getAttributeName(),
									"net.pelnono.helpdesk.tables.UserSelection");
							evnt.addItem(
									EventDispatcherEvent.EventDispatcherDataTag.ID,
									datamartInstance.getPrimaryListKeys(alias).get(selection));

							eventDispatcher.sendEvent(evnt);
						}
					}
				}
			}
		});
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				// getEnclosingClass gives the outer view class, so the key matches the one
				// tableSettingsByUserProperties reads; collapsing stores "true" and expanding
				// removes the entry.
				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ "."
						+ columnId.toString()
						+ ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {

			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();

				String propertyKey = this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ ".columns";

				if (source instanceof CellSetFilterTable) {
					// A LinkedHashMap keeps the visible order, so the stored map records both the
					// column order and a fingerprint of each column.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source)
							.getVisibleColumns();

					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable) source)
								.getCellSetIndexedContainer();

						Object visibleColumnKey = visibleColumns[i];
						// Sums the hash codes of the members' unique names, or of the members
						// themselves when a name is null; a column that has no position in the
						// container stores 0.
						int membersHash = 0;
						
						if (container != null) {
							DerivedPosition pos = container
									.getColumnPosition(visibleColumnKey);

							if (pos != null) {
								List<DerivedMember> members = pos.getMembers();
								
								for (DerivedMember member : members) {
									membersHash = membersHash + (member.getUniqueName()!=null?member.getUniqueName().hashCode():member.hashCode());
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}

					if (visibleColumns != null) {
						user.addToProperties(propertyKey,
								visibleColumnsPositions);
					}

				}

			}
		});
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();

				// Stores the new width as a string under the column's own ".width" key.
				user.addToProperties(this.getClass().getEnclosingClass()
						.getCanonicalName()
						+ "."
						+ columnId.toString()
						+ ".width", String.valueOf(width));
			}
		});
		table.setImmediate(true);
		// Each table's creation reapplies the workflow selection to selectTable.
		selectItemsFromWorkloadDto();
	}

	/**
	 * Reads back the settings written by the table listeners; the stored column order is restored
	 * only if every stored fingerprint still matches.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil()
				.getVisibleColumns(
						this.getClass().getCanonicalName() + ".columns");

		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				DerivedPosition pos = null;
				
				// Fingerprints are computed from the container in dataSourceContainer, the one
				// most recently assigned.
				CellSetIndexedContainer container = dataSourceContainer;
				
				int membersHash = 0;
				if (container!=null) {
					pos = container.getColumnPosition(visibleColumnKey);
					
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						
						for (DerivedMember member : members) {
							membersHash = membersHash + (member.getUniqueName()!=null?member.getUniqueName().hashCode():member.hashCode());
						}
					}
				}
				
				// One mismatch stops the check: stored {colA=123} against a current fingerprint of
				// 456 for colA keeps the default column order.
				if (membersHash!=visibleColumnsMap.get(visibleColumnKey)){
					unmodifiedVisibleColumns = false;
					break;
				}
				
			}

			if (unmodifiedVisibleColumns) {
				try {
					Object[] visibleColumns = visibleColumnsMap.keySet()
							.toArray();
					// Columns the table no longer has make it throw IllegalArgumentException,
					// which is ignored.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException iae) {
				} // persisted columns do not fit

			}
		}

		for (Object visibleId : table.getVisibleColumns()) {
			String widthStr = user.getColumnUtil().getColumnWidth(
					this.getClass().getCanonicalName() + "."
							+ visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// A stored width is applied to each visible column that has one; failures for
					// unknown columns are ignored.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException iae) {
				} // persisted column does not exist
			}
		}

		for (Object propertyId : table.getContainerDataSource()
				.getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(
					this.getClass().getCanonicalName() + "." + propertyId
							+ ".collapsed");
			try {
				// Any non-null stored value collapses the column; the stored text itself is not
				// checked.
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException iae) {
			} // persisted column does not exist
		}
	}

	/**
	 * Tries an in-place update from an unlimited fetch and falls back to a full renderData when
	 * there is no container or the update is refused. Exceptions are logged with their stack trace
	 * and not rethrown.
	 */
	public void dataRefresh() {
		try {

			// Without a current UI, as on a non-request thread, the first table's UI is made
			// current so the update can reach it.
			if (UI.getCurrent() == null) {
				Iterator<CellSetFilterTable> iterator = tables.iterator();

				if (iterator.hasNext()) {
					CellSetFilterTable table = iterator.next();
					UI.setCurrent(table.getUI());
				}
			}

			if (dataSourceContainer == null
					|| !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}

			// Each table then sanitizes its selection against the refreshed data.
			for (CellSetFilterTable table : tables) {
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
	 * getSelectById returns false here, so this returns true. Otherwise it would be true as soon
	 * as one filter is optional or has non-empty SQL.
	 */
	public boolean renderAllowed() {

		if (getSelectById()) {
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

	@Override
	public void localeChanged(Locale locale) {
		// Pushes the new locale into the decorator, tables, lookups and container, then updates
		// the translated view label.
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
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "UserSelection"));

		}
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		MPerspective perspective;
		ArrayList<String> allowedSenderParts;
		switch (event.getCommand()) {
		case SELECT:
			// A SELECT is taken only if it has no perspective or this view's perspective, and the
			// active part's "accepted_senders" list is absent or names the sender.
			perspective = eclipseContext.get(MPerspective.class);
			allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
			if ((event.getPerspective() == null
					|| (perspective != null && event.getPerspective().equals(perspective))) &&
					(	(allowedSenderParts != null && allowedSenderParts.contains(event.getSender())) || 
						(allowedSenderParts == null))) {
				// Events sent by this view are ignored, so its own selections cannot trigger a
				// re-render.
				if (!event.getSender().equals(
						"net.pelnono.helpdesk.tables.UserSelection")) {
					// A full re-render follows only when the filter generator reports that it
					// applied the selection.
					if (filterGenerator.selectItem(event,
							getSelectById())) {
						renderData();
					}
				}
			}
			break;
		case SAVE:
		case DELETE:
			// SAVE and DELETE on the user account topic always clear the cache but refresh only
			// when the changed id is in this datamart.
			if (!event.getSender().equals(
					"net.pelnono.helpdesk.tables.UserSelection")) {
				if (event
						.getTopic()
						.equals("org.eclipse.osbp.authentication.account.entities.UserAccount")) {
					/* delete the data cache for users of this BI data mart */
					datamartInstance.clearCache();
					// refresh only if the changed item is part of this datamart
					if (datamartInstance.contains(event.getData().get(
							EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
			}
			break;
		case REFRESH:
			if (!event.getSender().equals(
					"net.pelnono.helpdesk.tables.UserSelection")) {
				if (event
						.getTopic()
						.equals("org.eclipse.osbp.authentication.account.entities.UserAccount")) {
					// REFRESH on the user account topic clears the cache and refreshes
					// unconditionally.
					datamartInstance.clearCache();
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

		// A non-null filter is broadcast as a SELECT whose topic is the filter name and whose data
		// is the selected values; the data is refreshed even when the filter is null.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext
					.get(MPerspective.class);
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(),
					"net.pelnono.helpdesk.tables.UserSelection");
			evnt.addData(changedFilter.getSelectedData());

			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}

	/**
	 * Only inside a workflow: selects every row whose user id appears among the workload's
	 * operative DTOs, and clears the selection when the item returns null.
	 */
	public void selectItemsFromWorkloadDto() {
		List<Integer> selections = new ArrayList<Integer>();
		if (taskSummary != null) {
			IDto workloadDto = taskClient.getWorkloadDto(taskSummary);
			List<IDto> operativeDtos = workLoadItem
					.getOperativeDtos(workloadDto);

			if (operativeDtos != null) {
				/*
				 * collect all incoming Ids and re-select the active elements in
				 * the table
				 */
				Set<String> ids = new TreeSet<String>();
				// Ids are compared as strings because the container returns the id column's value
				// as a string.
				for (IDto operativeDto : operativeDtos) {
					ids.add(String.valueOf(((UserAccountDto)operativeDto).getId()));
				}
				// Container ids {0, 1, 2} holding ids a, c, b against DTO ids {a, b} yield the
				// selection [0, 2].
				for (Object selection : dataSourceContainer.getAllItemIds()) {
					String idValue = dataSourceContainer
							.getStringValueByProperty((int) selection,
									"__useraccount__id__");
					if (ids.contains(idValue)) {
						selections.add((int) selection);
					}
				}
			}
			selectTable.setValue(selections);
		}
	}

	@Override
	public void rowChecked(Object selection, boolean selected) {
		IDTOService<UserAccountDto> dtoService = DtoServiceAccess
				.getService(UserAccountDto.class);
		String idValue = dataSourceContainer.getStringValueByProperty((int) selection, 
				"__useraccount__id__");
		if (taskSummary != null) {
			// Unchecking removes only the first workload DTO with that id; checking adds the DTO
			// loaded from the service.
			if (!selected) {
				List<IDto> operativeDtos = workLoadItem.getOperativeDtos(taskClient.getWorkloadDto(taskSummary));
				for (IDto dto : operativeDtos) {
					if (((UserAccountDto)dto).getId().equals(idValue)) {
						workLoadItem.removeOperativeDto(taskClient.getWorkloadDto(taskSummary), dto);
						return;
					}
				}
				return;
			}
			workLoadItem.addOperativeDto(taskClient.getWorkloadDto(taskSummary), dtoService.get(idValue));
		} else {
			// Outside a workflow the checked user is added to or removed from the perspective's
			// selection store.
			if (selected) {
				SelectionStore.addSelectionToPerspectiveContext(getPart(), "org.eclipse.osbp.authentication.account.dtos.UserAccountDto", 
						dtoService.get(idValue));
			} else {
				SelectionStore.removeSelectionFromPerspectiveContext(getPart(), "org.eclipse.osbp.authentication.account.dtos.UserAccountDto", 
						dtoService.get(idValue));
			}
		}
	}

}
