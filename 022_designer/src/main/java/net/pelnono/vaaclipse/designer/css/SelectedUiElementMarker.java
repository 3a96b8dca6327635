/*
 * Highlights the widget behind the element selected in a tree. On each selection event it looks up
 * the widget associated with the EObject, removes the marker style from the previously marked
 * widget and adds it to the new one. The subscription lasts from setup to destroy, and current
 * holds the one widget that carries the style.
 */
package net.pelnono.vaaclipse.designer.css;

import com.vaadin.ui.Component;
import com.vaadin.ui.MenuBar;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.vaaclipse.publicapi.events.IWidgetModelAssociations;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class SelectedUiElementMarker implements EventHandler {
	private final static String CSS_STYLE = "pelnono-designer-active-selection";

	@Inject
	private IEventBroker eventBroker;
	@Inject
	private IWidgetModelAssociations associations;
	
	/**
	 * The widget that currently carries the marker style, or null when none does.
	 */
	private Object current;

	@PostConstruct
	protected void setup() {
		eventBroker.subscribe("pelnono/vaaclipse/emf/tree/selection", this);
	}
	
	@PreDestroy
	protected void destroy() {
		eventBroker.unsubscribe(this);
	}

	@Override
	public void handleEvent(Event event) {
		EObject eObject = (EObject) event.getProperty("org.eclipse.e4.data");
		Object uiElement = associations.getWidget(eObject);
		Object newComponent = null;
		if (uiElement != null) {
			newComponent = uiElement;
		}
		// Reselecting the same element, or two selections that both lack a widget, leaves the
		// marking untouched.
		if (current == newComponent) {
			// nothing to be done
			return;
		}
		if (current != null) {
			removeStyle(current);
			current = null;
		}
		// When the new selection has no widget, the old mark has already been cleared above and
		// current stays null.
		if (newComponent != null) {
			addStyle(newComponent);
			current = newComponent;
		}
	}

	protected void addStyle(Object component) {
		if (component instanceof Component) {
			((Component) component).addStyleName(CSS_STYLE);
		} else if (component instanceof MenuBar.MenuItem) {
			((MenuBar.MenuItem) component).setStyleName(CSS_STYLE);
		}
	}

	protected void removeStyle(Object component) {
		if (component instanceof Component) {
			((Component) component).removeStyleName(CSS_STYLE);
		} else if (component instanceof MenuBar.MenuItem) {
			((MenuBar.MenuItem) component).setStyleName(null);
		}
	}

}
