// Stand-in for the platform's outgoing flow of a BPM split gateway (not served).
package org.eclipse.osbp.bpm;

import org.eclipse.osbp.bpm.api.IBlipBPMOutgoing;

public class BlipBPMOutgoing implements IBlipBPMOutgoing {

	private final String blipId;
	private final String bpmId;
	private final int priority;
	private final String functionName;

	/** The flow taken when no flow with a function is. */
	public BlipBPMOutgoing(String blipId, String bpmId, int priority) {
		this(blipId, bpmId, priority, null);
	}

	public BlipBPMOutgoing(String blipId, String bpmId, int priority, String functionName) {
		this.blipId = blipId;
		this.bpmId = bpmId;
		this.priority = priority;
		this.functionName = functionName;
	}

	@Override
	public String getBlipId() {
		return blipId;
	}

	@Override
	public String getBpmId() {
		return bpmId;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public String getFunctionName() {
		return functionName;
	}
}
