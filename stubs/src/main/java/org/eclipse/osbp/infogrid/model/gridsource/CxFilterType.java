// Stand-in for the grid source model enum CxFilterType (not served).
package org.eclipse.osbp.infogrid.model.gridsource;

public enum CxFilterType {
	REQUIRED
}
