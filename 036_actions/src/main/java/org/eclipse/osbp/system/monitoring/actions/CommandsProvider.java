/*
 * Registers four monitoring commands (new, save, delete and cancel) in the E4 application model,
 * each paired with a handler, plus one key binding for save. Each command is created and added to
 * the application first, because its handler points at the command object itself. The handler's
 * contribution URI names the action class inside the bundle that holds it, so the framework can
 * create that class and call its canExecute and execute methods. Each call to init adds new
 * elements and does not look for ones already present.
 */
package org.eclipse.osbp.system.monitoring.actions;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.commands.MBindingTable;
import org.eclipse.e4.ui.model.application.commands.MCommand;
import org.eclipse.e4.ui.model.application.commands.MHandler;
import org.eclipse.e4.ui.model.application.commands.MKeyBinding;
import org.eclipse.e4.ui.model.application.commands.impl.CommandsFactoryImpl;
import org.eclipse.osbp.ui.api.contextfunction.ICommandsProvider;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.component.annotations.Component;

/**
 * The Class CommandsProvider contains and initializes the commands, handlers and keybindings used by the 
 * related menu items and toolbar buttons.
 * 
 */
@Component(service = ICommandsProvider.class)
public class CommandsProvider implements ICommandsProvider {
	
	/* (non-Javadoc)
	 * @see org.eclipse.osbp.ui.api.contextfunction.ICommandsProvider#init(org.eclipse.e4.ui.model.application.MApplication)
	 */
	@Override
	public void init(MApplication application) {
		// stop initialization if there are no binding tables defined
		// at all in the model

		if (application.getBindingTables().isEmpty()) {
			// The return comes before anything is added, so a model with no binding tables gets
			// none of the four commands or handlers, not just no key binding.
			return;
		}

		// get the default binding table for all global actions,
		// we need to add some key bindings in there

		MBindingTable bindingTable = application.getBindingTables().get(0);

		// action: monitorNewItem

		MCommand commandMonitorNewItem = CommandsFactoryImpl.eINSTANCE.createCommand();
		// This element id is the same string that MonitorNewItemAction.execute passes in its
		// dispatch event, so the two must be changed together; the other three commands follow the
		// same rule.
		commandMonitorNewItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorNewItem");
		commandMonitorNewItem.setCommandName("monitorNewItem");
		application.getCommands().add(commandMonitorNewItem);
		
		MHandler handlerMonitorNewItem = CommandsFactoryImpl.eINSTANCE.createHandler();
		handlerMonitorNewItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorNewItemHandler");
		// The handler is bound to the command object, not to an id string, so the command must
		// exist before this line.
		handlerMonitorNewItem.setCommand(commandMonitorNewItem);
		handlerMonitorNewItem.setContributionURI("bundleclass://"+FrameworkUtil.getBundle(MonitorNewItemAction.class).getSymbolicName()+"/org.eclipse.osbp.system.monitoring.actions.MonitorNewItemAction");
		application.getHandlers().add(handlerMonitorNewItem);

		
		// action: monitorSaveItem

		MCommand commandMonitorSaveItem = CommandsFactoryImpl.eINSTANCE.createCommand();
		commandMonitorSaveItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorSaveItem");
		commandMonitorSaveItem.setCommandName("monitorSaveItem");
		application.getCommands().add(commandMonitorSaveItem);

		MHandler handlerMonitorSaveItem = CommandsFactoryImpl.eINSTANCE.createHandler();
		handlerMonitorSaveItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorSaveItemHandler");
		handlerMonitorSaveItem.setCommand(commandMonitorSaveItem);
		handlerMonitorSaveItem.setContributionURI("bundleclass://"+FrameworkUtil.getBundle(MonitorSaveItemAction.class).getSymbolicName()+"/org.eclipse.osbp.system.monitoring.actions.MonitorSaveItemAction");
		application.getHandlers().add(handlerMonitorSaveItem);
		
		// Save is the only command with a key binding. It is added to the first binding table,
		// taken from the model above.
		MKeyBinding binding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
		binding.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorSaveItemKeybinding");
		binding.setKeySequence("CTRL+ALT+S");
		// The binding refers to the save command object, so CTRL+ALT+S reaches the same handler as
		// the save button.
		binding.setCommand(commandMonitorSaveItem);
		bindingTable.getBindings().add(binding);

		
		// action: monitorDeleteItem

		MCommand commandMonitorDeleteItem = CommandsFactoryImpl.eINSTANCE.createCommand();
		// Delete and cancel get only a command and a handler, so they have no keyboard shortcut.
		commandMonitorDeleteItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorDeleteItem");
		commandMonitorDeleteItem.setCommandName("monitorDeleteItem");
		application.getCommands().add(commandMonitorDeleteItem);

		MHandler handlerMonitorDeleteItem = CommandsFactoryImpl.eINSTANCE.createHandler();
		handlerMonitorDeleteItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorDeleteItemHandler");
		handlerMonitorDeleteItem.setCommand(commandMonitorDeleteItem);
		handlerMonitorDeleteItem.setContributionURI("bundleclass://"+FrameworkUtil.getBundle(MonitorDeleteItemAction.class).getSymbolicName()+"/org.eclipse.osbp.system.monitoring.actions.MonitorDeleteItemAction");
		application.getHandlers().add(handlerMonitorDeleteItem);
		
		
		// action: monitorCancelItem

		MCommand commandMonitorCancelItem = CommandsFactoryImpl.eINSTANCE.createCommand();
		commandMonitorCancelItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorCancelItem");
		commandMonitorCancelItem.setCommandName("monitorCancelItem");
		application.getCommands().add(commandMonitorCancelItem);

		MHandler handlerMonitorCancelItem = CommandsFactoryImpl.eINSTANCE.createHandler();
		handlerMonitorCancelItem.setElementId("org.eclipse.osbp.system.monitoring.actions.monitorCancelItemHandler");
		handlerMonitorCancelItem.setCommand(commandMonitorCancelItem);
		handlerMonitorCancelItem.setContributionURI("bundleclass://"+FrameworkUtil.getBundle(MonitorCancelItemAction.class).getSymbolicName()+"/org.eclipse.osbp.system.monitoring.actions.MonitorCancelItemAction");
		application.getHandlers().add(handlerMonitorCancelItem);
	}
}
