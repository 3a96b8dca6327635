/*
 * Shows the results of a sprint datamart as filterable Vaadin tables inside an Eclipse e4 view,
 * nesting them in tab sheets when the result has more than two axes. createView builds the layout,
 * datamart and filter UI once; createComponents fetches a limited result, renders it, and if more
 * rows exist starts a background thread that later swaps in containers built from the full result.
 * Row selections are broadcast as SELECT events, while incoming SELECT, REFRESH, SAVE and DELETE
 * events from other senders narrow the filters or refresh the data. Column order, widths and
 * collapse state are saved to and restored from user properties. coordinateSystem, tables and
 * dataSourceContainer are shared by rendering, refresh and event handling.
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

import net.pelnono.helpdesk.datamarts.SprintsDatamart;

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
 * Table instance.
 */
@SuppressWarnings("restriction")
public class SprintsTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

	/**
	 * The logger is looked up by the name "tables", not by this class.
	 */
	private static Logger log = LoggerFactory.getLogger("tables");
	/**
	 * Set only at the end of createView; localeChanged does nothing before that, because the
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

	// current coordinate system (of not rendered axes)
	private ArrayList<Integer> coordinateSystem;

	/**
	 * Created in createView; its data area holds the rendered tab sheet or table and its label
	 * shows the translated view title.
	 */
	private IViewLayoutManager layoutManager;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IBlobService blobService;

	// the instance of the SprintsDatamart
	private SprintsDatamart datamartInstance;

	// instance of the filter generator
	private IDatamartFilterGenerator filterGenerator;

	// true if the limited result has more data to load
	private boolean moreToLoad = false;

	// current rendered component
	private Component dataComponent;

	private boolean mustRefresh = false;

	// lookup information per attribute
	private HashMap<String, PropertyLookup> attributeLookupMap;

	// Map between a tab sheet and a list of coordinate systems to identify all
	// contained table(s) of this tab sheet
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;

	// table containers
	private CellSetIndexedContainer dataSourceContainer;

	// copy of the data of the freshly fetched result (may include too many
	// dtos)
	private OperativeDtoContainer operativeDtoContainer;

	// all CellSetFilterTable this part contains
	private ArrayList<CellSetFilterTable> tables;

	// Eclipse model information
	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	// cell table filter handling
	private TableFilterDecorator tableFilterDecorator;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView#
	 * AbstractVaaclipseView(com.vaadin.ui.VerticalLayout,
	 * org.eclipse.e4.core.contexts.IEclipseContext,
	 * org.eclipse.e4.ui.model.application.MApplication)
	 */
	@Inject
	public SprintsTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	/**
	 * returns the current coordinate system.
	 */
	public ArrayList<Integer> getCoordinateSystem() {
		// Returns the live list, not a copy; createComponents and the tab change listener clear
		// and refill it in place.
		return coordinateSystem;
	}

	/**
	 * fetches the results of the datamart; returns null, if a security
	 * message has to be shown instead
	 * 
	 * @param limited
	 * @return cell set containing the results
	 */
	public DerivedCellSet getCellSet(boolean limited) {
		// Cleared first so that a null result leaves no container from an earlier fetch behind.
		operativeDtoContainer = null;
		// moreToLoad is read right after this call, so it describes this result only.
		DerivedCellSet cellSet = datamartInstance.getResults(limited, getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView#
	 * setFocus()
	 */
	@Focus
	public void setFocus() {
		// tables is null until createView runs and empty until a table is rendered; in both cases
		// the focus request is ignored.
		if (tables != null && !tables.isEmpty()) {
			tables.get(0).focus();
		}
	}

	@PostConstruct
	public void activate() {
		// The base view is initialised before this view registers for locale changes and
		// dispatcher events.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);
		// filterGenerator is only assigned in createView, so this relies on createView having run.
		filterGenerator.removeFilterChangeListener(this);
		super.destroyView();
	}

	public void createView(VerticalLayout parent) {
		// Registers this view as the IE4Table of its context so code using that context can reach
		// it.
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<CellSetFilterTable>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		// 500 is passed to the decorator as the text change timeout of the filter fields.
		tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		this.parent = parent;

		// The datamart gets the user before the filter generator is built from it.
		datamartInstance = new SprintsDatamart();
		datamartInstance.setUser(user);

		// datamart filter generator and visualization handling
		filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
		filterGenerator.createUIFilters(layoutManager);

		// initDone is set last, so localeChanged only acts once every field it uses has been
		// created.
		coordinateSystem = new ArrayList<Integer>();
		attributeLookupMap = new HashMap<String, PropertyLookup>();
		tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
		initDone = true;
	}

	public void createComponents() {
		// getSelectById returns false, so renderAllowed returns true and this branch runs on each
		// call.
		if (renderAllowed()) {

			// create the multidimensional cellset
			DerivedCellSet cellSet = getCellSet(true);
			// A null cell set means a security message replaces the data; the return happens
			// before the data area and the tables list are reset.
			if (cellSet == null) {
				promptSecurityMessage(dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"), layoutManager.getDataArea());
				return;
			}

			layoutManager.getDataArea().removeAllComponents();
			getCoordinateSystem().clear();
			// A new list identity is created on each rendering; the background fetch compares
			// against it to detect a newer rendering.
			tables = new ArrayList<CellSetFilterTable>();
			if (cellSet != null) {
				// start background fetching - thread like
				if (moreToLoad) {
					// only update existing CellSetFilterTables
					final UI ui = UI.getCurrent();
					// Captures the list of this rendering, which the UI callback compares with the
					// field to drop stale results.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {

						public void run() {
							// limited = false -> cellset contains (although)
							// all
							// context entities
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false, getTaskOperativeDtoClass(),
									getTaskInitialOperativeDtos());
							// ui.access runs the update with the UI session locked, which is
							// required when touching components from a background thread.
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
									// Each table gets its own container built from the full
									// result; dataSourceContainer ends up holding the last one,
									// which dataRefresh later updates.
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									// In this branch the filter listener is only registered after
									// the full result has been applied.
									filterGenerator.addFilterChangeListener(SprintsTable.this);
								}
							});
						}
					};
					new Thread(backgroundFetch).start();
					// Cleared at once, while the thread is still running.
					moreToLoad = false;
				} else {
					// register for filter changes
					filterGenerator.addFilterChangeListener(this);
				}

				// One entry per axis, each starting at position 0; the tab sheets later overwrite
				// the entries for their axes.
				for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
					getCoordinateSystem().add(0);
				}

				// Also drops the reference to the previous rendering so it is not removed twice.
				if (dataComponent != null) {
					// remove old rendered data
					layoutManager.getDataArea().removeComponent(dataComponent);
					dataComponent = null;
				}

				// always recalculate (e.g. in case of using filters the
				// cellset is calculated new)

				if (cellSet.getAxes().size() < 2) {
					// there are not 2 axes needed for rendering
					log.error("at least 2 axes from referenced datamart Sprints are needed to render Sprints");
					// With fewer than two axes nothing is rendered; the filter listener is already
					// registered at this point.
					return;
				}

				// rendering is based on the number of axes
				// 0 is for columns, 1 for rows and 2+ for additional tabs
				// now tabsheet contains a list of tables - easily to identify
				// a table to it's place in the cellset

				dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());
				// createTabSheet always returns a component in this code, so the data area gets
				// the new rendering.
				if (dataComponent != null) {
					dataComponent.setSizeFull();
					dataComponent.setId("dataComponent");
					layoutManager.getDataArea().addComponent(dataComponent);
					layoutManager.getDataArea().setExpandRatio(dataComponent, 1f);
				}
			} else {
				log.error("referenced datamart Sprints generates no results");
			}
		}
	}

	public void setEnableManualInput(boolean manualInput) {
	}
	
	public void setInput(Object dto) {
	}

	/**
	 * Always false; renderAllowed and filterGenerator.selectItem receive this value.
	 */
	private boolean getSelectById() {
		return false;
	}

	/**
	 * create another tabsheet for the 2nd axis and so on or a table.
	 *
	 * @param cellSet
	 * @param axisNo
	 * @return
	 */
	public Component createTabSheet(DerivedCellSet cellSet, final Integer axisNo) {
		Component component = null;

		// axisNo = 2 is for the tables - all lower axisNos are for the tab
		// sheets
		if (axisNo != 2) {

			// The tab sheet covers axis axisNo - 1; for axisNo 4 it builds tabs over axis 3, each
			// recursing with 3 into tabs over axis 2, each recursing with 2 into a table.
			final Integer axis = axisNo - 1;

			TabSheet tabsheet = new TabSheet();
			tabsheet.setSizeFull();
			// On a tab change the coordinate system is replaced by the one stored for the table
			// now shown.
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					// Only tab sheets created here are registered, so events from other sheets are
					// ignored.
					if (tabSheets.containsKey(event.getTabSheet())) {
						getCoordinateSystem().clear();
						getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// find coordinate system leading to the selected table
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					// Descends through selected nested tab sheets until the selected tab is not a
					// TabSheet, then uses its tab position as an index into the list stored for
					// that sheet.
					if (!(tabsheet.getSelectedTab() instanceof TabSheet)) {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return tabSheets.get(tabsheet).get(index);
					} else {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					}
				}
			});
			// Coordinates are appended in tab order, so the index of a list equals the position of
			// its tab.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());

			int tabNo = 0;
			// one tab per position of axis
			DerivedAxis tabAxis = cellSet.getAxes().get(axis);
			// Each position of the axis becomes one tab; its title joins the translated member
			// captions with " / ", e.g. members "A" and "B" give "A / B".
			for (DerivedPosition column : tabAxis.getPositions()) {
				String title = null;
				for (DerivedMember member : column.getMembers()) {
					if (title == null) {
						title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					} else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
					}
				}
				// add the current coordinate system for the current tab to
				// address the following table rendering properly
				getCoordinateSystem().set(axis, tabNo);
				// A copy is stored, so later changes to the live coordinate system do not alter
				// the saved coordinates for this tab.
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));

				// also operate recursively here (because of last axisNo =2)
				// recursively generating a tabsheet or finally a table
				// representing the next axisNo
				component = createTabSheet(cellSet, axis);
				if (component != null) {
					// The caption of the added component becomes the tab title.
					component.setCaption(title);
					tabsheet.addComponent(component);
					if (component instanceof CellSetFilterTable) {
						tabsheet.addComponent(component);
					}
				}
				tabNo++;
			}
			// The tab sheet is returned even when the axis has no positions, leaving it without
			// tabs.
			return tabsheet;

		} else {
			// 2 is for a table - two axes generating rows and columns for
			// a table
			return createTable(cellSet);
		}
	}

	/**
	 * The table is wrapped in a layout, and the layout, not the table, is returned to the caller.
	 */
	public Component createTable(DerivedCellSet cellSet) {
		CellSetFilterTable table = new CellSetFilterTable();
		VerticalLayout tableLayout = new VerticalLayout();
		// Immediate mode sends selection and column changes to the server right away, which the
		// listeners below rely on.
		table.setImmediate(true);
		table.setMultiSelect(false);
		table.setColumnCollapsingAllowed(true);
		table.setColumnReorderingAllowed(true);
		table.setId("table");
		table.setRowHeaderMode(CustomTable.RowHeaderMode.HIDDEN);
		// filtering
		table.setFilterDecorator(tableFilterDecorator);
		table.setFilterBarVisible(true);

		table.setSelectable(true);
		table.setSizeFull();
		// wrap the table into a layout
		tableLayout.addComponent(table);
		// Registering the table here lets the background fetch, locale changes, focus and
		// dataRefresh reach it.
		tables.add(table);
		initTable(table, cellSet);
		return tableLayout;
	}

	/**
	 * The three lookup entries are put again on each call; their keys are fixed, so the map keeps
	 * three entries, each with its column collapsed by default.
	 */
	public void initTable(final CellSetFilterTable table, DerivedCellSet cellSet) {

		// add lookup info for entity __MILESTONE__ID__ of table
		attributeLookupMap.put("__MILESTONE__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		// add lookup info for entity __SPRINT__ID__ of table
		attributeLookupMap.put("__SPRINT__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		// add lookup info for entity __SWRELEASE__ID__ of table

		attributeLookupMap.put("__SWRELEASE__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale()).setCollapseColumn(true));
		// Stored in the field as well, so the container of the table built last is the one
		// dataRefresh updates.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
		dataSourceContainer.addExtras(table);

		// apply default collapsed and width information
		tableSettingsByUserProperties(table);

		// Selection is turned into SELECT events for the other parts of the perspective.
		table.addValueChangeListener(new Property.ValueChangeListener() {
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = table.getValue();
				// -1 means no usable selection; an Integer value or a single-element collection
				// holding an Integer gives the row index.
				int selection = -1;

				if (value instanceof Integer) {
					selection = ((Integer) value).intValue();
				} else if (value instanceof Collection<?> && ((Collection<?>) value).size() == 1) {
					value = ((Collection<?>) value).iterator().next();
					if (value instanceof Integer) {
						selection = ((Integer) value).intValue();
					}
				}

				if (selection != -1) {
					// get id from calculated primaries
					Object idObj = datamartInstance.getPrimaryListKeys("__Sprint__ID__").get(selection);
					// The sender id matches the one receiveEvent ignores, so this view does not
					// react to its own selection.
					EventDispatcherEvent evnt = new EventDispatcherEvent(getContext().get(MPerspective.class),
							EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.Sprint.id",
							"net.pelnono.helpdesk.tables.Sprints");
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
					eventDispatcher.sendEvent(evnt);
					// The selected id is also stored in the perspective context under the Sprint
					// id topic.
					SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Sprint.id", idObj);
					// send select event for every primary key
					for (String alias : datamartInstance.getPrimaryList().keySet()) {
						if (!"__Sprint__ID__".equals(alias)) {
							evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT,
									datamartInstance.getPrimaryList().get(alias).getEntityName() + "."
											+ datamartInstance.getPrimaryList().get(alias).getAttributeName(), "net.pelnono.helpdesk.tables.Sprints");
							evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
							eventDispatcher.sendEvent(evnt);
						}
					}
				} else {
					// Without a usable selection nothing is sent.
					return;
				}
			}
		});

		// getEnclosingClass of this anonymous listener is SprintsTable, so the key prefix matches
		// the one tableSettingsByUserProperties reads.
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
				if (source instanceof CustomTable) {
					// Collapsing stores "true" and expanding removes the key; restoring only
					// checks whether a value is present.
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});

		// Saves the visible column order as column id mapped to a hash of that column's members.
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {

			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
				if (source instanceof CellSetFilterTable) {
					Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
					Object[] visibleColumns = ((CellSetFilterTable) source).getVisibleColumns();
					for (int i = 0; i < visibleColumns.length; i++) {
						// store a chain of hashes to uniquely address the
						// captions of by stored column ids
						CellSetIndexedContainer container = ((CellSetFilterTable) source).getCellSetIndexedContainer();
						Object visibleColumnKey = visibleColumns[i];
						// The hash is the sum of the members' unique-name hashes (member hash when
						// the name is null); unique-name hashes 10 and 20 give 30, and a column
						// without a position gives 0.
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
						visibleColumnsPositions.put(visibleColumnKey, membersHash);
					}
					if (visibleColumns != null) {
						user.addToProperties(propertyKey, visibleColumnsPositions);
					}
				}
			}
		});

		// The width is stored as a decimal string under "<class>.<columnId>.width".
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {

			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();
				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
			}
		});

		// Immediate mode is set again after the listeners are attached.
		table.setImmediate(true);

	}

	/**
	 * Restores saved column order, widths and collapse state onto the table; it reads from the
	 * dataSourceContainer field, so it must run right after that field is set to this table's
	 * container.
	 */
	public void tableSettingsByUserProperties(final CellSetFilterTable table) {
		Map<Object, Integer> visibleColumnsMap = this.user.getColumnUtil()
				.getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
		// check if column ids are still leading to the same caption
		if (visibleColumnsMap != null) {
			boolean unmodifiedVisibleColumns = true;
			for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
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
				if (membersHash != visibleColumnsMap.get(visibleColumnKey)) {
					unmodifiedVisibleColumns = false;
					break;
				}
			}
			if (unmodifiedVisibleColumns) {
				try {
					Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
					// An unknown column id throws IllegalArgumentException, which is ignored and
					// leaves the default order.
					table.setVisibleColumns(visibleColumns);
				} catch (IllegalArgumentException iae) {
					// ignored: the stored columns are not applicable
				}
			}
		}
		Object[] visibleColumns;
		// Widths are applied only to the columns now visible; a non-numeric string throws
		// NumberFormatException, a subclass of IllegalArgumentException, and is skipped.
		for (Object visibleId : visibleColumns = table.getVisibleColumns()) {
			String widthStr = this.user.getColumnUtil()
					.getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
			if (widthStr != null) {
				try {
					table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
				} catch (IllegalArgumentException iae) {
					// ignored: invalid stored width
				}
			}
		}

		// Collapse state is checked for every container property, visible or not.
		for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
			String collapsedColumn = this.user.getColumnUtil()
					.getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
			try {
				if (collapsedColumn != null) {
					table.setColumnCollapsed(propertyId, true);
				}

			} catch (IllegalArgumentException iae) {
				// ignored: column cannot be collapsed
			}
		}
	}

	/**
	 * Reloads the full result into the current container, falling back to renderData when the
	 * container cannot take it.
	 */
	public void dataRefresh() {
		try {
			// Outside a request there is no current UI, so the UI of the first table is used; with
			// no tables it stays null.
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					// use the UI of the first table
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// A missing container, or updateContainer returning false, triggers a full re-render
			// through renderData.
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				// in case of unequal data sources do a full refresh
				log.debug("cannot update container - full refresh");
				renderData();

			}
			for (CellSetFilterTable table : tables) {
				// Each table's selection is sanitized after the data has changed.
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
	 * When selecting by id, rendering is allowed as soon as one filter is optional or has
	 * non-empty SQL; with no filters it is refused.
	 */
	public boolean renderAllowed() {
		if (getSelectById()) {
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

	/**
	 * Propagates the new locale to the filter decorator, tables, lookups and container, then
	 * re-translates the view title.
	 */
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
			layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Sprints"));
		}

	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch (event.getCommand()) {
		case SELECT:
			// Events tagged with another perspective are dropped; events without a perspective are
			// accepted.
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			@SuppressWarnings("unchecked")
			ArrayList<String> allowedSenderParts = (ArrayList<String>) eclipseContext.getActive(MPart.class).getTransientData().get("accepted_senders");
			if (event.getPerspective() != null && (perspective == null || !event.getPerspective().equals(perspective))) {
				return;
			}
			if ((allowedSenderParts != null && allowedSenderParts.contains(event.getSender())) || allowedSenderParts == null) {
				if (!event.getSender().equals("net.pelnono.helpdesk.tables.Sprints")) {
					// selectItem returns true when the selection changed a filter, which then
					// needs a full re-render.
					if (filterGenerator.selectItem(event, getSelectById())) {
						renderData(); // filtering changed, because
										 // selection propagated another entity
					}
				}
			}
			break;
		// A refresh on the Sprint, Milestone or SWRelease topic clears the datamart cache and
		// reloads the data.
		case REFRESH:
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Sprints")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Sprint")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Milestone")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.SWRelease")) {
					datamartInstance.clearCache();
					dataRefresh();
				}
			}
			break;
		// SAVE shares the DELETE handling below.
		case SAVE:
			// deliberate fall through
		case DELETE:
			// The cache is cleared for each of the three topics, but data is reloaded only if the
			// datamart contains the event's id.
			if (!event.getSender().equals("net.pelnono.helpdesk.tables.Sprints")) {
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Sprint")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.Milestone")) {
					datamartInstance.clearCache();
					if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
						dataRefresh();
					}
				}
				if (event.getTopic().equals("net.pelnono.helpdesk.entities.SWRelease")) {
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
		// A null filter skips the event and only refreshes the data.
		if (changedFilter != null) {
			MPerspective perspective = eclipseContext.get(MPerspective.class);
			// send select event for every changed filter to drive master-detail
			// views
			EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(),
					"net.pelnono.helpdesk.tables.Sprints");
			// The event carries the filter's selected data under the filter's name as topic, so
			// detail views can follow.
			evnt.addData(changedFilter.getSelectedData());
			eventDispatcher.sendEvent(evnt);
		}
		// The data is refreshed for every filter change, null included.
		dataRefresh();
	}

}
