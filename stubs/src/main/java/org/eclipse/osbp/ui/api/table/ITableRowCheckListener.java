// Stand-in for the platform's table row check listener (not served).
package org.eclipse.osbp.ui.api.table;

/** Told when a row of a check box selection table is checked or unchecked. */
public interface ITableRowCheckListener {
	interface CheckRecipient {
		void rowChecked(Object selection, boolean selected);
	}
}
