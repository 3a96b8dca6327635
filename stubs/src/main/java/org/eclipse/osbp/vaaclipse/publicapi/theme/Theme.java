// Stand-in for the vaaclipse Theme (not served).
package org.eclipse.osbp.vaaclipse.publicapi.theme;

import java.util.List;

/** A theme and the URIs of the icons it offers. */
public interface Theme {
	String getId();

	List<String> getIconURIs();
}
