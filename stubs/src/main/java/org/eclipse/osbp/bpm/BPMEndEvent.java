// Stand-in for the platform's BPM end event item (not served).
package org.eclipse.osbp.bpm;

public class BPMEndEvent extends AbstractBlipBPMItem {

	private final boolean terminate;

	/** terminate: the event ends the whole process instance. */
	public BPMEndEvent(String blipId, String bpmId, boolean terminate) {
		super(blipId, bpmId);
		this.terminate = terminate;
	}

	public boolean isTerminate() {
		return terminate;
	}
}
