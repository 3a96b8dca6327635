/*
 * Turns drops onto a horizontal layout into ECView model commands. Each handler maps the target
 * layout and dragged component to model elements through the associations service. It derives an
 * insertion index from the over index and the horizontal drop location, with CENTER and RIGHT
 * inserting after the component under the pointer. It then calls CommandUtil.executeAddAndMove
 * with the modeling context. drop routes data-bound transfers of a JvmTypeProperties.Info through
 * addElementByType and addComponent, which insert a factory-built element with its bindings. Other
 * transferables go to the superclass drop.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.shared.ui.dd.HorizontalDropLocation;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalLayout;

import fi.jasoft.dragdroplayouts.DDHorizontalLayout;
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

@SuppressWarnings("restriction")
public class HorizontalLayoutDropHandler extends AbstractDefaultLayoutDropHandler {

	/** The associations. */
	private IWidgetAssocationsService<Component, YEmbeddable> associations;

	/** The modeling context. */
	private IModelingContext modelingContext;
	
	/**
	 * Builds new model elements and their bindings for dragged property items. Only
	 * createEmbeddable reads it.
	 */
	private IECViewEmbeddableFactory embeddableFactory;

	/**
	 * Instantiates a new horizontal layout drop handler.
	 */
	public HorizontalLayoutDropHandler(IViewContext viewContext) {
		// The association service is read by its ID constant, and the modeling context and factory
		// by their interface class names.
		this.associations = (IWidgetAssocationsService<Component, YEmbeddable>) viewContext
				.getService(IWidgetAssocationsService.ID);
		this.modelingContext = (IModelingContext) viewContext.getService(IModelingContext.class.getName());
		this.embeddableFactory = (IECViewEmbeddableFactory) viewContext.getService(IECViewEmbeddableFactory.class.getName());
	}

	/**
	 * @see fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler#handleComponentReordering(com.vaadin.event.dd.DragAndDropEvent)
	 */
	@Override
	protected void handleComponentReordering(DragAndDropEvent event) {
		final LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		DDHorizontalLayout.HorizontalLayoutTargetDetails details = (DDHorizontalLayout.HorizontalLayoutTargetDetails) event
				.getTargetDetails();

		AbstractOrderedLayout horizontal = (AbstractOrderedLayout) details
				.getTarget();

		Component comp = transferable.getComponent();

		YLayout yLayout = (YLayout) associations.getModelElement(horizontal);
		YEmbeddable yComp = (YEmbeddable) associations
				.getModelElement(comp);

		int idx = details.getOverIndex();
		int oldIndex = yLayout.getElements().indexOf(yComp);
		// A drop onto the element's own slot returns with no command, whatever the drop location.
		if (idx == oldIndex) {
			return;
		}

		// The dragged component's old slot is removed before it is reinserted. Dropping from 2
		// onto 3 LEFT gives 2, so the order stays the same. An oldIndex of -1 makes every
		// non-negative idx decrease.
		if (idx > oldIndex) {
			idx--;
		}

		HorizontalDropLocation loc = details.getDropLocation();
		// Example: from 2 onto 3 at RIGHT gives 3 - 1 + 1 = 3, placing the element after the one
		// that was at 3.
		if (loc == HorizontalDropLocation.CENTER || loc == HorizontalDropLocation.RIGHT) {
			idx++;
		}

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	/**
	 * @see fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler#handleDropFromLayout(com.vaadin.event.dd.DragAndDropEvent)
	 */
	@Override
	protected void handleDropFromLayout(DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		DDHorizontalLayout.HorizontalLayoutTargetDetails details = (DDHorizontalLayout.HorizontalLayoutTargetDetails) event
				.getTargetDetails();

		AbstractOrderedLayout horizontal = (AbstractOrderedLayout) details
				.getTarget();

		// No slot is subtracted here as in reordering, so over 1 at RIGHT gives 2 and over 1 at
		// LEFT gives 1.
		int idx = details.getOverIndex();

		Component comp = transferable.getComponent();
		YLayout yLayout = (YLayout) associations.getModelElement(horizontal);
		YEmbeddable yComp = (YEmbeddable) associations
				.getModelElement(comp);

		// never move a parent into any child
		Component parent = horizontal.getParent();
		// The walk climbs from the target's parent up to the root. Meeting the dragged component
		// means the target lies inside it, and the method returns.
		while (parent != null) {
			if (parent == comp) {
				return;
			}

			parent = parent.getParent();
		}

		// a drop on the center or right side inserts after the component
		HorizontalDropLocation loc = details.getDropLocation();
		if (loc == HorizontalDropLocation.CENTER || loc == HorizontalDropLocation.RIGHT) {
			idx++;
		}

		// move the component
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	/**
	 * @see fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler#handleHTML5Drop(com.vaadin.event.dd.DragAndDropEvent)
	 */
	@Override
	protected void handleHTML5Drop(DragAndDropEvent event) {
		DDHorizontalLayout.HorizontalLayoutTargetDetails details = (DDHorizontalLayout.HorizontalLayoutTargetDetails) event
				.getTargetDetails();

		AbstractOrderedLayout horizontal = (AbstractOrderedLayout) details
				.getTarget();
				
		YLayout yLayout = (YLayout) associations.getModelElement(horizontal);
		
		// The index is fixed before resolveComponentFromHTML5Drop from the superclass supplies the
		// dropped component.
		int idx = details.getOverIndex();

		// a drop on the center or right side inserts after the component
		HorizontalDropLocation loc = details.getDropLocation();
		if (loc == HorizontalDropLocation.CENTER || loc == HorizontalDropLocation.RIGHT) {
			idx++;
		}

		// resolve the dropped component
		Component comp = resolveComponentFromHTML5Drop(event);
		YEmbeddable yComp = (YEmbeddable) associations
				.getModelElement(comp);
		
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	/**
	 * Drops elements from say the definition tree without creating blindly an
	 * element. This drop handler needs to decide, which control must be created
	 * depending on the data which has been dropped.
	 * 
	 * @see com.vaadin.event.dd.DropHandler#drop(com.vaadin.event.dd.DragAndDropEvent)
	 */
	@Override
	public void drop(DragAndDropEvent event) {
		DDHorizontalLayout.HorizontalLayoutTargetDetails details = (DDHorizontalLayout.HorizontalLayoutTargetDetails) event
				.getTargetDetails();
		
		// Only data-bound transfers take the model-building path. One whose item id is not a
		// JvmTypeProperties.Info does nothing and does not reach the superclass.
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

	protected void addElementByType(DragAndDropEvent event, DDHorizontalLayout.HorizontalLayoutTargetDetails details, JvmTypeProperties.Info info) {
		// Nothing is added when the property has no type or the factory returns no result.
		if(info.getType() == null) return;
		// The factory chooses the control for the property's type, as on a vertical layout.
		IECViewEmbeddableFactory.Result result = createEmbeddable(info);
		if(result == null) return;
		
		YEmbeddable yComp = result.getEmbeddable();
		// The raw over index is passed on, and addComponent applies the CENTER/RIGHT shift once.
		int index = details.getOverIndex();
		addComponent(event, yComp, index, result.getBindings());
	}
	
	protected void addComponent(DragAndDropEvent event, YEmbeddable yComp, int idx, List<YBinding> bindings) {
		DDHorizontalLayout.HorizontalLayoutTargetDetails details = (DDHorizontalLayout.HorizontalLayoutTargetDetails) event
				.getTargetDetails();
		AbstractOrderedLayout horizontal = (AbstractOrderedLayout) details
				.getTarget();
		YLayout yLayout = (YLayout) associations.getModelElement(horizontal);

		// a drop on the center or right side inserts after the component
		HorizontalDropLocation loc = details.getDropLocation();
		if (loc == HorizontalDropLocation.CENTER || loc == HorizontalDropLocation.RIGHT) {
			idx++;
		}

		// This overload also hands over the bindings created with the new element. The move paths
		// pass none.
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx, bindings);
	}
	
	protected IECViewEmbeddableFactory.Result createEmbeddable(JvmTypeProperties.Info info){
		// Subclasses can override this to build the element another way. The factory receives null
		// as its second argument.
		return embeddableFactory.createEmbeddable(info, null);
	}

	@Override
	public Class<? extends HasComponents> getTargetLayoutType() {
		return HorizontalLayout.class;
	}

}
