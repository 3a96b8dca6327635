// Stand-in for DDVerticalLayout of DragDropLayouts (not served): the Vaadin 7 layout as drop target.
package fi.jasoft.dragdroplayouts;

import java.util.Map;

import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.ui.VerticalLayout;

/**
 * Drop target only: the add-on's layout can also drag its children out through setDragMode, which
 * this stub lacks.
 */
public class DDVerticalLayout extends VerticalLayout implements DropTarget {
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
		return new VerticalLayoutTargetDetails(this, clientVariables);
	}

	public static class VerticalLayoutTargetDetails extends DDLayoutTargetDetails {
		public VerticalLayoutTargetDetails(DDVerticalLayout target, Map<String, Object> raw) {
			super(target, raw);
		}

		@Override
		public DDVerticalLayout getTarget() {
			return (DDVerticalLayout) super.getTarget();
		}

		public com.vaadin.shared.ui.dd.VerticalDropLocation getDropLocation() {
			return getVerticalDropLocation();
		}
	}
}
