// Stand-in for the workbench's Vaadin UI (the platform's renderer is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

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
import org.eclipse.osbp.bpm.AbstractBlipBPMUserTask;
import org.eclipse.osbp.bpm.BPMEngine;
import org.eclipse.osbp.bpm.api.BPMTaskSummary;
import org.eclipse.osbp.bpm.api.IBlipBPMWorkloadModifiableItem;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.e4.IE4Table;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.eclipse.osbp.xtext.action.ReportActionEnum;
import org.eclipse.osbp.xtext.action.TableActionEnum;
import org.eclipse.osbp.xtext.action.UIActionEnum;
import org.eclipse.osbp.xtext.datamart.common.AEntityDatamart;
import org.eclipse.osbp.xtext.reportdsl.common.BaseReport;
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
 * The host's page: a tree with the menus of every IUserMenuProvider and the open BPM user tasks on the
 * left; on the right the toolbar with the actions of the CommandsProviders that the open part answers
 * and that can execute for it, and the part. Each page is a perspective of its own: its toolbar follows
 * the events of its perspective only, and a part it opens is handed the perspective's last selections.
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
	private transient Map<MHandler, Button> buttons = new HashMap<>();
	/** The last SELECT event of this page's perspective per topic. */
	private transient Map<String, EventDispatcherEvent> selections = new LinkedHashMap<>();
	private transient Consumer<EventDispatcherEvent> afterEvent;
	private final CssLayout toolbar = new CssLayout();
	private final VerticalLayout partArea = new VerticalLayout();
	private final VerticalLayout tasks = new VerticalLayout();

	/** The action enums (the BUTTON_ID of an action's event) whose receivers the host knows. */
	private static final List<Class<?>> ACTION_KINDS = List.of(DialogActionEnum.class, UIActionEnum.class,
			ReportActionEnum.class, TableActionEnum.class);
	/** The platform's actions serve the parts of every application. */
	private static final String PLATFORM = "org.eclipse.osbp.";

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
		tasks.setCaption("Open tasks");
		listTasks();
		VerticalLayout menuLayout = new VerticalLayout(menu, tasks);
		menuLayout.setMargin(true);
		menuLayout.setSpacing(true);
		Panel menuArea = new Panel(menuLayout);
		menuArea.setSizeFull();

		toolbar.setId("toolbar");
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

		afterEvent = event -> {
			if (event.getPerspective() == perspective) {
				inSession(() -> {
					if (event.getCommand() == EventDispatcherCommand.SELECT) {
						selections.remove(event.getTopic());
						selections.put(event.getTopic(), event);
					}
					refreshToolbar();
				});
			}
		};
		workbench.getEventDispatcher().addAfterSendListener(afterEvent);
		addDetachListener(event -> {
			workbench.getEventDispatcher().removeAfterSendListener(afterEvent);
			close(openPart);
			uiContext.dispose();
		});
	}

	/** Runs the work now where the thread holds this page's session (or the page has none), else in it. */
	private void inSession(Runnable work) {
		if (getSession() == null || getSession().hasLock()) {
			work.run();
		} else {
			access(work);
		}
	}

	/** Opens the entry's part in place of the open one. */
	public void open(IUserMenuProvider.Entry entry) {
		open(entry, Collections.emptyMap());
	}

	/** Opens the entry's part in place of the open one, with the given transient data. */
	private void open(IUserMenuProvider.Entry entry, Map<String, Object> transientData) {
		close(openPart);
		openPart = null;
		partArea.removeAllComponents();
		toolbar.removeAllComponents();
		handlers.clear();
		buttons.clear();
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
		part.getTransientData().putAll(transientData);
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
			handOverSelections(part);
			collectHandlers(partClass, part);
			if (part.getObject() instanceof DtoDialog) {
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

	/** The part the page shows, null before one is open. */
	public MPart getOpenPart() {
		return openPart;
	}

	/** Lists the open BPM user tasks: each opens the screen that does it, or completes it. */
	private void listTasks() {
		tasks.removeAllComponents();
		tasks.addComponent(new Button("Refresh tasks", event -> listTasks()));
		for (BPMEngine engine : workbench.services(BPMEngine.class, null)) {
			for (BPMTaskSummary task : engine.getUserTaskList(uiContext.get(IUser.class), false)) {
				tasks.addComponent(new CssLayout(
						new Button(task.getTaskId() + " " + task.getName() + " (" + task.getProcessId() + ")",
								event -> openTask(task.getTaskId())),
						new Button("complete", event -> completeTask(task.getTaskId()))));
			}
		}
	}

	/**
	 * Opens the screen that does the open user task, handing it the task's item ("taskStartInfo") and its
	 * summary ("taskSummary"), as the task list does.
	 */
	public void openTask(Long taskId) {
		for (BPMEngine engine : workbench.services(BPMEngine.class, null)) {
			BPMEngine.ProcessInstance instance = engine.getProcessInstance(taskId);
			if (instance != null) {
				AbstractBlipBPMUserTask item = instance.getTaskItem();
				for (IUserMenuProvider provider : workbench.getMenus()) {
					for (IUserMenuProvider.Entry entry : provider.getEntries()) {
						Class<?> partClass = workbench.loadClass(entry.getPartClassName());
						if (partClass != null && doesTask(partClass, item.getOperativeDtoClass())) {
							Map<String, Object> task = new HashMap<>();
							task.put("taskStartInfo", item);
							task.put("taskSummary", instance.getTask());
							open(entry, task);
							return;
						}
					}
				}
				Notification.show("No screen does the task " + item.getBlipId(), Notification.Type.WARNING_MESSAGE);
				return;
			}
		}
		Notification.show("No open task " + taskId, Notification.Type.WARNING_MESSAGE);
		listTasks();
	}

	/** Completes the user task (its process goes on); its screen closes. */
	public void completeTask(Long taskId) {
		for (BPMEngine engine : workbench.services(BPMEngine.class, null)) {
			if (engine.getProcessInstance(taskId) != null) {
				if (openPart != null && openPart.getTransientData().get("taskSummary") instanceof BPMTaskSummary
						&& taskId.equals(((BPMTaskSummary) openPart.getTransientData().get("taskSummary")).getTaskId())) {
					close(openPart);
					openPart = null;
					partArea.removeAllComponents();
					refreshToolbar();
				}
				engine.completeTask(taskId, uiContext.get(IUser.class));
				Notification.show("Task " + taskId + " completed", Notification.Type.TRAY_NOTIFICATION);
			}
		}
		listTasks();
	}

	/**
	 * A screen does a user task when it keeps the task's item (the workload it changes) and its datamart's
	 * rows are of the entity of the task's operative DTO.
	 */
	private static boolean doesTask(Class<?> partClass, Class<?> operativeDtoClass) {
		IDTOService<?> service = DtoServiceAccess.getService(operativeDtoClass);
		if (!(service instanceof AbstractDTOService)) {
			return false;
		}
		String entity = ((AbstractDTOService<?, ?>) service).getEntityClass().getName();
		boolean keepsItem = false;
		Class<?> datamart = null;
		for (Field field : partClass.getDeclaredFields()) {
			keepsItem |= IBlipBPMWorkloadModifiableItem.class.isAssignableFrom(field.getType());
			datamart = AEntityDatamart.class.isAssignableFrom(field.getType()) ? field.getType() : datamart;
		}
		if (!keepsItem || datamart == null) {
			return false;
		}
		try {
			for (DatamartPrimary primary : ((AEntityDatamart) datamart.getDeclaredConstructor().newInstance())
					.getPrimaryList().values()) {
				if (entity.equals(primary.getEntityName())) {
					return true;
				}
			}
			return false;
		} catch (ReflectiveOperationException e) {
			return false;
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

	/**
	 * A part opened in a perspective where other parts selected before gets their last selections, as
	 * if it had been open beside them.
	 */
	private void handOverSelections(MPart part) {
		if (part.getObject() instanceof IEventDispatcher.Receiver) {
			for (EventDispatcherEvent selection : new ArrayList<>(selections.values())) {
				try {
					((IEventDispatcher.Receiver) part.getObject()).receiveEvent(selection);
				} catch (RuntimeException e) {
					log.warn(part.getElementId() + " refused " + selection, e);
				}
			}
		}
	}

	/**
	 * The handlers of the part's application (the same first three package segments) and the platform's
	 * own, where the open part answers them.
	 */
	private void collectHandlers(Class<?> partClass, MPart part) {
		String[] segments = partClass.getName().split("\\.");
		String prefix = segments.length > 3 ? segments[0] + "." + segments[1] + "." + segments[2] + "." : "";
		for (MHandler handler : workbench.getApplication().getHandlers()) {
			String uri = handler.getContributionURI();
			String className = uri == null ? "" : uri.substring(uri.lastIndexOf('/') + 1);
			if (className.startsWith(prefix) || className.startsWith(PLATFORM)) {
				Class<?> handlerClass = workbench.loadContribution(uri);
				if (handlerClass != null && answers(part, partClass, handler, handlerClass)) {
					handlers.put(handler, null);
				}
			}
		}
	}

	/**
	 * Whether the open part answers the handler. A handler sends an event of a kind of action (the enum
	 * of its BUTTON_ID): a dialog's action is answered by a dialog, a report's by a report, a table's by a
	 * part with tables; one that sends none does its work itself (an import or export). A handler for one
	 * subject is offered only on that subject's screen (see subject).
	 */
	private boolean answers(MPart part, Class<?> partClass, MHandler handler, Class<?> handlerClass) {
		Class<?> kind = actionKind(handlerClass);
		IEclipseContext context = part.getContext();
		boolean receiver = kind == null
				|| (kind == DialogActionEnum.class || kind == UIActionEnum.class) && context.get(IE4Dialog.class) != null
				|| kind == ReportActionEnum.class && part.getObject() instanceof BaseReport
				|| kind == TableActionEnum.class && context.get(IE4Table.class) != null;
		String subject = subject(handler, handlerClass, kind);
		return receiver && (subject == null || subject.equals(subjectOf(partClass)));
	}

	/** The action enum the handler's class refers to (the kind of its events), null where it refers to none. */
	private static Class<?> actionKind(Class<?> handlerClass) {
		try (InputStream in = handlerClass.getResourceAsStream(handlerClass.getSimpleName() + ".class")) {
			String code = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
			for (Class<?> kind : ACTION_KINDS) {
				if (code.contains("L" + kind.getName().replace('.', '/') + ";")) {
					return kind;
				}
			}
			return null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The subject a command is for, null for a command of every screen: a command that sends no event is
	 * named by its verb and subject (importDevices), an item command for one subject by a key-bound
	 * command of its provider and the subject (newItemDevices: newItem, Devices).
	 */
	private String subject(MHandler handler, Class<?> handlerClass, Class<?> kind) {
		String name = handler.getCommand() != null ? handler.getCommand().getCommandName() : null;
		if (name == null || kind != null && keySequence(handler) != null) {
			return null;
		}
		if (kind == null) {
			for (int i = 1; i < name.length(); i++) {
				if (Character.isUpperCase(name.charAt(i))) {
					return name.substring(i);
				}
			}
			return null;
		}
		String provider = handlerClass.getPackage().getName() + ".";
		for (MHandler other : workbench.getApplication().getHandlers()) {
			String base = other.getCommand() != null ? other.getCommand().getCommandName() : null;
			String uri = other.getContributionURI();
			if (base != null && uri != null && other != handler && name.length() > base.length()
					&& name.startsWith(base) && Character.isUpperCase(name.charAt(base.length()))
					&& uri.substring(uri.lastIndexOf('/') + 1).startsWith(provider) && keySequence(other) != null) {
				return name.substring(base.length());
			}
		}
		return null;
	}

	/** The subject of a screen: its class name less the last word (DevicesDto: Devices, CountriesTable: Countries). */
	private static String subjectOf(Class<?> partClass) {
		String name = partClass.getSimpleName();
		for (int i = name.length() - 1; i > 0; i--) {
			if (Character.isUpperCase(name.charAt(i))) {
				return name.substring(0, i);
			}
		}
		return name;
	}

	/**
	 * Shows a button for every handler whose CanExecute answers true in the open part's context; a button
	 * that stays offered stays in its place.
	 */
	private void refreshToolbar() {
		if (openPart == null || openPart.getContext() == null) {
			toolbar.removeAllComponents();
			buttons.clear();
			return;
		}
		IEclipseContext context = openPart.getContext();
		int index = 0;
		for (Map.Entry<MHandler, Object> entry : new ArrayList<>(handlers.entrySet())) {
			MHandler handler = entry.getKey();
			Button button = buttons.get(handler);
			if (canExecute(handler, entry.getValue(), context)) {
				if (button == null) {
					button = actionButton(handler, handlers.get(handler), context);
					buttons.put(handler, button);
				}
				if (button.getParent() != toolbar) {
					toolbar.addComponent(button, index);
				}
				index++;
			} else if (button != null) {
				toolbar.removeComponent(button);
			}
		}
	}

	private boolean canExecute(MHandler handler, Object object, IEclipseContext context) {
		try {
			if (object == null) {
				Class<?> handlerClass = workbench.loadContribution(handler.getContributionURI());
				if (handlerClass == null) {
					return false;
				}
				object = ContextInjectionFactory.make(handlerClass, context);
				handlers.put(handler, object);
			}
			// a handler without CanExecute can always execute; one whose CanExecute arguments are not
			// in the context cannot
			Object canExecute = hasCanExecute(object.getClass())
					? ContextInjectionFactory.invoke(object, CanExecute.class, context, Boolean.FALSE)
					: Boolean.TRUE;
			return Boolean.TRUE.equals(canExecute);
		} catch (RuntimeException e) {
			log.debug("{} cannot execute: {}", handler.getElementId(), e.toString());
			return false;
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
