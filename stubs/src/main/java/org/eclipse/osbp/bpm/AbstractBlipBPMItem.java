// Stand-in for the platform's item of a BPM process (not served).
package org.eclipse.osbp.bpm;

/** An element of a process: its name in the model (blip id) and its id in the process resource. */
public abstract class AbstractBlipBPMItem {

	private final String blipId;
	private final String bpmId;

	protected AbstractBlipBPMItem(String blipId, String bpmId) {
		this.blipId = blipId;
		this.bpmId = bpmId;
	}

	public String getBlipId() {
		return blipId;
	}

	public String getBpmId() {
		return bpmId;
	}
}
