// Stand-in for AbstractDefaultLayoutDropHandler of DragDropLayouts (not served).
package fi.jasoft.dragdroplayouts.drophandlers;

import com.vaadin.event.Transferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.ClientConnector;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.UI;

import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

/**
 * Sorts a drop into reordering (dragged inside the target layout), a drop from another layout, or
 * an HTML5 drop.
 */
public abstract class AbstractDefaultLayoutDropHandler implements DropHandler {

	@Override
	public AcceptCriterion getAcceptCriterion() {
		return AcceptAll.get();
	}

	@Override
	public void drop(DragAndDropEvent event) {
		Transferable t = event.getTransferable();
		if (t instanceof LayoutBoundTransferable) {
			if (t.getSourceComponent() == event.getTargetDetails().getTarget()) {
				handleComponentReordering(event);
			} else {
				handleDropFromLayout(event);
			}
		} else if (t != null && t.getData("html5Data") != null) {
			handleHTML5Drop(event);
		}
	}

	protected abstract void handleComponentReordering(DragAndDropEvent event);

	protected abstract void handleDropFromLayout(DragAndDropEvent event);

	protected void handleHTML5Drop(DragAndDropEvent event) {
	}

	/** The HTML5 data holds the connector id of the dropped component. */
	protected Component resolveComponentFromHTML5Drop(DragAndDropEvent event) {
		Object id = event.getTransferable().getData("html5Data");
		ClientConnector c = id == null || UI.getCurrent() == null ? null
				: UI.getCurrent().getConnectorTracker().getConnector(id.toString());
		return c instanceof Component ? (Component) c : null;
	}

	public abstract Class<? extends HasComponents> getTargetLayoutType();
}
