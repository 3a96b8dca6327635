/*
 * Turns drops onto a grid layout into ECView model commands. The target position comes from the
 * model index of the component under the pointer, adjusted by the horizontal drop location, not
 * from an over index. Reordering, drops from another layout and drops of new elements all use the
 * same LEFT/RIGHT/CENTER rule. Each one clears the grid's cell styles on the model layout before
 * calling CommandUtil.executeAddAndMove. drop routes data-bound transfers of a
 * JvmTypeProperties.Info to addElementByType, which builds the element and its bindings through
 * the embeddable factory. Other transferables go to the superclass drop.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.shared.ui.dd.HorizontalDropLocation;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HasComponents;

import fi.jasoft.dragdroplayouts.DDGridLayout;
import fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.services.IWidgetAssocationsService;
import org.eclipse.osbp.ecview.core.extension.model.extension.YGridLayout;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;

@SuppressWarnings("restriction")
public class GridLayoutDropHandler extends AbstractDefaultLayoutDropHandler {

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
	 * Instantiates a new grid layout drop handler.
	 */
	public GridLayoutDropHandler(IViewContext viewContext) {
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
		final DDGridLayout.GridLayoutTargetDetails details = (DDGridLayout.GridLayoutTargetDetails) event
				.getTargetDetails();

		final DDGridLayout layout = (DDGridLayout) details.getTarget();

		Component over = details.getOverComponent();

		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();
		Component comp = transferable.getComponent();
		
		YGridLayout yLayout = (YGridLayout) associations.getModelElement(layout);
		YEmbeddable yOver = (YEmbeddable) associations.getModelElement(over);
		YEmbeddable yComp = (YEmbeddable) associations.getModelElement(comp);

		HorizontalDropLocation xLoc = details.getHorizontalDropLocation();
		// indexOf gives -1 when the over element is not among the layout's elements. Then LEFT
		// leaves -1, RIGHT gives 0, and CENTER gives 0 when the grid has at least one column.
		int newIndex = yLayout.getElements().indexOf(yOver);
		// The position is bounded by the element count under RIGHT and by the column count under
		// CENTER. For example, with 3 columns an element at index 3 dropped RIGHT becomes 4, and
		// under CENTER it becomes 2.
		switch (xLoc) {
		// LEFT steps one slot back from the over element but never below 0, so over 2 gives 1 and
		// over 0 stays 0.
		case LEFT:
			if (newIndex > 0) {
				newIndex--;
			}
			break;
		case RIGHT:
			// The bound only holds back the increment. An index already at the element count is
			// passed on unchanged.
			if (newIndex < yLayout.getElements().size()) {
				newIndex++;
			}
			break;
		case CENTER:
			if (newIndex < layout.getColumns()) {
				newIndex++;
			} else if (newIndex > 0) {
				newIndex--;
			}
			break;
		default:
			break;

		}
		
		// reset the cell styles
		yLayout.getCellStyles().clear();

		// The cell styles are cleared directly on the model layout, outside the command. This
		// happens before the move is executed.
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, newIndex);
	}

	/**
	 * @see fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler#handleDropFromLayout(com.vaadin.event.dd.DragAndDropEvent)
	 */
	@Override
	protected void handleDropFromLayout(DragAndDropEvent event) {
		LayoutBoundTransferable transferable = (LayoutBoundTransferable) event
				.getTransferable();

		DDGridLayout.GridLayoutTargetDetails details = (DDGridLayout.GridLayoutTargetDetails) event
				.getTargetDetails();
		final DDGridLayout layout = (DDGridLayout) details.getTarget();
		Component comp = transferable.getComponent();
		Component over = details.getOverComponent();

		YGridLayout yLayout = (YGridLayout) associations.getModelElement(layout);
		YEmbeddable yComp = (YEmbeddable) associations.getModelElement(comp);
		YEmbeddable yOver = (YEmbeddable) associations.getModelElement(over);

		HorizontalDropLocation xLoc = details.getHorizontalDropLocation();
		// The index rule is the same as for reordering: the over element's model index, shifted by
		// the horizontal location, with no slot subtracted for the dragged element.
		int newIndex = yLayout.getElements().indexOf(yOver);
		switch (xLoc) {
		case LEFT:
			if (newIndex > 0) {
				newIndex--;
			}
			break;
		case RIGHT:
			if (newIndex < yLayout.getElements().size()) {
				newIndex++;
			}
			break;
		case CENTER:
			if (newIndex < layout.getColumns()) {
				newIndex++;
			} else if (newIndex > 0) {
				newIndex--;
			}
			break;
		default:
			break;

		}

		// reset the cell styles
		yLayout.getCellStyles().clear();

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, newIndex);
	}

	/**
	 * @see fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler#handleHTML5Drop(com.vaadin.event.dd.DragAndDropEvent)
	 */
	@Override
	protected void handleHTML5Drop(DragAndDropEvent event) {
		throw new UnsupportedOperationException("Not supported yet");
	}

	/**
	 * Adds the component to the target grid layout.
	 *
	 * @param event
	 *            the drag and drop event
	 * @param yComp
	 *            the {@link YEmbeddable}
	 * @param index
	 *            the index
	 */
	protected void addComponent(DragAndDropEvent event, YEmbeddable yComp, int index) {
		// The index is used as given, with no drop-location shift and no bindings. Only the cell
		// styles are cleared first.
		DDGridLayout.GridLayoutTargetDetails details = (DDGridLayout.GridLayoutTargetDetails) event
				.getTargetDetails();
		final DDGridLayout layout = (DDGridLayout) details.getTarget();
		YGridLayout yLayout = (YGridLayout) associations.getModelElement(layout);

		// reset the cell styles
		yLayout.getCellStyles().clear();

		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, index);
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
		DDGridLayout.GridLayoutTargetDetails details = (DDGridLayout.GridLayoutTargetDetails) event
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

	protected void addElementByType(DragAndDropEvent event, DDGridLayout.GridLayoutTargetDetails details, JvmTypeProperties.Info info) {
		// get the element from the factory
		IECViewEmbeddableFactory.Result result = createEmbeddable(info);
		// A null factory result ends the drop before any layout lookup. Unlike the form and
		// horizontal handlers, a null property type is passed to the factory as it is.
		if(result == null) return;
		YEmbeddable yComp = result.getEmbeddable();

		final DDGridLayout layout = (DDGridLayout) details.getTarget();
		Component over = details.getOverComponent();
		YGridLayout yLayout = (YGridLayout) associations.getModelElement(layout);
		YEmbeddable yOver = (YEmbeddable) associations.getModelElement(over);

		HorizontalDropLocation xLoc;
		// If reading the horizontal drop location throws a NullPointerException, the drop is
		// placed as on the CENTER of the over component.
		try {
			xLoc = details.getHorizontalDropLocation();
		} catch (NullPointerException ex) {
			xLoc = HorizontalDropLocation.CENTER;
		}
		// Example with 4 columns: over index 5 at CENTER is not below 4, so it steps back to 4,
		// while over index 2 at CENTER becomes 3.
		int newIndex = yLayout.getElements().indexOf(yOver);
		switch (xLoc) {
		case LEFT:
			if (newIndex > 0) {
				newIndex--;
			}
			break;
		case RIGHT:
			if (newIndex < yLayout.getElements().size()) {
				newIndex++;
			}
			break;
		case CENTER:
			if (newIndex < layout.getColumns()) {
				newIndex++;
			} else if (newIndex > 0) {
				newIndex--;
			}
			break;
		default:
			break;

		}

		// reset the cell styles
		yLayout.getCellStyles().clear();

		// This call also passes the bindings built with the new element. The move paths pass none.
		CommandUtil.executeAddAndMove(modelingContext, yLayout, yComp, newIndex, result.getBindings());
	}
	
	protected IECViewEmbeddableFactory.Result createEmbeddable(JvmTypeProperties.Info info){
		// Subclasses can override this to build the element another way. The factory receives null
		// as its second argument.
		return embeddableFactory.createEmbeddable(info, null);
	}
	
	/**
	 * @see fi.jasoft.dragdroplayouts.drophandlers.AbstractDefaultLayoutDropHandler#getAcceptCriterion()
	 */
	@Override
	public AcceptCriterion getAcceptCriterion() {
		// Every drag is accepted. What a drop does is decided in drop by the transferable's type.
		return AcceptAll.get();
	}
	
	@Override
	public Class<? extends HasComponents> getTargetLayoutType() {
		return GridLayout.class;
	}

}
