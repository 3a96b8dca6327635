// Stand-in for the topologydsl model (not served).
package org.eclipse.osbp.xtext.topologydsl;

public interface Topology extends org.eclipse.emf.ecore.EObject {
}
