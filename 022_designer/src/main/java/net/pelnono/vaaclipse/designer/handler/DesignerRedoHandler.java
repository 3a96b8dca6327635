/*
 * Menu handler that redoes the last undone command on the modeling context's command stack. It is
 * enabled only while design mode is on and the stack reports that something can be redone.
 */
package net.pelnono.vaaclipse.designer.handler;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.osbp.ui.api.menu.IMenuItemHandler;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;

public class DesignerRedoHandler implements IMenuItemHandler {


	@Inject
	private IModelingContext context;
	

	@Execute
	public void execute(Object item) {
		this.context.getCommandStack().redo();
	}

	@CanExecute
	public boolean canExecute() {
		if(this.context.isDesignMode() && this.context.getCommandStack().canRedo()){
			return true;
		}
		return false;
	}
}
