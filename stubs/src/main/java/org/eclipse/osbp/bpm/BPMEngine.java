// Stand-in for the platform's BPM engine and task client (no BPM engine is served).
package org.eclipse.osbp.bpm;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.osbp.bpm.api.BPMTaskSummary;
import org.eclipse.osbp.bpm.api.IBPMEngine;
import org.eclipse.osbp.bpm.api.IBPMTaskClient;
import org.eclipse.osbp.bpm.api.IBlipBPMFunctionProvider;
import org.eclipse.osbp.bpm.api.IBlipBPMOutgoing;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.ui.api.user.IUser;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registers the processes of every {@link IBlipBPMFunctionProvider} from their bpmn2 resources
 * (events, gateways, tasks and the sequence flows between them) and runs them: from the start
 * event along the flows, a split gateway takes the flow its item's functions choose, a script
 * task calls its function, a user task calls its entry function and waits until
 * {@link #completeTask} (then its exit function runs), an end event ends the instance. The
 * functions are the static methods of the process's function library taking the process
 * variables (kcontext). The Gogo commands bpm:start, bpm:tasks and bpm:complete run them from the
 * console.
 */
@Component(service = { BPMEngine.class, IBPMEngine.class, IBPMTaskClient.class }, property = {
		"osgi.command.scope=bpm", "osgi.command.function=start", "osgi.command.function=tasks",
		"osgi.command.function=complete" })
public class BPMEngine implements IBPMEngine, IBPMTaskClient {

	private static final Logger log = LoggerFactory.getLogger(BPMEngine.class);

	private final Map<String, Definition> processes = new ConcurrentHashMap<>();
	private final Map<Long, ProcessInstance> waiting = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong();
	private final Set<String> users = Collections.synchronizedSet(new LinkedHashSet<>());

	/** A registered process: its start info and the elements and flows of its resource. */
	private static final class Definition {
		BlipBPMStartInfo info;
		String startEvent;
		final Map<String, String> kinds = new HashMap<>();
		final Map<String, String> flowTargets = new HashMap<>();
		final Map<String, List<String>> outgoing = new HashMap<>();
	}

	/** A running or ended process; its variables are the kcontext handed to the functions. */
	public static final class ProcessInstance {
		private final long id;
		private final Definition definition;
		private final Map<String, Object> variables = new ConcurrentHashMap<>();
		private boolean completed;
		private String waitingAt;
		private BPMTaskSummary task;

		ProcessInstance(long id, Definition definition) {
			this.id = id;
			this.definition = definition;
		}

		public long getId() {
			return id;
		}

		public Map<String, Object> getVariables() {
			return variables;
		}

		public boolean isCompleted() {
			return completed;
		}

		/** The user task the instance waits at, null if it runs no more. */
		public BPMTaskSummary getTask() {
			return task;
		}

		/** The item of the user task the instance waits at (it changes the workload's operative DTOs). */
		public AbstractBlipBPMUserTask getTaskItem() {
			return waitingAt == null ? null : (AbstractBlipBPMUserTask) definition.info.getItem(waitingAt);
		}
	}

	@Reference(cardinality = ReferenceCardinality.MULTIPLE, policy = ReferencePolicy.DYNAMIC)
	public void addFunctionProvider(IBlipBPMFunctionProvider provider) {
		for (BlipBPMStartInfo info : provider.getStartInfos()) {
			processes.put(info.getProcessId(), read(provider.getClass(), info));
			log.info("BPM process {} registered", info.getProcessId());
		}
	}

	public void removeFunctionProvider(IBlipBPMFunctionProvider provider) {
		for (BlipBPMStartInfo info : provider.getStartInfos()) {
			processes.remove(info.getProcessId());
		}
	}

	public Set<String> getProcessIds() {
		return processes.keySet();
	}

	public ProcessInstance startProcess(String processId, IDto workloadDto) {
		Definition definition = processes.get(processId);
		if (definition == null) {
			throw new IllegalArgumentException("No BPM process " + processId);
		}
		ProcessInstance instance = new ProcessInstance(ids.incrementAndGet(), definition);
		if (workloadDto != null) {
			instance.variables.put(BlipBaseFunctionGroup.WORKLOAD_DTO, workloadDto);
		}
		run(instance, definition.startEvent);
		return instance;
	}

	/** Ends the user task: its exit function runs, then the process goes on. */
	public void completeTask(Long taskId, IUser user) {
		ProcessInstance instance = waiting.remove(taskId);
		if (instance == null) {
			throw new IllegalArgumentException("No open task " + taskId);
		}
		AbstractBlipBPMUserTask item = instance.getTaskItem();
		String at = instance.waitingAt;
		instance.waitingAt = null;
		instance.task = null;
		if (user != null) {
			users.add(user.getUserName());
		}
		call(instance, item.getOnExitFunction());
		run(instance, next(instance.definition, at));
	}

	private void run(ProcessInstance instance, String elementId) {
		Definition definition = instance.definition;
		while (true) {
			AbstractBlipBPMItem item = definition.info.getItem(elementId);
			if ("endEvent".equals(definition.kinds.get(elementId))) {
				instance.completed = true;
				return;
			} else if (item instanceof BPMSplitGateway) {
				elementId = definition.flowTargets.get(choose(instance, (BPMSplitGateway) item).getBpmId());
			} else if (item instanceof BPMScriptTask) {
				call(instance, ((BPMScriptTask) item).getFunction());
				elementId = next(definition, elementId);
			} else if (item instanceof AbstractBlipBPMUserTask) {
				call(instance, ((AbstractBlipBPMUserTask) item).getOnEntryFunction());
				Long taskId = ids.incrementAndGet();
				instance.waitingAt = elementId;
				instance.task = new BPMTaskSummary(taskId, 0, item.getBlipId(), "Ready", null, definition.info.getProcessId(),
						definition.info.getProcessId(), new Date());
				waiting.put(taskId, instance);
				return;
			} else {
				elementId = next(definition, elementId);
			}
		}
	}

	/** The first flow (by priority) whose function answers true, else the one without a function. */
	private IBlipBPMOutgoing choose(ProcessInstance instance, BPMSplitGateway gateway) {
		List<IBlipBPMOutgoing> flows = new ArrayList<>(Arrays.asList(gateway.getOutgoings()));
		flows.sort(Comparator.comparingInt(IBlipBPMOutgoing::getPriority));
		IBlipBPMOutgoing otherwise = null;
		for (IBlipBPMOutgoing flow : flows) {
			if (flow.getFunctionName() == null) {
				otherwise = otherwise == null ? flow : otherwise;
			} else if (Boolean.TRUE.equals(call(instance, flow.getFunctionName()))) {
				return flow;
			}
		}
		if (otherwise == null) {
			throw new IllegalStateException("No flow of gateway " + gateway.getBlipId() + " applies");
		}
		return otherwise;
	}

	private static String next(Definition definition, String elementId) {
		List<String> flows = definition.outgoing.getOrDefault(elementId, Collections.emptyList());
		if (flows.size() != 1) {
			throw new IllegalStateException(elementId + " of " + definition.info.getProcessId() + " has "
					+ flows.size() + " outgoing flows and no gateway item");
		}
		return definition.flowTargets.get(flows.get(0));
	}

	private static Object call(ProcessInstance instance, String function) {
		if (function == null) {
			return null;
		}
		try {
			Method method = instance.definition.info.getFunctionLibraryClass().getMethod(function, Object.class);
			return method.invoke(null, instance.variables);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No function " + function + " in "
					+ instance.definition.info.getFunctionLibraryClass().getName(), e);
		}
	}

	private static Definition read(Class<?> providerClass, BlipBPMStartInfo info) {
		Definition definition = new Definition();
		definition.info = info;
		try (InputStream in = providerClass.getClassLoader().getResourceAsStream(info.getResourcesPath())) {
			if (in == null) {
				throw new IllegalStateException("Missing resource " + info.getResourcesPath());
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList processNodes = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "process");
			for (int i = 0; i < processNodes.getLength(); i++) {
				Element process = (Element) processNodes.item(i);
				if (process.getAttribute("id").equals(info.getStartId())) {
					readElements(definition, process.getChildNodes());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read BPM process " + info.getProcessId(), e);
		}
		if (definition.startEvent == null) {
			throw new IllegalStateException("No start event in process " + info.getStartId() + " of "
					+ info.getResourcesPath());
		}
		for (AbstractBlipBPMItem item : info.getItems()) {
			if (!definition.kinds.containsKey(item.getBpmId())) {
				throw new IllegalStateException("No element " + item.getBpmId() + " in " + info.getResourcesPath());
			}
		}
		return definition;
	}

	private static void readElements(Definition definition, NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element = (Element) nodes.item(i);
			String id = element.getAttribute("id");
			String kind = element.getLocalName();
			if ("sequenceFlow".equals(kind)) {
				definition.flowTargets.put(id, element.getAttribute("targetRef"));
				definition.outgoing.computeIfAbsent(element.getAttribute("sourceRef"), k -> new ArrayList<>()).add(id);
			} else if (!id.isEmpty()) {
				definition.kinds.put(id, kind);
				if ("startEvent".equals(kind)) {
					definition.startEvent = id;
				}
			}
		}
	}

	/** Processes of plain bpmn2 resources assign their tasks to no group. */
	@Override
	public List<String> getGroups() {
		return Collections.emptyList();
	}

	/** The users who completed tasks. */
	@Override
	public List<String> getUsers() {
		return new ArrayList<>(users);
	}

	/** Open tasks are offered to every user (owned = false); nobody owns one before completing it. */
	@Override
	public List<BPMTaskSummary> getUserTaskList(IUser user, boolean owned) {
		List<BPMTaskSummary> tasks = new ArrayList<>();
		if (!owned) {
			for (ProcessInstance instance : waiting.values()) {
				tasks.add(instance.task);
			}
		}
		return tasks;
	}

	@Override
	public BPMTaskSummary getUserTask(Long taskId, IUser user) {
		ProcessInstance instance = waiting.get(taskId);
		return instance == null ? null : instance.task;
	}

	@Override
	public IDto getWorkloadDto(BPMTaskSummary taskSummary) {
		ProcessInstance instance = waiting.get(taskSummary.getTaskId());
		return instance == null ? null : (IDto) instance.variables.get(BlipBaseFunctionGroup.WORKLOAD_DTO);
	}

	/** The instance waiting at the task, null if the task is done. */
	public ProcessInstance getProcessInstance(Long taskId) {
		return waiting.get(taskId);
	}

	/** Gogo bpm:start: starts the process with a new workload DTO of its class. */
	public String start(String processId) throws ReflectiveOperationException {
		Definition definition = processes.get(processId);
		Class<?> workloadClass = definition == null ? null : definition.info.getWorkloadDtoClass();
		IDto workload = workloadClass == null ? null : (IDto) workloadClass.getDeclaredConstructor().newInstance();
		return describe(startProcess(processId, workload));
	}

	/** Gogo bpm:tasks: the open user tasks. */
	public String tasks() {
		StringBuilder text = new StringBuilder();
		for (ProcessInstance instance : waiting.values()) {
			text.append(instance.task.getTaskId()).append(' ').append(instance.task.getName()).append(" (")
					.append(instance.task.getProcessId()).append(")\n");
		}
		return text.toString();
	}

	/** Gogo bpm:complete: completes the user task. */
	public String complete(long taskId) {
		ProcessInstance instance = waiting.get(taskId);
		completeTask(taskId, null);
		return describe(instance);
	}

	private static String describe(ProcessInstance instance) {
		return "process " + instance.id + (instance.completed ? " ended" : " waits at task "
				+ instance.task.getTaskId() + " " + instance.task.getName()) + "\n"
				+ instance.variables.getOrDefault(BlipBaseFunctionGroup.PROCESS_PROTOCOL, "");
	}
}
