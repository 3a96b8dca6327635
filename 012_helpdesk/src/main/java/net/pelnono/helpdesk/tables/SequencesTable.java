/*
 * Shows the rows of a SequencesDatamart as filterable Vaadin tables inside an Eclipse e4 view,
 * nested in tab sheets when the result has more than two axes. createView must run first: it
 * builds the layout, the datamart, the filter generator and the shared maps. createComponents then
 * loads a limited result, may fetch the full result on a background thread, and builds the
 * components by recursion through createTabSheet, createTable and initTable. coordinateSystem is
 * the state they share: it holds one index per axis, is written while tabs are built, and is read
 * by every CellSetIndexedContainer. Selecting a row sends SELECT events. Incoming dispatcher
 * events and filter changes lead back to dataRefresh or renderData, and each user's column order,
 * widths and collapsed columns are saved and restored through user properties.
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
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import net.pelnono.helpdesk.datamarts.SequencesDatamart;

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
public class SequencesTable extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Table, IDatamartFilterGenerator.FilterChangeListener {
  private static Logger log = LoggerFactory.getLogger("tables");
  
  /**
   * Set only at the end of createView; localeChanged does nothing until then.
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
   * One index per cell-set axis, reset to zeros in createComponents. createTabSheet overwrites
   * single entries while it builds tabs, and the tab listener replaces the whole list with a saved
   * snapshot.
   */
  private ArrayList<Integer> coordinateSystem;
  
  private IViewLayoutManager layoutManager;
  
  @Inject
  private IDSLMetadataService dslMetadataService;
  
  @Inject
  private IBlobService blobService;
  
  private SequencesDatamart datamartInstance;
  
  private IDatamartFilterGenerator filterGenerator;
  
  /**
   * Copied from the datamart after each getCellSet call; createComponents clears it once the
   * background fetch is started.
   */
  private boolean moreToLoad = false;
  
  /**
   * The outermost table layout or tab sheet in the data area; it is removed before a rebuild so
   * two renderings never stack.
   */
  private Component dataComponent;
  
  private boolean mustRefresh = false;
  
  /**
   * Column lookups keyed by alias, handed to every CellSetIndexedContainer; localeChanged updates
   * each entry in place.
   */
  private HashMap<String, PropertyLookup> attributeLookupMap;
  
  /**
   * For each tab sheet, a list indexed by tab position that holds a copy of coordinateSystem taken
   * when that tab was built.
   */
  private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
  
  /**
   * The container built most recently, which is the one of the last table set up;
   * tableSettingsByUserProperties reads it, so it must be assigned before that call.
   */
  private CellSetIndexedContainer dataSourceContainer;
  
  private OperativeDtoContainer operativeDtoContainer;
  
  /**
   * A new list is made on each createComponents call, so the background fetch can tell by identity
   * whether its tables are still the ones on screen.
   */
  private ArrayList<CellSetFilterTable> tables;
  
  @Inject
  private IPresentationEngine renderingEngine;
  
  @Inject
  private IThemeResourceService themeResourceService;
  
  /**
   * One decorator is shared by all tables, so a single setLocale call in localeChanged reaches
   * every filter bar.
   */
  private TableFilterDecorator tableFilterDecorator;
  
  @Inject
  public SequencesTable(final VerticalLayout parent, final IEclipseContext context, final MApplication app) {
    super(parent, context, app);
  }
  
  public ArrayList<Integer> getCoordinateSystem() {
    return this.coordinateSystem;
  }
  
  /**
   * operativeDtoContainer is cleared before the fetch so that a null result leaves it null rather
   * than holding stale data. With limited true the datamart may return part of the rows, and
   * moreToLoad records whether more remain.
   */
  public DerivedCellSet getCellSet(final boolean limited) {
    DerivedCellSet cellSet = null;
    this.operativeDtoContainer = null;
    cellSet = this.datamartInstance.getResults(limited, this.getTaskOperativeDtoClass(), this.getTaskInitialOperativeDtos());
    this.moreToLoad = this.datamartInstance.isMoreToLoad();
    if((cellSet != null)) {
      this.operativeDtoContainer = cellSet.getOperativeDtoContainer();
    }
    return cellSet;
  }
  
  /**
   * Only the first table gets focus; nothing happens before any table is built.
   */
  @Focus
  public void setFocus() {
    if(((this.tables != null) && (!this.tables.isEmpty()))) {
      this.tables.get(0).focus();
    }
  }
  
  /**
   * The view is initialised before the listeners are registered, so locale changes and events
   * never reach a view that has no layout yet.
   */
  @PostConstruct
  public void activate() {
    super.initView();
    this.user.addUserLocaleListener(this);
    this.eventDispatcher.addEventReceiver(this);
  }
  
  /**
   * Unregisters the same listeners before the view is destroyed; filterGenerator is the one built
   * in createView.
   */
  @PreDestroy
  public void deactivate() {
    this.user.removeUserLocaleListener(this);
    this.eventDispatcher.removeEventReceiver(this);
    this.filterGenerator.removeFilterChangeListener(this);
    super.destroyView();
  }
  
  /**
   * Publishes this view as the context's IE4Table. The datamart must exist before the filter
   * generator, which builds its UI filters from it into the layout manager. The shared maps are
   * created last, and then initDone is set.
   */
  public void createView(final VerticalLayout parent) {
    this.getContext().set(IE4Table.class, this);
    this.tables = new ArrayList<CellSetFilterTable>();
    this.tableFilterDecorator = new TableFilterDecorator(this.dslMetadataService, this.user.getLocale());
    this.tableFilterDecorator.setTextChangeTimeout(500);
    parent.setPrimaryStyleName("osbp");
    parent.setId("parent");
    parent.setSizeFull();
    this.layoutManager = new ViewLayoutManager();
    this.layoutManager.init(parent);
    this.parent = parent;
    this.datamartInstance = new SequencesDatamart();
    this.datamartInstance.setUser(this.user);
    this.filterGenerator = new DatamartFilterGenerator(this.datamartInstance, this.getContext(), true, 10);
    this.filterGenerator.createUIFilters(this.layoutManager);
    this.coordinateSystem = new ArrayList<Integer>();
    this.attributeLookupMap = new HashMap<String, PropertyLookup>();
    this.tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();
    this.initDone = true;
  }
  
  /**
   * A null cell set means the datamart gave no result for this user, so only the translated
   * security message is shown and the old components stay.
   */
  public void createComponents() {
    if (this.renderAllowed()) {
      DerivedCellSet cellSet = this.getCellSet(true);
      if ((cellSet == null)) {
        this.promptSecurityMessage(
          this.dslMetadataService.translate(this.user.getLocale().toLanguageTag(), "securityMessage"), this.layoutManager.getDataArea());
        return;
      }
      this.layoutManager.getDataArea().removeAllComponents();
      // Each axis gets its coordinate back below, so the list is cleared first to keep exactly one
      // entry per axis.
      this.getCoordinateSystem().clear();
      this.tables = new ArrayList<CellSetFilterTable>();
      if ((cellSet != null)) {
        if (this.moreToLoad) {
          // load the complete result set in the background and refill the tables when done
          final UI ui = UI.getCurrent();
          // Holds the list's identity at start so the check below can spot a rebuild that happened
          // while the fetch ran.
          final ArrayList<CellSetFilterTable> fetchTables = this.tables;
          final Runnable backgroundFetch = new Runnable() {
            public void run() {
              // Runs off the request thread. The UI is changed only inside ui.access, which holds
              // the Vaadin session lock while it updates the components.
              final DerivedCellSet cellSetAll = SequencesTable.this.datamartInstance.getResults(false, 
                SequencesTable.this.getTaskOperativeDtoClass(), SequencesTable.this.getTaskInitialOperativeDtos());
              ui.access(new Runnable() {
                public void run() {
                  // the tables were rebuilt meanwhile, so this result belongs to an older rendering
                  if ((fetchTables != SequencesTable.this.tables)) {
                    return;
                  }
                  SequencesTable.this.operativeDtoContainer = null;
                  if ((cellSetAll != null)) {
                    SequencesTable.this.operativeDtoContainer = cellSetAll.getOperativeDtoContainer();
                  }
                  // Each table gets a new container over the full cell set with the current
                  // coordinateSystem, then its saved column settings again; afterwards
                  // dataSourceContainer refers to the last table's container.
                  for (final CellSetFilterTable table : SequencesTable.this.tables) {
                    {
                      SequencesTable.this.dataSourceContainer = new CellSetIndexedContainer(SequencesTable.this.eclipseContext, SequencesTable.this.attributeLookupMap, cellSetAll, SequencesTable.this.coordinateSystem, false);
                      table.setContainerDataSource(SequencesTable.this.dataSourceContainer);
                      SequencesTable.this.dataSourceContainer.addExtras(table);
                      SequencesTable.this.tableSettingsByUserProperties(table);
                    }
                  }
                  // In this path filter changes are listened for only once the full data is in
                  // place; when nothing more was to load, the listener is added straight away.
                  SequencesTable.this.filterGenerator.addFilterChangeListener(SequencesTable.this);
                }
              });
            }
          };
          new Thread(backgroundFetch).start();
          this.moreToLoad = false;
        } else {
          this.filterGenerator.addFilterChangeListener(this);
        }
        // For example, a result with 3 axes gives [0, 0, 0] before any tab is built.
        for (int axis = 0; (axis < cellSet.getAxes().size()); axis++) {
          this.getCoordinateSystem().add(Integer.valueOf(0));
        }
        if ((this.dataComponent != null)) {
          this.layoutManager.getDataArea().removeComponent(this.dataComponent);
          this.dataComponent = null;
        }
        // Fewer than two axes cannot form a table, so only an error is logged and the data area
        // stays empty.
        if ((cellSet.getAxes().size() < 2)) {
          SequencesTable.log.error("at least 2 axes from referenced datamart Sequences are needed to render Sequences");
          return;
        }
        // The axis count is the starting depth. With 3 axes this gives one tab sheet over axis 2
        // with a table in each tab; with exactly 2 it gives a single table.
        this.dataComponent = this.createTabSheet(cellSet, Integer.valueOf(cellSet.getAxes().size()));
        if ((this.dataComponent != null)) {
          this.dataComponent.setSizeFull();
          this.dataComponent.setId("dataComponent");
          this.layoutManager.getDataArea().addComponent(this.dataComponent);
          this.layoutManager.getDataArea().setExpandRatio(this.dataComponent, 1.0f);
        }
        return;
      }
      SequencesTable.log.error("referenced datamart Sequences generates no results");
    }
  }
  
  public void setEnableManualInput(final boolean manualInput) {
    
  }
  
  public void setInput(final Object dto) {
    
  }
  
  /**
   * Always false, so renderAllowed skips its filter check and always allows rendering, and
   * filterGenerator.selectItem is always called with false.
   */
  private boolean getSelectById() {
    return false;
  }
  
  /**
   * axisNo counts the axes still to lay out. At 2 the rest form a table. Otherwise a tab sheet is
   * built over axis axisNo-1 with one tab per position, and each tab's content comes from
   * recursion with axisNo-1. For example, 4 axes give a tab sheet over axis 3, whose tabs hold tab
   * sheets over axis 2, whose tabs hold tables.
   */
  public Component createTabSheet(final DerivedCellSet cellSet, final Integer axisNo) {
    Component component = null;
    if ((axisNo.intValue() != 2)) {
      Integer axis = Integer.valueOf((axisNo.intValue() - 1));
      final TabSheet tabsheet = new TabSheet();
      tabsheet.setSizeFull();
      // Only sheets registered in tabSheets react. Their event replaces coordinateSystem with the
      // snapshot of the innermost selected tab, so later container builds use that tab's
      // coordinates.
      tabsheet.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
        public void selectedTabChange(final TabSheet.SelectedTabChangeEvent event) {
          if (SequencesTable.this.tabSheets.containsKey(event.getTabSheet())) {
            SequencesTable.this.getCoordinateSystem().clear();
            SequencesTable.this.getCoordinateSystem().addAll(this.getCoordinates(event.getTabSheet()));
          }
        }
        
        // Follows the selected tab down while it is itself a tab sheet; at the first sheet whose
        // selected content is not a TabSheet, it returns the snapshot stored for that tab's
        // position.
        private Collection<? extends Integer> getCoordinates(final TabSheet tabsheet) {
          if ((!(tabsheet.getSelectedTab() instanceof TabSheet))) {
            return SequencesTable.this.tabSheets.get(tabsheet).get(
              tabsheet.getTabPosition(tabsheet.getTab(tabsheet.getSelectedTab())));
          } else {
            return this.getCoordinates(((TabSheet) tabsheet.getSelectedTab()));
          }
        }
      });
      // The sheet is registered before any tab is added, so the tab list below has somewhere to go
      // and the listener can find the sheet.
      this.tabSheets.put(tabsheet, new ArrayList<ArrayList<Integer>>());
      final DerivedAxis tabAxis = cellSet.getAxes().get((axis).intValue());
      int tabNo = 0;
      for (final DerivedPosition column : tabAxis.getPositions()) {
        {
          String title = null;
          // Joins the translated captions of all members of the position with " / "; one member
          // gives its caption alone, and two give "A / B".
          for (final DerivedMember member : column.getMembers()) {
            if ((title == null)) {
              title = this.dslMetadataService.translate(this.user.getLocale().toLanguageTag(), member.getCaption());
            } else {
              title = (
                title + " / " + this.dslMetadataService.translate(this.user.getLocale().toLanguageTag(), member.getCaption()));
            }
          }
          // This axis's coordinate is set to the tab index before the snapshot and the recursion,
          // so everything inside the tab is built for this position; for 3 axes, tab 1 gives [0,
          // 0, 1].
          this.getCoordinateSystem().set(((axis).intValue()), Integer.valueOf(tabNo));
          // A copy is stored because coordinateSystem keeps changing as later tabs are built.
          this.tabSheets.get(tabsheet).add(new ArrayList<Integer>(this.getCoordinateSystem()));
          component = this.createTabSheet(cellSet, axis);
          if ((component != null)) {
            component.setCaption(title);
            tabsheet.addComponent(component);
            if ((component instanceof CellSetFilterTable)) {
              tabsheet.addComponent(component);
            }
          }
          tabNo++;
        }
      }
      return tabsheet;
    } else {
      return this.createTable(cellSet);
    }
  }
  
  /**
   * The table goes into the tables list before initTable, and its wrapping layout, not the table
   * itself, is what becomes tab content or the data component.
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
    table.setFilterDecorator(this.tableFilterDecorator);
    table.setFilterBarVisible(false);
    table.setSelectable(true);
    table.setSizeFull();
    tableLayout.addComponent(table);
    this.tables.add(table);
    this.initTable(table, cellSet);
    return tableLayout;
  }
  
  public void initTable(final CellSetFilterTable table, final DerivedCellSet cellSet) {
    // The id column's lookup is flagged to collapse, and it is put back on every initTable call so
    // each container sees it.
    this.attributeLookupMap.put("__SEQTABLE__ID__", new PropertyLookup(this.themeResourceService, this.dslMetadataService, this.blobService, this.user.getLocale()).setCollapseColumn(true));
    // The container reads coordinateSystem as it stands now, which during createTabSheet holds the
    // coordinates of the tab being built.
    this.dataSourceContainer = new CellSetIndexedContainer(this.eclipseContext, this.attributeLookupMap, cellSet, this.coordinateSystem, false);
    table.setContainerDataSource(this.dataSourceContainer);
    this.dataSourceContainer.addExtras(table);
    this.tableSettingsByUserProperties(table);
    Property.ValueChangeListener valueChangeListener = new Property.ValueChangeListener() {
      public void valueChange(final Property.ValueChangeEvent event) {
        // A selection arrives either as one Integer row id or as a collection; a collection counts
        // only with exactly one Integer in it, so {7} gives 7. Anything else leaves -1 and nothing
        // is sent.
        Object value = table.getValue();
        int selection = (-1);
        if ((value instanceof Integer)) {
          selection = ((Integer) value).intValue();
        } else {
          if (((value instanceof Collection<?>) && (((Collection<Object>) value).size() == 1))) {
            value = ((Collection<Object>) value).iterator().next();
            if ((value instanceof Integer)) {
              selection = ((Integer) value).intValue();
            }
          }
        }
        if ((selection != (-1))) {
          // The row id is used as an index into the datamart's primary key list, so the key comes
          // from the same row position.
          Object idObj = SequencesTable.this.datamartInstance.getPrimaryListKeys("__Seqtable__ID__").get(selection);
          // The sender is this table's id; receiveEvent skips events with that sender, so a table
          // does not react to its own selection.
          EventDispatcherEvent evnt = new EventDispatcherEvent(SequencesTable.this.getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, "net.pelnono.helpdesk.entities.Seqtable.keycol", 
            "net.pelnono.helpdesk.tables.Sequences");
          evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, idObj);
          SequencesTable.this.eventDispatcher.sendEvent(evnt);
          // The key is also stored in the perspective context, apart from the dispatched event.
          SelectionStore.putSelectionToPerspectiveContext(SequencesTable.this.getPart(), "net.pelnono.helpdesk.entities.Seqtable.keycol", idObj);
          // Every other primary-list alias gets its own SELECT event, whose topic is entity name
          // plus "." plus attribute name and whose key comes from the same row index.
          for (final String alias : SequencesTable.this.datamartInstance.getPrimaryList().keySet()) {
            if ((!"__Seqtable__ID__".equals(alias))) {
              evnt = new EventDispatcherEvent(SequencesTable.this.getContext().get(MPerspective.class), EventDispatcherEvent.EventDispatcherCommand.SELECT, 
                SequencesTable.this.datamartInstance.getPrimaryList().get(alias).getEntityName() + "." + SequencesTable.this.datamartInstance.getPrimaryList().get(alias).getAttributeName(), 
                "net.pelnono.helpdesk.tables.Sequences");
              evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, SequencesTable.this.datamartInstance.getPrimaryListKeys(alias).get(selection));
              SequencesTable.this.eventDispatcher.sendEvent(evnt);
            }
          }
          return;
        }
      }
    };
    table.addValueChangeListener(valueChangeListener);
    CustomTable.ColumnCollapseListener columnCollapseListener = new CustomTable.ColumnCollapseListener() {
      public void columnCollapseStateChange(final CustomTable.ColumnCollapseEvent event) {
        Object columnId = event.getPropertyId();
        Object source = event.getSource();
        // The key starts with the enclosing class's canonical name, which matches the prefix that
        // tableSettingsByUserProperties reads.
        String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".collapsed";
        if ((source instanceof CustomTable)) {
          // Collapsing stores "true" and expanding removes the key; on restore only a non-null
          // value counts.
          if (((CustomTable)source).isColumnCollapsed(columnId)) {
            SequencesTable.this.user.addToProperties(propertyKey, "true");
          } else {
            SequencesTable.this.user.removeFromProperties(propertyKey);
          }
        }
      }
    };
    table.addColumnCollapseListener(columnCollapseListener);
    CustomTable.ColumnReorderListener columnReorderListener = new CustomTable.ColumnReorderListener() {
      public void columnReorder(final CustomTable.ColumnReorderEvent event) {
        Object source = event.getSource();
        String propertyKey = this.getClass().getEnclosingClass().getCanonicalName() + ".columns";
        if ((source instanceof CellSetFilterTable)) {
          // LinkedHashMap keeps the visible order, and that order is saved and restored as the
          // column order.
          Map<Object, Integer> visibleColumnsPositions = new LinkedHashMap<Object, Integer>();
          Object[] visibleColumns = ((CellSetFilterTable)source).getVisibleColumns();
          for (int i = 0; (i < visibleColumns.length); i++) {
            {
              CellSetIndexedContainer container = ((CellSetFilterTable)source).getCellSetIndexedContainer();
              Object visibleColumnKey = visibleColumns[i];
              // a column is identified by the summed hashes of its members
              int membersHash = 0;
              if ((container != null)) {
                DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
                if ((pos != null)) {
                  for (DerivedMember member : pos.getMembers()) {
                    if ((member.getUniqueName() != null)) {
                      // The sum of int hashes may wrap around. The restore side adds up the same
                      // way, so equal columns still give equal values.
                      membersHash = (membersHash + member.getUniqueName().hashCode());
                    } else {
                      membersHash = (membersHash + member.hashCode());
                    }
                  }
                }
              }
              visibleColumnsPositions.put(visibleColumnKey, Integer.valueOf(membersHash));
            }
          }
          if ((visibleColumns != null)) {
            SequencesTable.this.user.addToProperties(propertyKey, visibleColumnsPositions);
          }
          return;
        }
      }
    };
    table.addColumnReorderListener(columnReorderListener);
    CustomTable.ColumnResizeListener columnResizeListener = new CustomTable.ColumnResizeListener() {
      public void columnResize(final CustomTable.ColumnResizeEvent event) {
        int width = event.getCurrentWidth();
        Object columnId = event.getPropertyId();
        // The width is stored as text and parsed again when settings are restored.
        SequencesTable.this.user.addToProperties(this.getClass().getEnclosingClass().getCanonicalName() + "." + columnId.toString() + ".width", String.valueOf(width));
      }
    };
    table.addColumnResizeListener(columnResizeListener);
    table.setImmediate(true);
  }
  
  /**
   * Has three steps: restore the saved column order, then widths, then collapsed columns. It reads
   * dataSourceContainer, so callers assign the table's container to that field first.
   */
  public void tableSettingsByUserProperties(final CellSetFilterTable table) {
    final Map<Object, Integer> visibleColumnsMap = this.user.getColumnUtil().<Integer>getVisibleColumns(this.getClass().getCanonicalName() + ".columns");
    if ((visibleColumnsMap != null)) {
      boolean unmodifiedVisibleColumns = true;
      // The saved order is used only if every saved column still has the same member hash in the
      // current container. A column that is gone gives a null position and hash 0, which fails
      // unless 0 was saved.
      for (final Object visibleColumnKey : visibleColumnsMap.keySet()) {
        {
          CellSetIndexedContainer container = this.dataSourceContainer;
          int membersHash = 0;
          if ((container != null)) {
            DerivedPosition pos = container.getColumnPosition(visibleColumnKey);
            if ((pos != null)) {
              for (DerivedMember member : pos.getMembers()) {
                if ((member.getUniqueName() != null)) {
                  membersHash = (membersHash + member.getUniqueName().hashCode());
                } else {
                  membersHash = (membersHash + member.hashCode());
                }
              }
            }
          }
          if ((membersHash != visibleColumnsMap.get(visibleColumnKey).intValue())) {
            unmodifiedVisibleColumns = false;
            // One mismatch is enough to reject the whole saved order, so the rest of the entries
            // are not checked.
            break;
          }
        }
      }
      if (unmodifiedVisibleColumns) {
        try {
          // The saved column ids are put back in their saved order; a rejected id leaves the
          // current columns unchanged.
          table.setVisibleColumns(visibleColumnsMap.keySet().toArray());
        } catch (final IllegalArgumentException e) {
        }
      }
    }
    // Runs whether or not the order was restored. A width that is not a number raises
    // NumberFormatException, a subclass of IllegalArgumentException, and is skipped.
    for (final Object visibleId : table.getVisibleColumns()) {
      {
        String widthStr = this.user.getColumnUtil().getColumnWidth(this.getClass().getCanonicalName() + "." + visibleId.toString() + ".width");
        if ((widthStr != null)) {
          try {
            table.setColumnWidth(visibleId, Integer.parseInt(widthStr));
          } catch (final IllegalArgumentException e_1) {
          }
        }
      }
    }
    // Goes over all container properties, not only visible ones, so hidden columns also get their
    // collapsed state back.
    for (final Object propertyId : table.getContainerDataSource().getContainerPropertyIds()) {
      {
        String collapsedColumn = this.user.getColumnUtil().getColumnCollapsed(this.getClass().getCanonicalName() + "." + propertyId + ".collapsed");
        try {
          if ((collapsedColumn != null)) {
            table.setColumnCollapsed(propertyId, true);
          }
        } catch (final IllegalArgumentException e_2) {
        }
      }
    }
  }
  
  /**
   * Called from dispatcher and filter callbacks, which may have no current UI; the first table's
   * UI is then borrowed.
   */
  public void dataRefresh() {
    try {
      if ((UI.getCurrent() == null)) {
        Iterator<CellSetFilterTable> iterator = this.tables.iterator();
        if (iterator.hasNext()) {
          UI.setCurrent(iterator.next().getUI());
        }
      }
      boolean updated = false;
      if ((this.dataSourceContainer != null)) {
        // Asks for the unlimited cell set, which also resets operativeDtoContainer and moreToLoad.
        // Without a container, or if the container cannot take the new data, the whole view is
        // redrawn with the inherited renderData.
        updated = this.dataSourceContainer.updateContainer(this.getCellSet(false));
      }
      if ((!updated)) {
        SequencesTable.log.debug("cannot update container - full refresh");
        this.renderData();
      }
      for (final CellSetFilterTable table : this.tables) {
        // Row data has changed, so each table checks its selection again.
        table.sanitizeSelection();
      }
    } catch (final Exception e) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      String exceptionDetails = sw.toString();
      SequencesTable.log.error("table data refresh:{}", exceptionDetails);
    }
  }
  
  /**
   * With select-by-id on, rendering needs at least one filter that is optional or has non-empty
   * SQL; an empty filter list denies it.
   */
  public boolean renderAllowed() {
    if (this.getSelectById()) {
      for (final DatamartFilter filter : this.datamartInstance.getFilters()) {
        if (filter.isOptional()) {
          return true;
        }
        if ((!filter.getSql().isEmpty())) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Pushes the new locale to the decorator, tables, lookups and container, then translates the
   * view label.
   */
  public void localeChanged(final Locale locale) {
    if (this.initDone) {
      this.tableFilterDecorator.setLocale(locale);
      for (final CellSetFilterTable table : this.tables) {
        table.setLocale(locale);
      }
      for (final String key : this.attributeLookupMap.keySet()) {
        this.attributeLookupMap.get(key).setLocale(locale);
      }
      if ((this.dataSourceContainer != null)) {
        this.dataSourceContainer.setLocale(locale);
      }
      this.layoutManager.setLabelValue(this.dslMetadataService.translate(locale.toLanguageTag(), "Sequences"));
    }
  }
  
  public void receiveEvent(final EventDispatcherEvent event) {
    switch (event.getCommand()) {
      case SAVE:
      case DELETE:
        // Only other senders' events on the Seqtable topic count. The cache is cleared either way,
        // but a refresh happens only if the datamart holds the saved or deleted id.
        if (((!event.getSender().equals("net.pelnono.helpdesk.tables.Sequences")) && event.getTopic().equals("net.pelnono.helpdesk.entities.Seqtable"))) {
          this.datamartInstance.clearCache();
          if (this.datamartInstance.contains(
            event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID))) {
            this.dataRefresh();
          }
        }
        break;
      case REFRESH:
        // Unlike SAVE and DELETE, a refresh needs no id check.
        if (((!event.getSender().equals("net.pelnono.helpdesk.tables.Sequences")) && event.getTopic().equals("net.pelnono.helpdesk.entities.Seqtable"))) {
          this.datamartInstance.clearCache();
          this.dataRefresh();
        }
        break;
      case SELECT:
        MPerspective perspective = this.eclipseContext.<MPerspective>get(MPerspective.class);
        // The accepted senders are read from the active part's transient data.
        ArrayList<String> allowedSenderParts = ((ArrayList<String>) this.eclipseContext.<MPart>getActive(MPart.class).getTransientData().get("accepted_senders"));
        // ignore selections from other perspectives or from senders that are not accepted
        if (((event.getPerspective() != null) && ((perspective == null) || (!event.getPerspective().equals(perspective)))) || 
          ((allowedSenderParts == null) || (!allowedSenderParts.contains(event.getSender()))) && (allowedSenderParts != null)) {
          return;
        }
        // selectItem decides whether the selection changes a filter, and only then is the view
        // redrawn.
        if (((!event.getSender().equals("net.pelnono.helpdesk.tables.Sequences")) && 
          this.filterGenerator.selectItem(event, this.getSelectById()))) {
          this.renderData();
        }
        break;
      default:
        break;
    }
  }
  
  /**
   * A non-null filter's selected data is sent as a SELECT whose topic is the filter name; the
   * refresh runs even when the filter is null.
   */
  public void filterChanged(final DatamartFilter changedFilter) {
    if ((changedFilter != null)) {
      MPerspective perspective = this.eclipseContext.<MPerspective>get(MPerspective.class);
      EventDispatcherEvent evnt = new EventDispatcherEvent(perspective, 
        EventDispatcherEvent.EventDispatcherCommand.SELECT, changedFilter.getName(), "net.pelnono.helpdesk.tables.Sequences");
      evnt.addData(changedFilter.getSelectedData());
      this.eventDispatcher.sendEvent(evnt);
    }
    this.dataRefresh();
  }
}
