/*
 * Vaadin drop handler for a drag-and-drop CSS layout. It maps the dragged component, the target
 * layout and the component under the pointer to their model elements through the widget
 * associations service, then hands the model change to CommandUtil. It covers reordering inside
 * the layout, moves from other layouts and HTML5 drops. It also covers drops of a data-bound item
 * carrying type information, which the embeddable factory turns into a new model element plus
 * bindings. All index adjustment follows one rule: before, after, or at the start or end of the
 * layout.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.shared.ui.dd.HorizontalDropLocation;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HasComponents;

import fi.jasoft.dragdroplayouts.DDCssLayout;
import fi.jasoft.dragdroplayouts.DDCssLayout.CssLayoutTargetDetails;
import fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

import java.util.List;

import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;
import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory.Result;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.services.IWidgetAssocationsService;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;

public class CssLayoutDropHandler extends AbstractDefaultLayoutDropHandler {

	private IWidgetAssocationsService<Component, YEmbeddable> associations;
	private IModelingContext modelingContext;
	private IECViewEmbeddableFactory embeddableFactory;

	/**
	 * Services are fetched once from the view context, by ID or class name; the unchecked casts
	 * assume each service is registered under that key.
	 */
	public CssLayoutDropHandler(IViewContext context) {
		this.associations = (IWidgetAssocationsService<Component, YEmbeddable>) context
				.getService(IWidgetAssocationsService.ID);
		this.modelingContext = (IModelingContext) context
				.getService(IModelingContext.class.getName());
		this.embeddableFactory = (IECViewEmbeddableFactory) context
				.getService(IECViewEmbeddableFactory.class.getName());
	}

	@Override
	protected void handleComponentReordering(final DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		CssLayoutTargetDetails details = (CssLayoutTargetDetails) event
				.getTargetDetails();

		DDCssLayout layout = (DDCssLayout) details.getTarget();
		Component comp = transferable.getComponent();
		// The over index is used unchanged here; a reorder does not adjust it for the left/right
		// half.
		int idx = details.getOverIndex();

		YLayout yLayout = (YLayout) associations.getModelElement(layout);
		YEmbeddable yComp = (YEmbeddable) associations.getModelElement(comp);

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	@Override
	protected void handleDropFromLayout(final DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		CssLayoutTargetDetails details = (CssLayoutTargetDetails) event
				.getTargetDetails();

		DDCssLayout layout = (DDCssLayout) details.getTarget();
		HorizontalDropLocation hl = details.getHorizontalDropLocation();
		VerticalDropLocation vl = details.getVerticalDropLocation();

		int idx = details.getOverIndex();

		Component comp = transferable.getComponent();
		Component over = details.getOverComponent();

		YLayout yLayout = (YLayout) associations.getModelElement(layout);
		YEmbeddable yComp = (YEmbeddable) associations.getModelElement(comp);
		YEmbeddable yOver = (YEmbeddable) associations.getModelElement(over);

		// When the component under the pointer is the layout itself, the drop is at an edge: TOP
		// or LEFT gives 0 (first), BOTTOM or RIGHT gives -1, which CommandUtil treats as out of
		// range and places at the end. Over a child, BOTTOM or RIGHT inserts after it. For
		// example, over index 2 on the right gives 3, which with 3 elements appends.
		if (yOver == yLayout) {
			if (vl == VerticalDropLocation.TOP
					|| hl == HorizontalDropLocation.LEFT) {
				idx = 0;
			} else if (vl == VerticalDropLocation.BOTTOM
					|| hl == HorizontalDropLocation.RIGHT) {
				idx = -1;
			}
		} else {
			if (vl == VerticalDropLocation.BOTTOM
					|| hl == HorizontalDropLocation.RIGHT) {
				idx++;
			}
		}

		// don't drop into a childcomponent
		HasComponents parent = layout.getParent();
		// Walks up from the target's parent to the root, where getParent returns null; if the
		// dragged component is an ancestor, the drop is dropped with no command.
		while (parent != null) {
			if (parent == comp) {
				return;
			}
			parent = parent.getParent();
		}

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	@Override
	protected void handleHTML5Drop(final DragAndDropEvent event) {
		CssLayoutTargetDetails details = (CssLayoutTargetDetails) event
				.getTargetDetails();
		Component over = details.getOverComponent();

		DDCssLayout layout = (DDCssLayout) details.getTarget();

		int idx = details.getOverIndex();
		HorizontalDropLocation hl = details.getHorizontalDropLocation();
		VerticalDropLocation vl = details.getVerticalDropLocation();

		YLayout yLayout = (YLayout) associations.getModelElement(layout);
		YEmbeddable yOver = (YEmbeddable) associations.getModelElement(over);

		if (yOver == yLayout) {
			if (vl == VerticalDropLocation.TOP
					|| hl == HorizontalDropLocation.LEFT) {
				idx = 0;
			} else if (vl == VerticalDropLocation.BOTTOM
					|| hl == HorizontalDropLocation.RIGHT) {
				idx = -1;
			}
		} else {
			if (vl == VerticalDropLocation.BOTTOM
					|| hl == HorizontalDropLocation.RIGHT) {
				idx++;
			}
		}

		// The dragged component is resolved only after the index is computed; if it has no model
		// element, CommandUtil receives null and ignores the drop.
		YEmbeddable yComp = (YEmbeddable) associations
				.getModelElement(resolveComponentFromHTML5Drop(event));

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	@Override
	public void drop(DragAndDropEvent event) {
		CssLayoutTargetDetails details = (CssLayoutTargetDetails) event
				.getTargetDetails();
		// Data-bound drops are handled here and never reach the base class; other transferables go
		// to the base class.
		if (event.getTransferable() instanceof DataBoundTransferable) {
			DataBoundTransferable transferable = (DataBoundTransferable) event
					.getTransferable();
			Object itemId = transferable.getItemId();
			// Only items carrying type information produce an element; any other data-bound item
			// is ignored without feedback.
			if (itemId instanceof JvmTypeProperties.Info) {
				JvmTypeProperties.Info info = (JvmTypeProperties.Info) itemId;
				addElementByType(event, details, info);
			}
		} else {
			super.drop(event);
		}
	}

	protected void addElementByType(DragAndDropEvent event,
			CssLayoutTargetDetails details, JvmTypeProperties.Info info) {
		// The factory chooses the control for the property's type, as on a vertical layout.
		Result result = createEmbeddable(info);
		// A null factory result means no control is created, so nothing is added.
		if (result == null) {
			return;
		}
		YEmbeddable yComp = result.getEmbeddable();
		// The raw over index is passed; addComponent applies the edge and before/after rules to
		// it.
		int index = details.getOverIndex();
		addComponent(event, yComp, index, result.getBindings());
	}

	protected void addComponent(DragAndDropEvent event, YEmbeddable yComp,
			int idx, List<YBinding> bindings) {
		CssLayoutTargetDetails details = (CssLayoutTargetDetails) event
				.getTargetDetails();

		DDCssLayout layout = (DDCssLayout) details.getTarget();
		HorizontalDropLocation hl = details.getHorizontalDropLocation();
		VerticalDropLocation vl = details.getVerticalDropLocation();

		Component over = details.getOverComponent();

		YLayout yLayout = (YLayout) associations.getModelElement(layout);
		YEmbeddable yOver = (YEmbeddable) associations.getModelElement(over);

		if (yOver == yLayout) {
			if (vl == VerticalDropLocation.TOP
					|| hl == HorizontalDropLocation.LEFT) {
				idx = 0;
			} else if (vl == VerticalDropLocation.BOTTOM
					|| hl == HorizontalDropLocation.RIGHT) {
				idx = -1;
			}
		} else {
			if (vl == VerticalDropLocation.BOTTOM
					|| hl == HorizontalDropLocation.RIGHT) {
				idx++;
			}
		}

		// Unlike moves, this passes the factory's bindings so they enter the view together with
		// the new element.
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx,
				bindings);
	}

	protected Result createEmbeddable(JvmTypeProperties.Info info) {
		return embeddableFactory.createEmbeddable(info, null);
	}

	/**
	 * Tells the base handler which layout type this handler serves.
	 */
	@Override
	public Class<? extends HasComponents> getTargetLayoutType() {
		return CssLayout.class;
	}

}
