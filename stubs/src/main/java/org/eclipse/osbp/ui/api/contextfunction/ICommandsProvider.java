// Stand-in for the platform's org.eclipse.osbp.ui.api.contextfunction.ICommandsProvider (not served).
package org.eclipse.osbp.ui.api.contextfunction;

import org.eclipse.e4.ui.model.application.MApplication;

/** A bundle's provider of commands, handlers and key bindings; the host calls init with its application model. */
public interface ICommandsProvider {
	void init(MApplication application);
}
