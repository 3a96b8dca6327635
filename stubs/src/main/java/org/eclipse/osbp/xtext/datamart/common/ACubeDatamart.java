// Stand-in for the platform's base of OLAP cube datamarts (not served).
package org.eclipse.osbp.xtext.datamart.common;

import mondrian.rolap.RolapConnection;

/** Base of the datamarts that send MDX to a cube connection. */
public abstract class ACubeDatamart extends ADatamart {

	@Override
	public abstract RolapConnection connect();

	public abstract String applyFilters();
}
