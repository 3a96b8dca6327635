// Stand-in for the workbench's designer menu and ECView field rendering (the platform's renderer is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.contexts.RunAndTrack;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MAddon;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.xtext.types.bundles.BundleSpaceTypeProvider;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.dnd.IDropTargetStrategy;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YAlignment;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlot;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlotValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YEditable;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddableValueEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.common.services.IWidgetAssocationsService;
import org.eclipse.osbp.ecview.core.common.store.IViewStore;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.ecview.core.extension.model.extension.YCheckBox;
import org.eclipse.osbp.ecview.core.extension.model.extension.YDateTime;
import org.eclipse.osbp.ecview.core.extension.model.extension.YFormLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YHorizontalLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTextArea;
import org.eclipse.osbp.ecview.core.extension.model.extension.YVerticalLayout;
import org.eclipse.osbp.ecview.extension.model.YRichTextArea;
import org.eclipse.osbp.infogrid.api.IGridSourceCache;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.runtime.designer.api.IWidgetDesignConfigurator;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.vaaclipse.addons.common.api.resource.ICustomizedModelResourceHandler;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.events.IWidgetModelAssociations;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.eclipse.osbp.vaadin.addons.designer.overlay.DesignerOverlayExtension;
import org.eclipse.osbp.vaadin.addons.designer.overlay.client.widgets.AlignmentInfo;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.vaadin.data.util.NestedMethodProperty;
import com.vaadin.event.Transferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.AlignmentInfo.Bits;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.DateField;
import com.vaadin.ui.DragAndDropWrapper;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Notification.Type;
import com.vaadin.ui.SingleComponentContainer;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Tree;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import fi.jasoft.dragdroplayouts.DDFormLayout;
import fi.jasoft.dragdroplayouts.DDHorizontalLayout;
import fi.jasoft.dragdroplayouts.DDVerticalLayout;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

/**
 * The designer of one page: the session's application model (a window whose perspective stack holds
 * the page's perspective) with the DesignerAddon, and a menu running the handlers that the designer's
 * context functions give for their keys. In design mode "Settings" opens the configuration dialog of a
 * field or a drag-and-drop layout of the open part; a field's model (an ECView field of its kind) shows
 * its label as the caption and its editable flag as the field's read-only state. A drag-and-drop layout
 * (the dialog's form) gets a view model whose bean slot "main" holds the part's DTO class; the layout
 * follows its model's elements, and in design mode ends with a drop zone that hands the properties
 * dragged from "Fields" to the drop handler the designer's IDropTargetStrategy sets.
 */
public class DesignerBar extends HorizontalLayout {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(DesignerBar.class);
	static final String ADDON = "bundleclass://022_designer/net.pelnono.vaaclipse.designer.addon.DesignerAddon";
	static final String FEATURES = "bundleclass://023_designer/net.pelnono.vaadin.designer.view.ECViewBindableFeaturesTreeViewer";
	private static final String UIKIT = "(uikit=http://osbp.eclipse.org/ecview/v1/presentation/vaadin)";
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
	/** The models of the open parts' fields and drag-and-drop layouts. */
	private final transient Map<Component, YEmbeddable> fields = new IdentityHashMap<>();
	private final Map<AbstractOrderedLayout, DragAndDropWrapper> dropZones = new IdentityHashMap<>();
	private final Map<Component, Handle> handles = new IdentityHashMap<>();
	private final transient IWidgetAssocationsService<Component, YEmbeddable> associations;
	private final MenuBar menu = new MenuBar();
	private final MenuBar.MenuItem settings;
	/** The design overlays' actions, by element: the host stands in for the overlays' client side. */
	private final MenuBar.MenuItem overlays;
	private final transient Map<Component, EObject> overlaid = new IdentityHashMap<>();
	/** The parts whose forms have views, by view. */
	private final transient Map<YView, MPart> parts = new IdentityHashMap<>();
	private final transient Set<YBinding> bound = Collections.newSetFromMap(new IdentityHashMap<>());
	private final MenuBar.MenuItem features;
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
		// the data folder is the workspace that perspectives and view versions are exported to
		File data = new File(workbench.getBundleContext().getProperty("pelnono.data")).getAbsoluteFile();
		new File(data, "perspectives").mkdirs();
		context.set(ICustomizedModelResourceHandler.class, new HostModelResourceHandler(new File(data, "perspectives")));
		context.set("debugOwnerWorkspaceLocation", URI.createFileURI(data.getPath()));
		context.set(IViewStore.class, new HostViewStore(new File(data, "views")));
		IUser user = context.get(IUser.class);
		context.set("userId", user == null ? null : user.getUserName());
		context.set(ThemeEngine.class, id -> null);
		context.set(IGridSourceCache.class, new IGridSourceCache() { // the part settings inject it, use nothing of it
		});
		context.set(ResourceInfoProvider.class, ui::getTheme);
		context.set(IResourceProvider.class, DesignerBar::resource);
		context.set(IBundleSpace.class, name -> {
			Class<?> type = workbench.loadClass(name);
			if (type == null) {
				throw new ClassNotFoundException(name);
			}
			return type;
		});
		associations = new IWidgetAssocationsService<Component, YEmbeddable>() {
			@Override
			public YEmbeddable getModelElement(Object widget) {
				return fields.get(widget);
			}

			@Override
			public Object getElement(Object widget) {
				return fields.get(widget);
			}

			@Override
			public Component getWidget(Object element) {
				for (Map.Entry<Component, YEmbeddable> entry : fields.entrySet()) {
					if (entry.getValue() == element) {
						return entry.getKey();
					}
				}
				return null;
			}
		};
		context.set(IWidgetAssocationsService.ID, associations);
		context.set(IWidgetModelAssociations.class, new IWidgetModelAssociations() {
			@Override
			public Object getElement(Object widget) {
				return fields.get(widget);
			}

			@Override
			public Object getWidget(Object element) {
				return associations.getWidget(element);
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
		overlays = menu.addItem("Overlay", null);
		features = menu.addItem("Fields", selected -> openFeatures());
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
		overlays.removeChildren();
		boolean designMode = context.get(IModelingContext.class).isDesignMode();
		Map<AbstractOrderedLayout, MPart> layouts = openLayouts();
		layouts.forEach((layout, part) -> {
			if (!fields.containsKey(layout)) {
				design(layout, part);
			}
			arrange(layout, designMode);
		});
		for (Object element : pagePerspective.getChildren()) { // a part shows its label
			if (element instanceof MPart && ((MPart) element).getWidget() instanceof Component) {
				((Component) ((MPart) element).getWidget()).setCaption(((MPart) element).getLocalizedLabel());
			}
		}
		IWidgetDesignConfigurator configurator = context.get(IWidgetDesignConfigurator.class);
		List<Designed> elements = designMode && configurator != null ? designed(layouts) : List.of();
		// as the renderer in design mode: the overlays of the shown elements, none of the others
		Map<Component, EObject> shown = new IdentityHashMap<>();
		elements.stream().filter(Designed::overlay).forEach(element -> shown.put((Component) element.widget(), element.model()));
		overlaid.forEach((widget, model) -> {
			if (shown.get(widget) != model) {
				configurator.configure(widget, model, false);
			}
		});
		overlaid.clear();
		overlaid.putAll(shown);
		for (Designed element : elements) {
			settings.addItem(element.caption(), selected -> configurator.openEditDialog(element.widget(), element.model()));
			if (element.overlay()) {
				configurator.configure(element.widget(), element.model(), true);
				offer(overlays.addItem(element.caption(), null), (Component) element.widget());
			}
		}
		settings.setEnabled(designMode && settings.hasChildren());
		overlays.setEnabled(designMode && overlays.hasChildren());
		features.setEnabled(designMode && !layouts.isEmpty());
		MPerspective active = context.get(EModelService.class).getActivePerspective(window);
		perspectiveLabel.setValue(active == null ? "No perspective" : "Perspective: " + active.getLocalizedLabel()
				+ " (" + active.getParent().getChildren().size() + ")");
	}

	/** The fields with a caption in the open part of the page. */
	public List<Component> openFields() {
		List<Component> result = new ArrayList<>();
		for (Component component : openComponents().keySet()) {
			if (component instanceof AbstractField && component.getCaption() != null
					&& !component.getCaption().isEmpty()) {
				result.add(component);
			}
		}
		return result;
	}

	/** The drag-and-drop layouts in the open part of the page (a dialog's form), with their part. */
	public Map<AbstractOrderedLayout, MPart> openLayouts() {
		Map<AbstractOrderedLayout, MPart> result = new LinkedHashMap<>();
		openComponents().forEach((component, part) -> {
			if (component instanceof AbstractOrderedLayout && component instanceof DropTarget) {
				result.put((AbstractOrderedLayout) component, part);
			}
		});
		return result;
	}

	/** The components of the open parts of the page, with the part each is in. */
	private Map<Component, MPart> openComponents() {
		Map<Component, MPart> result = new LinkedHashMap<>();
		for (Object element : pagePerspective.getChildren()) {
			if (element instanceof MPart && ((MPart) element).getWidget() instanceof Component) {
				collect((Component) ((MPart) element).getWidget(), (MPart) element, result);
			}
		}
		return result;
	}

	private static void collect(Component component, MPart part, Map<Component, MPart> result) {
		result.put(component, part);
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				collect(child, part, result);
			}
		}
	}

	/** A web address as it is; another (an icon in a jar) as a data address of its content. */
	private static Resource resource(String url) {
		if (url.startsWith("http")) {
			return new ExternalResource(url);
		}
		try (InputStream in = new URL(url).openStream()) {
			return new ExternalResource("data:" + URLConnection.guessContentTypeFromName(url) + ";base64,"
					+ Base64.getEncoder().encodeToString(in.readAllBytes()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** An element of the page the designer configures: its caption, widget, model and whether it has an overlay. */
	private record Designed(String caption, Object widget, EObject model, boolean overlay) {
	}

	/**
	 * The page's elements in design mode: the active perspective (shown by the perspective label), the parts,
	 * part stacks and sash containers of it and of the page, the views of the open parts' forms and their
	 * root layouts, and the fields (a field outside a form gets a view of its own).
	 */
	private List<Designed> designed(Map<AbstractOrderedLayout, MPart> layouts) {
		List<Designed> result = new ArrayList<>();
		MPerspective active = context.get(EModelService.class).getActivePerspective(window);
		if (active != null) {
			result.add(new Designed("Perspective: " + active.getLocalizedLabel(), perspectiveLabel, (EObject) active, true));
			collect(active, result, new int[2]);
		}
		if (active != pagePerspective) {
			collect(pagePerspective, result, new int[2]);
		}
		layouts.keySet().forEach(layout -> {
			YView view = fields.get(layout).getView();
			result.add(new Designed("View: " + view.getName(), layout.getParent(), view, true));
			result.add(new Designed("Layout of " + view.getName(), layout, fields.get(layout), true));
		});
		for (Component field : openFields()) {
			YEmbeddable model = fields.computeIfAbsent(field, this::model);
			result.add(new Designed(field.getCaption(), field, model, parts.containsKey(model.getView())));
		}
		return result;
	}

	private static void collect(MElementContainer<?> container, List<Designed> result, int[] counts) {
		for (Object element : container.getChildren()) {
			Object widget = ((MUIElement) element).getWidget();
			String caption = element instanceof MPart ? "Part: " + ((MPart) element).getLocalizedLabel()
					: element instanceof MPartStack ? "Part stack " + ++counts[0]
							: element instanceof MPartSashContainer ? "Sash container " + ++counts[1] : null;
			if (caption != null) {
				result.add(new Designed(caption, widget, (EObject) element, widget instanceof Component));
			}
			if (element instanceof MElementContainer) {
				collect((MElementContainer<?>) element, result, counts);
			}
		}
	}

	/** The actions the widget's overlay supports, fired on it when chosen. */
	private static void offer(MenuBar.MenuItem item, Component widget) {
		for (com.vaadin.server.Extension extension : widget.getExtensions()) {
			if (extension instanceof DesignerOverlayExtension) {
				DesignerOverlayExtension overlay = (DesignerOverlayExtension) extension;
				Map<String, DesignerOverlayExtension.OverlayEvent> actions = new LinkedHashMap<>();
				actions.put("Properties", new DesignerOverlayExtension.ShowPropertiesEvent(overlay));
				actions.put("Add", new DesignerOverlayExtension.AddChildEvent(overlay));
				actions.put("Remove", new DesignerOverlayExtension.RemoveChildEvent(overlay));
				actions.put("Editable", new DesignerOverlayExtension.SwitchEditableEvent(overlay));
				actions.put("Margin", new DesignerOverlayExtension.SwitchMarginEvent(overlay));
				actions.put("Spacing", new DesignerOverlayExtension.SwitchSpacingEvent(overlay));
				actions.forEach((caption, event) -> {
					if (overlay.supports(event.getClass())) {
						item.addItem(caption, selected -> overlay.fire(event));
					}
				});
				if (overlay.supports(DesignerOverlayExtension.AlignmentChangedEvent.class)) {
					MenuBar.MenuItem alignments = item.addItem("Alignment", null);
					for (AlignmentInfo alignment : AlignmentInfo.values()) {
						alignments.addItem(alignment.name(),
								selected -> overlay.fire(new DesignerOverlayExtension.AlignmentChangedEvent(overlay, alignment)));
					}
				}
			}
		}
	}

	/** Opens the properties of the open part's DTO, to be dragged onto a drop zone. */
	public void openFeatures() {
		List<AbstractOrderedLayout> layouts = new ArrayList<>(openLayouts().keySet());
		Class<?> viewer = Workbench.getDefault().loadContribution(FEATURES);
		if (layouts.isEmpty() || viewer == null) {
			return;
		}
		IModelingContext modelingContext = context.get(IModelingContext.class);
		try {
			Tree tree = (Tree) viewer.getConstructors()[0].newInstance(modelingContext,
					context.get(IResourceProvider.class), new BundleSpaceTypeProvider(context.get(IBundleSpace.class),
							modelingContext.getEditingDomain().getResourceSet(), null));
			viewer.getMethod("setRootElement", YElement.class).invoke(tree, fields.get(layouts.get(0)).getView());
			new ArrayList<>(tree.rootItemIds()).forEach(tree::expandItem);
			Window window = new Window("Fields", tree);
			window.setWidth("300px");
			window.setHeight("400px");
			window.setPositionX(20);
			window.setPositionY(80);
			context.get(UI.class).addWindow(window);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The model of a field outside drag-and-drop layouts: alone in a view of its own. */
	private YEmbeddable model(Component component) {
		YView view = CoreModelFactory.eINSTANCE.createYView();
		YVerticalLayout layout = ExtensionModelFactory.eINSTANCE.createYVerticalLayout();
		view.setContent(layout);
		YEmbeddable field = element(component);
		layout.getElements().add(field);
		return field;
	}

	/** The model element of a field, of the field's kind, with its caption as label. */
	private YEmbeddable element(Component component) {
		YEmbeddable field = component instanceof CheckBox ? ExtensionModelFactory.eINSTANCE.createYCheckBox()
				: component instanceof DateField ? ExtensionModelFactory.eINSTANCE.createYDateTime()
						: component instanceof TextArea ? ExtensionModelFactory.eINSTANCE.createYTextArea()
								: ExtensionModelFactory.eINSTANCE.createYTextField();
		field.setLabel(component.getCaption());
		((YEditable) field).setInitialEditable(!((AbstractField<?>) component).isReadOnly());
		((YEditable) field).setEditable(((YEditable) field).isInitialEditable());
		present(component, field);
		return field;
	}

	/** The field shows its model's label as caption and its editable flag as read-only state. */
	private void present(Component component, YEmbeddable field) {
		fields.put(component, field);
		field.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				component.setCaption(field.getLabel());
				((AbstractField<?>) component).setReadOnly(!((YEditable) field).isEditable());
				refresh();
			}
		});
	}

	/** A field for an element added to a layout's model: of the element's kind, with its label as caption. */
	private Component render(YEmbeddable element) {
		if (element instanceof YLayout) { // a nested DTO's fields, or a layout added
			HorizontalLayout nested = new HorizontalLayout();
			nested.setSpacing(true);
			nested.setCaption(element.getLabel());
			((YLayout) element).getElements().forEach(child -> nested.addComponent(render(child)));
			fields.put(nested, element);
			return nested;
		}
		AbstractField<?> field = element instanceof YCheckBox ? new CheckBox()
				: element instanceof YDateTime ? new DateField()
						: element instanceof YTextArea || element instanceof YRichTextArea ? new TextArea()
								: new TextField();
		if (field instanceof AbstractTextField) {
			((AbstractTextField) field).setNullRepresentation("");
		}
		field.setImmediate(true);
		field.setCaption(element.getLabel());
		field.setReadOnly(element instanceof YEditable && !((YEditable) element).isEditable());
		present(field, element);
		return field;
	}

	/**
	 * Binds the fields to the beans their view's value bindings name: a field whose binding's model end is
	 * a bean slot shows and sets the property at the binding's attribute path of the bean the part's view
	 * context holds in that slot, the dialog's current DTO, and follows the dialog to its next DTO.
	 */
	private void bind(YView view) {
		for (YBinding binding : view.getBindingSet().getBindings()) {
			YValueBindingEndpoint target = binding instanceof YValueBinding ? ((YValueBinding) binding).getTargetEndpoint()
					: null;
			YValueBindingEndpoint model = target == null ? null : ((YValueBinding) binding).getModelEndpoint();
			Component field = target instanceof YEmbeddableValueEndpoint
					? associations.getWidget(((YEmbeddableValueEndpoint) target).getElement())
					: null;
			if (field instanceof AbstractField && model instanceof YBeanSlotValueBindingEndpoint && bound.add(binding)) {
				String slot = ((YBeanSlotValueBindingEndpoint) model).getBeanSlot().getName();
				String path = ((YBeanSlotValueBindingEndpoint) model).getAttributePath().replaceFirst("^value\\.", "");
				parts.get(view).getContext().runAndTrack(new RunAndTrack() {
					@Override
					public boolean changed(IEclipseContext partContext) {
						partContext.get(IDto.class); // the dialog tells its current DTO there
						IViewContext viewContext = partContext.get(IViewContext.class);
						Object bean = viewContext == null ? null : viewContext.getBean(slot);
						((AbstractField<?>) field).setPropertyDataSource(bean == null ? null
								: new NestedMethodProperty<>(bean, path));
						return true;
					}
				});
			}
		}
	}

	/**
	 * Gives a drag-and-drop layout of the open part its view: the bean slot "main" of the part's DTO
	 * class (the part is then a dialog), a model layout of the layout's kind with its fields' models, and
	 * the drop handler of the designer's drop target strategy. The page follows the view: the widget of
	 * its root layout, its css id and class, the fields bound by its bindings.
	 */
	private void design(AbstractOrderedLayout layout, MPart part) {
		YView view = CoreModelFactory.eINSTANCE.createYView();
		view.setId(part.getElementId());
		view.setName(part.getLocalizedLabel() == null ? "the part" : part.getLocalizedLabel());
		view.setViewName(view.getName());
		view.getOrCreateBindingSet().eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				bind(view);
			}
		});
		Object dtoClass = part.getTransientData().get(DtoDialog.DTO_CLASS);
		if (dtoClass instanceof Class) {
			YBeanSlot slot = CoreModelFactory.eINSTANCE.createYBeanSlot();
			slot.setName("main");
			slot.setValueType((Class<?>) dtoClass);
			slot.setValueTypeQualifiedName(((Class<?>) dtoClass).getName());
			view.getBeanSlots().add(slot);
			part.getPersistedState().putIfAbsent("osbp-NS-Uri", "http://osbp.eclipse.org/xtext/dialogdsl/DialogDSL");
		}
		YLayout yLayout = layout instanceof FormLayout ? ExtensionModelFactory.eINSTANCE.createYFormLayout()
				: layout instanceof HorizontalLayout ? ExtensionModelFactory.eINSTANCE.createYHorizontalLayout()
						: ExtensionModelFactory.eINSTANCE.createYVerticalLayout();
		yLayout.setMargin(layout.getMargin().hasAll());
		yLayout.setSpacing(layout.isSpacing());
		view.setContent(yLayout);
		for (Component component : layout) {
			if (component instanceof AbstractField) {
				yLayout.getElements().add(element(component));
			}
		}
		parts.put(view, part);
		follow(layout, yLayout);
		HasComponents viewWidget = layout.getParent();
		view.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				viewWidget.setId(view.getCssID());
				viewWidget.setStyleName(view.getCssClass());
				if (view.getContent() instanceof YLayout) {
					showRoot(viewWidget, (YLayout) view.getContent());
				}
			}
		});
	}

	/** The layout follows its model; drops on it go to the drop handler of the designer's strategy. */
	private void follow(AbstractOrderedLayout layout, YLayout yLayout) {
		layout.setMargin(yLayout.isMargin());
		layout.setSpacing(yLayout.isSpacing());
		fields.put(layout, yLayout);
		dropZones.put(layout, dropZone(layout));
		yLayout.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				layout.setMargin(yLayout.isMargin());
				layout.setSpacing(yLayout.isSpacing());
				arrange(layout, context.get(IModelingContext.class).isDesignMode());
			}
		});
		IViewContext viewContext = new IViewContext() {
			@Override
			public Object getBean(String selector) {
				return null;
			}

			@Override
			public Object getService(String selector) {
				return context.get(selector);
			}
		};
		// other kinds (a grid, css or absolute layout) show their fields in a column and take no drops
		for (IDropTargetStrategy strategy : yLayout instanceof YFormLayout || yLayout instanceof YHorizontalLayout
				|| yLayout instanceof YVerticalLayout ? Workbench.getDefault().services(IDropTargetStrategy.class, UIKIT)
						: List.<IDropTargetStrategy>of()) {
			strategy.setupDropTarget(viewContext, layout, yLayout);
		}
	}

	/**
	 * Shows the view's root layout in the view's widget in place of the one before: a root layout shown
	 * before keeps its widget; a new one gets a drag-and-drop layout of its kind (form, horizontal, else
	 * vertical).
	 */
	private void showRoot(HasComponents viewWidget, YLayout root) {
		Component widget = associations.getWidget(root);
		if (!(widget instanceof AbstractOrderedLayout)) {
			AbstractOrderedLayout layout = root instanceof YFormLayout ? new DDFormLayout()
					: root instanceof YHorizontalLayout ? new DDHorizontalLayout() : new DDVerticalLayout();
			follow(layout, root);
			widget = layout;
		}
		if (viewWidget instanceof SingleComponentContainer) {
			((SingleComponentContainer) viewWidget).setContent(widget);
		} else {
			for (Component child : viewWidget) {
				if (child != widget && fields.get(child) instanceof YLayout) {
					((ComponentContainer) viewWidget).replaceComponent(child, widget);
					break;
				}
			}
		}
		arrange((AbstractOrderedLayout) widget, context.get(IModelingContext.class).isDesignMode());
	}

	/**
	 * Lays a designed layout out in the order of its model's elements, rendering the new ones, each at its
	 * model's alignment (a fill alignment gives the field the layout's width). In design mode each field
	 * sits in a handle that drags it and takes drops, and a drop zone ends the layout.
	 */
	private void arrange(AbstractOrderedLayout layout, boolean designMode) {
		List<Component> order = new ArrayList<>();
		Map<Component, YAlignment> alignments = new IdentityHashMap<>();
		for (YEmbeddable element : ((YLayout) fields.get(layout)).getElements()) {
			Component widget = associations.getWidget(element);
			widget = widget != null ? widget : render(element);
			if (element.getAlignment() != null && element.getAlignment() != YAlignment.UNDEFINED) {
				widget.setWidth(element.getAlignment().name().endsWith("_FILL") ? "100%" : null);
			}
			if (designMode) {
				Handle handle = handles.get(widget);
				if (handle == null || handle.layout != layout) { // the field moved to another layout
					if (handle != null) {
						handle.release();
					}
					handle = new Handle(layout, widget);
					handles.put(widget, handle);
				}
				handle.setCaption(widget instanceof CheckBox ? null : widget.getCaption());
				widget = handle;
			} else if (handles.containsKey(widget)) {
				handles.remove(widget).release();
			}
			alignments.put(widget, element.getAlignment());
			order.add(widget);
		}
		if (designMode) {
			order.add(dropZones.get(layout));
		}
		List<Component> shown = new ArrayList<>();
		layout.forEach(shown::add);
		if (!order.equals(shown)) {
			layout.removeAllComponents();
			order.forEach(layout::addComponent);
		}
		alignments.forEach((widget, alignment) -> {
			if (alignment != null && alignment != YAlignment.UNDEFINED) {
				String[] sides = alignment.name().split("_");
				layout.setComponentAlignment(widget, new Alignment(("BOTTOM".equals(sides[0]) ? Bits.ALIGNMENT_BOTTOM
						: "MIDDLE".equals(sides[0]) ? Bits.ALIGNMENT_VERTICAL_CENTER : Bits.ALIGNMENT_TOP)
						| ("RIGHT".equals(sides[1]) ? Bits.ALIGNMENT_RIGHT
								: "CENTER".equals(sides[1]) ? Bits.ALIGNMENT_HORIZONTAL_CENTER : Bits.ALIGNMENT_LEFT)));
			}
		});
	}

	/** The end of a layout in design mode: drops on it go after the layout's last field. */
	private DragAndDropWrapper dropZone(AbstractOrderedLayout layout) {
		DragAndDropWrapper zone = new DragAndDropWrapper(new Label("Drop a field here"));
		zone.setSizeUndefined();
		zone.setDropHandler(new LayoutDrop(layout, zone));
		return zone;
	}

	/** A field of a designed layout in design mode: dragged, it moves the field; it takes drops at its place. */
	private static class Handle extends DragAndDropWrapper {
		private static final long serialVersionUID = 1L;
		private final AbstractOrderedLayout layout;
		private final Component field;

		Handle(AbstractOrderedLayout layout, Component field) {
			super(field);
			this.layout = layout;
			this.field = field;
			setDragStartMode(DragStartMode.WRAPPER);
			setDropHandler(new LayoutDrop(layout, this));
		}

		void release() {
			setCompositionRoot(null);
		}
	}

	/**
	 * Hands a drop on a handle or the drop zone to the layout's own drop handler, which the designer's drop
	 * target strategy sets, as a drop at the target's place, above, on or below it as the pointer was; a
	 * dragged handle is its field, dragged out of its layout.
	 */
	private static class LayoutDrop implements DropHandler {
		private static final long serialVersionUID = 1L;
		private final AbstractOrderedLayout layout;
		private final Component target;

		LayoutDrop(AbstractOrderedLayout layout, Component target) {
			this.layout = layout;
			this.target = target;
		}

		@Override
		public AcceptCriterion getAcceptCriterion() {
			return AcceptAll.get();
		}

		@Override
		public void drop(DragAndDropEvent event) {
			DropHandler handler = ((DropTarget) layout).getDropHandler();
			if (handler == null) {
				return;
			}
			Map<String, Object> details = new HashMap<>();
			details.put("index", layout.getComponentIndex(target));
			VerticalDropLocation location = ((DragAndDropWrapper.WrapperTargetDetails) event.getTargetDetails())
					.getVerticalDropLocation();
			if (location != null) {
				details.put("vdetail", location);
			}
			Transferable transferable = event.getTransferable();
			if (transferable.getSourceComponent() instanceof Handle) {
				Handle dragged = (Handle) transferable.getSourceComponent();
				Map<String, Object> component = new HashMap<>();
				component.put("component", dragged.field);
				transferable = new LayoutBoundTransferable((Component) dragged.getParent(), component);
			}
			handler.drop(new DragAndDropEvent(transferable, ((DropTarget) layout).translateDropTargetDetails(details)));
		}
	}
}
