/*
 * Logs each workspace resource change to standard error as one line. The line holds a
 * dash-suffixed label for every event-type flag set in the event's type mask, then the names of
 * all resources in the change delta, gathered by recursive depth-first traversal.
 */
package org.eclipse.osbp.ide.core.ui.softwarefactory.util;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;

public class ResourceChangeListener implements IResourceChangeListener{
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		String doing = "";
		int type = event.getType();
		// Each check tests one bit, so a combined mask yields several labels, e.g. POST_CHANGE
		// alone gives "POST_CHANGE-".
		if ((type & IResourceChangeEvent.POST_CHANGE) == IResourceChangeEvent.POST_CHANGE) {
			doing += "POST_CHANGE-";
		}
		if ((type & IResourceChangeEvent.PRE_CLOSE) == IResourceChangeEvent.PRE_CLOSE) {
			doing += "PRE_CLOSE-";
		}
		if ((type & IResourceChangeEvent.PRE_DELETE) == IResourceChangeEvent.PRE_DELETE) {
			doing += "PRE_DELETE-";
		}
		if ((type & IResourceChangeEvent.PRE_BUILD) == IResourceChangeEvent.PRE_BUILD) {
			doing += "PRE_BUILD-";
		}
		if ((type & IResourceChangeEvent.POST_BUILD) == IResourceChangeEvent.POST_BUILD) {
			doing += "POST_BUILD-";
		}
		if ((type & IResourceChangeEvent.PRE_REFRESH) == IResourceChangeEvent.PRE_REFRESH) {
			doing += "PRE_REFRESH-";
		}
		// pre-close and pre-delete events carry no delta
		IResourceDelta eventDelta = event.getDelta();
		if (eventDelta != null) {
			// Only the root's children are walked, so the root delta's own resource is never
			// named.
			doing = iterateChildren(doing, eventDelta.getAffectedChildren());
		}
		System.err.println(doing);
	}

	/**
	 * Pre-order recursion: each resource name is appended before its descendants'; a null array
	 * returns the input unchanged.
	 */
	private String iterateChildren(String inDoing, IResourceDelta[] deltas) {
		String doing = inDoing;
		if (deltas != null) {
			for (IResourceDelta delta : deltas) {
				IResource resource = delta.getResource();
				if (resource != null) {
					doing += " "+resource.getName();
				}
				doing = iterateChildren(doing, delta.getAffectedChildren());
			}
		}
		return doing;
	}
}
