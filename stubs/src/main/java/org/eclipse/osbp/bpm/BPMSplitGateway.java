// Stand-in for the platform's BPM split gateway item (not served).
package org.eclipse.osbp.bpm;

import org.eclipse.osbp.bpm.api.IBlipBPMOutgoing;

/** A gateway whose outgoing flows are chosen by the functions of the process's function library. */
public class BPMSplitGateway extends AbstractBlipBPMItem {

	public enum GatewayMode {
		/** exactly one flow: the first (by priority) whose function answers true, else the one without */
		EXCLUSIVE
	}

	private final GatewayMode mode;
	private final IBlipBPMOutgoing[] outgoings;

	public BPMSplitGateway(String blipId, String bpmId, GatewayMode mode, IBlipBPMOutgoing[] outgoings) {
		super(blipId, bpmId);
		this.mode = mode;
		this.outgoings = outgoings;
	}

	public GatewayMode getMode() {
		return mode;
	}

	public IBlipBPMOutgoing[] getOutgoings() {
		return outgoings;
	}
}
