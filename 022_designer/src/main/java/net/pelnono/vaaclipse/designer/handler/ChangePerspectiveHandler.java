/*
 * Menu handler that opens a modal 500 by 500 pixel dialog with OK and Cancel options. The dialog's
 * content is a PerspectiveDialogContent given the active perspective of the active window.
 * canExecute enables the item only while the modeling context is in design mode and the active
 * window has an active perspective.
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
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.osbp.ui.api.menu.IMenuItemHandler;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class ChangePerspectiveHandler implements IMenuItemHandler {

	@Inject
	private EModelService modelService;
	@Inject
	private IEclipseContext eclipseContext;
	@Inject
	private IModelingContext modelingContext;

	@Execute
	public void execute(Object item) {
		
		MWindow window = null;
		window = eclipseContext.getActive(MWindow.class);
		MPerspective perspective = modelService.getActivePerspective(window);
		
		OptionDialog dlg = new OptionDialog();
		
		dlg.setOptionButtonsAlignment(OptionDialog.OptionsAlign.RIGHT);
		dlg.setOptionButtonsWidth(80f, Sizeable.Unit.PIXELS);
		dlg.setWidth("500px");
		dlg.setHeight("500px");
		dlg.setModal(true);
		dlg.setCaption("Change perspective");
		dlg.setIcon(new ThemeResource("../base/favicon.ico"));
		
		// Built with ContextInjectionFactory instead of new, so its injected members are resolved
		// from this handler's Eclipse context.
		PerspectiveDialogContent componentProvider = ContextInjectionFactory.make(PerspectiveDialogContent.class,
				eclipseContext);
		componentProvider.setCurrentPerspective(perspective);
		dlg.setComponentProvider(componentProvider);
		
		dlg.addOption(PerspectiveDialogContent.OPTION_OK, "OK");
		dlg.addOption(PerspectiveDialogContent.OPTION_CANCEL, "Cancel");
		// The dialog is attached to the Vaadin UI found in the Eclipse context.
		dlg.open(eclipseContext.get(UI.class));
	}

	@CanExecute
	public boolean canExecute() {
		// Design mode is tested first, so outside it no window or perspective lookup is done.
		if (!modelingContext.isDesignMode()) {
			return false;
		}
			
		MWindow window = null;
		window = eclipseContext.getActive(MWindow.class);
		MPerspective perspective = modelService.getActivePerspective(window);
		
		if(perspective != null){
			return true;
		}
		return false;
	}
}
