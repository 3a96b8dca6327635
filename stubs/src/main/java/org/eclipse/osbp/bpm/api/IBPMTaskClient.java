// Stand-in for the platform's BPM task client (not served).
package org.eclipse.osbp.bpm.api;

import org.eclipse.osbp.dsl.common.datatypes.IDto;

import java.util.List;

import org.eclipse.osbp.ui.api.user.IUser;

/** Lists and fetches the human tasks of a user. */
public interface IBPMTaskClient {

	/** The user's tasks; owned = false lists the tasks the user may claim, true those the user owns. */
	List<BPMTaskSummary> getUserTaskList(IUser user, boolean owned);

	BPMTaskSummary getUserTask(Long taskId, IUser user);

	/** The workload DTO the task carries. */
	IDto getWorkloadDto(BPMTaskSummary taskSummary);
}
