// Stand-in for DDHorizontalLayout of DragDropLayouts (not served): the Vaadin 7 layout as drop target.
package fi.jasoft.dragdroplayouts;

import java.util.Map;

import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.ui.HorizontalLayout;

/**
 * Drop target only: the add-on's layout can also drag its children out through setDragMode, which
 * this stub lacks.
 */
public class DDHorizontalLayout extends HorizontalLayout implements DropTarget {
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
		return new HorizontalLayoutTargetDetails(this, clientVariables);
	}

	public static class HorizontalLayoutTargetDetails extends DDLayoutTargetDetails {
		public HorizontalLayoutTargetDetails(DDHorizontalLayout target, Map<String, Object> raw) {
			super(target, raw);
		}

		@Override
		public DDHorizontalLayout getTarget() {
			return (DDHorizontalLayout) super.getTarget();
		}

		public com.vaadin.shared.ui.dd.HorizontalDropLocation getDropLocation() {
			return getHorizontalDropLocation();
		}
	}
}
