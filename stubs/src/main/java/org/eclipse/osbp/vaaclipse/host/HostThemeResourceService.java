// Stand-in for the platform's theme resource service (not served).
package org.eclipse.osbp.vaaclipse.host;

import org.eclipse.osbp.ui.api.themes.IThemeResourceService;

/** The theme's resources: mxGraph is served by the host from its webjar under /webjars/. */
public class HostThemeResourceService implements IThemeResourceService {

	public static final String MXGRAPH_PATH = "/webjars/mxgraph/4.2.2/javascript/src/";

	@Override
	public String getThemeResourceMxGraphPath() {
		return MXGRAPH_PATH;
	}
}
