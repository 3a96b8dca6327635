// Stand-in for the platform's BPM task summary (not served).
package org.eclipse.osbp.bpm.api;

import java.util.Date;

/** One human task of a process instance as listed for a user. */
public class BPMTaskSummary {

	private final Long taskId;
	private final int priority;
	private final String name;
	private final String status;
	private final String actualOwner;
	private final String subject;
	private final String processId;
	private final Date createdOn;

	public BPMTaskSummary(Long taskId, int priority, String name, String status, String actualOwner, String subject,
			String processId, Date createdOn) {
		this.taskId = taskId;
		this.priority = priority;
		this.name = name;
		this.status = status;
		this.actualOwner = actualOwner;
		this.subject = subject;
		this.processId = processId;
		this.createdOn = createdOn;
	}

	public Long getTaskId() {
		return taskId;
	}

	public int getPriority() {
		return priority;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getActualOwner() {
		return actualOwner;
	}

	public String getSubject() {
		return subject;
	}

	public String getProcessId() {
		return processId;
	}

	public Date getCreatedOn() {
		return createdOn;
	}
}
