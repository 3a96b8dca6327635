// Stand-in for the platform's org.eclipse.osbp.xtext.signal.common.SchedulerJobImpl (not served).
package org.eclipse.osbp.xtext.signal.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The tasks a scheduler runs at each firing of its trigger. */
public abstract class SchedulerJobImpl {
	protected Logger log = LoggerFactory.getLogger("signal");
	private String schedulerId;

	public abstract void executeListOfTasks();

	public String getSchedulerId() {
		return schedulerId;
	}

	public void setSchedulerId(String schedulerId) {
		this.schedulerId = schedulerId;
	}
}
