/*
 * Shows company records in a grid inside a workbench view, with selections published as dispatcher
 * events. The constructor hands the parent layout and context to the superclass; activate calls
 * initView and then registers the view for locale changes and dispatcher events, and deactivate
 * removes both registrations before destroyView. createView builds the layout manager, filter
 * decorator and internal collections and sets initDone. createComponents puts a grid from
 * createDtoGrid into the layout manager's data area, and createDtoGrid builds that grid from a
 * child context holding the locale, a grid source id, selection events and, for matching tasks,
 * the initial DTOs. localeChanged and receiveEvent later update or reload what those steps
 * created.
 */
package net.pelnono.helpdesk.tables;

import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.infogrid.api.IGridSourceFacade;
import org.eclipse.osbp.infogrid.vaaclipse.SingleInfoGridComponent;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.types.ITypeProviderService;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.e4.IE4Table;
import org.eclipse.osbp.ui.api.layout.IViewLayoutManager;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.utils.vaadin.ViewLayoutManager;
import org.eclipse.osbp.vaaclipse.common.ecview.api.IECViewSessionHelper;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.sql.OperativeDtoContainer;
import org.eclipse.osbp.xtext.table.common.CellSetFilterTable;
import org.eclipse.osbp.xtext.table.common.CellSetIndexedContainer;
import org.eclipse.osbp.xtext.table.common.PropertyLookup;
import org.eclipse.osbp.xtext.table.common.TableFilterDecorator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompanyGrid extends AbstractHybridVaaclipseView implements IUser.UserLocaleListener,
		IEventDispatcher.Receiver, IE4Table {
	private static Logger log = LoggerFactory.getLogger("tables");
	/**
	 * Set only at the end of createView; localeChanged does nothing while it is false, because the
	 * decorator, layout manager and maps it touches are created there.
	 */
	private boolean initDone = false;
	// The Wrapping VerticalLayout

	private VerticalLayout parent;

	/**
	 * Each createDtoGrid call derives a child context from this one, so grid-specific values are
	 * not written into it.
	 */
	@Inject
	private IEclipseContext eclipseContext;

	@Inject
	private IUser user;
	@Inject
	private IEventDispatcher eventDispatcher;

	/**
	 * Created empty in createView and returned by getCoordinateSystem; it is null before
	 * createView runs.
	 */
	private ArrayList<Integer> coordinateSystem;
	// The Layout Manager
	private IViewLayoutManager layoutManager;

	// The DSL Metadataservice
	@Inject
	private IDSLMetadataService dslMetadataService;

	// The Blob Service
	@Inject
	private IBlobService blobService;

	@Inject
	private IGridSourceFacade gridSourceService;

	@Inject
	private IECViewSessionHelper ecviewPropsProvider;
	@Inject
	private ITypeProviderService bundleSpaceTypeProvider;

	// The data

	private SingleInfoGridComponent grid;
	/**
	 * The component now in the data area; createComponents removes it before adding a new one, so
	 * repeated calls do not stack grids.
	 */
	private Component dataComponent;
	@SuppressWarnings("unused")
	private boolean mustRefresh = false;
	/**
	 * Created empty in createView; localeChanged sets the new locale on every entry.
	 */
	private HashMap<String, PropertyLookup> attributeLookupMap;
	/**
	 * Created empty in createView.
	 */
	private HashMap<Component, ArrayList<ArrayList<Integer>>> tabSheets;
	private CellSetIndexedContainer dataSourceContainer;

	private OperativeDtoContainer operativeDtoContainer;

	/**
	 * Created empty in createView; localeChanged passes each new locale to every table in it.
	 */
	private ArrayList<CellSetFilterTable> tables;

	@Inject
	private IPresentationEngine renderingEngine;

	@Inject
	private IThemeResourceService themeResourceService;

	private TableFilterDecorator tableFilterDecorator;

	/**
	 * Injected fields are set only after this constructor returns, so they are first used in
	 * activate and later callbacks.
	 */
	@Inject
	public CompanyGrid(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	public ArrayList<Integer> getCoordinateSystem() {
		return coordinateSystem;
	}

	public DerivedCellSet getCellSet(boolean limited) {
		operativeDtoContainer = null;
		DerivedCellSet cellSet = null;
		if (cellSet != null) {
			operativeDtoContainer = cellSet.getOperativeDtoContainer();
		}
		return cellSet;
	}

	@Focus
	public void setFocus() {
		// grid stays null until createDtoGrid has run, so focus requests before then are ignored.
		if (grid != null) {
			grid.focus();
		}
	}

	/*
	 * Call if activated
	 */
	@PostConstruct
	public void activate() {
		// The superclass view is initialised before the view is registered with the user and
		// dispatcher.
		super.initView();
		user.addUserLocaleListener(this);
		eventDispatcher.addEventReceiver(this);

	}

	/*
	 * Call if deactivated
	 */
	@PreDestroy
	public void deactivate() {
		// Registrations are removed before destroyView, the reverse of activate, so the user and
		// dispatcher stop calling back before the view is torn down.
		user.removeUserLocaleListener(this);
		eventDispatcher.removeEventReceiver(this);

		super.destroyView();
	}

	@Override
	public void createView(VerticalLayout parent) {
		// we set ourselves in the vaaclipse context
		// The view registers itself under IE4Table so other parts sharing this context can reach
		// the table.
		getContext().set(IE4Table.class, this);

		tables = new ArrayList<>();
		tableFilterDecorator = new TableFilterDecorator(dslMetadataService, user.getLocale());
		tableFilterDecorator.setTextChangeTimeout(500);
		parent.setPrimaryStyleName("osbp");
		parent.setId("parent");
		parent.setSizeFull();
		layoutManager = new ViewLayoutManager();
		// The layout manager is initialised on the same parent; its data area receives the grid in
		// createComponents and its label is set in localeChanged.
		layoutManager.init(parent);
		this.parent = parent;

		// Init the SelectedDtoCoordinates
		this.coordinateSystem = new ArrayList<Integer>();

		// Set Internals
		this.attributeLookupMap = new HashMap<String, PropertyLookup>();
		this.tabSheets = new HashMap<Component, ArrayList<ArrayList<Integer>>>();

		initDone = true;
	}

	@Override
	public void createComponents() {
		// A previous grid is detached and dropped first, so each call leaves exactly one data
		// component in the data area.
		if (this.dataComponent != null) {
			this.layoutManager.getDataArea().removeComponent(this.dataComponent);
			this.dataComponent = null;
		}
		this.dataComponent = createDtoGrid();
		this.dataComponent.setSizeFull();
		this.dataComponent.setId("dataComponent");
		this.layoutManager.getDataArea().addComponent(this.dataComponent);
		// With an expand ratio of 1 the grid takes the space the data area has left.
		layoutManager.getDataArea().setExpandRatio(this.dataComponent, 1);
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

	public Component createDtoGrid() {
		// Values set here apply only to the grid built from this context and leave eclipseContext
		// unchanged.
		IEclipseContext childContext = eclipseContext.createChild();
		childContext.set(Locale.class, user.getLocale());

		// Components made from this context can read the grid source under the "gridSourceId" key.
		childContext.set("gridSourceId", "net.pelnono.helpdesk.tables.CompanyGrid");

		// A LinkedHashMap keeps the events in insertion order. Each key is an entity id attribute,
		// and a selection on that attribute is published as a SELECT event sent from
		// "net.pelnono.helpdesk.tables.Company".
		LinkedHashMap<String, EventDispatcherEvent> selectionEvntList = new LinkedHashMap<>();

		MPerspective perspective = eclipseContext.get(MPerspective.class);
		EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.SELECT,
				"net.pelnono.helpdesk.entities.Company.id", 
				"net.pelnono.helpdesk.tables.Company" );
		selectionEvntList.put("net.pelnono.helpdesk.entities.Company.id", evnt);
		

		evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.SELECT,
				"net.pelnono.helpdesk.entities.ProcessSpec.id", 
				"net.pelnono.helpdesk.tables.Company" );
		selectionEvntList.put("net.pelnono.helpdesk.entities.ProcessSpec.id", evnt);
		

		evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.SELECT,
				"net.pelnono.helpdesk.entities.PelnonoTicket.id", 
				"net.pelnono.helpdesk.tables.Company" );
		selectionEvntList.put("net.pelnono.helpdesk.entities.PelnonoTicket.id", evnt);
		

		evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.SELECT,
				"net.pelnono.helpdesk.entities.Country.id", 
				"net.pelnono.helpdesk.tables.Company" );
		selectionEvntList.put("net.pelnono.helpdesk.entities.Country.id", evnt);
		

		evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.SELECT,
				"net.pelnono.helpdesk.entities.PurchaseOrder.id", 
				"net.pelnono.helpdesk.tables.Company" );
		selectionEvntList.put("net.pelnono.helpdesk.entities.PurchaseOrder.id", evnt);
		

		evnt = new EventDispatcherEvent(perspective,
				EventDispatcherEvent.EventDispatcherCommand.SELECT,
				"net.pelnono.helpdesk.entities.Person.id", 
				"net.pelnono.helpdesk.tables.Company" );
		selectionEvntList.put("net.pelnono.helpdesk.entities.Person.id", evnt);

		// The whole map is made available to the grid under the "selectionEvnt" key.
		childContext.set("selectionEvnt", selectionEvntList);

		// Initial DTOs are passed only when the task's operative DTO type is the CompanyDto class;
		// for any other type, "inputdata" is left unset in the child context.
		if ("net.pelnono.helpdesk.dtos.CompanyDto".equals(getTaskOperativeDtoFqn())) {
			childContext.set("inputdata", this.getTaskInitialOperativeDtos());
		}

		// The grid is kept in a field so that setFocus and receiveEvent can reach it after
		// creation.
		grid = ContextInjectionFactory.make(SingleInfoGridComponent.class,
				childContext);
		return grid;
	}

	@Override
	public void localeChanged(Locale locale) {
		// Calls that arrive before createView has finished are ignored, since the objects below
		// would still be null.
		if (initDone) {
			// set the new locale within the filter decorator
			tableFilterDecorator.setLocale(locale);

			for (CellSetFilterTable table : tables) {
				table.setLocale(locale);
			}

			for (String key : attributeLookupMap.keySet()) {
				PropertyLookup attributeLookup = attributeLookupMap.get(key);
				attributeLookup.setLocale(locale);
			}

			// The data source container may not exist yet, so it is checked before use.
			if (dataSourceContainer != null) {
				dataSourceContainer.setLocale(locale);
			}
			// The label text is translated with the locale's language tag; for Locale.GERMANY that
			// tag is "de-DE".
			layoutManager
					.setLabelValue(dslMetadataService.translate(locale
							.toLanguageTag(), "Company"));

		}
	}
	
	
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
	   // REFRESH, SAVE and DELETE fall through to one shared check, and every other command is
	   // ignored.
	   switch (event.getCommand()) {
	      case REFRESH  :
	      case SAVE  :  
	      case DELETE  :  
	          // Only Company-topic events from another sender reload the grid. For example, a SAVE
	          // with topic "net.pelnono.helpdesk.entities.Company" sent by another view triggers
	          // refreshData, but the same event carrying this view's own sender id does not.
	          if(!event.getSender().equals("net.pelnono.helpdesk.tables.Company") && event.getTopic().equals("net.pelnono.helpdesk.entities.Company")){
	        	  grid.refreshData();
	          }
		   break;
		default:
			break;
	   }
	}

}
