/*
 * Static helpers that open the modal binding dialogs and remove a binding. Each open method builds
 * a 500 by 500 pixel option dialog and creates its content through Eclipse context injection, so
 * the content's fields are injected and its init runs. It then hands the content the callback and
 * input, registers OK and Cancel under the content's option ids and opens the dialog on the
 * context's UI. Removal goes through the modeling context's command stack.
 */
package net.pelnono.vaaclipse.designer.dialog;

import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.fields.EStructuralFeatureComboBox;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class ECViewBindingDialog {

	public static OptionDialog openAddBinding(YElement rootElement, IEclipseContext context,
			EStructuralFeatureComboBox.Filter filter, ECViewAddBindingDialogContent.Callback callback) {
		final OptionDialog dlg = new OptionDialog();
		dlg.setOptionButtonsAlignment(OptionDialog.OptionsAlign.RIGHT);
		dlg.setOptionButtonsWidth(80, Sizeable.Unit.PIXELS);
		dlg.setWidth("500px");
		dlg.setHeight("500px");
		dlg.setModal(true);
		dlg.setCaption("Select feature");
		dlg.setIcon(new ThemeResource("../base/favicon.ico"));
		// The callback and element are set after make, because setCurrentElement writes into
		// fields that init builds during injection.
		ECViewAddBindingDialogContent componentProvider = ContextInjectionFactory.make(ECViewAddBindingDialogContent.class, context);
		componentProvider.setCallback(callback);
		componentProvider.setCurrentElement(rootElement, filter);
		dlg.setComponentProvider(componentProvider);
		dlg.addOption(ECViewAddBindingDialogContent.OPTION_OK, "OK");
		dlg.addOption(ECViewAddBindingDialogContent.OPTION_CANCEL, "Cancel");

		// The UI comes from the context; the dialog is returned so that the caller holds a
		// reference to it.
		dlg.open(context.get(UI.class));
		return dlg;
	}

	public static OptionDialog openChangeBinding(YBindingEndpoint oldEndpoint, IEclipseContext context,
			EStructuralFeatureComboBox.Filter filter, ECViewChangeBindingDialogContent.Callback callback) {

		final OptionDialog dlg = new OptionDialog();
		dlg.setOptionButtonsAlignment(OptionDialog.OptionsAlign.RIGHT);
		dlg.setOptionButtonsWidth(80, Sizeable.Unit.PIXELS);
		dlg.setWidth("500px");
		dlg.setHeight("500px");
		dlg.setModal(true);
		dlg.setCaption("Update binding");
		dlg.setIcon(new ThemeResource("../base/favicon.ico"));
		// Any IllegalArgumentException in this block, such as from setting the input, skips open.
		// The message is shown as an error notification, and the caller gets back a dialog that
		// was never opened.
		try {
			ECViewChangeBindingDialogContent componentProvider = ContextInjectionFactory
					.make(ECViewChangeBindingDialogContent.class, context);
			componentProvider.setCallback(callback);
			componentProvider.setInputForExisting(oldEndpoint, filter);
			dlg.setComponentProvider(componentProvider);
			// These are the option ids the content receives for OK and Cancel.
			dlg.addOption(ECViewChangeBindingDialogContent.OPTION_OK, "OK");
			dlg.addOption(ECViewChangeBindingDialogContent.OPTION_CANCEL, "Cancel");

			dlg.open(context.get(UI.class));
		} catch (IllegalArgumentException e) {
			Notification.show(e.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
		return dlg;
	}

	public static OptionDialog openChangeBindingReplace(YElement toBeBoundElement, YBindingEndpoint oldEndpoint,
			IEclipseContext context, EStructuralFeatureComboBox.Filter filter,
			ECViewChangeBindingDialogContent.Callback callback) {

		final OptionDialog dlg = new OptionDialog();
		dlg.setOptionButtonsAlignment(OptionDialog.OptionsAlign.RIGHT);
		dlg.setOptionButtonsWidth(80, Sizeable.Unit.PIXELS);
		dlg.setWidth("500px");
		dlg.setHeight("500px");
		dlg.setModal(true);
		dlg.setCaption("Update binding");
		dlg.setIcon(new ThemeResource("../base/favicon.ico"));

		try {
			ECViewChangeBindingDialogContent componentProvider = ContextInjectionFactory
					.make(ECViewChangeBindingDialogContent.class, context);
			componentProvider.setCallback(callback);

			// Same flow as openChangeBinding, but the content also receives the element to be
			// bound alongside the old endpoint.
			componentProvider.setInputForDrop(toBeBoundElement, oldEndpoint, filter);
			dlg.setComponentProvider(componentProvider);
			dlg.addOption(ECViewChangeBindingDialogContent.OPTION_OK, "OK");
			dlg.addOption(ECViewChangeBindingDialogContent.OPTION_CANCEL, "Cancel");

			dlg.open(context.get(UI.class));
		} catch (IllegalArgumentException e) {
			Notification.show(e.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
		return dlg;
	}

	public static void removeBinding(YBinding binding, IModelingContext modelingContext) {
		// RemoveCommand.create builds an EMF remove command for the binding in the editing domain.
		// The cast to AbstractCommand lets it carry a label, and executing it on the command stack
		// keeps the removal in the stack's history.
		AbstractCommand command = (AbstractCommand) RemoveCommand.create(modelingContext.getEditingDomain(), binding);
		command.setLabel("Remove binding");
		modelingContext.getCommandStack().execute(command);
	}

}
