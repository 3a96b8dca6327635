// Stand-in for the topologydsl model package (not served).
package org.eclipse.osbp.xtext.topologydsl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface TopologyDSLPackage {
	interface Literals {
		EClass TOPOLOGY = ECViewModel.eClass(Topology.class);
	}
}
