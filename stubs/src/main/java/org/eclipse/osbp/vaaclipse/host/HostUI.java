// Stand-in for the workbench's Vaadin UI (the platform's renderer is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.commands.MBindingTable;
import org.eclipse.e4.ui.model.application.commands.MHandler;
import org.eclipse.e4.ui.model.application.commands.MKeyBinding;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Title;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Tree;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/**
 * The host's page: a tree with the menus of every IUserMenuProvider on the left; on the right the
 * toolbar with the actions of the CommandsProviders that can execute for the open part, and the part.
 */
@Theme("valo")
@Title("PelnoNo")
public class HostUI extends UI {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(HostUI.class);

	private transient Workbench workbench;
	private transient IEclipseContext uiContext;
	private transient MPerspective perspective;
	private transient MPart openPart;
	private transient Map<MHandler, Object> handlers = new LinkedHashMap<>();
	private transient Runnable toolbarRefresh;
	private final CssLayout toolbar = new CssLayout();
	private final VerticalLayout partArea = new VerticalLayout();

	@Override
	protected void init(VaadinRequest request) {
		workbench = Workbench.getDefault();
		perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setElementId("net.pelnono.perspective." + getUIId());
		uiContext = workbench.getContext().createChild("ui" + getUIId());
		uiContext.set(UI.class, this);
		uiContext.set(MPerspective.class, perspective);
		perspective.setContext(uiContext);

		Tree menu = new Tree();
		menu.setSizeUndefined();
		for (IUserMenuProvider provider : workbench.getMenus()) {
			String title = provider.getMenuTitle();
			menu.addItem(title);
			for (IUserMenuProvider.Entry entry : provider.getEntries()) {
				String group = title + "/" + entry.getGroup();
				if (!menu.containsId(group)) {
					menu.addItem(group);
					menu.setItemCaption(group, entry.getGroup());
					menu.setParent(group, title);
				}
				menu.addItem(entry);
				boolean available = workbench.loadClass(entry.getPartClassName()) != null;
				menu.setItemCaption(entry, entry.getLabel() + (available ? "" : " (unavailable)"));
				menu.setParent(entry, group);
				menu.setChildrenAllowed(entry, false);
			}
			menu.expandItemsRecursively(title);
		}
		// ?open=<class name> opens that entry at once (a link to a screen)
		String requested = request.getParameter("open");
		for (Object itemId : menu.getItemIds()) {
			if (itemId instanceof IUserMenuProvider.Entry
					&& ((IUserMenuProvider.Entry) itemId).getPartClassName().equals(requested)) {
				access(() -> open((IUserMenuProvider.Entry) itemId));
			}
		}
		menu.addItemClickListener(event -> {
			if (event.getItemId() instanceof IUserMenuProvider.Entry) {
				open((IUserMenuProvider.Entry) event.getItemId());
			}
		});
		VerticalLayout menuLayout = new VerticalLayout(menu);
		menuLayout.setMargin(true);
		Panel menuArea = new Panel(menuLayout);
		menuArea.setSizeFull();

		toolbar.setWidth("100%");
		partArea.setSizeFull();
		VerticalLayout right = new VerticalLayout(toolbar, partArea);
		right.addComponentAsFirst(new DesignerBar(this, uiContext, perspective));
		right.setSizeFull();
		right.setExpandRatio(partArea, 1);
		HorizontalSplitPanel split = new HorizontalSplitPanel(menuArea, right);
		split.setSplitPosition(25);
		split.setSizeFull();
		setContent(split);

		toolbarRefresh = () -> access(this::refreshToolbar);
		workbench.getEventDispatcher().addAfterSendListener(toolbarRefresh);
		addDetachListener(event -> {
			workbench.getEventDispatcher().removeAfterSendListener(toolbarRefresh);
			close(openPart);
			uiContext.dispose();
		});
	}

	/** Opens the entry's part in place of the open one. */
	public void open(IUserMenuProvider.Entry entry) {
		close(openPart);
		openPart = null;
		partArea.removeAllComponents();
		toolbar.removeAllComponents();
		handlers.clear();
		Class<?> partClass = workbench.loadClass(entry.getPartClassName());
		if (partClass == null) {
			partArea.addComponent(new Label(entry.getPartClassName() + " is not in this build."));
			return;
		}
		// a DTO class is shown in the host's dialog for it
		boolean dialog = !isPart(partClass) && DtoDialog.isDialog(partClass);
		if (!isPart(partClass) && !dialog) {
			partArea.addComponent(new Label(partClass.getName() + " is not a part; the host has no dialog for it."));
			return;
		}
		Class<?> contribution = dialog ? DtoDialog.class : partClass;
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setElementId(partClass.getName());
		part.setLabel(entry.getLabel());
		Bundle bundle = FrameworkUtil.getBundle(contribution);
		part.setContributionURI("bundleclass://" + (bundle != null ? bundle.getSymbolicName() : "") + "/"
				+ contribution.getName());
		part.getTransientData().put("TOOLBAR_UUID", UUID.randomUUID().toString());
		part.getTransientData().put(DtoDialog.DTO_CLASS, partClass);
		perspective.getChildren().add(part);
		VerticalLayout parent = new VerticalLayout();
		parent.setSizeFull();
		partArea.addComponent(parent);
		try {
			uiContext.get(IPresentationEngine.class).createGui(part, parent, uiContext);
			// a part with its own toolbar (a report's) keeps the uuid its print actions are addressed to
			if (part.getContext().getLocal("TOOLBAR_UUID") == null) {
				part.getContext().set("TOOLBAR_UUID", part.getTransientData().get("TOOLBAR_UUID"));
			}
			ContextInjectionFactory.make(TableExport.class, part.getContext()); // the table toolbar's export
			openPart = part;
			collectHandlers(partClass);
			if (part.getObject() instanceof DtoDialog) {
				dropOtherDialogsHandlers(partClass);
				((DtoDialog) part.getObject()).setStateListener(this::refreshToolbar);
			}
			refreshToolbar();
		} catch (RuntimeException e) {
			log.error("opening " + partClass.getName() + " failed", e);
			perspective.getChildren().remove(part);
			partArea.removeAllComponents();
			partArea.addComponent(new Label(partClass.getName() + " failed to open: " + e));
		}
	}

	/** A part is made by injection: it has a constructor marked Inject. */
	private static boolean isPart(Class<?> partClass) {
		for (Constructor<?> constructor : partClass.getDeclaredConstructors()) {
			if (constructor.isAnnotationPresent(Inject.class)) {
				return true;
			}
		}
		return false;
	}

	private void close(MPart part) {
		if (part != null) {
			try {
				uiContext.get(IPresentationEngine.class).removeGui(part);
			} catch (RuntimeException e) {
				log.warn("closing " + part.getElementId() + ": " + e);
			}
			perspective.getChildren().remove(part);
		}
	}

	/** The handlers of the part's application: those in the same first three package segments. */
	private void collectHandlers(Class<?> partClass) {
		String[] segments = partClass.getName().split("\\.");
		String prefix = segments.length > 3 ? segments[0] + "." + segments[1] + "." + segments[2] + "." : "";
		for (MHandler handler : workbench.getApplication().getHandlers()) {
			String uri = handler.getContributionURI();
			if (uri != null && uri.substring(uri.lastIndexOf('/') + 1).startsWith(prefix)) {
				handlers.put(handler, null);
			}
		}
	}

	/**
	 * Drops the handlers of commands dedicated to another DTO's dialog: those whose name ends in the name
	 * of another DTO of the same package (newItemFirm is for FirmDto).
	 */
	private void dropOtherDialogsHandlers(Class<?> dtoClass) {
		String prefix = dtoClass.getPackage().getName() + ".";
		handlers.keySet().removeIf(handler -> {
			String name = handler.getCommand() != null ? handler.getCommand().getCommandName() : null;
			for (int i = 1; name != null && i < name.length(); i++) {
				if (Character.isUpperCase(name.charAt(i))) {
					try {
						Class.forName(prefix + name.substring(i) + "Dto", false, dtoClass.getClassLoader());
						return !(name.substring(i) + "Dto").equals(dtoClass.getSimpleName());
					} catch (ClassNotFoundException e) {
						// not a DTO's name
					}
				}
			}
			return false;
		});
	}

	/** Shows a button for every handler whose CanExecute answers true in the open part's context. */
	private void refreshToolbar() {
		toolbar.removeAllComponents();
		if (openPart == null || openPart.getContext() == null) {
			return;
		}
		IEclipseContext context = openPart.getContext();
		for (Map.Entry<MHandler, Object> entry : new ArrayList<>(handlers.entrySet())) {
			MHandler handler = entry.getKey();
			try {
				Object object = entry.getValue();
				if (object == null) {
					Class<?> handlerClass = workbench.loadContribution(handler.getContributionURI());
					if (handlerClass == null) {
						continue;
					}
					object = ContextInjectionFactory.make(handlerClass, context);
					handlers.put(handler, object);
				}
				// a handler without CanExecute can always execute; one whose CanExecute arguments are not
				// in the context cannot
				Object canExecute = hasCanExecute(object.getClass())
						? ContextInjectionFactory.invoke(object, CanExecute.class, context, Boolean.FALSE)
						: Boolean.TRUE;
				if (Boolean.TRUE.equals(canExecute)) {
					toolbar.addComponent(actionButton(handler, object, context));
				}
			} catch (RuntimeException e) {
				log.debug("{} cannot execute: {}", handler.getElementId(), e.toString());
			}
		}
	}

	private static boolean hasCanExecute(Class<?> handlerClass) {
		for (Class<?> type = handlerClass; type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.isAnnotationPresent(CanExecute.class)) {
					return true;
				}
			}
		}
		return false;
	}

	private Button actionButton(MHandler handler, Object object, IEclipseContext context) {
		Button button = new Button(handler.getCommand() != null ? handler.getCommand().getCommandName()
				: handler.getElementId());
		button.setDescription(keySequence(handler));
		button.addClickListener(event -> {
			try {
				ContextInjectionFactory.invoke(object, Execute.class, context);
			} catch (RuntimeException e) {
				log.error(handler.getElementId() + " failed", e);
				Notification.show(handler.getElementId() + " failed", e.toString(), Notification.Type.ERROR_MESSAGE);
			}
			refreshToolbar();
		});
		return button;
	}

	private String keySequence(MHandler handler) {
		List<String> keys = new ArrayList<>();
		for (MBindingTable table : workbench.getApplication().getBindingTables()) {
			for (MKeyBinding binding : table.getBindings()) {
				if (binding.getCommand() == handler.getCommand()) {
					keys.add(binding.getKeySequence());
				}
			}
		}
		return keys.isEmpty() ? null : String.join(", ", keys);
	}
}
