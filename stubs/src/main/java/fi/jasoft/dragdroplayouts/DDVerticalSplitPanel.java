// Stand-in for DDVerticalSplitPanel of DragDropLayouts (not served): the Vaadin 7 layout as drop target.
package fi.jasoft.dragdroplayouts;

import java.util.Map;

import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.ui.VerticalSplitPanel;

/**
 * Unlike the add-on's panel, this stub has no drag mode and only takes drops.
 */
public class DDVerticalSplitPanel extends VerticalSplitPanel implements DropTarget {
	private DropHandler dropHandler;

	public void setDropHandler(DropHandler dropHandler) {
		this.dropHandler = dropHandler;
		markAsDirty();
	}

	@Override
	public DropHandler getDropHandler() {
		return dropHandler;
	}

	@Override
	public TargetDetails translateDropTargetDetails(Map<String, Object> clientVariables) {
		return new DDLayoutTargetDetails(this, clientVariables);
	}

}
