// Stand-in for the platform's org.eclipse.osbp.ui.api.useraccess.AbstractAuthorization (not served).
package org.eclipse.osbp.ui.api.useraccess;

/** The groups and actions a permission is granted on. */
public abstract class AbstractAuthorization {
	public enum Group {
		DTO
	}

	public enum Action {
		CREATABLE, UPDATABLE, DELETABLE
	}
}
