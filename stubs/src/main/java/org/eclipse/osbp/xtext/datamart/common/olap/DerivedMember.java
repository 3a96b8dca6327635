// Stand-in for the platform's member of a derived position (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

import mondrian.olap.Member.MemberType;

/** A member: its unique name, caption, hierarchy and type. */
public class DerivedMember {

	private final String uniqueName;
	private final String caption;
	private final DerivedHierarchy hierarchy;
	private final MemberType type;

	public DerivedMember(String uniqueName, String caption, String hierarchyName, MemberType type) {
		this.uniqueName = uniqueName;
		this.caption = caption;
		this.hierarchy = new DerivedHierarchy(hierarchyName);
		this.type = type;
	}

	/** "[Measures].[Sum]" is a measure of hierarchy "Measures" captioned "Sum". */
	static DerivedMember fromUniqueName(String uniqueName) {
		String[] parts = uniqueName.replace("[", "").split("\\]\\.?");
		String hierarchyName = parts[0];
		MemberType type = "Measures".equals(hierarchyName) ? MemberType.MEASURE : MemberType.REGULAR;
		return new DerivedMember(uniqueName, parts[parts.length - 1], hierarchyName, type);
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getCaption() {
		return caption;
	}

	public DerivedHierarchy getHierarchy() {
		return hierarchy;
	}

	/** The level: a member of "[Hierarchy].[Level].[Member]" stands on Level, a shorter name on its hierarchy. */
	public DerivedLevel getLevel() {
		String[] parts = uniqueName.replace("[", "").split("\\]\\.?");
		return new DerivedLevel(parts.length > 2 ? parts[parts.length - 2] : hierarchy.getName());
	}

	public MemberType getType() {
		return type;
	}
}
