/*
 * Menu handler, enabled in design mode, that exports the active perspective of the active window.
 * When a debugOwnerWorkspaceLocation URI is in the context, it opens a modal 300 by 400 pixel
 * dialog with OK and Cancel options. That dialog's ExportPerspectiveDialogContent receives the
 * label, the location and the perspective. Otherwise the perspective is saved directly through the
 * customized model resource handler. An IOException on either path ends up as an error
 * notification.
 */
package net.pelnono.vaaclipse.designer.handler;

import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import net.pelnono.vaaclipse.designer.dialog.ExportPerspectiveDialogContent;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osbp.ui.api.menu.IMenuItemHandler;
import org.eclipse.osbp.vaaclipse.addons.common.api.resource.ICustomizedModelResourceHandler;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class ExportPerspectiveHandler implements IMenuItemHandler {

	@Inject
	private EModelService modelService;
	
	@Inject
	private IEclipseContext eclipseContext;
	
	@Inject
	private IModelingContext modelingContext;
	
	@Inject
	private ICustomizedModelResourceHandler resourceHandler;
	
	/**
	 * Optional named injection that stays null when the context holds nothing under this name. A
	 * null value selects the direct save path in execute.
	 */
	@Inject
	@Named("debugOwnerWorkspaceLocation") @Optional
	private URI debugOwnerLocation;
	
	@Execute
	public void execute(Object item) {
		try {
			MWindow window = null;
			window = eclipseContext.getActive(MWindow.class);
			MPerspective perspective = modelService.getActivePerspective(window);
			
			if(debugOwnerLocation != null) {
				OptionDialog dlg = new OptionDialog();
				
				dlg.setOptionButtonsAlignment(OptionDialog.OptionsAlign.RIGHT);
				dlg.setOptionButtonsWidth(80f, Sizeable.Unit.PIXELS);
				dlg.setWidth("300px");
				dlg.setHeight("400px");
				dlg.setModal(true);
				dlg.setCaption("Download Perspective");
				dlg.setIcon(new ThemeResource("../base/favicon.ico"));
				
				ExportPerspectiveDialogContent componentProvider = ContextInjectionFactory.make(ExportPerspectiveDialogContent.class,
						eclipseContext);
				// The content receives its input before init is called, and both happen before it
				// is handed to the dialog.
				componentProvider.setInput(perspective.getLocalizedLabel(), debugOwnerLocation, perspective);
				componentProvider.init();
				dlg.setComponentProvider(componentProvider);
				dlg.addOption(ExportPerspectiveDialogContent.OPTION_OK, "OK");
				dlg.addOption(ExportPerspectiveDialogContent.OPTION_CANCEL, "Cancel");
				dlg.open(eclipseContext.get(UI.class));
				
			}else{
				// Without a debug workspace location, the perspective is saved at once with no
				// dialog and no choice for the user.
				resourceHandler.savePerspective(perspective);
			}
			
		} catch (IOException e) {
			// The notification text is the exception's toString, its class name and message.
			Notification.show(e.toString(), Notification.Type.ERROR_MESSAGE);
		}
	}

	@CanExecute
	public boolean canExecute() {
		
		return modelingContext.isDesignMode();
	}
}
