/*
 * Shows the milestones datamart as a Vaadin table view inside an Eclipse e4 part, and keeps it in
 * step with the user's locale, filters and events from other parts. createView builds the layout,
 * datamart and filter UI once, and createComponents then fetches a first, possibly limited cell
 * set and renders it. Axes beyond the second become nested tab sheets, with a table at the
 * innermost level, and a shared coordinate list records which slice each tab shows. Row selections
 * and filter changes are sent as events, while incoming refresh, save and delete events on the
 * related entities clear the datamart cache and reload the data. Each user's column order, widths
 * and collapsed columns are saved on change and reapplied whenever a table gets a new container.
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

import net.pelnono.helpdesk.datamarts.MilestonesDatamart;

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

@SuppressWarnings("restriction")
public class MilestonesTable extends AbstractHybridVaaclipseView
        implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {

    // slf4j logger
    private static Logger log = LoggerFactory.getLogger("tables");

    /**
     * Set at the end of createView; localeChanged does nothing before that, because the decorator,
     * tables and lookups it updates do not exist yet.
     */
    private boolean initDone = false;

    // main DSL class properties taken from table data model
    private VerticalLayout parent;

    @Inject
    private IEclipseContext eclipseContext;

    @Inject
    private IUser user;

    @Inject
    private IEventDispatcher eventDispatcher;

    /**
     * One entry per cell-set axis, holding the tab index currently chosen on that axis; the same
     * list object is handed to every CellSetIndexedContainer and is rewritten when tabs are built
     * or switched.
     */
    private ArrayList<Integer> coordinateSystem;

    private IViewLayoutManager layoutManager;

    @Inject
    private IDSLMetadataService dslMetadataService;

    @Inject
    private IBlobService blobService;
    // datamartInstance
    private MilestonesDatamart datamartInstance;
    private IDatamartFilterGenerator filterGenerator;

	/**
	 * True when the last getCellSet call returned only part of the result, which makes
	 * createComponents start a background fetch of the whole result.
	 */
	private boolean moreToLoad = false;

    // data-component
    private Component dataComponent;

    // rendering engine flags
    private boolean mustRefresh = false;

	/**
	 * Lookup definitions for key columns, keyed by column alias; filled by initTable and shared by
	 * every container this view creates.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * For each tab sheet, the coordinate snapshot of each of its tabs, in tab order, so the
	 * tab-change listener can find a tab's slice by its position.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	/**
	 * The container most recently created; after the background fetch it belongs to the last table
	 * in the list, and dataRefresh and tableSettingsByUserProperties both work on this one.
	 */
	private CellSetIndexedContainer dataSourceContainer;
	private OperativeDtoContainer operativeDtoContainer;
    /**
     * Every table built in the current rendering; replaced with a new list on each
     * createComponents, and the background fetch compares list identity to detect an outdated
     * result.
     */
    private ArrayList<CellSetFilterTable> tables;
    @Inject
    private IPresentationEngine renderingEngine;
    @Inject
    private IThemeResourceService themeResourceService;
    private TableFilterDecorator tableFilterDecorator;

    @Inject
    public MilestonesTable(VerticalLayout parent, IEclipseContext context, MApplication app) {
        super(parent, context, app);
    }

    public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

    /**
     * Clears the operative DTO container first, so a null cell set (for example, denied by
     * security) leaves no stale DTOs behind; limited selects the partial first load that
     * createComponents uses.
     */
    public DerivedCellSet getCellSet(boolean limited) {
    		operativeDtoContainer = null;
        DerivedCellSet cellSet = datamartInstance.getResults(limited,getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
		moreToLoad = datamartInstance.isMoreToLoad();
		if(cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
        return cellSet;
    }

    /**
     * Focuses only the first table, because with tab sheets there may be several tables and this
     * one is the first built.
     */
    @Focus
    public void setFocus() {
    		if(tables != null && ! tables.isEmpty()) {
    			tables.get(0).focus();
    		}
    }

    /**
     * Registers for locale and dispatcher events only after the base class has set up the view;
     * deactivate removes the same listeners.
     */
    @PostConstruct
    public void activate() {
    		super.initView();
        user.addUserLocaleListener(this);
        eventDispatcher.addEventReceiver(this);
    }

    /**
     * Also detaches the filter listener, which createComponents or the background fetch added to
     * the filter generator.
     */
    @PreDestroy
    public void deactivate() {
        user.removeUserLocaleListener(this);
        eventDispatcher.removeEventReceiver(this);
        filterGenerator.removeFilterChangeListener(this);
    		super.destroyView();
    }

    /**
     * Must run before createComponents, because it creates the decorator, layout manager,
     * datamart, filter generator and the maps and lists that rendering fills.
     */
    public void createView(VerticalLayout parent) {
    		// Publishes this view in its context as the IE4Table.
    		getContext().set(IE4Table.class, this);
    		tables = new ArrayList<>();
    		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
    		tableFilterDecorator.setTextChangeTimeout(500);
        parent.setPrimaryStyleName("osbp");
        parent.setId("parent");
        parent.setSizeFull();
        layoutManager = new ViewLayoutManager();
        layoutManager.init(parent);

        this.parent = parent;

        datamartInstance = new MilestonesDatamart();
        datamartInstance.setUser(user);
        // The filter generator wraps the datamart and draws its filter controls into the layout
        // manager's area.
        filterGenerator = new DatamartFilterGenerator(datamartInstance, getContext(), true, 10);
        filterGenerator.createUIFilters(layoutManager);

        coordinateSystem = new ArrayList<>();
		attributeLookupMap = new HashMap<>();
		tabSheets = new HashMap<>();
        initDone = true;
    }

    /**
     * Renders only when renderAllowed agrees; a null cell set is treated as a security refusal and
     * shows a translated message in the data area instead of a table.
     */
    public void createComponents() {
        if (renderAllowed()) {

            DerivedCellSet cellSet = getCellSet(true);
            if (cellSet == null) {
				promptSecurityMessage(
						dslMetadataService.translate(user.getLocale().toLanguageTag(), "securityMessage"),
						layoutManager.getDataArea());
				return;
			}

            // clear old view
            layoutManager.getDataArea().removeAllComponents();
			// The coordinate list is emptied and refilled with one zero per axis below, so stale
			// coordinates from an earlier cell set with a different axis count cannot leak
			// through.
			getCoordinateSystem().clear();
			tables = new ArrayList<CellSetFilterTable>();

            if (cellSet != null) {

				// With a partial result, the view shows the first rows at once and swaps in the
				// full result later, adding the filter listener only after that swap; otherwise
				// the listener is added right away.
				if (moreToLoad) {
					// load the complete result in the background and refresh the tables afterwards
					final UI ui = UI.getCurrent();
					// Holds the table list of this rendering, so the callback can tell whether
					// createComponents has built a newer list in the meantime.
					final ArrayList<CellSetFilterTable> fetchTables = tables;
					Runnable backgroundFetch = new Runnable() {
						@Override
						public void run() {
							// Runs on a new thread, so the full query does not block the UI; only
							// the results are applied inside ui.access, which runs them under the
							// UI's session lock.
							final DerivedCellSet cellSetAll = datamartInstance.getResults(false,getTaskOperativeDtoClass(), getTaskInitialOperativeDtos());
							ui.access(new Runnable() {
								@Override
								public void run() {
									// the tables were rebuilt meanwhile, so this result belongs to an older rendering
									if (fetchTables != tables) {
										return;
									}
									// Each table gets its own new container over the full cell set
									// and has its saved column settings applied again, because a
									// new container brings default columns.
									operativeDtoContainer = null;
									if (cellSetAll != null) {
										operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
									}
									for (final CellSetFilterTable table : tables) {
										dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap, cellSetAll, coordinateSystem, false);
										table.setContainerDataSource(dataSourceContainer);
										dataSourceContainer.addExtras(table);
										tableSettingsByUserProperties(table);
									}
									filterGenerator.addFilterChangeListener(MilestonesTable.this);
								}
							});
						}
					};

					new Thread(backgroundFetch).start();

					// Cleared here so a later call does not start a second background fetch for
					// the same data.
					moreToLoad = false;
				} else {
					filterGenerator.addFilterChangeListener(this);
				}

                // for rendering engine - add mutual multidimensional coordinate system
                // dimension for each axis - initialized with 0
                for (int axis = 0; axis < cellSet.getAxes().size(); axis++) {
                    // For example, a 3-axis cell set gives [0, 0, 0] before createTabSheet fills
                    // in tab indexes.
                    getCoordinateSystem().add(0);
                }

                // create sub component and put it into the data area
                // delete old
                if (dataComponent != null) {
                    layoutManager.getDataArea().removeComponent(dataComponent);
                    dataComponent = null;
                }

                // cellSet must be at least 2-dimensional for rendering
                if (cellSet.getAxes().size() < 2) {
                    // Rendering stops here with an empty data area, because a table needs at least
                    // a column axis and a row axis.
                    log.error("at least 2 axes from referenced datamart Milestones are needed to render Milestones");
                    return;
                }
                // rendering engine with table cardinality
                dataComponent = createTabSheet(cellSet, cellSet.getAxes().size());

                // createTabSheet is called with the axis count, so its result is either a single
                // table layout for two axes or the outer tab sheet for more.
                if (dataComponent != null) {
                    dataComponent.setSizeFull();
                    dataComponent.setId("dataComponent");
                    layoutManager.getDataArea().addComponent(dataComponent);
                    layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);
                }

            } else {
                log.error("referenced datamart Milestones generates no results");
            }
        }
    }

    // property declarations from table data model
    public void setEnableManualInput(boolean manualInput) {
    }

    public void setInput(Object dto) {
    }

    private boolean getSelectById() {
        return false;
    }

    /**
     * Recurses from the highest axis down: each call with axisNo above 2 builds a tab sheet over
     * axis axisNo-1 and calls itself with that axis number for each tab. For 4 axes, axis 3 gives
     * the outer tabs, each tab holds a tab sheet over axis 2, and each of those tabs holds a table
     * from createTable.
     */
    public Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
        Component component = null;

        if (axisNo != 2) {
            Integer axis = axisNo - 1;
            // recursive calls for tab sheets
            TabSheet tabsheet = new TabSheet();
            tabsheet.setSizeFull();
			// When a tab changes, the listener copies the coordinates of the selected innermost
			// tab back into the shared coordinate list, following nested tab sheets through their
			// selected tabs.
			tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					if(MilestonesTable.this.tabSheets.containsKey(event.getTabSheet())) {
						MilestonesTable.this.getCoordinateSystem().clear();
						MilestonesTable.this.getCoordinateSystem().addAll(getCoordinates(event.getTabSheet()));
					}
				}

				// Descends while the selected tab is itself a tab sheet; at a leaf, the selected
				// tab's position indexes that sheet's snapshot list, which was filled in tab
				// order.
				private Collection<? extends Integer> getCoordinates(TabSheet tabsheet) {
					if(tabsheet.getSelectedTab() instanceof TabSheet) {
						return getCoordinates((TabSheet) tabsheet.getSelectedTab());
					} else {
						int index = tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab()));
						return MilestonesTable.this.tabSheets.get(tabsheet).get(index);
					}
				}
			});
			// Registered before its tabs are built, so the snapshot list fills in the same order
			// as tabNo and tab positions.
			tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
            DerivedAxis tabAxis = cellSet.getAxes().get(axis);
            int tabNo = 0;
            for (DerivedPosition column : tabAxis.getPositions()) {
                String title = null;
                // A tab title joins the translated captions of all members at that position with "
                // / ", for example "Q1 / Europe".
                for (DerivedMember member : column.getMembers()) {
                    if (title == null) {
                        title = dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
                    } else {
						title += " / " + dslMetadataService.translate(user.getLocale().toLanguageTag(), member.getCaption());
                    }
				}

                // multidimensional coordinate system for rendering engine
                getCoordinateSystem().set(axis, tabNo);
				// A copy is stored, because the shared list keeps changing as later tabs and
				// deeper axes are processed.
				tabSheets.get(tabsheet).add(new ArrayList<Integer>(getCoordinateSystem()));
				// The recursion runs after this axis's index is set, so every table or nested
				// sheet built below sees the current coordinates.
				component = createTabSheet(cellSet, axis);

                // add tab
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
        }
        return createTable(cellSet);
    }

    /**
     * Wraps the table in a vertical layout and returns the layout; the table itself goes into the
     * tables list that focus, refresh and locale changes walk through.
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
        tables.add(table);

		initTable(table, cellSet);
		return tableLayout;
	}

	/**
	 * Builds the data container from the cell set and the current coordinates, applies saved user
	 * settings, and attaches listeners that send selections and save column changes to the user's
	 * properties.
	 */
	public void initTable(CellSetFilterTable table, DerivedCellSet cellSet) {
		
		// property lookup definitions for key values, enums, list, check & blob
		// use PropertyLookup.setCollapseColumn(boolean) to remove the key
		// column
		attributeLookupMap.put(
				"__SWRELEASE__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService, user.getLocale())
				.setCollapseColumn(true));

		attributeLookupMap.put(
				"__PRODUCT__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale()).setCollapseColumn(true));

		attributeLookupMap.put(
				"__MILESTONE__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale()).setCollapseColumn(true));

		attributeLookupMap.put(
				"__BRANCH__ID__",
				new PropertyLookup(themeResourceService, dslMetadataService, blobService,
						user.getLocale()).setCollapseColumn(true));

		// The coordinate list passed here is the shared field, so tab changes made later go to the
		// same object this container holds.
		dataSourceContainer = new CellSetIndexedContainer(eclipseContext, attributeLookupMap,
				cellSet, coordinateSystem, false);
		table.setContainerDataSource(dataSourceContainer);
        dataSourceContainer.addExtras(table);
		tableSettingsByUserProperties(table);
        // With multi-select off, the value is normally a single Integer row index; a one-element
        // collection is unwrapped as well, and anything else leaves selection at -1 so nothing is
        // sent.
        table.addValueChangeListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                Object value = table.getValue();
                int selection = -1;
                if (value instanceof Integer) {
                    selection = ((Integer) value).intValue();
                } else if (value instanceof Collection) {
                    if (((Collection<?>) value).size() == 1) {
                        value = ((Collection<?>) value).iterator().next();
                        if (value instanceof Integer) {
                            selection = ((Integer) value).intValue();
                        }
                    }
                }

                // if exactly one row is selected, broadcast its primary keys
                if (selection != -1) {
                    // primary key
                    Object idObj = datamartInstance.getPrimaryListKeys("__Milestone__ID__").get(selection);
                    // First a SELECT event for the milestone id of the selected row, tagged with
                    // this table as sender so its own receiveEvent ignores it, then the same id is
                    // stored in the perspective's selection store.
                    EventDispatcherEvent evnt = new EventDispatcherEvent(
                            getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.Milestone" + ".id", "net.pelnono.helpdesk.tables.Milestones"); //$NON-NLS-1$
                    evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
                    eventDispatcher.sendEvent(evnt);
                    SelectionStore.putSelectionToPerspectiveContext(getPart(), "net.pelnono.helpdesk.entities.Milestone" + ".id", idObj);

                    // dependencies: deliver the key id's
                    for (String alias : datamartInstance.getPrimaryList().keySet()) {
                        // Every other primary-key alias of the datamart gets its own SELECT event,
                        // carrying that alias's key from the same row index, on its entity and
                        // attribute name.
                        if (!"__Milestone__ID__".equals(alias)) {
                            evnt = new EventDispatcherEvent(getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + datamartInstance.getPrimaryList().get(alias).getAttributeName(), "net.pelnono.helpdesk.tables.Milestones");
                            evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, datamartInstance.getPrimaryListKeys(alias).get(selection));
                            eventDispatcher.sendEvent(evnt);
                        }
                    }
                }
            }
		});

		// Stores collapsed columns as "<class>.<column>.collapsed" = "true" and removes the key
		// when the column is expanded again; for a MilestonesTable instance this is the same
		// prefix tableSettingsByUserProperties reads back.
		table.addColumnCollapseListener(new CustomTable.ColumnCollapseListener() {

			@Override
			public void columnCollapseStateChange(CustomTable.ColumnCollapseEvent event) {
				Object columnId = event.getPropertyId();
				Object source = event.getSource();

				// getEnclosingClass is needed because this.getClass() here is the anonymous
				// listener class.
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";

				if (source instanceof CustomTable) {
					if (((CustomTable) source).isColumnCollapsed(columnId)) {
						user.addToProperties(propertyKey, "true");
					} else {
						user.removeFromProperties(propertyKey);
					}
				}
			}
		});

		// Saves the visible columns in their new order, each paired with a hash of its position's
		// members, so a later load can tell whether the column keys still mean the same columns.
		table.addColumnReorderListener(new CustomTable.ColumnReorderListener() {

			@Override
			public void columnReorder(CustomTable.ColumnReorderEvent event) {
				Object source = event.getSource();
				String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";

				if (source instanceof CellSetFilterTable) {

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
									// The hash is the sum of the members' unique-name hash codes,
									// falling back to the member's own hash code; a column with no
									// position adds nothing and stays 0.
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

		// Each resize saves the new width as a string under "<class>.<column>.width";
		// tableSettingsByUserProperties parses it back.
		table.addColumnResizeListener(new CustomTable.ColumnResizeListener() {

			@Override
			public void columnResize(CustomTable.ColumnResizeEvent event) {
				int width = event.getCurrentWidth();
				Object columnId = event.getPropertyId();

				user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
			}
		});
		table.setImmediate(true);
	}

    /**
     * Reapplies saved column order, widths and collapsed state, comparing against
     * dataSourceContainer, so it must run after the matching container has been set as that field.
     */
    public void tableSettingsByUserProperties(CellSetFilterTable table) {
        Map<Object, Integer> visibleColumnsMap = user.getColumnUtil().getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
        // The saved order is used only if every saved key still yields the same member hash from
        // the current container. For example, if column "c1" was saved with hash 42 but the new
        // data puts other members at "c1", the whole saved order is ignored.
        if (visibleColumnsMap != null) {
            boolean unmodifiedVisibleColumns = true;
            for (Object visibleColumnKey : visibleColumnsMap.keySet()) {
                CellSetIndexedContainer container = dataSourceContainer;
				int membersHash = 0;
				if (container != null) {
					DerivedPosition pos = container
							.getColumnPosition(visibleColumnKey);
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
            // setVisibleColumns may reject keys the current container lacks; that exception is
            // swallowed, so the table keeps its default columns.
            if (unmodifiedVisibleColumns) {
                try {
                    Object[] visibleColumns = visibleColumnsMap.keySet().toArray();
                    table.setVisibleColumns(visibleColumns);
                } catch (IllegalArgumentException e) {
                }
            }
        }

        // NumberFormatException is an IllegalArgumentException, so an unreadable saved width is
        // skipped just like an unknown column.
        for (Object visibleId : table.getVisibleColumns()) {
            String widthStr = user.getColumnUtil().getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
            if (widthStr != null) {
                try {
                    table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
                } catch (IllegalArgumentException e) {
                }
            }
        }

        // Any non-null saved value counts as collapsed; the value itself is not checked.
        for (Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
            String collapsedColumn = user.getColumnUtil().getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
            try {
                if (collapsedColumn != null) {

                    table.setColumnCollapsed(propertyId, true);
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }

	/**
	 * Refreshing can come from dispatcher events, possibly without a current UI, so the first
	 * table's UI is set as current before any component is touched.
	 */
	public void dataRefresh() {
		try {
			if (UI.getCurrent() == null) {
				for (CellSetFilterTable table : tables) {
					UI.setCurrent(table.getUI());
					break;
				}
			}
			// try partial update first - if it is not possible render all again
			if (dataSourceContainer == null || !dataSourceContainer.updateContainer(getCellSet(false))) {
				log.debug("cannot update container - full refresh");
				renderData();
			}
			// Runs after the update or full re-render, so each table's selection is checked
			// against the rows it now holds.
			for(CellSetFilterTable table : tables) {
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
     * While getSelectById returns false, this is always true. Otherwise rendering is allowed at
     * the first filter that is optional or has non-empty SQL, and refused if no filter qualifies
     * or there are none.
     */
    public boolean  renderAllowed() {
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
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pushes the new locale into the filter decorator, every table, every key lookup and the
     * current container, then retranslates the view label; it does not reload data.
     */
    @Override
    public void localeChanged(Locale locale) {
        if (initDone) {
        		tableFilterDecorator.setLocale(locale);
	    		for (CellSetFilterTable table : tables) {
	    			table.setLocale(locale);
	    		}
        	
        		for(String key : attributeLookupMap.keySet()) {
        			 attributeLookupMap.get(key).setLocale(locale);
        		}

        		if(dataSourceContainer != null) {
        			dataSourceContainer.setLocale(locale);
        		}

            layoutManager.setLabelValue(dslMetadataService.translate(locale.toLanguageTag(), "Milestones"));
        }
	}

    /**
     * SELECT changes filters and re-renders; REFRESH reloads for the watched entity topics; SAVE
     * and DELETE reload only when the changed id appears in the datamart's data. Events sent by
     * this table are ignored for each command.
     */
    @Override
    public void receiveEvent(EventDispatcherEvent event) {
        switch (event.getCommand()) {
        case SELECT:
            // Assumes the context has an active part, whose transient data may hold an
            // "accepted_senders" list.
            MPerspective perspective = eclipseContext.get(MPerspective.class);
            MPart activePart = eclipseContext.getActive(MPart.class);
            @SuppressWarnings("unchecked")
            ArrayList<String> allowedSenderParts = (ArrayList<String>) activePart.getTransientData().get("accepted_senders");
            // Accepts events that carry no perspective, or that come from this view's own
            // perspective.
            if ((event.getPerspective() == null) || ((perspective != null) && (event.getPerspective().equals(perspective)))) {
                // Without an allowed-sender list any sender is accepted; with one, only the listed
                // senders are.
                if ((allowedSenderParts != null) && (allowedSenderParts.contains(event.getSender())) || (allowedSenderParts == null)) {
                    if (event.getSender().equals("net.pelnono.helpdesk.tables.Milestones")) {
                        // do not accept select events from my self
                        return;
                    } else {
						// selectItem decides whether the event changed this view's filters; only
						// then is the whole view rendered again.
						if (filterGenerator.selectItem(event, getSelectById())) {
                            renderData();
                        }
                    }
                }
            }
            break;
        // Each watched topic clears the datamart cache before refreshing, so the refresh queries
        // the database again instead of returning cached rows.
        case REFRESH:
            if (!event.getSender().equals("net.pelnono.helpdesk.tables.Milestones")) {
                if (event.getTopic().equals("net.pelnono.helpdesk.entities.Milestone")) {
                    datamartInstance.clearCache();
                    dataRefresh();
                }
                if (event.getTopic().equals("net.pelnono.helpdesk.entities.Product")) {
                    datamartInstance.clearCache();
                    dataRefresh();
                }
                if (event.getTopic().equals("net.pelnono.helpdesk.entities.Branch")) {
                    datamartInstance.clearCache();
                    dataRefresh();
                }
                if (event.getTopic().equals("net.pelnono.helpdesk.entities.SWRelease")) {
                    datamartInstance.clearCache();
                    dataRefresh();
                }
            }
            break;
        // The cache is cleared for every watched topic, but a refresh follows only when the
        // datamart reports it contains the event's id.
        case SAVE:
        case DELETE:
            if (!event.getSender().equals("net.pelnono.helpdesk.tables.Milestones")) {
                if (event.getTopic().equals("net.pelnono.helpdesk.entities.Milestone")) {
                    datamartInstance.clearCache();
                    if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
                        dataRefresh();
                    }
                }
                if (event.getTopic().equals("net.pelnono.helpdesk.entities.Product")) {
                    datamartInstance.clearCache();
                    if (datamartInstance.contains(event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
                        dataRefresh();
                    }
                }
                if (event.getTopic().equals("net.pelnono.helpdesk.entities.Branch")) {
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
        }
    }

    /**
     * A non-null filter change is broadcast as a SELECT event, named after the filter and carrying
     * its selected data, so other parts can follow it.
     */
    @Override
    public void filterChanged(DatamartFilter changedFilter) {
        if (changedFilter != null) {
            MPerspective perspective = eclipseContext.get(MPerspective.class);
            EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(), "net.pelnono.helpdesk.tables.Milestones");
            evnt.addData(changedFilter.getSelectedData());
            eventDispatcher.sendEvent(evnt);
        }
        // Runs for a null filter as well, so every notification reloads this table's data.
        dataRefresh();
    }
}
