/*
 * Handles drops onto an absolute layout in two ways: a tree item carrying a JvmTypeProperties.Info
 * becomes a new model element with its bindings, while a component dragged from a layout is looked
 * up as its existing model element. Both paths meet in addComponent, which maps the drop target
 * back to its YAbsoluteLayout and passes it, the element, the relative left and top and the
 * bindings to CommandUtil.executeAddAndMove with the modeling context. The constructor takes the
 * widget associations, modeling context and embeddable factory from the view context once, so each
 * handler works on the view it was made for.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import java.util.List;

import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.services.IWidgetAssocationsService;
import org.eclipse.osbp.ecview.core.extension.model.extension.YAbsoluteLayout;
import org.eclipse.osbp.vaadin.addons.absolutelayout.AbsoluteLayout;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

import fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

/**
 * Drop handler for an absolute layout: the element is placed at the drop position in pixels,
 * applied to the model through CommandUtil.
 */
public class AbsoluteLayoutDropHandler extends AbstractDefaultLayoutDropHandler {

	private IWidgetAssocationsService<Component, YEmbeddable> associations;
	private IModelingContext modelingContext;
	private IECViewEmbeddableFactory embeddableFactory;

	@SuppressWarnings("unchecked")
	public AbsoluteLayoutDropHandler(IViewContext context) {
		super();
		// Services are looked up by their ids; the cast assumes the associations service maps
		// Vaadin components to YEmbeddable model elements.
		associations = (IWidgetAssocationsService<Component, YEmbeddable>) context
				.getService(IWidgetAssocationsService.ID);
		modelingContext = (IModelingContext) context.getService(IModelingContext.class.getName());
		embeddableFactory = (IECViewEmbeddableFactory) context
				.getService(IECViewEmbeddableFactory.class.getName());
	}

	@Override
	protected void handleComponentReordering(DragAndDropEvent event) {
		// A reorder within this layout takes the same path as a drop from another layout, since in
		// an absolute layout both come down to placing the element at a new position.
		handleDropFromLayout(event);
	}

	@Override
	protected void handleDropFromLayout(DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event.getTransferable();
		Component comp = transferable.getComponent();
		// A moved element brings no new bindings, so null is passed for them.
		addComponent(event, (YEmbeddable) associations.getModelElement(comp), null);
	}

	protected void addComponent(DragAndDropEvent event, YEmbeddable yComp, List<YBinding> bindings) {
		AbsoluteLayout.AbsoluteLayoutTargetDetails details = (AbsoluteLayout.AbsoluteLayoutTargetDetails) event
				.getTargetDetails();
		YAbsoluteLayout yLayout = (YAbsoluteLayout) associations.getModelElement(details.getTarget());
		// Left and top are relative to the layout: a drop 40 pixels right of and 25 pixels below
		// its corner gives 40 and 25.
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, details.getRelativeLeft(),
				details.getRelativeTop(), bindings);
	}

	@Override
	public void drop(DragAndDropEvent event) {
		// Tree items carrying a JvmTypeProperties.Info create a new element at the drop position.
		if (event.getTransferable() instanceof DataBoundTransferable) {
			Object itemId = ((DataBoundTransferable) event.getTransferable()).getItemId();
			// A data-bound item that is not an Info is neither handled here nor passed on, so
			// dropping it does nothing.
			if (itemId instanceof JvmTypeProperties.Info) {
				IECViewEmbeddableFactory.Result result = embeddableFactory
						.createEmbeddable((JvmTypeProperties.Info) itemId, null);
				// A null result, or a result without an embeddable, means no element was built,
				// and the drop is ignored.
				if (result != null && result.getEmbeddable() != null) {
					addComponent(event, result.getEmbeddable(), result.getBindings());
				}
			}
		} else {
			// Every other transferable, such as a component dragged from a layout, is left to the
			// library's default drop handling.
			super.drop(event);
		}
	}

	@Override
	public Class<? extends HasComponents> getTargetLayoutType() {
		return AbsoluteLayout.class;
	}
}
