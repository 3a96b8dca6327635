/*
 * Shows a persons datamart as filterable tables inside an e4 part, nesting one tab sheet per extra
 * cell-set axis around a table built from the first two axes. createView builds the layout
 * manager, datamart, filter generator and shared maps. createComponents fetches a limited cell set
 * and, when the datamart reports more rows, starts a thread that loads all rows and swaps each
 * table's container inside UI.access. The shared coordinateSystem list holds one position index
 * per axis and is handed to every CellSetIndexedContainer; tab-change listeners overwrite it with
 * the snapshot stored for the selected tab. Row selections are broadcast as SELECT events, while
 * incoming dispatcher events and filter changes lead to dataRefresh or renderData.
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

import net.pelnono.helpdesk.datamarts.PersonsDatamart;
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

/**
 * This view renders data of a datamart in tables.
 * This is an e4 part.
 * 
 */

public class PersonsTable extends AbstractHybridVaaclipseView implements
		IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	private static Logger log = LoggerFactory.getLogger("tables");

	/**
	 * Set only as the last step of createView; localeChanged does nothing before then because the
	 * fields it touches are still null.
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
	 * One entry per cell-set axis holding the selected position index on that axis;
	 * createComponents resets it to zeros and createTabSheet fills it while building tabs.
	 */
	private ArrayList<Integer> coordinateSystem;

	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	private PersonsDatamart datamartInstance;

	private IDatamartFilterGenerator filterGenerator;

	/**
	 * Copied from the datamart after every getCellSet call; true after a limited fetch means
	 * createComponents starts the full background fetch.
	 */
	private boolean moreToLoad = false;
	/**
	 * Root component currently in the data area, either the outermost tab sheet or a table layout;
	 * it is removed before a new one is added.
	 */
	private Component dataComponent;

	private boolean mustRefresh = false;

	/**
	 * Column display rules keyed by attribute name, filled in initTable and passed to every
	 * container, including the ones the background fetch builds.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * For each tab sheet, one coordinate snapshot per tab in tab order; the tab listener looks the
	 * snapshot up by tab position.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	// CellSetIndexedContainer is an index-based container
	private CellSetIndexedContainer dataSourceContainer;

	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Tables of the current rendering; createComponents replaces the list object, and the
	 * background fetch compares references to spot results that belong to an older rendering.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * One decorator shared by all tables, so localeChanged updates its locale once.
	 */
	private TableFilterDecorator tableFilterDecorator;

	/**
	 * Creates the view within the given parent layout.
	 * 
	 * @param parent
	 * @param context
	 * @param app
	 */
	@Inject
	public PersonsTable(VerticalLayout parent, IEclipseContext context,
			MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	/**
	 * Fetches the cell set of the filtered datamart.
	 * 
	 * @param limited
	 *            if true, the number of returned entries is limited.
	 * 
	 * @return the cell set of the filtered result set, or null.
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so a null result leaves no container from a previous fetch behind.
		operativeDtoContainer = null;
		DerivedCellSet cellSet = datamartInstance.getResults(limited,
				getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		// Read after getResults so it reflects this fetch.
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		if (tables != null && !tables.isEmpty()) {
			// Only the first table receives focus when several tabs hold tables.
			tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		super.initView();
		// Both registrations are undone in deactivate.
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// The filter listener is added in createComponents or by the background fetch, not here.
		filterGenerator.removeFilterChangeListener(this);

		super.destroyView();
	}

	public void createView(VerticalLayout parent) {

		// Publishes this view in the part context under IE4Table so code holding the context can
		// reach it.
		getContext().set(IE4Table.class, this);

		// CellSetFilterTable element for multiple instances
		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);

		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();

		// create the layoutManager
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;

		// create the data access services
		datamartInstance = new PersonsDatamart();
		datamartInstance.setUser(user);
		filterGenerator = new DatamartFilterGenerator(
				datamartInstance,
				getContext(), true, 10);
		// Filter widgets are placed in the layout before any data is fetched.
		filterGenerator.createUIFilters(layoutManager);

		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String,PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		// Set last, after every field localeChanged uses has been created.
		initDone = true;
	}

	public void createComponents() {
		if (renderAllowed()) {
			DerivedCellSet cellSet = getCellSet(true);
			// A null cell set is reported with the translated security message, and the previous
			// data area content stays in place because the method returns before clearing it.
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(
						user.getLocale().toLanguageTag(), "securityMessage"), layoutManager.getDataArea());
				return;
			}
			layoutManager.getDataArea().removeAllComponents();

			// The coordinate list and the table list are reset before building; the new list
			// object marks a new rendering for the background fetch.
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();

			if (cellSet != null) {
				if (moreToLoad) {
					// Captured here because UI.getCurrent reads a thread-local value that the new
					// thread does not have.
					final UI ui = UI.getCurrent();
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						public void run() {
							DerivedCellSet cellSetAll = datamartInstance
									.getResults(false,
											getTaskOperativeDtoClass(),
											getTaskInitialOperativeDtos());
							// ui.access runs the update under the session lock, which is required
							// to change components from the background thread.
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
									// Each table gets a fresh container over the full cell set
									// with the same lookups and coordinates, and saved user
									// settings are applied again because the container changed.
									for (final CellSetFilterTable table : tables){
										dataSourceContainer = new CellSetIndexedContainer(
												eclipseContext, attributeLookupMap, cellSetAll,
												coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// With more rows to load, filter changes reach this view only
									// after the full data has been installed.
									filterGenerator.addFilterChangeListener(PersonsTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}
				// One zero per axis, for example three axes give [0, 0, 0]; createTabSheet then
				// overwrites entries as it builds tabs.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}

				if (dataComponent != null) {
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// With fewer than two axes nothing is rendered and the data area stays empty.
				if (cellSet.getAxes().size() < 2) {
					log.error("at least 2 axes from referenced datamart Persons are needed to render Persons");
					return;

				}

				// Starts the recursion with the axis count: three axes give one tab sheet over
				// axis 2 whose tabs each hold a table built from axes 0 and 1; four axes add an
				// outer sheet over axis 3.
				dataComponent = createTabSheet(cellSet, cellSet.getAxes()
						.size());
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent,
							1f);
				}
			} else {
				log.error("referenced datamart Persons generates no results");
			}
		}
	}

	@Override
	public void setEnableManualInput(boolean manualInput) {
		// no op in Persons mode
	}

	@Override
	public void setInput(Object dto) {
		// no op in Persons mode
	}

	private boolean getSelectById() {
		// SelectById: false
		return false;
	}

	public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		Component component = null;
		// axisNo is the number of axes still to place; at 2 the remaining axes form one table.
		if (axisNo != 2) {
			Integer axis = axisNo - 1;
			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				public void selectedTabChange(final TabSheet.SelectedTabChangeEvent event) {
					// Only sheets built by this method have coordinate snapshots, so other sheets
					// are ignored.
					if (tabSheets.containsKey((TabSheet) event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}
				// Descends through nested selected tab sheets to the innermost one and returns its
				// selected tab's snapshot, which already contains the outer indices.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)){
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
			DerivedAxis tabAxis = (DerivedAxis) cellSet.getAxes().get(axis);
			int tabNo = 0;
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				// The title joins the translated captions of the position's members with " / ",
				// for example "A / B"; a position without members leaves it null.
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption()); 
					}
				}
				// Set before the snapshot and the recursion so the inner snapshots carry this tab
				// index too.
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
	 * The table is wrapped in a VerticalLayout and the layout is returned for placement, while the
	 * table itself is recorded in tables.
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
		// Registration lets focus, locale changes, dataRefresh and the background fetch reach this
		// table.
		tables.add(table);
		
		initTable(table, cellSet);
		
		return tableLayout;
	}
	
	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {
		
		// GENDER values M and F get theme resources and tooltip keys, the label is hidden and
		// values are handled as the Gender enum.
		attributeLookupMap.put("GENDER", new PropertyLookup(themeResourceService,
				dslMetadataService, blobService, user.getLocale())
				.setHideLabel(true)
				.setCollapseColumn(false)
				.addResourceLookup("M", "gender_male").addResourceLookup("F",
						"gender_female").addTooltipLookup("M", "male")
				.addTooltipLookup("F", "female")
				.setEnum(true, Gender.class));
		attributeLookupMap.put("PORTRAIT", new PropertyLookup(
				themeResourceService, dslMetadataService, blobService,
				user.getLocale()).setBlob(true, 1));
		attributeLookupMap.put("__PERSON__ID__", new PropertyLookup(
				themeResourceService, dslMetadataService, blobService,
				user.getLocale())
				.setCollapseColumn(true));
		
		// The field is overwritten for every table built, so afterwards it holds the last
		// container; dataRefresh and localeChanged work on that one.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext,
				attributeLookupMap, cellSet, coordinateSystem, false);

		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);
		
		// Applied after the container is set because saved settings refer to its columns.
		tableSettingsByUserProperties(table);


		// add a value change listener
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				// The value is either an Integer row index or a collection; an empty or
				// multi-element collection leaves -1 and no event is sent.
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
					// The row index is used directly as the index into the primary key list, so
					// row order must match the key list order.
					Object idObj = datamartInstance.getPrimaryListKeys("__Person__ID__").get(selection);
					// The sender string is the one receiveEvent compares to ignore events this
					// view sent.
					EventDispatcherEvent evnt = new EventDispatcherEvent(
							getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT,
							"net.pelnono.helpdesk.entities.Person.id",
							"net.pelnono.helpdesk.tables.Persons");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Person.id", idObj);
					// Every other primary key alias gets its own SELECT event, with topic
					// entity.attribute and that alias's key at the same row index.
					for (String alias: datamartInstance.getPrimaryList().keySet()) {
						if (!"__Person__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(
									getContext().get(MPerspective.class),
									EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + datamartInstance.getPrimaryList().get(alias).getAttributeName(),
									"net.pelnono.helpdesk.tables.Persons");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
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
				// getEnclosingClass yields PersonsTable, giving keys like
				// net.pelnono.helpdesk.tables.PersonsTable.GENDER.collapsed.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName()+ "." + (columnId.toString()) + ".collapsed";
				if (source instanceof CustomTable) {
					if (((CustomTable)source).isColumnCollapsed(columnId)){
						user.addToProperties(propertyKey, "true");
					} else {
						// Expanding removes the property rather than storing false, because
						// tableSettingsByUserProperties collapses a column whenever any value is
						// stored.
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName()+".columns";
				if (source instanceof CellSetFilterTable) {
					// Keeps visible column order; each value is the sum of the members'
					// unique-name hash codes (member hash when the name is null), e.g. members "A"
					// and "B" give 65 + 66 = 131, later used to check that a saved id still means
					// the same column.
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						int membersHash=0;
						if (container!=null) {
							DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
							if (pos!=null) {
								List<DerivedMember> members = pos.getMembers();
								for (DerivedMember member : members) {
									membersHash += member.getUniqueName()!=null ? member.getUniqueName().hashCode() : member.hashCode();
								}
							}
						}
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					if (visibleColumns!=null) {
						user.addToProperties(propertyKey, visibleColumnsPositions);
					}
				}
			}
		});
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				// Stored as a string under the column's .width key and parsed back in
				// tableSettingsByUserProperties.
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName()+ "." + (columnId.toString())
						+ ".width", String.valueOf(width));
			}
		});

		table.setImmediate(true);
	}
	
	/**
	 * Reapplies the saved column order, widths and collapse states to a table that already has its
	 * container.
	 */
	public void tableSettingsByUserProperties(CellSetFilterTable table) {
		// property-based features
		Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(this.getClass().getCanonicalName()+".columns");
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			Object[] visibleColumns;
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
				// Fingerprints are computed against the field's latest container, not necessarily
				// this table's own container.
				CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container != null) {
					DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
					if (pos != null) {
						List<DerivedMember> members = pos.getMembers();
						for (DerivedMember member : members) {
							membersHash += member.getUniqueName() != null ? member.getUniqueName().hashCode()
									: member.hashCode();
						}
					}
				}
				// Any mismatch skips restoring the order entirely; a column the container no
				// longer knows gets 0 and usually mismatches.
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if (unmodifiedVisibleColumns) {
				try {
					// The saved column ids are put back in their saved order; ids the table rejects
					// (IllegalArgumentException) leave the default columns.
					visibleColumns = visibleColumnsMap.keySet().toArray();
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException e) {
					// ignore
				}
			}
		}

		// sets the columns widths defined in the user properties
		Object[] visibleColumns;
		// Widths are read for the columns visible after the order step.
		visibleColumns = table.getVisibleColumns();
		for (Object visibleId : visibleColumns) {
			String widthStr = user.getColumnUtil().getColumnWidth(
					this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					// A non-numeric value throws NumberFormatException, a subclass of
					// IllegalArgumentException, so that column keeps its width.
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException e) {
					// ignore
				}
			}
		}

		// sets the columns collapsed property defined in the user properties
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = user.getColumnUtil().getColumnCollapsed(
					this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					// Any stored value collapses the column, whatever its text.
					table.setColumnCollapsed(propertyId, true);
				}
			} catch (IllegalArgumentException e) {
				// ignore
			}
		}
	}

	public void dataRefresh() {
		try {
			// When no UI is bound to the current thread, the first table's UI is bound so later
			// Vaadin calls find one.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			if ((dataSourceContainer == null)
					|| (!dataSourceContainer.updateContainer(getCellSet(false)))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			for (CellSetFilterTable table : tables) {
				// Run after every refresh so selections are checked against the new rows.
				table.sanitizeSelection();
			}
		} catch (Exception e) {
			// Exception to String
			StringWriter sw = new StringWriter();
			// Exceptions are logged with the full stack trace and not rethrown.
			e.printStackTrace(new PrintWriter(sw));
			String exceptionDetails = sw.toString();
			log.error("table data refresh:{}", exceptionDetails);
		}
	}

	public boolean renderAllowed() {
		// getSelectById returns false here, so rendering is always allowed; otherwise a filter
		// that is optional or has non-empty SQL is required.
		if (getSelectById()) {
			// search for at least one selecting filter
			for (DatamartFilter filter : this.datamartInstance.getFilters()) {
				if (filter.isOptional()) {
					return true;
				}
				if (!filter.getSql().isEmpty()) {
					return true;
				}
			}
			return false;
		} else {
			// not selecting by id, rendering is always allowed
			return true;
		}
	}
	@Override
	public void localeChanged(Locale locale) {
		if (initDone) {
			// Pushes the locale to the decorator, tables, lookups and container, then retranslates
			// the view title.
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
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Persons"));
		}
	}

	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			MPart activePart = eclipseContext.getActive(MPart.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart.getTransientData().get("accepted_senders");

			// is the event for this perspective
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
				return;
			}
			// are the senders of the event accepted by this view
			if ((allowedSenderParts != null && allowedSenderParts.contains(event.getSender())) || allowedSenderParts == null) {
				// did I sent the event
				if (event.getSender().equals("net.pelnono.helpdesk.tables.Persons")) {
					return;
				}
				// must only react to events propagated by filters
				if (filterGenerator.selectItem(event, getSelectById())) {
					renderData();
				}
			}

			break;
		case REFRESH:
			// In case, a different widget sent a REFRESH, this is a request to
			// refresh the
			// datamart, widget should be rerendered. In case, this widget sent
			// the event,
			// nothing has to be done. This is to avoid refreshing endless.
			if (event.getSender().equals("net.pelnono.helpdesk.tables.Persons")) {
				// did I send the event
			} else {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					// The cache is cleared first so dataRefresh queries again instead of reusing
					// cached results.
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		case SAVE:
			// do not refresh if the event was sent from this view
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Persons")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					// The cache is cleared even when the refresh below is skipped.
					datamartInstance.clearCache();
					// refresh only if the changed entry is contained
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))){
						dataRefresh();
					}
					
				}
			}
			break;
		case DELETE:
			// do not refresh if the event was sent from this view
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Persons")){
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Person")) {
					datamartInstance.clearCache();
					// refresh only if the changed entry is contained
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))){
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
		// notify changed filter so
		// dependencies may be rebuilt
		if (changedFilter != null) {
			// A non-null filter is broadcast as a SELECT event named after the filter, carrying
			// its selected data; the refresh below runs even when the filter is null.
			MPerspective perspective = eclipseContext.get(MPerspective.class);

			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
					EventDispatcherEvent.EventDispatcherCommand.SELECT,
					changedFilter.getName(), "net.pelnono.helpdesk.tables.Persons");
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		dataRefresh();
	}
}
