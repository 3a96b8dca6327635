// Stand-in for LayoutBoundTransferable of DragDropLayouts (not served).
package fi.jasoft.dragdroplayouts.events;

import java.util.Map;

import com.vaadin.event.TransferableImpl;
import com.vaadin.ui.Component;

/** A component dragged out of a layout; the source component is that layout. */
public class LayoutBoundTransferable extends TransferableImpl {

	public LayoutBoundTransferable(Component sourceComponent, Map<String, Object> rawVariables) {
		super(sourceComponent, rawVariables);
	}

	public Component getComponent() {
		return (Component) getData("component");
	}
}
