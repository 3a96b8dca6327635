// Stand-in for the workbench's designer menu and ECView field rendering (the platform's renderer is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MAddon;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTextField;
import org.eclipse.osbp.ecview.core.extension.model.extension.YVerticalLayout;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.runtime.designer.api.IWidgetDesignConfigurator;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaaclipse.addons.common.api.resource.ICustomizedModelResourceHandler;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.events.IWidgetModelAssociations;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.vaadin.server.ExternalResource;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Notification.Type;
import com.vaadin.ui.UI;

/**
 * The designer of one page: the session's application model (a window whose perspective stack holds
 * the page's perspective) with the DesignerAddon, and a menu running the handlers that the designer's
 * context functions give for their keys. In design mode "Settings" opens the configuration dialog of a
 * field of the open part; the field's model (an ECView text field) shows its label as the caption and
 * its editable flag as the field's read-only state.
 */
public class DesignerBar extends HorizontalLayout {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(DesignerBar.class);
	static final String ADDON = "bundleclass://022_designer/net.pelnono.vaaclipse.designer.addon.DesignerAddon";
	private static final String[][] HANDLERS = { { "DesignModeHandler", "Design mode" },
			{ "DesignerUndoHandler", "Undo" }, { "DesignerRedoHandler", "Redo" },
			{ "NewPerspectiveHandler", "New perspective" }, { "ChangePerspectiveHandler", "Change perspective" },
			{ "DownloadPerspectiveHandler", "Download perspective" },
			{ "ExportPerspectiveHandler", "Export perspective" } };

	private final transient IEclipseContext context;
	private final transient MPerspective pagePerspective;
	private final transient MWindow window;
	private final transient Map<String, Object> handlers = new LinkedHashMap<>();
	private final Map<String, MenuBar.MenuItem> items = new LinkedHashMap<>();
	private final transient Map<Component, YTextField> fields = new IdentityHashMap<>();
	private final MenuBar menu = new MenuBar();
	private final MenuBar.MenuItem settings;
	private final Label perspectiveLabel = new Label();

	public DesignerBar(UI ui, IEclipseContext pageContext, MPerspective perspective) {
		Workbench workbench = Workbench.getDefault();
		pagePerspective = perspective;
		context = pageContext.createChild("designer");
		MApplication application = MApplicationFactory.INSTANCE.createApplication();
		application.setElementId("net.pelnono.designer.application");
		application.setContext(context);
		new ResourceImpl(URI.createURI("designer.e4xmi")).getContents().add((EObject) application);
		window = MBasicFactory.INSTANCE.createTrimmedWindow();
		MPerspectiveStack stack = MAdvancedFactory.INSTANCE.createPerspectiveStack();
		if (perspective.getLabel() == null) {
			perspective.setLabel("Default");
		}
		stack.getChildren().add(perspective);
		stack.setSelectedElement(perspective);
		window.getChildren().add(stack);
		application.getChildren().add(window);
		application.setSelectedElement(window);
		context.set(MApplication.class, application);
		context.set(MWindow.class, window);

		IModelingContext modelingContext = new ModelingContext();
		context.set(IModelingContext.class, modelingContext);
		context.set(EModelService.class, HostModelService.create());
		context.set(ICustomizedModelResourceHandler.class, new HostModelResourceHandler(
				new File(workbench.getBundleContext().getProperty("pelnono.data"), "perspectives")));
		context.set(ThemeEngine.class, id -> null);
		context.set(ResourceInfoProvider.class, ui::getTheme);
		context.set(IResourceProvider.class, ExternalResource::new);
		context.set(IBundleSpace.class, name -> {
			Class<?> type = workbench.loadClass(name);
			if (type == null) {
				throw new ClassNotFoundException(name);
			}
			return type;
		});
		context.set(IWidgetModelAssociations.class, new IWidgetModelAssociations() {
			@Override
			public Object getElement(Object widget) {
				return fields.get(widget);
			}

			@Override
			public Object getWidget(Object element) {
				for (Map.Entry<Component, YTextField> entry : fields.entrySet()) {
					if (entry.getValue() == element) {
						return entry.getKey();
					}
				}
				return null;
			}
		});

		setSpacing(true);
		setWidth("100%");
		menu.setWidth("100%");
		perspectiveLabel.setSizeUndefined();
		addComponents(perspectiveLabel, menu);
		setExpandRatio(menu, 1);
		setComponentAlignment(perspectiveLabel, com.vaadin.ui.Alignment.MIDDLE_LEFT);
		settings = menu.addItem("Settings", null);
		Class<?> addonClass = workbench.loadContribution(ADDON);
		if (addonClass == null) {
			addComponent(new Label("The designer is not in this build."));
			return;
		}
		MAddon addon = MApplicationFactory.INSTANCE.createAddon();
		addon.setElementId(addonClass.getName());
		addon.setContributionURI(ADDON);
		application.getAddons().add(addon);
		addon.setObject(ContextInjectionFactory.make(addonClass, context));

		for (String[] handler : HANDLERS) {
			for (IContextFunction function : workbench.services(IContextFunction.class,
					"(service.context.key=" + handler[0] + ")")) {
				handlers.put(handler[0], function.compute(context, handler[0]));
			}
			if (handlers.containsKey(handler[0])) {
				MenuBar.MenuItem item = menu.addItem(handler[1], selected -> run(handler[0], selected));
				item.setCheckable("DesignModeHandler".equals(handler[0]));
				items.put(handler[0], item);
			}
		}
		modelingContext.getCommandStack().addCommandStackListener(event -> refresh());
		// a part opened or closed on the page changes the fields the settings offer
		((EObject) perspective).eAdapters().add(new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				if (notification.getFeature() instanceof EStructuralFeature
						&& "widget".equals(((EStructuralFeature) notification.getFeature()).getName())) {
					refresh();
				}
			}
		});
		refresh();
	}

	/** Runs the handler's Execute with the menu item as its argument, if its CanExecute answers true. */
	public void run(String key, MenuBar.MenuItem item) {
		Object handler = handlers.get(key);
		IEclipseContext local = EclipseContextFactory.create();
		local.set(Object.class, item);
		try {
			if (Boolean.TRUE.equals(ContextInjectionFactory.invoke(handler, CanExecute.class, context, local, false))) {
				ContextInjectionFactory.invoke(handler, Execute.class, context, local, null);
			}
		} catch (RuntimeException e) {
			log.error(key + " failed", e);
			com.vaadin.ui.Notification.show(key + " failed", e.toString(), Type.ERROR_MESSAGE);
		} finally {
			local.dispose();
		}
		refresh();
	}

	/** Enables the items whose handlers can execute; in design mode offers the settings of the open part's fields. */
	public void refresh() {
		IEclipseContext local = EclipseContextFactory.create();
		for (Map.Entry<String, MenuBar.MenuItem> entry : items.entrySet()) {
			local.set(Object.class, entry.getValue());
			entry.getValue().setEnabled("DesignModeHandler".equals(entry.getKey()) || Boolean.TRUE.equals(
					ContextInjectionFactory.invoke(handlers.get(entry.getKey()), CanExecute.class, context, local, false)));
		}
		local.dispose();
		settings.removeChildren();
		boolean designMode = context.get(IModelingContext.class).isDesignMode();
		if (designMode) {
			for (Component field : openFields()) {
				settings.addItem(field.getCaption(), selected -> openSettings(field));
			}
		}
		settings.setEnabled(designMode && settings.hasChildren());
		MPerspective active = context.get(EModelService.class).getActivePerspective(window);
		perspectiveLabel.setValue(active == null ? "No perspective" : "Perspective: " + active.getLocalizedLabel()
				+ " (" + active.getParent().getChildren().size() + ")");
	}

	/** The fields with a caption in the open part of the page. */
	public List<Component> openFields() {
		List<Component> result = new ArrayList<>();
		for (Object element : pagePerspective.getChildren()) {
			if (element instanceof MPart && ((MPart) element).getWidget() instanceof Component) {
				collectFields((Component) ((MPart) element).getWidget(), result);
			}
		}
		return result;
	}

	private static void collectFields(Component component, List<Component> result) {
		if (component instanceof AbstractField && component.getCaption() != null && !component.getCaption().isEmpty()) {
			result.add(component);
		}
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				collectFields(child, result);
			}
		}
	}

	/** Opens the configuration dialog of the field's model through the designer's configurator. */
	public void openSettings(Component field) {
		context.get(IWidgetDesignConfigurator.class).openEditDialog(field, fields.computeIfAbsent(field, this::model));
	}

	private YTextField model(Component component) {
		YView view = CoreModelFactory.eINSTANCE.createYView();
		YVerticalLayout layout = ExtensionModelFactory.eINSTANCE.createYVerticalLayout();
		view.setContent(layout);
		YTextField field = ExtensionModelFactory.eINSTANCE.createYTextField();
		field.setLabel(component.getCaption());
		field.setInitialEditable(!((AbstractField<?>) component).isReadOnly());
		field.setEditable(field.isInitialEditable());
		layout.getElements().add(field);
		field.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				component.setCaption(field.getLabel());
				((AbstractField<?>) component).setReadOnly(!field.isEditable());
				refresh();
			}
		});
		return field;
	}
}
