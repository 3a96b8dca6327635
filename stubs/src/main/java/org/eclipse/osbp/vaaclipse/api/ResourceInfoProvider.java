// Stand-in for the vaaclipse ResourceInfoProvider (not served).
package org.eclipse.osbp.vaaclipse.api;

/** Tells the resources of the running application, e.g. its CSS theme. */
public interface ResourceInfoProvider {
	String getCssTheme();
}
