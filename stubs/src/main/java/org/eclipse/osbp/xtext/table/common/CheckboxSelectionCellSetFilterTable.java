// Stand-in for the platform's check box selection table over a cell set (not served).
package org.eclipse.osbp.xtext.table.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.osbp.ui.api.table.ITableRowCheckListener;

import com.vaadin.shared.ui.MultiSelectMode;

/** A multi select table whose clicks check and uncheck rows; it tells its recipients each row the user checked or unchecked. */
public class CheckboxSelectionCellSetFilterTable extends CellSetFilterTable {

	private static final long serialVersionUID = 1L;

	private final List<ITableRowCheckListener.CheckRecipient> recipients = new ArrayList<>();
	private Set<Object> checked = new HashSet<>();
	private boolean fromUser;

	public CheckboxSelectionCellSetFilterTable() {
		setMultiSelectMode(MultiSelectMode.SIMPLE);
		addValueChangeListener(event -> {
			Set<Object> now = new HashSet<>(selected(getValue()));
			if (!fromUser) {
				checked = now;
				return;
			}
			for (Object itemId : now) {
				if (!checked.contains(itemId)) {
					fire(itemId, true);
				}
			}
			for (Object itemId : checked) {
				if (!now.contains(itemId)) {
					fire(itemId, false);
				}
			}
			checked = now;
		});
	}

	/** Changes the browser sends are the user's; values the part sets are not told back. */
	@Override
	public void changeVariables(Object source, Map<String, Object> variables) {
		fromUser = true;
		try {
			super.changeVariables(source, variables);
		} finally {
			fromUser = false;
		}
	}

	private static Collection<?> selected(Object value) {
		if (value == null) {
			return Collections.emptySet();
		}
		return value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
	}

	private void fire(Object itemId, boolean selected) {
		for (ITableRowCheckListener.CheckRecipient recipient : new ArrayList<>(recipients)) {
			recipient.rowChecked(itemId, selected);
		}
	}

	public void addTableRowCheckListener(ITableRowCheckListener.CheckRecipient recipient) {
		recipients.add(recipient);
	}

	public void removeTableRowCheckListener(ITableRowCheckListener.CheckRecipient recipient) {
		recipients.remove(recipient);
	}
}
