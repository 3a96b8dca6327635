// Stand-in for the platform's absolute layout add-on (not served): Vaadin 7's AbsoluteLayout as drop target.
package org.eclipse.osbp.vaadin.addons.absolutelayout;

import java.util.Map;

import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.event.dd.TargetDetailsImpl;

public class AbsoluteLayout extends com.vaadin.ui.AbsoluteLayout implements DropTarget {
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
		return new AbsoluteLayoutTargetDetails(this, clientVariables);
	}

	/** The drop position in pixels relative to the layout. */
	public static class AbsoluteLayoutTargetDetails extends TargetDetailsImpl {
		public AbsoluteLayoutTargetDetails(AbsoluteLayout target, Map<String, Object> raw) {
			super(raw, target);
		}

		public int getRelativeLeft() {
			Object v = getData("relativeLeft");
			return v == null ? 0 : Integer.parseInt(v.toString());
		}

		public int getRelativeTop() {
			Object v = getData("relativeTop");
			return v == null ? 0 : Integer.parseInt(v.toString());
		}
	}
}
