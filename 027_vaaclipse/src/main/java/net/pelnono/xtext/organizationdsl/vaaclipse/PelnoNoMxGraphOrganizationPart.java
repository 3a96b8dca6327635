/*
 * An e4 view part that hosts the organization graph component and keeps it in step with the
 * workbench. createView sets up the layout, an event handler that pushes a selected cell into the
 * component, a browser resize listener, a part adapter for sash moves and a user locale listener.
 * createComponents replaces the graph component with a new one, whose service is looked up by the
 * model FQN stored in the part's persisted state. On a locale change, localeChanged rebuilds the
 * component. unsubscribe removes each listener and subscription added in createView and subscribe.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import com.vaadin.server.Page;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Locale;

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
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.e4.IE4Focusable;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.utils.vaadin.ViewLayoutManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("restriction")
public class PelnoNoMxGraphOrganizationPart
		extends AbstractHybridVaaclipseView
		implements IUser.UserLocaleListener, IE4Focusable {

	private static Logger log = LoggerFactory.getLogger("organizations");
	
	@Inject
	private IEventBroker eventBroker;

	@Inject
	private IEventDispatcher eventDispatcher;

	@Inject
	private IUser user;

	/**
	 * Assigned only in createView, subscribed in subscribe and unsubscribed in unsubscribe, so
	 * createView must run before subscribe registers it.
	 */
	private EventHandler selectPosition;

	@Inject
	private IDSLMetadataService dslMetadataService;

	@Inject
	private IOrganizationManager organizationManager;

	@Inject
	private MPart part;

	private Label orgLabel;
	private ViewLayoutManager layoutManager;
	/**
	 * Holds the current PelnoNoMxGraphOrganizationJs; the selection handler casts it back to that
	 * type.
	 */
	private Component dataComponent;
	private Locale locale;
	/**
	 * Reset on each createMxGraphChart; stays null when no service matches the FQN.
	 */
	private IOrganizationService organigramService;
	/**
	 * Kept because Page.getCurrent() depends on the current request, and unsubscribe must remove
	 * the listener from this same page.
	 */
	private Page page;
	private Page.BrowserWindowResizeListener resizeListener;
	private AdapterImpl partAdapter;

	@Inject
	public PelnoNoMxGraphOrganizationPart(final VerticalLayout parent,
			final IEclipseContext context, final MApplication application) {
		super(parent, context, application);
	}

	public void createView(VerticalLayout verticalLayout) {
		// add the part to allow @focus annotation work
		getContext().set(IE4Focusable.class, this);

		layoutManager = new ViewLayoutManager();
		layoutManager.init(verticalLayout);

		selectPosition = new EventHandler() {
			@Override
			public void handleEvent(Event event) {
				ArrayList<String> list = new ArrayList<String>();
				// IEventBroker puts a non-map payload under this key, so posting "CEO" to
				// orgChartSelect sets selectedCells to ["CEO"], replacing any earlier selection.
				String posName = (String) event.getProperty("org.eclipse.e4.data");
				list.add(posName);
				log.debug("select cell:" + posName);
				((PelnoNoMxGraphOrganizationJs) dataComponent)
						.setSelectedCells(list.toArray(new String[list.size()]));
			}

		};

		resizeListener = new Page.BrowserWindowResizeListener() {
			@Override
			public void browserWindowResized(Page.BrowserWindowResizeEvent event) {
				log.debug("browserWindowResized - mark dirty");
				renderData();
			}
		};
		page = Page.getCurrent();
		page.addBrowserWindowResizeListener(resizeListener);
		// support split sash resizing
		partAdapter = new AdapterImpl() {
			public void notifyChanged(Notification notification) {
				// Only a SET of the container data feature triggers a redraw; other notifications
				// on the part are ignored.
				if(notification.getEventType() == Notification.SET && notification.getFeatureID(UIElementImpl.class) == UiPackageImpl.UI_ELEMENT__CONTAINER_DATA) {
					log.debug("split position changed - mark dirty");
					renderData();
				}
			}
		};
		((EObject) part).eAdapters().add(partAdapter);

		// Read once here; later changes arrive through localeChanged.
		locale = user.getLocale();
		user.addUserLocaleListener(this);

	}

	
	public void createComponents() {
		log.debug("create components org");
		// Removing the old component first keeps a single graph in the data area when this runs
		// again, such as after a locale change.
		if (dataComponent != null) {
			layoutManager.getDataArea().removeComponent(dataComponent);
			dataComponent = null;
		}
		dataComponent = createMxGraphChart();
		dataComponent.setSizeFull();
		dataComponent.addStyleName("os-data-component");
		layoutManager.getDataArea().addComponent(dataComponent);
		// Ratio 1.0 gives the graph all spare space in the data area.
		layoutManager.getDataArea().setExpandRatio(dataComponent, 1.0f);

		// organigramService was just set by createMxGraphChart.
		layoutManager.setLabelValue(organigramService != null ? organigramService.getTitle() : "");
	}

	public Component createMxGraphChart() {

		// resolve the organization model FQN from the model's persisted state and
		// create the view accordingly
		String orgFQN = (String) part.getPersistedState().get("osbp-model-fqn");
		organigramService = organizationManager.getService(orgFQN);
		String json = null;
		// Without a service the JSON stays null and the graph is left unset, with an empty title.
		if (organigramService != null) {
			json = organigramService.getGraphJSON(dslMetadataService, locale, false);
		} else {
			log.error("Could not find a proper IOrganizationService for " + orgFQN);
		}

		// The perspective is handed to the component for the SELECT events it sends.
		MPerspective mPerspective = (MPerspective) getContext().get(MPerspective.class);

		String title = organigramService != null ? organigramService.getTitle() : "";
		// The title serves as the component name, so it becomes both the HTML tag id and the name
		// in SELECT events; it is empty when no service was found.
		PelnoNoMxGraphOrganizationJs result = new PelnoNoMxGraphOrganizationJs(title, eventDispatcher,mPerspective);
		if (json != null) {
			result.setGraphJson(json);
		}
		return result;

	}

	@Override
	@Focus
	public void setFocus() {

		Component parent = getParent();
		// Walks up to the nearest Panel ancestor; if none exists, nothing gets focus.
		while (!(parent instanceof Panel) && parent != null)
			parent = parent.getParent();

		if (parent != null) {
			Panel panel = (Panel) parent;
			panel.focus();
		}

	}

	@Override
	@PostConstruct
	protected void subscribe() {
		super.initView();
		// The subscription uses the handler built in createView.
		eventBroker.subscribe("orgChartSelect", selectPosition);
	}

	@Override
	@PreDestroy
	protected void unsubscribe() {
		// Each listener, subscription and adapter added in createView and subscribe is removed
		// before the view is destroyed.
		eventBroker.unsubscribe(selectPosition);
		user.removeUserLocaleListener(this);
		page.removeBrowserWindowResizeListener(resizeListener);
		((EObject) part).eAdapters().remove(partAdapter);
		super.destroyView();
	}


	@Override
	public void localeChanged(Locale locale) {
		this.locale = locale;
		// Before createView the layout manager is null, and without a service there is nothing to
		// rebuild, so only the locale is stored; otherwise the component is rebuilt so the graph
		// JSON is fetched again with the new locale.
		if (layoutManager != null && organigramService != null) {
			createComponents();
		}
	}
}
