// Stand-in for DDGridLayout of DragDropLayouts (not served): the Vaadin 7 layout as drop target.
package fi.jasoft.dragdroplayouts;

import java.util.Map;

import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.ui.GridLayout;

/**
 * Drop target only: the add-on's grid can also drag its children out through setDragMode, which
 * this stub lacks.
 */
public class DDGridLayout extends GridLayout implements DropTarget {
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
		return new GridLayoutTargetDetails(this, clientVariables);
	}

	public static class GridLayoutTargetDetails extends DDLayoutTargetDetails {
		public GridLayoutTargetDetails(DDGridLayout target, Map<String, Object> raw) {
			super(target, raw);
		}

		@Override
		public DDGridLayout getTarget() {
			return (DDGridLayout) super.getTarget();
		}

		@Override
		public com.vaadin.ui.Component getOverComponent() {
			Object row = getData("row");
			Object col = getData("column");
			return row == null || col == null ? null
					: getTarget().getComponent(Integer.parseInt(col.toString()), Integer.parseInt(row.toString()));
		}
	}
}
