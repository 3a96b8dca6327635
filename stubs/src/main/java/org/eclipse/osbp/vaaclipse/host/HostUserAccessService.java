// Stand-in for the platform's user access service (not served).
package org.eclipse.osbp.vaaclipse.host;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.useraccess.AbstractAuthorization;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;

/** The host knows no roles: a superuser is granted every action, any other user none. */
public class HostUserAccessService implements IUserAccessService {

	private final IEclipseContext context;

	public HostUserAccessService(IEclipseContext context) {
		this.context = context;
	}

	@Override
	public boolean isGranted(AbstractAuthorization.Group group, AbstractAuthorization.Action action, String objectName) {
		// This stub ignores the group, action and object name; the platform's service checks them
		// against the user's roles.
		IUser user = context.get(IUser.class);
		return user != null && user.isSuperuser();
	}
}
