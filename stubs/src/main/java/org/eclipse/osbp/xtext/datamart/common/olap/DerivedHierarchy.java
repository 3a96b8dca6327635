// Stand-in for the platform's hierarchy of a derived member (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

/** The hierarchy a member belongs to. */
public class DerivedHierarchy {

	private final String name;

	public DerivedHierarchy(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
