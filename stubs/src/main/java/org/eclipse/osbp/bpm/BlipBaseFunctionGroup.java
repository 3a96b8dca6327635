// Stand-in for the platform's base class of the BPM function groups (not served).
package org.eclipse.osbp.bpm;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers the function groups call with the process context (kcontext) the BPM stand-in hands
 * them: a map of the process variables.
 */
public class BlipBaseFunctionGroup {

	/** The process variable that collects the protocol lines of a process instance. */
	public static final String PROCESS_PROTOCOL = "processProtocol";

	/** The process variable that holds the workload DTO of a process instance. */
	public static final String WORKLOAD_DTO = "workloadDto";

	private static final Logger log = LoggerFactory.getLogger(BlipBaseFunctionGroup.class);

	/** Appends a line to the protocol of the process (and logs it). */
	@SuppressWarnings("unchecked")
	public static void appendProcessProtocol(Object kcontext, String text) {
		log.info("process protocol: {}", text);
		if (kcontext instanceof Map) {
			Map<String, Object> variables = (Map<String, Object>) kcontext;
			Object protocol = variables.get(PROCESS_PROTOCOL);
			variables.put(PROCESS_PROTOCOL, protocol == null ? text : protocol + "\n" + text);
		}
	}

	/** The workload DTO of the process, null if it has none yet. */
	@SuppressWarnings("unchecked")
	public static <T> T getWorkloadDto(Object kcontext) {
		if (kcontext instanceof Map) {
			return (T) ((Map<String, Object>) kcontext).get(WORKLOAD_DTO);
		}
		return null;
	}
}
