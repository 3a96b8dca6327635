// Stand-in for VerticalLocationIs of DragDropLayouts (not served).
package fi.jasoft.dragdroplayouts.events;

import com.vaadin.event.dd.acceptcriteria.TargetDetailIs;
import com.vaadin.shared.ui.dd.VerticalDropLocation;

/** Accepts a drop at the given vertical location of the target. */
public class VerticalLocationIs extends TargetDetailIs {
	public static final VerticalLocationIs TOP = new VerticalLocationIs(VerticalDropLocation.TOP);
	public static final VerticalLocationIs BOTTOM = new VerticalLocationIs(VerticalDropLocation.BOTTOM);
	public static final VerticalLocationIs MIDDLE = new VerticalLocationIs(VerticalDropLocation.MIDDLE);

	private VerticalLocationIs(VerticalDropLocation location) {
		super("vdetail", location.name());
	}
}
