// Stand-in for the platform's org.eclipse.osbp.ui.api.useraccess.IUserAccessService (not served).
package org.eclipse.osbp.ui.api.useraccess;

/** Answers whether the logged-in user may do an action on a class, e.g. create a DTO. */
public interface IUserAccessService {
	boolean isGranted(AbstractAuthorization.Group group, AbstractAuthorization.Action action, String objectName);
}
