// Stand-in for the platform's outgoing flow of a BPM split gateway (not served).
package org.eclipse.osbp.bpm.api;

/** One outgoing sequence flow of a gateway: taken when its condition function answers true. */
public interface IBlipBPMOutgoing {

	String getBlipId();

	/** The id of the sequence flow in the process resource. */
	String getBpmId();

	/** Lower numbers are tried first. */
	int getPriority();

	/** The function library function deciding the flow, null for the flow taken otherwise. */
	String getFunctionName();
}
