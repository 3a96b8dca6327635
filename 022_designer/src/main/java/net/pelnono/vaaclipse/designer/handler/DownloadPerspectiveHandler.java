/*
 * Menu handler, enabled in design mode, that writes the active perspective of the active window
 * into memory through the customized model resource handler. It then opens a modal 300 by 170
 * pixel dialog that offers those bytes under the perspective's localized label. An IOException
 * from saving is shown as an error notification instead of being thrown on.
 */
package net.pelnono.vaaclipse.designer.handler;

import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.dialog.DownloadPerspectiveDialogContent;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.osbp.ui.api.menu.IMenuItemHandler;
import org.eclipse.osbp.vaaclipse.addons.common.api.resource.ICustomizedModelResourceHandler;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class DownloadPerspectiveHandler implements IMenuItemHandler {

	@Inject
	private EModelService modelService;
	
	@Inject
	private IEclipseContext eclipseContext;
	
	@Inject
	private IModelingContext modelingContext;
	
	@Inject
	private ICustomizedModelResourceHandler resourceHandler;

	@Execute
	public void execute(Object item) {
		try {
			MWindow window = null;
			window = eclipseContext.getActive(MWindow.class);
				
			MPerspective perspective = modelService.getActivePerspective(window);
			
			// The whole perspective is written to an in-memory buffer first. Its bytes are later
			// wrapped in a new ByteArrayInputStream for the dialog content.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			resourceHandler.savePerspective(stream, perspective);
		
			OptionDialog dlg = new OptionDialog();
			
			dlg.setOptionButtonsAlignment(OptionDialog.OptionsAlign.RIGHT);
			dlg.setOptionButtonsWidth(80f, Sizeable.Unit.PIXELS);
			dlg.setWidth("300px");
			dlg.setHeight("170px");
			dlg.setModal(true);
			dlg.setCaption("Download Perspective");
			dlg.setIcon(new ThemeResource("../base/favicon.ico"));
			
			// Created through dependency injection so its members come from this handler's
			// context. No OK or Cancel options are added to this dialog.
			DownloadPerspectiveDialogContent componentProvider = ContextInjectionFactory.make(DownloadPerspectiveDialogContent.class,
					eclipseContext);
			componentProvider.setInput(perspective.getLocalizedLabel(), new ByteArrayInputStream(stream.toByteArray()));
			dlg.setComponentProvider(componentProvider);
			dlg.open(eclipseContext.get(UI.class));
			
		} catch (IOException e) {
			// The exception's toString, its class name followed by its message, becomes the
			// notification text.
			Notification.show(e.toString(), Notification.Type.ERROR_MESSAGE);
		}
	}

	@CanExecute
	public boolean canExecute() {
		
		return modelingContext.isDesignMode();
	}
}
