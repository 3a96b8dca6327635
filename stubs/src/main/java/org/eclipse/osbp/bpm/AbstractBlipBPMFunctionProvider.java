// Stand-in for the platform's base of the BPM function providers (not served).
package org.eclipse.osbp.bpm;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.osbp.bpm.api.IBlipBPMFunctionProvider;

/** Subclasses put their processes into startInfos, keyed by process id, when they activate. */
public abstract class AbstractBlipBPMFunctionProvider implements IBlipBPMFunctionProvider {

	protected final Map<String, BlipBPMStartInfo> startInfos = new LinkedHashMap<>();

	@Override
	public Collection<BlipBPMStartInfo> getStartInfos() {
		return startInfos.values();
	}
}
