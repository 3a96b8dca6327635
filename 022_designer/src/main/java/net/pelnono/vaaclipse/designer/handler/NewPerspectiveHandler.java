/*
 * Menu handler that, in design mode only, opens a modal 500 by 500 pixel dialog whose body comes
 * from a PerspectiveDialogContent built by dependency injection. The handler sets up only the
 * dialog's frame, caption, icon and OK and Cancel buttons; the two option ids are constants of
 * PerspectiveDialogContent. The Eclipse context supplies both the injected content and the Vaadin
 * UI that the dialog opens on.
 */
package net.pelnono.vaaclipse.designer.handler;

import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.UI;

import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.dialog.PerspectiveDialogContent;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.osbp.ui.api.menu.IMenuItemHandler;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class NewPerspectiveHandler implements IMenuItemHandler {

	@Inject
	private IEclipseContext eclipseContext;
	@Inject
	private IModelingContext modelingContext;

	/**
	 * Opens the perspective dialog without a current perspective, so accepting it creates a new
	 * one from the chosen layout.
	 */
	@Execute
	public void execute(Object item) {
		OptionDialog dlg = new OptionDialog();

		dlg.setOptionButtonsAlignment(OptionDialog.OptionsAlign.RIGHT);
		dlg.setOptionButtonsWidth(80f, Sizeable.Unit.PIXELS);
		dlg.setWidth("500px");
		dlg.setHeight("500px");
		dlg.setModal(true);
		dlg.setCaption("New perspective");
		dlg.setIcon(new ThemeResource("../base/favicon.ico"));

		// Made through ContextInjectionFactory, so its injected fields are filled from the same
		// context as this handler.
		PerspectiveDialogContent componentProvider = ContextInjectionFactory.make(PerspectiveDialogContent.class,
				eclipseContext);
		dlg.setComponentProvider(componentProvider);

		dlg.addOption(PerspectiveDialogContent.OPTION_OK, "OK");
		dlg.addOption(PerspectiveDialogContent.OPTION_CANCEL, "Cancel");
		// The dialog is shown on the Vaadin UI stored in the context under UI.class.
		dlg.open(eclipseContext.get(UI.class));
	}

	/**
	 * Enabled only in design mode.
	 */
	@CanExecute
	public boolean canExecute() {
		return modelingContext.isDesignMode();
	}
}
