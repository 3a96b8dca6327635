// Stand-in for the platform's description of a startable BPM process (not served).
package org.eclipse.osbp.bpm;

/**
 * A process: its id, the id of the process in its bpmn2 resource, the resource path, the
 * function library its items call and the workload DTO class it carries.
 */
public class BlipBPMStartInfo {

	private final String processId;
	private final String startId;
	private final String resourcesPath;
	private final Object currentUserIdFactory;
	private final Object dtoLookupFactory;
	private final boolean dthLoadLazy;
	private final Class<?> functionLibraryClass;
	private final Class<?> workloadDtoClass;
	private final AbstractBlipBPMItem[] items;

	public BlipBPMStartInfo(String processId, String startId, String resourcesPath, Object currentUserIdFactory,
			Object dtoLookupFactory, boolean dthLoadLazy, Class<?> functionLibraryClass, Class<?> workloadDtoClass,
			AbstractBlipBPMItem[] items) {
		this.processId = processId;
		this.startId = startId;
		this.resourcesPath = resourcesPath;
		this.currentUserIdFactory = currentUserIdFactory;
		this.dtoLookupFactory = dtoLookupFactory;
		this.dthLoadLazy = dthLoadLazy;
		this.functionLibraryClass = functionLibraryClass;
		this.workloadDtoClass = workloadDtoClass;
		this.items = items;
	}

	public String getProcessId() {
		return processId;
	}

	public String getStartId() {
		return startId;
	}

	public String getResourcesPath() {
		return resourcesPath;
	}

	public Object getCurrentUserIdFactory() {
		return currentUserIdFactory;
	}

	public Object getDtoLookupFactory() {
		return dtoLookupFactory;
	}

	public boolean isDthLoadLazy() {
		return dthLoadLazy;
	}

	public Class<?> getFunctionLibraryClass() {
		return functionLibraryClass;
	}

	public Class<?> getWorkloadDtoClass() {
		return workloadDtoClass;
	}

	public AbstractBlipBPMItem[] getItems() {
		return items;
	}

	/** The item of the element with the given id in the process resource, null if it has none. */
	public AbstractBlipBPMItem getItem(String bpmId) {
		for (AbstractBlipBPMItem item : items) {
			if (item.getBpmId().equals(bpmId)) {
				return item;
			}
		}
		return null;
	}
}
