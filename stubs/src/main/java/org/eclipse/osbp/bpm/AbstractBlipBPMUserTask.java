// Stand-in for the platform's BPM user task item (not served).
package org.eclipse.osbp.bpm;

/**
 * A human task: the entry function runs when the process reaches it, the exit function when the
 * user completes it; meanwhile the user edits the operative DTOs of the workload.
 */
public abstract class AbstractBlipBPMUserTask extends AbstractBlipBPMItem {

	private final String onEntryFunction;
	private final String onExitFunction;

	protected AbstractBlipBPMUserTask(String blipId, String bpmId, String onEntryFunction, String onExitFunction) {
		super(blipId, bpmId);
		this.onEntryFunction = onEntryFunction;
		this.onExitFunction = onExitFunction;
	}

	public String getOnEntryFunction() {
		return onEntryFunction;
	}

	public String getOnExitFunction() {
		return onExitFunction;
	}

	/** The DTO class the user picks for the workload. */
	public abstract Class<?> getOperativeDtoClass();
}
