/*
 * Creates and edits ECView binding model objects in a view's binding set, and runs every add and
 * update as an EMF command on the modeling context's command stack. addBinding picks the list or
 * value path from info.isMany(). Each path builds a binding with a no-op model endpoint and a
 * target endpoint that points at a property path of the target element, then adds it to the view's
 * binding set. The update methods swap an existing endpoint inside its binding for a new
 * ECView-model or bean-slot endpoint and set that side's update strategy in one compound command.
 * validateTypes checks that a new endpoint has the same list or value kind as the endpoint
 * opposite it.
 */
package net.pelnono.vaadin.designer.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.osbp.ecview.core.common.model.binding.BindingFactory;
import org.eclipse.osbp.ecview.core.common.model.binding.BindingPackage;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingSet;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingUpdateStrategy;
import org.eclipse.osbp.ecview.core.common.model.binding.YECViewModelListBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YECViewModelValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YListBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YListBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlot;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlotListBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlotValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.util.emf.ModelUtil;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.runtime.common.validation.Status;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties.Info;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BindingUtil {

	/**
	 * Used to report classes that cannot be loaded from the bundle space, and to report update
	 * requests whose list or value kind does not match the old endpoint.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(BindingUtil.class);

	/**
	 * Dispatches on info.isMany(): a many-valued info gives a list binding, any other gives a
	 * value binding. info is dereferenced before the helpers' null checks, so a null info throws a
	 * NullPointerException here rather than being ignored.
	 */
	public static void addBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, YElement target,
			Info info, YBindingUpdateStrategy strategy) {
		if (info.isMany()) {
			addListBinding(modelingContext, bundleSpace, target, info, strategy);
		} else {
			addValueBinding(modelingContext, bundleSpace, target, info, strategy);
		}
	}

	protected static void addListBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, YElement target,
			Info info, YBindingUpdateStrategy strategy) {

		// A null target or info returns quietly and adds nothing to the binding set.
		if (target == null || info == null) {
			return;
		}
		// we must set a ui binding
		YView view = ModelUtil.getView(target);
		// The binding set is fetched or created by a direct call on the view, not through a
		// command; only the later add of the binding goes on the command stack.
		YBindingSet bindingSet = view.getOrCreateBindingSet();

		// create the binding
		YListBinding listBinding = BindingFactory.eINSTANCE.createYListBinding();

		// set a no-op model endpoint
		listBinding.setModelEndpoint(BindingFactory.eINSTANCE.createYNoOpListBindingEndpoint());

		// The target endpoint stores the namespace URI of the EPackage that defines the target's
		// EClass, along with the loaded type, its qualified name and the property path from info.
		YECViewModelListBindingEndpoint targetEP = BindingFactory.eINSTANCE.createYECViewModelListBindingEndpoint();
		targetEP.setEmfNsURI(target.eClass().getEPackage().getNsURI());
		// If the class cannot be loaded, the exception is only logged. The endpoint then has no
		// loaded type but still gets the qualified name below, and the binding is still added.
		try {
			targetEP.setType(bundleSpace.forName(info.getType().getQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		targetEP.setTypeQualifiedName(info.getType().getQualifiedName());
		targetEP.setPropertyPath(info.getAttributePath());
		targetEP.setElement(target);
		listBinding.setTargetEndpoint(targetEP);
		// Only the model-to-target strategy is set here; the target-to-model strategy keeps
		// whatever value the factory gave the new binding.
		listBinding.setModelToTargetStrategy(strategy);

		// add the binding
		AbstractCommand command = (AbstractCommand) AddCommand.create(modelingContext.getEditingDomain(), bindingSet,
				BindingPackage.Literals.YBINDING_SET__BINDINGS, listBinding);
		// AddCommand.create returns a plain Command; the cast to AbstractCommand is what allows
		// the label to be set. Running it on the command stack, rather than adding to the list
		// directly, makes the add undoable.
		command.setLabel("Add list binding");
		modelingContext.getCommandStack().execute(command);
	}

	protected static void addValueBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, YElement target,
			Info info, YBindingUpdateStrategy strategy) {
		if (target == null || info == null) {
			return;
		}
		// we must set a ui binding
		YView view = ModelUtil.getView(target);
		YBindingSet bindingSet = view.getOrCreateBindingSet();

		// create the binding
		YValueBinding valueBinding = BindingFactory.eINSTANCE.createYValueBinding();

		// set a no-op model endpoint
		valueBinding.setModelEndpoint(BindingFactory.eINSTANCE.createYNoOpValueBindingEndpoint());

		// Same steps as the list path, but with the value-binding types for the binding, the no-op
		// model endpoint and the target endpoint.
		YECViewModelValueBindingEndpoint targetEP = BindingFactory.eINSTANCE
				.createYECViewModelValueBindingEndpoint();
		targetEP.setEmfNsURI(target.eClass().getEPackage().getNsURI());
		try {
			targetEP.setType(bundleSpace.forName(info.getType().getQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		targetEP.setTypeQualifiedName(info.getType().getQualifiedName());
		targetEP.setPropertyPath(info.getAttributePath());
		targetEP.setElement(target);
		valueBinding.setTargetEndpoint(targetEP);
		valueBinding.setModelToTargetStrategy(strategy);

		// add the binding
		AbstractCommand command = (AbstractCommand) AddCommand.create(modelingContext.getEditingDomain(), bindingSet,
				BindingPackage.Literals.YBINDING_SET__BINDINGS, valueBinding);
		command.setLabel("Add value binding");
		modelingContext.getCommandStack().execute(command);
	}

	/**
	 * The kind of the old endpoint decides the path, and info.isMany() must agree with it. A list
	 * endpoint with a single-valued info, or a non-list endpoint with a many-valued info, is
	 * logged and rejected with IllegalArgumentException. Any endpoint that is not a list endpoint
	 * is cast to YValueBindingEndpoint. A null endpoint therefore reaches updateValueBinding,
	 * which returns early.
	 */
	public static void updateBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, YElement target,
			YBindingEndpoint oldEndpoint, Info info, YBindingUpdateStrategy strategy) {
		if (oldEndpoint instanceof YListBindingEndpoint) {
			if (!(info.isMany())) {
				LOGGER.error("Can not update binding!");
				throw new IllegalArgumentException("Can not update binding!");
			} else {
				updateListBinding(modelingContext, bundleSpace, target, (YListBindingEndpoint) oldEndpoint, info, strategy);
			}
		} else {
			if (info.isMany()) {
				LOGGER.error("Can not update binding!");
				throw new IllegalArgumentException("Can not update binding!");
			} else {
				updateValueBinding(modelingContext, bundleSpace, target, (YValueBindingEndpoint) oldEndpoint, info, strategy);
			}
		}
	}

	protected static void updateListBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, YElement target,
			YListBindingEndpoint oldEndpoint, Info info, YBindingUpdateStrategy strategy) {

		// Returns without change when the old endpoint or info is null.
		if (oldEndpoint == null || info == null) {
			return;
		}
		// get the old binding
		YBinding valueBinding = oldEndpoint.getBinding();
		// The replacement endpoint takes its type name from the top parent of info, not from
		// info's own type as addListBinding does; the property path still comes from info.
		YECViewModelListBindingEndpoint newEndpoint = BindingFactory.eINSTANCE
				.createYECViewModelListBindingEndpoint();
		newEndpoint.setEmfNsURI(target.eClass().getEPackage().getNsURI());
		newEndpoint.setTypeQualifiedName(info.getTopParent().getType().getQualifiedName());
		try {
			// The class is loaded from the qualified name just stored. A load failure is logged
			// and the endpoint is kept without a loaded type.
			newEndpoint.setType(bundleSpace.forName(newEndpoint.getTypeQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		newEndpoint.setPropertyPath(info.getAttributePath());
		newEndpoint.setElement(target);

		// The feature that holds the old endpoint shows whether it is the binding's model or
		// target endpoint. The new endpoint is set into that same feature, so it replaces the old
		// one in place.
		EStructuralFeature targetEpFeature = oldEndpoint.eContainingFeature();

		List<Command> commands = new ArrayList<>();
		Command command = SetCommand.create(modelingContext.getEditingDomain(), valueBinding, targetEpFeature,
				newEndpoint);
		commands.add(command);

		// finally we update the strategies
		boolean isModel = targetEpFeature == BindingPackage.Literals.YLIST_BINDING__MODEL_ENDPOINT;
		// The strategy goes to the side that data flows into at the replaced endpoint. If the old
		// endpoint was the list binding's model endpoint, target-to-model is set; in every other
		// case, model-to-target is set.
		EAttribute attribute = isModel ? BindingPackage.Literals.YBINDING__TARGET_TO_MODEL_STRATEGY
				: BindingPackage.Literals.YBINDING__MODEL_TO_TARGET_STRATEGY;

		final Command usCommand = SetCommand.create(modelingContext.getEditingDomain(), valueBinding, attribute, strategy);
		commands.add(usCommand);

		// Wrapping both SetCommands makes the endpoint swap and the strategy change one undoable
		// step that runs in list order.
		CompoundCommand compoundCommand = new CompoundCommand("Update list binding endpoint", commands);
		modelingContext.getCommandStack().execute(compoundCommand);
	}

	protected static void updateValueBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, YElement target,
			YValueBindingEndpoint oldEndpoint, Info info, YBindingUpdateStrategy strategy) {

		// Here target is null-checked as well, together with the old endpoint and info, before any
		// of them is used.
		if (target == null || oldEndpoint == null || info == null) {
			return;
		}
		// get the old binding
		YBinding valueBinding = oldEndpoint.getBinding();
		YECViewModelValueBindingEndpoint newEndpoint = BindingFactory.eINSTANCE
				.createYECViewModelValueBindingEndpoint();
		newEndpoint.setEmfNsURI(target.eClass().getEPackage().getNsURI());
		// The endpoint type comes from the top parent of info, and the package URI comes from the
		// target element's class.
		newEndpoint.setTypeQualifiedName(info.getTopParent().getType().getQualifiedName());
		try {
			newEndpoint.setType(bundleSpace.forName(newEndpoint.getTypeQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		newEndpoint.setPropertyPath(info.getAttributePath());
		newEndpoint.setElement(target);

		EStructuralFeature targetEpFeature = oldEndpoint.eContainingFeature();

		List<Command> commands = new ArrayList<>();
		Command command = SetCommand.create(modelingContext.getEditingDomain(), valueBinding, targetEpFeature,
				newEndpoint);
		commands.add(command);

		// finally we update the strategies
		boolean isModel = targetEpFeature == BindingPackage.Literals.YVALUE_BINDING__MODEL_ENDPOINT;
		// The comparison uses the value-binding model-endpoint literal, which is the feature a
		// value binding's model endpoint is contained in.
		EAttribute attribute = isModel ? BindingPackage.Literals.YBINDING__TARGET_TO_MODEL_STRATEGY
				: BindingPackage.Literals.YBINDING__MODEL_TO_TARGET_STRATEGY;

		final Command usCommand = SetCommand.create(modelingContext.getEditingDomain(), valueBinding, attribute, strategy);
		commands.add(usCommand);

		CompoundCommand compoundCommand = new CompoundCommand("Update value binding endpoint", commands);
		modelingContext.getCommandStack().execute(compoundCommand);
	}

	/**
	 * Replaces the old endpoint with a bean-slot endpoint bound to info's root through info's
	 * attribute path. Nothing is null-checked, so a null endpoint or info throws. info.getRoot()
	 * must be a YBeanSlot, or the cast throws ClassCastException.
	 */
	public static void updateBeanSlotListBinding(IModelingContext modelingContext, Info info,
			YListBindingEndpoint oldEndpoint) {

		// get the old binding
		YBinding binding = oldEndpoint.getBinding();
		EStructuralFeature feature = oldEndpoint.eContainingFeature();

		// replace the old endpoint with a YBeanSlotListBindingEndpoint
		YBeanSlotListBindingEndpoint newEP = CoreModelFactory.eINSTANCE
				.createYBeanSlotListBindingEndpoint();
		newEP.setBeanSlot((YBeanSlot) info.getRoot());
		newEP.setAttributePath(info.getAttributePath());

		List<Command> commands = new ArrayList<>();
		Command command = SetCommand.create(modelingContext.getEditingDomain(), binding, feature, newEP);
		commands.add(command);

		// finally we update the strategies
		boolean isModel = feature == BindingPackage.Literals.YLIST_BINDING__MODEL_ENDPOINT;
		EAttribute attribute = isModel ? BindingPackage.Literals.YBINDING__TARGET_TO_MODEL_STRATEGY
				: BindingPackage.Literals.YBINDING__MODEL_TO_TARGET_STRATEGY;

		// The strategy is derived rather than passed in: a read-only info gives NEVER, anything
		// else gives UPDATE. For example, a read-only attribute that replaces the model endpoint
		// sets target-to-model to NEVER.
		final Command upSCommand = SetCommand.create(modelingContext.getEditingDomain(), binding, attribute,
				info.isReadonly() ? YBindingUpdateStrategy.NEVER : YBindingUpdateStrategy.UPDATE);
		// Inserting the strategy command at index 0 makes it run before the endpoint replacement
		// inside the compound command.
		commands.add(0, upSCommand);
		CompoundCommand compoundCommand = new CompoundCommand("Add list binding endpoint", commands);
		modelingContext.getCommandStack().execute(compoundCommand);
	}

	/**
	 * Value counterpart of updateBeanSlotListBinding. It needs the same YBeanSlot root, derives
	 * the strategy from read-only in the same way and runs the strategy command first.
	 */
	public static void updateBeanSlotValueBinding(IModelingContext modelingContext, Info info,
			YValueBindingEndpoint oldEndpoint) {

		// get the old binding
		YBinding binding = oldEndpoint.getBinding();
		EStructuralFeature feature = oldEndpoint.eContainingFeature();

		// replace the old endpoint with a YBeanSlotValueBindingEndpoint
		YBeanSlotValueBindingEndpoint newEP = CoreModelFactory.eINSTANCE
				.createYBeanSlotValueBindingEndpoint();
		// The cast requires info's root to be a YBeanSlot; any other root throws
		// ClassCastException before any command is built.
		newEP.setBeanSlot((YBeanSlot) info.getRoot());
		newEP.setAttributePath(info.getAttributePath());

		List<Command> commands = new ArrayList<>();
		Command command = SetCommand.create(modelingContext.getEditingDomain(), binding, feature, newEP);
		commands.add(command);

		// finally we update the strategies
		boolean isModel = feature == BindingPackage.Literals.YVALUE_BINDING__MODEL_ENDPOINT;
		EAttribute attribute = isModel ? BindingPackage.Literals.YBINDING__TARGET_TO_MODEL_STRATEGY
				: BindingPackage.Literals.YBINDING__MODEL_TO_TARGET_STRATEGY;

		final Command upSCommand = SetCommand.create(modelingContext.getEditingDomain(), binding, attribute,
				info.isReadonly() ? YBindingUpdateStrategy.NEVER : YBindingUpdateStrategy.UPDATE);
		commands.add(0, upSCommand);
		CompoundCommand compoundCommand = new CompoundCommand("Add value binding endpoint", commands);
		modelingContext.getCommandStack().execute(compoundCommand);
	}

	/**
	 * Replaces the old endpoint with an ECView-model list endpoint on the element that info's root
	 * must be. Unlike updateListBinding, the element comes from info rather than from a separate
	 * target, and no namespace URI is set on this endpoint.
	 */
	public static void updateElementListBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, Info info,
			YListBindingEndpoint oldEndpoint) {

		// get the old binding
		EStructuralFeature feature = oldEndpoint.eContainingFeature();
		YBinding binding = oldEndpoint.getBinding();

		// replace the old endpoint with a YECViewModelListBindingEndpoint
		YECViewModelListBindingEndpoint newEP = BindingFactory.eINSTANCE
				.createYECViewModelListBindingEndpoint();
		// info.getRoot() must be a YElement here, or the cast throws ClassCastException.
		newEP.setElement((YElement) info.getRoot());
		newEP.setTypeQualifiedName(info.getTopParent().getType().getQualifiedName());
		try {
			// A class that cannot be loaded is logged, and the endpoint keeps only its qualified
			// name.
			newEP.setType(bundleSpace.forName(newEP.getTypeQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		newEP.setPropertyPath(info.getAttributePath());

		List<Command> commands = new ArrayList<>();
		Command command = SetCommand.create(modelingContext.getEditingDomain(), binding, feature, newEP);
		commands.add(command);

		// finally we update the strategies
		boolean isModel = feature == BindingPackage.Literals.YLIST_BINDING__MODEL_ENDPOINT;
		EAttribute attribute = isModel ? BindingPackage.Literals.YBINDING__TARGET_TO_MODEL_STRATEGY
				: BindingPackage.Literals.YBINDING__MODEL_TO_TARGET_STRATEGY;

		// Read-only info gives NEVER and any other gives UPDATE; the strategy goes to
		// target-to-model only when the replaced endpoint was the model endpoint.
		final Command upSCommand = SetCommand.create(modelingContext.getEditingDomain(), binding, attribute,
				info.isReadonly() ? YBindingUpdateStrategy.NEVER : YBindingUpdateStrategy.UPDATE);
		// Placed first so the strategy is set before the endpoint swap when the compound command
		// runs.
		commands.add(0, upSCommand);
		CompoundCommand compoundCommand = new CompoundCommand("Add list binding endpoint", commands);
		modelingContext.getCommandStack().execute(compoundCommand);
	}

	/**
	 * Value counterpart of updateElementListBinding for the endpoint ep. It follows the same
	 * steps: root cast to YElement, type name from the top parent, strategy derived from read-only
	 * and run first.
	 */
	public static void updateElementValueBinding(IModelingContext modelingContext, IBundleSpace bundleSpace, Info info,
			YValueBindingEndpoint ep) {

		// get the old binding
		EStructuralFeature feature = ep.eContainingFeature();
		YBinding binding = ep.getBinding();

		// replace the old endpoint with a YECViewModelValueBindingEndpoint
		YECViewModelValueBindingEndpoint newEP = BindingFactory.eINSTANCE
				.createYECViewModelValueBindingEndpoint();
		newEP.setElement((YElement) info.getRoot());
		newEP.setTypeQualifiedName(info.getTopParent().getType().getQualifiedName());
		try {
			newEP.setType(bundleSpace.forName(newEP.getTypeQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		newEP.setPropertyPath(info.getAttributePath());

		List<Command> commands = new ArrayList<>();
		Command command = SetCommand.create(modelingContext.getEditingDomain(), binding, feature, newEP);
		commands.add(command);

		// finally we update the strategies
		boolean isModel = feature == BindingPackage.Literals.YVALUE_BINDING__MODEL_ENDPOINT;
		// Model-endpoint replacement sets target-to-model; a replaced target endpoint sets
		// model-to-target.
		EAttribute attribute = isModel ? BindingPackage.Literals.YBINDING__TARGET_TO_MODEL_STRATEGY
				: BindingPackage.Literals.YBINDING__MODEL_TO_TARGET_STRATEGY;

		final Command upSCommand = SetCommand.create(modelingContext.getEditingDomain(), binding, attribute,
				info.isReadonly() ? YBindingUpdateStrategy.NEVER : YBindingUpdateStrategy.UPDATE);
		commands.add(0, upSCommand);
		CompoundCommand compoundCommand = new CompoundCommand("Add value binding endpoint", commands);
		modelingContext.getCommandStack().execute(compoundCommand);
	}

	/**
	 * Returns an ERROR status when the new endpoint is null, or when its list or value kind
	 * differs from the opposite endpoint's kind. For example, a new value endpoint against an
	 * opposite list endpoint reports that a list endpoint is needed.
	 */
	public static IStatus validateTypes(YBindingEndpoint newEndpoint, YBindingEndpoint oppositeEndpoint) {
		if (newEndpoint == null) {
			return Status.createStatus("", BindingUtil.class, IStatus.Severity.ERROR, "New endpoint is null!");
		}
		if (newEndpoint instanceof YValueBindingEndpoint && oppositeEndpoint instanceof YListBindingEndpoint) {
			return Status.createStatus("", BindingUtil.class, IStatus.Severity.ERROR,
					"New endpoint needs to be a list binding endpoint!");
		}
		if (newEndpoint instanceof YListBindingEndpoint && oppositeEndpoint instanceof YValueBindingEndpoint) {
			return Status.createStatus("", BindingUtil.class, IStatus.Severity.ERROR,
					"New endpoint needs to be a value binding endpoint!");
		}

		// Also reached when the opposite endpoint is null or neither a list nor a value endpoint,
		// because both instanceof checks are then false.
		return IStatus.OK;
	}
}
