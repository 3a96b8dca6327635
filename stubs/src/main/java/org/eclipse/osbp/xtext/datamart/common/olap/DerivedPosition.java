// Stand-in for the platform's position on a derived axis (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

import java.util.ArrayList;
import java.util.List;

/** A position on an axis: the members that name it. */
public class DerivedPosition {

	private final List<DerivedMember> members;

	public DerivedPosition(DerivedMember member) {
		this.members = new ArrayList<>();
		members.add(member);
	}

	public DerivedPosition(List<DerivedMember> members) {
		this.members = members;
	}

	public List<DerivedMember> getMembers() {
		return members;
	}
}
