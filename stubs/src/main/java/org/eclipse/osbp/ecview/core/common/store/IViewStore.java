// Stand-in for the ECView IViewStore (not served).
package org.eclipse.osbp.ecview.core.common.store;

import java.util.Collection;

import org.eclipse.osbp.ecview.core.common.model.core.YView;

/** Stores the user's versions of designed views. */
public interface IViewStore {
	Collection<YView> getAllViewVersions(String userId, String viewId);

	void saveView(String userId, YView view);

	void deleteView(String userId, String viewId, String version);

	void export(YView view, String folder, boolean generateDialog);
}
