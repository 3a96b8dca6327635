// Stand-in for the target details of DragDropLayouts (not served): read from the client's drop variables.
package fi.jasoft.dragdroplayouts;

import java.util.Map;

import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.shared.ui.dd.HorizontalDropLocation;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

public class DDLayoutTargetDetails implements TargetDetails {
	private final DropTarget target;
	private final Map<String, Object> raw;

	public DDLayoutTargetDetails(DropTarget target, Map<String, Object> raw) {
		this.target = target;
		this.raw = raw;
	}

	@Override
	public Object getData(String key) {
		return raw.get(key);
	}

	@Override
	public DropTarget getTarget() {
		return target;
	}

	public int getOverIndex() {
		Object v = raw.get("index");
		return v == null ? -1 : Integer.parseInt(v.toString());
	}

	public Component getOverComponent() {
		int i = 0;
		for (Component c : (HasComponents) target) {
			if (i++ == getOverIndex()) {
				return c;
			}
		}
		return null;
	}

	public VerticalDropLocation getVerticalDropLocation() {
		Object v = raw.get("vdetail");
		return v == null ? null : VerticalDropLocation.valueOf(v.toString());
	}

	public HorizontalDropLocation getHorizontalDropLocation() {
		Object v = raw.get("hdetail");
		return v == null ? null : HorizontalDropLocation.valueOf(v.toString());
	}
}
