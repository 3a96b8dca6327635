/*
 * Turns drops onto a vertical layout into model edits instead of moving Vaadin components
 * directly. Each handler maps the target layout and the dragged component to their model elements
 * through the widget associations service. It then works out an insertion index from the hovered
 * slot and the vertical drop location and passes the change to CommandUtil.executeAddAndMove. drop
 * sends data-bound drags whose item id is a JvmTypeProperties.Info to the embeddable factory,
 * which builds a new element with its bindings; other transferables go to the base class's drop.
 * The three services are looked up once in the constructor and shared by every handler.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.VerticalLayout;

import fi.jasoft.dragdroplayouts.DDVerticalLayout;
import fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

import java.util.List;

import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.services.IWidgetAssocationsService;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;

public class VerticalLayoutDropHandler extends AbstractDefaultLayoutDropHandler {

	/**
	 * Maps Vaadin components to their model elements; every handler looks up both the target
	 * layout and the dragged component here.
	 */
	private IWidgetAssocationsService<Component, YEmbeddable> associations;
	/**
	 * Passed to every CommandUtil call, so model changes run through the modeling context.
	 */
	private IModelingContext modelingContext;
	/**
	 * Used only by createEmbeddable to build new elements from dropped type info.
	 */
	private IECViewEmbeddableFactory embeddableFactory;

	/**
	 * Default constructor.
	 *
	 * @param context
	 */
	public VerticalLayoutDropHandler(IViewContext context) {
		super();

		// Unchecked cast: the service is registered under its ID and is assumed to map Component
		// to YEmbeddable.
		associations = (IWidgetAssocationsService<Component, YEmbeddable>) context
				.getService(IWidgetAssocationsService.ID);
		modelingContext = (IModelingContext) context.getService(IModelingContext.class.getName());
		embeddableFactory = (IECViewEmbeddableFactory) context
				.getService(IECViewEmbeddableFactory.class.getName());
	}

	/**
	 * Moves a component within its own layout, so its old slot must be taken into account. With
	 * elements [A,B,C,D], dragging A (old index 0) to the bottom of C (over index 2) gives 2 > 0,
	 * so the index drops to 1 and BOTTOM raises it to 2, placing A after C.
	 */
	protected void handleComponentReordering(final DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		DDVerticalLayout.VerticalLayoutTargetDetails details = (DDVerticalLayout.VerticalLayoutTargetDetails) event
				.getTargetDetails();

		final AbstractOrderedLayout layout = details.getTarget();

		final Component comp = transferable.getComponent();
		final YLayout yLayout = (YLayout) associations.getModelElement(layout);
		final YEmbeddable yComp = (YEmbeddable) associations.getModelElement(comp);

		int idx = details.getOverIndex();
		// The position is read from the model list rather than the Vaadin layout, because the
		// command works on the model.
		int oldIndex = yLayout.getElements().indexOf(yComp);
		// A drop on the component's own slot does nothing, whatever the drop location.
		if (idx == oldIndex) {
			return;
		}
		// Slots after the old position move up by one once the component leaves them, so the
		// hovered index is lowered to match.
		if (idx > oldIndex) {
			idx--;
		}

		VerticalDropLocation loc = details.getDropLocation();
		// MIDDLE and BOTTOM insert after the hovered slot; TOP keeps the index and inserts before
		// it.
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
			idx++;
		}

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	/**
	 * Handles a component dragged in from another layout, so no old-slot correction is applied;
	 * the index is the over index plus the drop location step only.
	 */
	protected void handleDropFromLayout(final DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		DDVerticalLayout.VerticalLayoutTargetDetails details = (DDVerticalLayout.VerticalLayoutTargetDetails) event
				.getTargetDetails();
		
		final AbstractOrderedLayout layout = details.getTarget();
		
		int idx = details.getOverIndex();
		
		final Component comp = transferable.getComponent();
		final YLayout yLayout = (YLayout) associations.getModelElement(layout);
		final YEmbeddable yComp = (YEmbeddable) associations.getModelElement(comp);

		// Don't drop stuff on your own kids!
		for (HasComponents component = layout.getParent(); component != null; component = component
				.getParent()) {
			// The walk starts at the target's parent and climbs to the root. Finding the dragged
			// component there means the target sits inside it, and the drop is abandoned.
			if (component == comp) {
				return;
			}
		}

		// Over index 3 with BOTTOM gives 4, with TOP stays 3.
		VerticalDropLocation loc = details.getDropLocation();
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
			idx++;
		}

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	/**
	 * Inserts a newly built element at the index given by the caller, applying the same after-slot
	 * step, and passes its bindings to the command together with it.
	 */
	protected void addComponent(final DragAndDropEvent event, final YEmbeddable yComp, int idx, List<YBinding> bindings) {
		DDVerticalLayout.VerticalLayoutTargetDetails details = (DDVerticalLayout.VerticalLayoutTargetDetails) event
				.getTargetDetails();
		
		final AbstractOrderedLayout layout = details.getTarget();
		final YLayout yLayout = (YLayout) associations.getModelElement(layout);
		
		VerticalDropLocation loc = details.getDropLocation();
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
			idx++;
		}
		
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx, bindings);
	}

	/**
	 * The dropped component is resolved by the base class from the HTML5 event and then mapped to
	 * its model element like the other drops.
	 */
	protected void handleHTML5Drop(final DragAndDropEvent event) {
		DDVerticalLayout.VerticalLayoutTargetDetails details = (DDVerticalLayout.VerticalLayoutTargetDetails) event
				.getTargetDetails();
		final AbstractOrderedLayout layout = details.getTarget();
		
		YLayout yLayout = (YLayout) associations.getModelElement(layout);

		int idx = details.getOverIndex();
		VerticalDropLocation loc = details.getDropLocation();
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
			idx++;
		}

		Component comp = resolveComponentFromHTML5Drop(event);
		YEmbeddable yComp = (YEmbeddable) associations.getModelElement(comp);
		
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	@Override
	public void drop(DragAndDropEvent event) {
		// Cast before the branch because only the data-bound path uses it; the base class reads
		// details itself.
		DDVerticalLayout.VerticalLayoutTargetDetails details = (DDVerticalLayout.VerticalLayoutTargetDetails) event
				.getTargetDetails();

		// A data-bound drag whose item id is not an Info is ignored and does not reach super.drop.
		if (event.getTransferable() instanceof DataBoundTransferable) {
			DataBoundTransferable transferable = (DataBoundTransferable) event.getTransferable();
			Object itemId = transferable.getItemId();

			if (itemId instanceof JvmTypeProperties.Info) {
				JvmTypeProperties.Info info = (JvmTypeProperties.Info) itemId;
				addElementByType(event, details, info);
			}
		} else {
			super.drop(event);
		}
	}

	/**
	 * Nothing is added when the factory returns no result or a result without an embeddable.
	 */
	protected void addElementByType(DragAndDropEvent event, DDVerticalLayout.VerticalLayoutTargetDetails details, JvmTypeProperties.Info info) {
		IECViewEmbeddableFactory.Result result = createEmbeddable(info);
		if (result == null) {
			return;
		}
		
		YEmbeddable yComp = result.getEmbeddable();
		
		if (yComp != null) {
			// The raw over index is passed; addComponent applies the drop location step.
			int index = details.getOverIndex();
			addComponent(event, yComp, index, result.getBindings());
		}
	}

	protected IECViewEmbeddableFactory.Result createEmbeddable(JvmTypeProperties.Info info) {
		// No config is passed; a subclass can override this protected method to supply one.
		return embeddableFactory.createEmbeddable(info, null);
	}

	public Class<? extends HasComponents> getTargetLayoutType() {
		return VerticalLayout.class;
	}
}
