/*
 * Menu handler that toggles design mode and brings the UI in line with the new state. execute
 * flips the modeling context's flag. It then mirrors the flag on the clicked menu item, on the
 * application's IDesignerService if one exists, on the o-designer-active style of the Vaadin UI,
 * and on every model element tagged designer:autoVisible in any perspective.
 */
package net.pelnono.vaaclipse.designer.handler;

import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.osbp.runtime.designer.api.IDesignerService;
import org.eclipse.osbp.ui.api.menu.IMenuItemHandler;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DesignModeHandler implements IMenuItemHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(DesignModeHandler.class);

	@Inject
	private EModelService modelService;
	
	@Inject
	private IModelingContext modelingContext;

	@Inject
	private MApplication application;

	@Inject
	private UI ui;

	@Execute
	public void execute(Object item) {
		// The flag is flipped before anything else, so every later step reads the new value.
		modelingContext.setDesignMode(!modelingContext.isDesignMode());
		// The item may be an e4 model menu item or a Vaadin MenuBar item; any other type is left
		// as it is.
		if (item instanceof MHandledMenuItem) {
			((MHandledMenuItem) item).setSelected(modelingContext.isDesignMode());
		} else if (item instanceof MenuBar.MenuItem) {
			((MenuBar.MenuItem) item).setChecked(modelingContext.isDesignMode());
		}
		
		IDesignerService designerService = application.getContext().get(IDesignerService.class);
		if(designerService != null) {
			designerService.setDesignMode(modelingContext.isDesignMode());
		}
		
		if(modelingContext.isDesignMode()) {
			ui.addStyleName("o-designer-active");
		}else {
			ui.removeStyleName("o-designer-active");
		}
		
		List<MUIElement> result = modelService.findElements(application, null, MUIElement.class,
				Collections.singletonList("designer:autoVisible"), EModelService.IN_ANY_PERSPECTIVE);
		// Tagged elements are marked for rendering and made visible when design mode turns on, and
		// both are cleared when it turns off.
		for (MUIElement ph : result) {
			ph.setToBeRendered(modelingContext.isDesignMode());
			ph.setVisible(modelingContext.isDesignMode());
		}
		
	}

	@CanExecute
	public boolean canExecute() {
		
		// Looks up the modeling context in the application context instead of using the injected
		// field; the item is enabled only when that lookup finds one.
		IModelingContext modelingContext = application.getContext().get(IModelingContext.class);
		if (modelingContext != null) {
			return true; 
		}
		return false;
	}
}
