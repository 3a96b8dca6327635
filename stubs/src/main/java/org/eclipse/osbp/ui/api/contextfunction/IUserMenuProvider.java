// Stand-in for the platform's org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider (not served).
package org.eclipse.osbp.ui.api.contextfunction;

import java.util.List;

/** An application's menu: its title and the entries that open its screens. */
public interface IUserMenuProvider {

	String getMenuTitle();

	List<Entry> getEntries();

	/** One menu entry: a group (folder) it shows in, its label and the class name of the part it opens. */
	final class Entry {
		private final String group;
		private final String label;
		private final String partClassName;

		public Entry(String group, String label, String partClassName) {
			this.group = group;
			this.label = label;
			this.partClassName = partClassName;
		}

		public String getGroup() {
			return group;
		}

		public String getLabel() {
			return label;
		}

		public String getPartClassName() {
			return partClassName;
		}
	}
}
