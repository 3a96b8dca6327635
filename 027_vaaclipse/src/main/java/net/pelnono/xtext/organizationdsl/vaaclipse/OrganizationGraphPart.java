/*
 * Eclipse e4 part that hosts an OrganizationGraphJs chart. createView finds the organization
 * service through the part's persisted model name and builds the optional toolbar. It also wires
 * handlers for broker selections, browser resizes, part container-data changes and locale changes.
 * createComponents replaces the chart with one built for the current locale and user rights.
 * receiveEvent forwards toolbar actions addressed to this instance to the chart. The
 * @PostConstruct and @PreDestroy methods register and remove the listeners, and unsubscribe relies
 * on the objects that createView created.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import com.vaadin.server.Page;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import net.pelnono.xtext.organizationdsl.api.IOrganizationManager;
import net.pelnono.xtext.organizationdsl.api.IOrganizationService;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.impl.UIElementImpl;
import org.eclipse.e4.ui.model.application.ui.impl.UiPackageImpl;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Focusable;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.utils.vaadin.ViewLayoutManager;
import org.eclipse.osbp.xtext.action.ActionDSLPackage;
import org.eclipse.osbp.xtext.action.ActionToolbar;
import org.eclipse.osbp.xtext.action.OrganizationActionEnum;
import org.eclipse.osbp.xtext.action.common.IToolbarAction;
import org.eclipse.osbp.xtext.authorizationdsl.AuthorizationDSLPackage;
import org.eclipse.osbp.xtext.authorizationdsl.AuthorizationPackage;
import org.eclipse.osbp.xtext.authorizationdsl.Role;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrganizationGraphPart extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IE4Focusable, IEventDispatcher.Receiver {

	private static Logger log = LoggerFactory.getLogger("organizations");

	@Inject
	private IEventBroker eventBroker;

	@Inject
	private IEventDispatcher eventDispatcher;

	@Inject
	private IUser user;
	private EventHandler selectPosition;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IOrganizationManager organizationManager;

	@Inject
	private MPart part;

	@Inject
	protected IEclipseContext eclipseContext;

	@Inject
	protected IPresentationEngine renderingEngine;
	
	@Inject
	private IThemeResourceService themeResourceService;

	/**
	 * Random per instance. It is given to the toolbar and compared with the event topic in
	 * receiveEvent, so only this view's own toolbar drives its chart.
	 */
	protected String uuid = UUID.randomUUID().toString();

	// labels
	private Label orgLabel;

	private ViewLayoutManager layoutManager;
	private OrganizationGraphJs dataComponent;

	private Locale locale;

	private IOrganizationService organigramService;
	private MPart activePart;
	private Page page;
	private Page.BrowserWindowResizeListener resizeListener;
	private AdapterImpl partAdapter;

	private IToolbarAction toolbar;

	/**
	 * Only read and written through the accessors below.
	 */
	private long lastRefresh = 0;

	@Inject
	public OrganizationGraphPart(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	@Override
	public void createView(VerticalLayout parent) {
		getContext().set(IE4Focusable.class, this);

		// create layout manager
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);

		// With no matching service, only an error is logged: no toolbar is built, and
		// createComponents later returns early.
		String orgFQN = part.getPersistedState().get("osbp-model-fqn");
		organigramService = organizationManager.getService(orgFQN);

		if (organigramService != null) {
			ActionToolbar toolbarModel = organigramService.getOrganization() != null
					? organigramService.getOrganization().getToolbar()
					: null;
			if (toolbarModel != null) {
				String toolBarId = dslMetadataService.getFullyQualifiedName(toolbarModel);
				// The toolbar model is looked up again by its fully qualified name through the
				// metadata service before its "action" class instance is created.
				toolbarModel = (ActionToolbar) dslMetadataService.getMetadata(toolBarId,
						ActionDSLPackage.Literals.ACTION_TOOLBAR);
				this.toolbar = (IToolbarAction) dslMetadataService.getClassInstance(toolbarModel, "action");
				this.toolbar.createToolbar(eclipseContext, renderingEngine,themeResourceService, uuid);
			}
		} else {
			log.error("Could not find a proper IOrganizationService for " + orgFQN);
		}

		// Replaces the whole selection with the single position name carried in the event's DATA
		// property.
		selectPosition = new EventHandler() {
			@Override
			public void handleEvent(Event event) {
				ArrayList<String> list = new ArrayList<String>();
				String posName = (String) event.getProperty(IEventBroker.DATA);
				list.add(posName);
				log.debug("select cell:" + posName);
				dataComponent.setSelectedCells(list.toArray(new String[list.size()]));
			}
		};
		resizeListener = new Page.BrowserWindowResizeListener() {
			@Override
			public void browserWindowResized(Page.BrowserWindowResizeEvent event) {
				log.debug("browserWindowResized - mark dirty");
				renderData();
			}
		};
		// Kept in a field so that unsubscribe removes the listener from the same page.
		page = Page.getCurrent();
		page.addBrowserWindowResizeListener(resizeListener);

		partAdapter = new AdapterImpl() {
			@Override
			public void notifyChanged(Notification msg) {
				// the UI element's container data
				if (msg.getEventType() == Notification.SET
						&& msg.getFeatureID(UIElementImpl.class) == UiPackageImpl.UI_ELEMENT__CONTAINER_DATA) {
					log.debug("split position changed - mark dirty");
					renderData();
				}
			}
		};
		((EObject) part).eAdapters().add(partAdapter);
		// The locale is captured here and read later by createMxGraphChart when it builds the
		// graph JSON.
		locale = user.getLocale();
		user.addUserLocaleListener(this);
	}

	/**
	 * Drops any previous chart and builds a fresh one so a locale change yields new graph JSON and
	 * title; without organigramService the view stays empty.
	 */
	public void createComponents() {
		log.debug("create components org");
		if (organigramService == null) {
			return;
		}
		if (dataComponent != null) {
			layoutManager.getDataArea().removeComponent(dataComponent);
			dataComponent = null;
		}
		dataComponent = createMxGraphChart();
		dataComponent.setSizeFull();
		dataComponent.addStyleName("os-data-component");
		layoutManager.getDataArea().addComponent(dataComponent);
		layoutManager.getDataArea().setExpandRatio(dataComponent, 1f);

		layoutManager.setLabelValue(organigramService.getTitle());
	}

	public OrganizationGraphJs createMxGraphChart() {
		String graphJSON = organigramService.getGraphJSON(dslMetadataService, this.locale, false);
		// Only superusers get edit rights, and these decide whether the chart's saveMxGraphModel
		// callback writes anything.
		boolean editAllowed = user.isSuperuser();
		OrganizationGraphJs orgGraphJs = new OrganizationGraphJs(organigramService.getTitle(), eventDispatcher,
				getContext().get(MPerspective.class), themeResourceService,
				graphJSON, getRoles(), editAllowed);

		return orgGraphJs;
	}
	
	/**
	 * Collects role names from every authorization package, resolving proxies first, and keeps
	 * duplicates in order. For example, package A with roles admin and clerk plus package B with
	 * admin gives [admin, clerk, admin].
	 */
	private List<String> getRoles() {
		Iterable<IEObjectDescription> pckgs = dslMetadataService.getAllDescriptions(AuthorizationDSLPackage.Literals.AUTHORIZATION_PACKAGE);
		Iterator<IEObjectDescription> iter = pckgs.iterator();
		List<String> roles = new ArrayList<>();
		while (iter.hasNext()) {
			IEObjectDescription desc = iter.next();
			AuthorizationPackage pkg = (AuthorizationPackage) desc.getEObjectOrProxy();
			if (pkg.eIsProxy()) {
				pkg = (AuthorizationPackage)dslMetadataService.resolve(pkg);
			}
			EList<Role> roleList = pkg.getRoles();
			for(Role role : roleList) {
				roles.add(role.getName());
			} 
		}
		return roles;
	}

	@Focus
	public void setFocus() {
		// focus the nearest enclosing panel
		Object parent = getParent();
		// Climbs the component tree to the nearest enclosing Panel; if there is none, nothing gets
		// focus.
		while (!(parent instanceof Panel) && parent != null) {
			parent = ((Component) parent).getParent();
		}
		if (parent != null) {
			((Panel) parent).focus();
		}
	}

	@PostConstruct
	protected void subscribe() {
		super.initView();

		// selectPosition is assigned in createView, so it must exist before this subscription to
		// "orgChartSelect".
		eventBroker.subscribe("orgChartSelect", selectPosition);
	}

	@PreDestroy
	protected void unsubscribe() {

		// Undoes the registrations made in createView and subscribe before the base view is
		// destroyed.
		eventBroker.unsubscribe(selectPosition);
		user.removeUserLocaleListener(this);
		page.removeBrowserWindowResizeListener(resizeListener);
		((EObject) part).eAdapters().remove(partAdapter);

		super.destroyView();
	}

	@Override
	public void localeChanged(Locale locale) {
		// The new locale is always stored. The chart is rebuilt only when the layout exists and a
		// service was found; otherwise the next build uses it.
		this.locale = locale;
		if (layoutManager != null && organigramService != null) {
			// recreate now, if ui is already build
			createComponents();
		}
	}

	@PostConstruct
	public void activate() {
		// Kept separate from subscribe; deactivate removes the same receiver.
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	public void deactivate() {
		eventDispatcher.removeEventReceiver(this);
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		// Only ACTION events whose topic equals this part's uuid and whose BUTTON_ID is an
		// OrganizationActionEnum are handled. Each handled value calls the chart method of the
		// same name, and everything else is ignored.
		switch (event.getCommand()) {
		case ACTION:
			if (uuid.equals(event.getTopic())) {
				if (event.getData().containsKey(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID)) {
					Object id = event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID);
					if (id instanceof OrganizationActionEnum) {
						OrganizationActionEnum enumId = (OrganizationActionEnum) id;
						switch (enumId) {
						case ZOOM:
							dataComponent.zoom();
							break;
						case ZOOM_IN:
							dataComponent.zoomIn();
							break;
						case ZOOM_OUT:
							dataComponent.zoomOut();
							break;
						case ZOOM_ACTUAL:
							dataComponent.zoomActual();
							break;
						case SAVE:
							dataComponent.save();
							break;
						case PRINT:
							dataComponent.print();
							break;
						case POSTER_PRINT:
							dataComponent.posterPrint();
							break;
						default:
							break;
						}
					}
				}
			}

			break;
		default:
			break;
		}

	}

	protected long getLastRefresh() {
		return lastRefresh;
	}

	protected void setLastRefresh(long lastRefresh) {
		this.lastRefresh = lastRefresh;
	}

}
