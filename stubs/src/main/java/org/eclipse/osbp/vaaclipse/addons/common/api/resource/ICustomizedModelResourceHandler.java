// Stand-in for the vaaclipse ICustomizedModelResourceHandler (not served).
package org.eclipse.osbp.vaaclipse.addons.common.api.resource;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;

/** Saves the user's customized perspectives. */
public interface ICustomizedModelResourceHandler {
	void savePerspective(MPerspective perspective) throws IOException;

	void savePerspective(OutputStream stream, MPerspective perspective) throws IOException;
}
