/*
 * Turns a drop on a layout into EMF commands on the layout's elements list and runs them on the
 * modeling context's command stack, so each change can be undone. Each overload chooses among
 * three cases. If the component is already in the layout, it is moved, by index or by pixel
 * position. If it has no container, it is added. If it sits in another container, it is removed
 * and added in one compound step. The nested add commands also put the given bindings into the
 * view's binding set on execute and redo, and take them out on undo.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelPackage;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.extension.model.extension.YAbsoluteLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YAbsoluteLayoutCellStyle;
import org.eclipse.osbp.ecview.core.util.emf.ModelUtil;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.commands.ChangeCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandUtil {
	private static Logger log = LoggerFactory.getLogger(CommandUtil.class.getName());

	public static void executeAddAndMove(IModelingContext modelingContext,
			final YLayout yLayout, final YEmbeddable yComp, int idx) {
		executeAddAndMove(modelingContext, yLayout, yComp, idx, null);
	}

	public static void executeAddAndMove(IModelingContext modelingContext,
			final YLayout yLayout, final YEmbeddable yComp, int idx, List<YBinding> yBindings) {
		// A null component produces no command; only the log entry records that the drop was
		// ignored.
		if(yComp==null) {
			log.error("executeAddAndMove yComp==NULL - ignored");
			return;
		}
		// Being in this layout's elements list selects a pure reorder; the component keeps its
		// container and bindings.
		if (yLayout.getElements().contains(yComp)) {
			Command moveCommand = null;
			// An index equal to size is out of range for a move, so it falls through to the last
			// position, which moves to the end.
			if (idx >= 0 && idx < yLayout.getElements().size())
				moveCommand = MoveCommand.create(
						modelingContext.getEditingDomain(), yLayout,
						CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
						idx);
			else
				moveCommand = MoveCommand.create(
						modelingContext.getEditingDomain(), yLayout,
						CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
						yLayout.getElements().size() - 1);
			// The command is only executed when EMF reports it executable; otherwise the drop
			// silently changes nothing.
			if (moveCommand.canExecute())
				modelingContext.getCommandStack().execute(moveCommand);
		} else if (yComp.eContainer() == null) {
			Command addCommand = null;
			// An index outside the list, such as the -1 a drop handler uses for "end", takes the
			// index-less add, which EMF's AddCommand appends at the end; e.g. with 3 elements, idx
			// 3 or -1 appends as the fourth.
			if (idx >= 0 && idx < yLayout.getElements().size())
				addCommand = new AddWithBindingsCommand(
						modelingContext.getEditingDomain(), yLayout,
						CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
						idx, yBindings);
			else
				addCommand = new AddWithBindingsCommand(
						modelingContext.getEditingDomain(), yLayout,
						CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
						yBindings);
			if (addCommand.canExecute())
				modelingContext.getCommandStack().execute(addCommand);
		} else {
			// The component still belongs to some other owner, so it is first detached from that
			// owner through the editing domain.
			Command removeCommand = RemoveCommand.create(
					modelingContext.getEditingDomain(), yComp);
			Command addCommand = null;
			if (idx >= 0 && idx < yLayout.getElements().size())
				addCommand = new AddWithBindingsCommand(
						modelingContext.getEditingDomain(), yLayout,
						CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
						idx, yBindings);
			else
				addCommand = new AddWithBindingsCommand(
						modelingContext.getEditingDomain(), yLayout,
						CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
						yBindings);
			// Remove and add are grouped so that one undo step reverts both, in reverse order; the
			// compound is executable only if its parts are.
			CompoundCommand command = new CompoundCommand();
			command.append(removeCommand);
			command.append(addCommand);
			if (command.canExecute())
				modelingContext.getCommandStack().execute(command);
		}

	}

	/**
	 * Absolute-layout variant: position comes from pixel offsets stored in the component's cell
	 * style instead of a list index, while the three cases match the index-based overload.
	 */
	public static void executeAddAndMove(IModelingContext modelingContext,
			final YAbsoluteLayout yLayout, final YEmbeddable yComp, int leftPixel, int topPixel, List<YBinding> yBindings) {
		if (yLayout.getElements().contains(yComp)) {
			Command moveCommand = null;
			// A pure reposition changes only the cell style's left and top values, wrapped in a
			// command on the layout's view so it goes through the command stack.
			moveCommand = new ChangeCommand("change position", yLayout.getView()) {
				
				@Override
				protected void doExecute() {
					YAbsoluteLayoutCellStyle cellStyle = yLayout.getCellStyle(yComp);
					cellStyle.setLeft(leftPixel);
					cellStyle.setTop(topPixel);
				}
			};
			if (moveCommand.canExecute())
				modelingContext.getCommandStack().execute(moveCommand);
		} else if (yComp.eContainer() == null) {
			Command addCommand = null;
			addCommand = new AddToAbsoulteLayoutWithBindingsCommand(
					modelingContext.getEditingDomain(), yLayout,
					CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
					leftPixel, topPixel,
					yBindings);
			if (addCommand.canExecute())
				modelingContext.getCommandStack().execute(addCommand);
		} else {
			Command removeCommand = RemoveCommand.create(
					modelingContext.getEditingDomain(), yComp);
			Command addCommand = null;
			addCommand = new AddToAbsoulteLayoutWithBindingsCommand(
					modelingContext.getEditingDomain(), yLayout,
					CoreModelPackage.Literals.YLAYOUT__ELEMENTS, yComp,
					leftPixel, topPixel,
					yBindings);
			CompoundCommand command = new CompoundCommand();
			command.append(removeCommand);
			command.append(addCommand);
			if (command.canExecute())
				modelingContext.getCommandStack().execute(command);
		}

	}

	/**
	 * AddCommand that also registers the dropped component's bindings with the view, keeping the
	 * element and its bindings in step across execute, undo and redo.
	 */
	private static class AddWithBindingsCommand extends AddCommand {

		private List<YBinding> bindings;
		private YView view;

		public AddWithBindingsCommand(EditingDomain domain, EObject owner,
				EStructuralFeature feature, Object value, int index, List<YBinding> bindings) {
			super(domain, owner, feature, value, index);
			this.bindings = bindings;
			YElement yElement = (YElement) owner;
			// The view is resolved when the command is built, so the owner must already belong to
			// a view context with an edit part; otherwise construction fails before anything runs.
			view = (YView) ModelUtil.getViewContext(yElement).getViewEditpart()
					.getModel();
		}

		public AddWithBindingsCommand(EditingDomain domain, EObject owner,
				EStructuralFeature feature, Object value, List<YBinding> bindings) {
			super(domain, owner, feature, value);
			this.bindings = bindings;
			YElement yElement = (YElement) owner;
			view = (YView) ModelUtil.getViewContext(yElement).getViewEditpart()
					.getModel();
		}

		@Override
		public void doExecute() {
			// The element is added first, then its bindings, so bindings are attached only once
			// the component is in the model.
			super.doExecute();
			if (bindings != null)
				view.getBindingSet().getBindings().addAll(bindings);
		}

		@Override
		public void doUndo() {
			// Undo runs in reverse order: bindings are removed before the element is taken out of
			// the layout.
			if (bindings != null)
				view.getBindingSet().getBindings().removeAll(bindings);
			super.doUndo();
		}

		@Override
		public void doRedo() {
			super.doRedo();
			if (bindings != null)
				view.getBindingSet().getBindings().addAll(bindings);
		}
	}

	/**
	 * Absolute-layout counterpart of the add-with-bindings command; it keeps the value and the
	 * pixel offsets so it can place the component once it has been added.
	 */
	private static class AddToAbsoulteLayoutWithBindingsCommand extends AddCommand {

		private List<YBinding> bindings;
		private YView view;
		private YEmbeddable value;
		private int leftPixel;
		private int topPixel;

		public AddToAbsoulteLayoutWithBindingsCommand(EditingDomain domain, YAbsoluteLayout owner,
				EStructuralFeature feature, YEmbeddable value, int leftPixel, int topPixel, List<YBinding> bindings) {
			super(domain, owner, feature, value);
			this.value = value;
			this.leftPixel = leftPixel;
			this.topPixel = topPixel;
			this.bindings = bindings;
			view = (YView) ModelUtil.getViewContext(owner).getViewEditpart()
					.getModel();
		}

		@Override
		public void doExecute() {
			super.doExecute();
			// The cell style is looked up only after the add, because the component belongs to the
			// layout from that point on.
			YAbsoluteLayoutCellStyle cellStyle = ((YAbsoluteLayout)getOwner()).getCellStyle(value);
			cellStyle.setLeft(leftPixel);
			cellStyle.setTop(topPixel);
			if (bindings != null)
				view.getBindingSet().getBindings().addAll(bindings);
		}

		@Override
		public void doUndo() {
			// Undo removes the bindings and then the element; it makes no change to the cell style
			// values.
			if (bindings != null)
				view.getBindingSet().getBindings().removeAll(bindings);
			super.doUndo();
		}

		@Override
		public void doRedo() {
			super.doRedo();
			if (bindings != null)
				view.getBindingSet().getBindings().addAll(bindings);
		}
	}

}
