// Stand-in for the platform's BPM script task item (not served).
package org.eclipse.osbp.bpm;

/** A task that runs one function of the process's function library. */
public class BPMScriptTask extends AbstractBlipBPMItem {

	private final String function;

	public BPMScriptTask(String blipId, String bpmId, String function) {
		super(blipId, bpmId);
		this.function = function;
	}

	public String getFunction() {
		return function;
	}
}
