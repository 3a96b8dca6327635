// Stand-in for the platform's base of BPM task datamarts (not served).
package org.eclipse.osbp.xtext.datamart.common;

import java.sql.Connection;

/** Base of the datamarts that list the user's BPM tasks. */
public abstract class ATaskDatamart extends ADatamart {

	@Override
	public abstract Connection connect();
}
