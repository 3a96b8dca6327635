// Stand-in for the platform's level of a derived member (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

/** The level a member stands on; its name captions the axis in charts. */
public class DerivedLevel {
	private final String name;

	public DerivedLevel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
