/*
 * Runs once after injection and builds a widget design service, a selected-element marker, an
 * embeddable factory and a widget design configurator in the injected Eclipse context. Three of
 * them are stored there under their interface types so other objects in that context can find
 * them; the marker is made but not stored.
 */
package net.pelnono.vaaclipse.designer.addon;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.css.SelectedUiElementMarker;
import net.pelnono.vaaclipse.designer.ecview.WidgetDesignConfigurator;
import net.pelnono.vaaclipse.designer.ecview.WidgetDesignService;
import net.pelnono.vaadin.designer.ecview.dnd.EmbeddableFactory;
import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osbp.runtime.designer.api.IDesignerService;
import org.eclipse.osbp.runtime.designer.api.IWidgetDesignConfigurator;

/**
 * The entry point for the Designer UI.
 */
public class DesignerAddon {
	@Inject
	private IEclipseContext context;

	@PostConstruct
	protected void setup() {
		IDesignerService controller = ContextInjectionFactory.make(
				WidgetDesignService.class, context);
		// Registered before the marker, factory and configurator are made, so any of them that
		// injects IDesignerService from this context gets this instance.
		context.set(IDesignerService.class, controller);

		// marks the selected ui element
		ContextInjectionFactory.make(SelectedUiElementMarker.class, context);

		// factory
		EmbeddableFactory factory = ContextInjectionFactory.make(
				EmbeddableFactory.class, context);
		context.set(IECViewEmbeddableFactory.class, factory);

		IWidgetDesignConfigurator configurator = ContextInjectionFactory.make(
				WidgetDesignConfigurator.class, context);
		context.set(IWidgetDesignConfigurator.class, configurator);
	}
}
