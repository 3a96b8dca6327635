// Stand-in for the platform's BPM engine service (not served).
package org.eclipse.osbp.bpm.api;

import java.util.List;

/** The process engine: here the groups and users tasks can be assigned to. */
public interface IBPMEngine {

	List<String> getGroups();

	List<String> getUsers();
}
