// Stand-in for the platform's provider of BPM processes and their functions (not served).
package org.eclipse.osbp.bpm.api;

import java.util.Collection;

import org.eclipse.osbp.bpm.BlipBPMStartInfo;

/** Hands the BPM engine the processes it offers, with the function library their items call. */
public interface IBlipBPMFunctionProvider {

	Collection<BlipBPMStartInfo> getStartInfos();
}
