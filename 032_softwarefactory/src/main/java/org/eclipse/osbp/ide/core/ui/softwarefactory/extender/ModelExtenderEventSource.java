/*
 * Tracks registered listeners and watches Xtext builder changes to find models that need
 * extending. Each listener gets its own map from file extension to ModelInstanceDescription. Calls
 * must run in order: addListener creates that map and subscribes this source to the builder state,
 * then addExtension resolves the adapter's model path to a workspace project and a platform URI
 * and stores the result. descriptionsChanged picks the file extensions whose deltas count as
 * changed. It attaches the new resource description to each matching entry that is done but not
 * yet built, and puts the extension into the shared pending set. Import-name checks use the
 * identifier of the adapter passed to the most recent addExtension call.
 */
package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osbp.ide.core.ui.softwarefactory.extender.IModelExtenderProvider.Event;
import org.eclipse.xtext.builder.builderState.IBuilderState;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.IReferenceDescription;
import org.eclipse.xtext.resource.IResourceDescription;
import org.eclipse.xtext.resource.IResourceDescription.Delta;

/**
 * <h1>Eventsource to notify ModelExtenderListeners.</h1>
 */
@Singleton
public class ModelExtenderEventSource implements Event.Source, IResourceDescription.Event.Listener {

	/** The listener list. */
	private CopyOnWriteArraySet<Event.Listener> listenerList;

	/** The package delta map. */
	private ConcurrentHashMap<Event.Listener, ConcurrentHashMap<String, ModelInstanceDescription>> packageDeltaMap;

	/** The pending. */
	private Set<String> pending = new CopyOnWriteArraySet<>();

	/** The adapter. */
	private IModelExtenderAdapter adapter;
	
	/**
	 * Used only to list the workspace projects when a model path is matched to a project.
	 */
	@Inject
	protected IWorkspace workspace;

	/**
	 * This source subscribes to the builder state in addListener and unsubscribes in
	 * removeListener.
	 */
	@Inject
	private IBuilderState builderState;

	/**
	 * Instantiates a new model extender event source.
	 */
	@Inject
	public ModelExtenderEventSource() {
		// A copy-on-write set lets notifyListeners and descriptionsChanged iterate while listeners
		// are added or removed, and it ignores duplicate listeners.
		listenerList = new CopyOnWriteArraySet<Event.Listener>();
		packageDeltaMap = new ConcurrentHashMap<Event.Listener, ConcurrentHashMap<String, ModelInstanceDescription>>();
	}

	/**
	 * Adds the listener.
	 *
	 * @param listener
	 *            the listener
	 */
	public void addListener(Event.Listener listener) {
		// Adding a listener that is already registered replaces its map with an empty one, so its
		// earlier extensions are lost. The map is stored before the listener joins the list.
		packageDeltaMap.put(listener, new ConcurrentHashMap<String, ModelInstanceDescription>());
		listenerList.add(listener);

		// add the model extender for changed resources
		builderState.addListener(this);
	}

	/**
	 * Removes the listener.
	 *
	 * @param listener
	 *            the listener
	 */
	public void removeListener(Event.Listener listener) {
		// Removing any one listener also unsubscribes this source from builder changes, which
		// affects every remaining listener.
		listenerList.remove(listener);
		packageDeltaMap.remove(listener);

		// remove the model extender for changed resources
		builderState.removeListener(this);
	}

	/**
	 * Gets the package delta map.
	 *
	 * @return the package delta map
	 */
	public ConcurrentHashMap<Event.Listener, ConcurrentHashMap<String, ModelInstanceDescription>> getPackageDeltaMap() {
		// Returns the live map rather than a copy, so changes made by callers change this source's
		// state.
		return packageDeltaMap;
	}

	/**
	 * Sets the package delta map.
	 *
	 * @param packageDeltaMap
	 *            the package delta map
	 */
	public void setPackageDeltaMap(
			ConcurrentHashMap<Event.Listener, ConcurrentHashMap<String, ModelInstanceDescription>> packageDeltaMap) {
		this.packageDeltaMap = packageDeltaMap;
	}

	/**
	 * Gets the listener list.
	 *
	 * @return the listener list
	 */
	public Collection<Event.Listener> getListenerList() {
		return listenerList;
	}

	/**
	 * Notify listeners.
	 *
	 * @param event
	 *            the event
	 */
	public void notifyListeners(Event event) {
		// A null event is rejected before any listener is called.
		if (event == null) {
			throw new IllegalArgumentException("event may not be null");
		}

		// Listeners are called one after another on the caller's thread; an exception thrown by
		// one stops the calls to the rest.
		for (Event.Listener listener : listenerList) {
			listener.modelExtended(event);
		}
	}

	/**
	 * Adds the extension.
	 *
	 * @param listener
	 *            the listener
	 * @param baseExtender
	 *            the base extender
	 */
	public void addExtension(Event.Listener listener, BaseExtender baseExtender) throws Exception {
		// Delegates using the extender's own extension and adapter.
		addExtension(listener, baseExtender.getExtension(), baseExtender.getAdapter());
	}

	/**
	 * Adds the extension.
	 *
	 * @param listener
	 *            the listener
	 * @param extension
	 *            the extension
	 * @param adapter
	 *            the adapter
	 */
	public void addExtension(Event.Listener listener, String extension, IModelExtenderAdapter adapter) throws Exception {
		// Each call overwrites the shared adapter, and the contains checks on imported names then
		// use this adapter's identifier.
		this.adapter = adapter;

		ModelInstanceDescription pd = new ModelInstanceDescription();
		// The extension is passed to the adapter as the model name to get the model path.
		String projectPath = adapter.getModelPath(extension);
		pd.setModelPath(projectPath);

		// When the path is null, the description is stored without a project, file or URI.
		if (projectPath != null) {
			URI path = URI.createFileURI(projectPath);

			// Example: path "/ws/projA/models/x.entity" has the segments ws, projA, models,
			// x.entity. For a project named "projA", modelFile becomes "" at projA and then grows
			// to "/models/x.entity". The first project whose name appears in the path ends the
			// search.
			for (IProject proj : workspace.getRoot().getProjects()) {
				String modelFile = null;

				for (int segmentIndex = 0; segmentIndex < path.segmentCount(); segmentIndex++) {
					// Appending happens before the name test, so the matched project segment
					// itself is left out. A later segment with the same name resets modelFile.
					if (modelFile != null) {
						modelFile += "/" + path.segment(segmentIndex);
					}

					if (proj.getName().equals(path.segment(segmentIndex))) {
						pd.setProject(proj);
						modelFile = "";
					}
				}
				if (modelFile != null) {
					pd.setModelFile(modelFile);
					break;
				}
			}
			try {
				// With the example above this gives platform:/resource/projA/models/x.entity;
				// false means the path is not percent-encoded.
				pd.setModelURI(URI.createPlatformResourceURI(pd.getProject().getFullPath().toString() + pd.getModelFile(), false));
			} catch (NullPointerException npe) {
				throw new Exception("No project found for the extension: '" + extension + "'. \n"
						+ "Possible reasons: \n" + "1. Incorrect path to the model. \n"
						+ "2. Not existing bundle containing this model.");
			}
		}

		// The listener must already be registered through addListener, because its map is looked
		// up here.
		packageDeltaMap.get(listener).put(extension, pd);
	}

	/**
	 * Gets the package delta map.
	 *
	 * @return the package delta map
	 */
	public Map<String, ModelInstanceDescription> getModelInstanceDescriptionMap(Event.Listener listener) {
		// Returns the live map of the listener, or null if the listener is not registered.
		return packageDeltaMap.get(listener);
	}

	/**
	 * Gets the pending.
	 *
	 * @return the pending
	 */
	public Set<String> getPending() {
		// Returns the live set, so callers can drain it after processing.
		return pending;
	}

	/**
	 * model file changed.
	 *
	 * @param event
	 *            the event
	 */
	public void descriptionsChanged(IResourceDescription.Event event) {
		// delta.getUri().fileExtension() = extension of the file which
		// triggered the event
		Map<String, IResourceDescription> toBeRebuilt = new HashMap<String, IResourceDescription>();

		// A delta counts when its exported objects changed and it has a new description, or when
		// the authorization or changedDelta rules hold. Deleted resources are excluded in every
		// branch. Results are keyed by file extension, so for several changed files with the same
		// extension the last one's description is kept.
		for (IResourceDescription.Delta delta : event.getDeltas()) {
			if (((delta.haveEObjectDescriptionsChanged() && delta.getNew() != null)
					|| authorizationChanged(delta)
					|| changedDelta(delta))) {
				toBeRebuilt.put(delta.getUri().fileExtension(), delta.getNew());
			}
		}

		for (String extension : toBeRebuilt.keySet()) {
			for (Event.Listener listener : getListenerList()) {
				Map<String, ModelInstanceDescription> modelInstanceDecriptionMap = getModelInstanceDescriptionMap(listener);
				// Only entries that are done and not yet built get the new description; all others
				// are left unchanged.
				if (modelInstanceDecriptionMap.containsKey(extension)
						&& modelInstanceDecriptionMap.get(extension).isDone()
						&& !modelInstanceDecriptionMap.get(extension).isBuilt()) {
					modelInstanceDecriptionMap.get(extension).setResourceDescription(toBeRebuilt.get(extension));
					// Each extension is queued at most once in pending, which all listeners share.
					if (!contains(extension)) {
						pending.add(extension);
					}
				}
			}
		}

	}

	/**
	 * Applies only to extensions containing "authorization". It is true when a matching imported
	 * name appears in the new description and is absent from the old one.
	 */
	boolean authorizationChanged(Delta delta) {
		if (delta.getUri().fileExtension().contains("authorization")) {
			if (delta.getNew() == null) {
				return false;
			}
			if (contains(delta.getNew().getImportedNames()) && !contains(delta.getOld().getImportedNames())) {
				return true;
			}
			return false;
		} else {
			return false;
		}

	}

	/**
	 * Compares only the number of references; for example, 3 old against 4 new gives true, but
	 * swapping references at the same count is not detected.
	 */
	boolean changedReferenceDescriptions(Delta delta) {
		Iterable<IReferenceDescription> oldReferenceDescriptions = delta.getOld().getReferenceDescriptions();
		Iterable<IReferenceDescription> newReferenceDescriptions = delta.getNew().getReferenceDescriptions();
		if (Iterables.size(oldReferenceDescriptions) != Iterables.size(newReferenceDescriptions)) {
			return true;
		}
		return false;
	}

	/**
	 * True only when a matching import is added, not when one is removed.
	 */
	boolean changedImportNames(Delta delta) {
		if (contains(delta.getNew().getImportedNames()) && !contains(delta.getOld().getImportedNames())) {
			return true;
		}
		return false;
	}

	boolean changedDelta(Delta delta) {
		// added or removed resources have no old or new description to compare
		if (delta.getOld() == null || delta.getNew() == null) {
			return false;
		}
		// Either a change in the reference count or a newly added matching import counts as a
		// change.
		if (changedReferenceDescriptions(delta) || changedImportNames(delta)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The identifier is lowercased but the last segment is not. For identifier "Customer",
	 * "pkg.customerdto" matches and "pkg.CustomerDto" does not.
	 */
	boolean contains(Iterable<QualifiedName> iterable) {
		String identifier = adapter.getIdentifier().toLowerCase();
		for (QualifiedName qn : iterable) {
			if (qn.getLastSegment().contains(identifier)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A linear scan of the pending set for an exact, case-sensitive match.
	 */
	boolean contains(String extension) {
		for (String ext : pending) {

			if (ext.equals(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void clearAll() {
		// Clears the listeners, every per-listener map and the pending set, but does not
		// unsubscribe from the builder state.
		if(listenerList != null)
			listenerList.clear();
		if(packageDeltaMap != null)
			packageDeltaMap.clear();
		if(pending != null)
			pending.clear();
		System.out.println("+++++++++++++++++++++ clearALL ++++++++++++++++++++++++++");
	}
}
