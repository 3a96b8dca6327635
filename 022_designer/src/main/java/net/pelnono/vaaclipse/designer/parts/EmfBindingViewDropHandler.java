package net.pelnono.vaaclipse.designer.parts;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Tree;

import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.dialog.ECViewBindingDialog;
import net.pelnono.vaaclipse.designer.dialog.ECViewChangeBindingDialogContent;
import net.pelnono.vaadin.designer.util.BindingUtil;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingUpdateStrategy;
import org.eclipse.osbp.ecview.core.common.model.binding.YListBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YListBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlot;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.vaaclipse.publicapi.events.IWidgetModelAssociations;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;
import org.eclipse.osbp.vaadin.emf.data.fields.EStructuralFeatureComboBox;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class EmfBindingViewDropHandler. This class handles drops to the
 * binding view.
 */
public class EmfBindingViewDropHandler implements DropHandler {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(EmfBindingViewDropHandler.class);

	/** The context. */
	@Inject
	IEclipseContext context;

	/** The modeling context. */
	@Inject
	IModelingContext modelingContext;

	/** The associations. */
	@Inject
	IWidgetModelAssociations associations;

	/** The bundle space. */
	@Inject
	IBundleSpace bundleSpace;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.vaadin.event.dd.DropHandler#getAcceptCriterion()
	 */
	@Override
	public AcceptCriterion getAcceptCriterion() {
		return AcceptAll.get();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.vaadin.event.dd.DropHandler#drop(com.vaadin.event.dd.
	 * DragAndDropEvent)
	 */
	@Override
	public void drop(DragAndDropEvent event) {
		// The target details are cast to tree details unchecked, so this handler must only be
		// attached to a Tree; any other target throws ClassCastException.
		Tree.TreeTargetDetails target = (Tree.TreeTargetDetails) event.getTargetDetails();

		// this is the item id where we drop on
		EObject targetItemId = (EObject) target.getItemIdOver();
		// Only binding endpoints can receive a drop; dropping on the binding itself or on empty
		// space is ignored.
		if (targetItemId == null || !(targetItemId instanceof YBindingEndpoint)) {
			return;
		}

		// the drop is data bound
		if (event.getTransferable() instanceof DataBoundTransferable) {
			DataBoundTransferable t = (DataBoundTransferable) event.getTransferable();

			// get the source item id which is an instance of
			// Info.
			Object sourceItemId = t.getData("itemId");
			if (sourceItemId == null) {
				return;
			}

			// just make sure it is the Info, otherwise we just return
			if (sourceItemId instanceof JvmTypeProperties.Info) {
				JvmTypeProperties.Info info = (JvmTypeProperties.Info) sourceItemId;
				// The root of the dragged property decides the kind of update: bean slot
				// properties and element features go through different BindingUtil calls.
				if (info.getRoot() instanceof YBeanSlot) {
					dropBeanSlotProperty(targetItemId, sourceItemId);
				} else if (info.getRoot() instanceof YElement) {
					dropElementFeature(targetItemId, sourceItemId);
				}
			}
		}

		// or the drop is layout bound, so we drop a YElement
		// here
		else if (event.getTransferable() instanceof LayoutBoundTransferable) {
			dropYEmbeddable(event, targetItemId);
		}
	}

	/**
	 * Drop embedded Y-Model element to binding.
	 *
	 * @param event
	 *            the event
	 * @param targetItemId
	 *            the target item id
	 */
	protected void dropYEmbeddable(DragAndDropEvent event, EObject targetItemId) {
		if (!(targetItemId instanceof YBindingEndpoint)) {
			return;
		}

		LayoutBoundTransferable t = (LayoutBoundTransferable) event.getTransferable();
		Component component = t.getComponent();
		if (component == null) {
			return;
		}

		YBindingEndpoint oldEndpoint = (YBindingEndpoint) targetItemId;
		// The endpoint's container is cast unchecked to YBinding, so every endpoint shown in the
		// tree must sit inside a binding.
		YBinding binding = (YBinding) targetItemId.eContainer();
		// Only components that the associations map to a YEmbeddable open the dialog; any other
		// dropped component is ignored without feedback.
		final YElement toBeBoundElement = (YElement) associations.getElement(component);
		if (toBeBoundElement instanceof YEmbeddable) {
			final boolean isListBinding = binding instanceof YListBinding;
			ECViewBindingDialog.openChangeBindingReplace(toBeBoundElement, oldEndpoint, context,
					new EStructuralFeatureComboBox.Filter() {
				public boolean matches(EStructuralFeature feature) {
					// The offered features must match the binding's cardinality: list bindings
					// take many-valued features and value bindings take single-valued ones.
					return isListBinding ? feature.isMany() : !feature.isMany();
				}
			}, new ECViewChangeBindingDialogContent.Callback() {

				@Override
				public void update(YElement target, YBindingEndpoint oldEndpoint, JvmTypeProperties.Info info,
						YBindingUpdateStrategy strategy) {
					// The dialog calls back here only when the user confirms; cancel leaves the
					// model unchanged.
					LOGGER.debug("Drops binding!");
					BindingUtil.updateBinding(modelingContext, bundleSpace, target, oldEndpoint, info, strategy);
				}

				@Override
				public void cancel() {
				}
			});
		}
	}

	/**
	 * Drop bean slot property.
	 *
	 * @param targetItemId
	 *            the target item id
	 * @param sourceItemId
	 *            the source item id
	 */
	protected void dropBeanSlotProperty(EObject targetItemId, Object sourceItemId) {
		JvmTypeProperties.Info info = (JvmTypeProperties.Info) sourceItemId;

		// there are different cases here to deal with
		// First case, the target is a list binding endpoint
		// second case, the target is a value binding endpoint
		if (targetItemId instanceof YListBindingEndpoint) {

			// ensure it is a many feature
			if (!info.isMany()) {
				Notification.show("Only Zero-To-Many features are allowed for this target!",
						Notification.Type.ERROR_MESSAGE);
				return;
			}

			YListBindingEndpoint ep = (YListBindingEndpoint) targetItemId;
			BindingUtil.updateBeanSlotListBinding(modelingContext, info, ep);
		} else if (targetItemId instanceof YValueBindingEndpoint) {
			// ensure it is not a many feature
			if (info.isMany()) {
				Notification.show("Only Zero-To-One features are allowed for this target!",
						Notification.Type.ERROR_MESSAGE);
				return;
			}

			YValueBindingEndpoint ep = (YValueBindingEndpoint) targetItemId;
			BindingUtil.updateBeanSlotValueBinding(modelingContext, info, ep);
		}
	}

	/**
	 * Drop element feature.
	 *
	 * @param targetItemId
	 *            the target item id
	 * @param sourceItemId
	 *            the source item id
	 */
	protected void dropElementFeature(EObject targetItemId, Object sourceItemId) {
		JvmTypeProperties.Info info = (JvmTypeProperties.Info) sourceItemId;

		// there are different cases here to deal with
		// First case, the target is a list binding endpoint
		// second case, the target is a value binding endpoint
		if (targetItemId instanceof YListBindingEndpoint) {

			// ensure it is a many feature
			if (!info.isMany()) {
				Notification.show("Only Zero-To-Many features are allowed for this target!",
						Notification.Type.ERROR_MESSAGE);
				return;
			}

			YListBindingEndpoint ep = (YListBindingEndpoint) targetItemId;
			BindingUtil.updateElementListBinding(modelingContext, bundleSpace, info, ep);
		} else if (targetItemId instanceof YValueBindingEndpoint) {
			// ensure it is not a many feature
			if (info.isMany()) {
				Notification.show("Only Zero-To-One features are allowed for this target!",
						Notification.Type.ERROR_MESSAGE);
				return;
			}

			YValueBindingEndpoint ep = (YValueBindingEndpoint) targetItemId;
			BindingUtil.updateElementValueBinding(modelingContext, bundleSpace, info, ep);
		}
	}

}
