/*
 * Turns drops onto a form layout into changes of the ECView model rather than of the Vaadin
 * components. Each handler maps the target layout and the dragged component to their model
 * elements through the associations service. It then derives an insertion index from the over
 * index and the vertical drop location, and passes the move to CommandUtil.executeAddAndMove with
 * the modeling context. drop sends data-bound transfers whose item is a JvmTypeProperties.Info to
 * addElementByType, which asks the embeddable factory for a new element and its bindings and
 * inserts it through addComponent. Other transferables go to the superclass drop.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.event.dd.acceptcriteria.ClientSideCriterion;
import com.vaadin.event.dd.acceptcriteria.Or;
import com.vaadin.event.dd.acceptcriteria.TargetDetailIs;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HasComponents;

import fi.jasoft.dragdroplayouts.DDFormLayout;
import fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;
import fi.jasoft.dragdroplayouts.events.VerticalLocationIs;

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
public class FormLayoutDropHandler extends AbstractDefaultLayoutDropHandler {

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
	 * Instantiates a new form layout drop handler.
	 */
	public FormLayoutDropHandler(IViewContext viewContext) {
		// The constructor reads all three services from the view context by key: the association
		// service by its ID constant, the other two by their interface class name.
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
		DDFormLayout.FormLayoutTargetDetails details = (DDFormLayout.FormLayoutTargetDetails) event
				.getTargetDetails();

		AbstractOrderedLayout vertical = (AbstractOrderedLayout) details.getTarget();

		Component comp = transferable.getComponent();

		YLayout yLayout = (YLayout) associations.getModelElement(vertical);
		YEmbeddable yComp = (YEmbeddable) associations
				.getModelElement(comp);

		int idx = details.getOverIndex();
		int oldIndex = yLayout.getElements().indexOf(yComp);
		// oldIndex is the dragged element's current slot in the model list. A drop onto its own
		// slot returns without a command, whatever the drop location.
		if (idx == oldIndex) {
			return;
		}

		// The dragged element's old slot is removed before it is reinserted, so a higher over
		// index shifts down by one. The idx > 0 test keeps an index of 0 from going negative when
		// oldIndex is -1.
		if (idx > 0 && idx > oldIndex) {
			idx--;
		}

		VerticalDropLocation loc = details.getDropLocation();
		// MIDDLE and BOTTOM insert after the component under the pointer, and TOP keeps the index.
		// Example: from slot 1 over slot 3 at BOTTOM gives 3 - 1 + 1 = 3, and at TOP it gives 2.
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
			idx++;
		}

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	@Override
	protected void handleDropFromLayout(DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		DDFormLayout.FormLayoutTargetDetails details = (DDFormLayout.FormLayoutTargetDetails) event
				.getTargetDetails();

		AbstractOrderedLayout vertical = (AbstractOrderedLayout) details.getTarget();

		// No slot is subtracted here as in reordering. The over index only moves with the drop
		// location, so over 2 at BOTTOM gives 3.
		int idx = details.getOverIndex();

		Component comp = transferable.getComponent();
		YLayout yLayout = (YLayout) associations.getModelElement(vertical);
		YEmbeddable yComp = (YEmbeddable) associations
				.getModelElement(comp);

		// never move a parent into any child
		Component parent = vertical.getParent();
		// The walk climbs from the target's parent up to the root. If it meets the dragged
		// component, the target lies inside it, and the method returns with no command.
		while (parent != null) {
			if (parent == comp) {
				return;
			}

			parent = parent.getParent();
		}

		// assert the middle position goes below the middle of the component
		VerticalDropLocation loc = details.getDropLocation();
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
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
		DDFormLayout.FormLayoutTargetDetails details = (DDFormLayout.FormLayoutTargetDetails) event
				.getTargetDetails();
		AbstractOrderedLayout vertical = (AbstractOrderedLayout) details
				.getTarget();
		
		YLayout yLayout = (YLayout) associations.getModelElement(vertical);

		// The index is fixed before the component is known. resolveComponentFromHTML5Drop from the
		// superclass then supplies the component, and its model element is looked up like any
		// other.
		int idx = details.getOverIndex();

		// assert the middle position goes below the middle of the component
		VerticalDropLocation loc = details.getDropLocation();
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
			idx++;
		}

		// resolve the dropped component
		Component comp = resolveComponentFromHTML5Drop(event);
		YEmbeddable yComp = (YEmbeddable) associations
				.getModelElement(comp);
		
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx);
	}

	/**
	 * @see fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler#getAcceptCriterion()
	 */
	@Override
	public AcceptCriterion getAcceptCriterion() {
		// A drag matches if the target detail "to" equals "-1" or the vertical location is TOP or
		// BOTTOM.
		TargetDetailIs isOverEmptyLayout = new TargetDetailIs("to", "-1");
		return new Or(new ClientSideCriterion[] { isOverEmptyLayout, VerticalLocationIs.TOP,
				VerticalLocationIs.BOTTOM });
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
		DDFormLayout.FormLayoutTargetDetails details = (DDFormLayout.FormLayoutTargetDetails) event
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

	protected void addElementByType(DragAndDropEvent event, DDFormLayout.FormLayoutTargetDetails details, JvmTypeProperties.Info info) {
		// Nothing is added when the property has no type or the factory returns no result. The raw
		// over index is passed on, and addComponent applies the drop-location shift.
		if(info.getType() == null) return;
		IECViewEmbeddableFactory.Result result = createEmbeddable(info);
		if(result == null) return;
		
		YEmbeddable yComp = result.getEmbeddable();
		int index = details.getOverIndex();
		addComponent(event, yComp, index, result.getBindings());
	}

	protected void addComponent(DragAndDropEvent event, YEmbeddable yComp, int idx, List<YBinding> bindings) {
		DDFormLayout.FormLayoutTargetDetails details = (DDFormLayout.FormLayoutTargetDetails) event
				.getTargetDetails();
		AbstractOrderedLayout vertical = (AbstractOrderedLayout) details
				.getTarget();
		YLayout yLayout = (YLayout) associations.getModelElement(vertical);

		// assert the middle position goes below the middle of the component
		VerticalDropLocation loc = details.getDropLocation();
		if (loc == VerticalDropLocation.MIDDLE || loc == VerticalDropLocation.BOTTOM) {
			idx++;
		}

		// This overload also hands over the bindings created with the new element. The move paths
		// above pass none.
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, idx, bindings);
	}
	
	protected IECViewEmbeddableFactory.Result createEmbeddable(JvmTypeProperties.Info info){
		// Subclasses can override this to build the element another way. The factory receives null
		// as its second argument.
		return embeddableFactory.createEmbeddable(info, null);
	}
	
	@Override
	public Class<? extends HasComponents> getTargetLayoutType() {
		return FormLayout.class;
	}
}
