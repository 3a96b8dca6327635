/*
 * Registers item, print, import and export actions in an Eclipse 4 application model. For each
 * action it creates a command, then a handler that points at the action class through a
 * bundleclass URI, and for four of the commands a key binding in the application's first binding
 * table. All the work happens in the single init method, as straight-line code. Three local
 * variables are reused for every command, handler and key binding, so each block must finish
 * wiring its handler and binding to the current command before the next block reassigns it. An
 * application with no binding table gets nothing at all, not even the commands that never get a
 * key binding.
 */
package net.pelnono.app.it.model.actions;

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
 * Declarative Services publishes an instance of this class under the ICommandsProvider interface
 * only. The class has no fields, so every call to init works only on the model it is handed and
 * keeps nothing between calls.
 */
@Component(service = ICommandsProvider.class)
public class CommandsProvider implements ICommandsProvider {

	/**
	 * Appends 67 commands and 67 handlers to the application, and four key bindings to its first
	 * binding table. It starts with seven general commands: newItem, saveItem, saveAsNewItem,
	 * deleteItem, cancelItem, print and printDownload. Eleven per-entity groups follow, each with
	 * new, save, delete and cancel, and with import and export as well except for Temperature,
	 * Partitions and Firm. Each call appends again; the lists are not searched for an element id
	 * that is already present.
	 */
	@Override
	public void init(MApplication application) {
		// The guard wraps the whole body, so an application without any binding table receives no
		// commands or handlers, not only no key bindings. It also keeps the get(0) call below from
		// throwing IndexOutOfBoundsException on an empty list.
		if (!application.getBindingTables().isEmpty()) {
        // Only the first table in the list is used. Any further tables get no bindings from this
        // method, whatever contexts they cover.
        MBindingTable bindingTable = application.getBindingTables()
                .get(0);
        
		// CommandsFactoryImpl.eINSTANCE is the EMF factory singleton for the commands package.
		// Each create call returns a new element that is not attached to anything; it becomes part
		// of the model only once it is added to one of the application's lists.
		MCommand command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		// Every element id in this method follows one scheme: this package name plus the command
		// name, e.g. net.pelnono.app.it.model.actions.newItem. The handler id and key binding id
		// append Handler and Keybinding to it, so keep all three in step when renaming a command.
		command.setElementId("net.pelnono.app.it.model.actions.newItem");
		// The command name is the bare suffix of the element id, here newItem. Every later block
		// keeps the same pairing.
		command.setCommandName("newItem");
		// The command is added to the application before its handler URI is built. So if building
		// that URI throws, this command and every earlier element stay in the model, and this
		// command has no handler.
		application.getCommands().add(command);

		// Each command gets its own handler object, because setCommand holds a single command
		// reference. Reusing one handler would only re-point it at the last command.
		MHandler commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		// Following the suffix rule, this gives net.pelnono.app.it.model.actions.newItemHandler.
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemHandler");
		// Ties the handler to the command created just above. The variable command still holds
		// that instance at this point, which is why this call must come before command is
		// reassigned in the next block.
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemAction.class).getSymbolicName() + "/" + NewItemAction.class.getName());
		// Appended to the application's handler list. Until this line runs, the handler is linked
		// to the command but is not part of the model.
		application.getHandlers().add(commandHandler);

		// Only newItem, saveItem, deleteItem and cancelItem get a key binding. Every other command
		// in this method is created without one.
		MKeyBinding keyBinding = CommandsFactoryImpl.eINSTANCE
				.createKeyBinding();
		// The binding id is the command id plus Keybinding:
		// net.pelnono.app.it.model.actions.newItemKeybinding.
		keyBinding
				.setElementId("net.pelnono.app.it.model.actions.newItemKeybinding");
		// The other three shortcuts set here are CTRL+ALT+S, CTRL+ALT+D and CTRL+ALT+Z. The
		// sequence is stored as a plain string and nothing in this method checks its syntax or
		// whether it clashes with other bindings.
		keyBinding.setKeySequence("CTRL+ALT+N");
		// The binding refers to the command object, not to its id, so this must run while command
		// still refers to newItem.
		keyBinding.setCommand(command);
		// Bindings are appended after whatever the first table already holds, so they end up in
		// the order they are created here.
		bindingTable.getBindings().add(keyBinding);

		// From here on, the three locals are reassigned for each new element. The previous
		// command, handler and binding stay reachable through the application lists they were
		// added to, so overwriting the variables loses nothing.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItem");
		command.setCommandName("saveItem");
		// saveItem is the second entry that this method appends to the application's commands.
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemHandler");
		commandHandler.setCommand(command);
		// getBundle is called once per action class rather than once for the whole method, so each
		// handler's symbolic name comes from its own class.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemAction.class).getSymbolicName() + "/" + SaveItemAction.class.getName());
		application.getHandlers().add(commandHandler);

		// Second key binding. Its id is net.pelnono.app.it.model.actions.saveItemKeybinding by the
		// same suffix rule.
		keyBinding = CommandsFactoryImpl.eINSTANCE
				.createKeyBinding();
		keyBinding
				.setElementId("net.pelnono.app.it.model.actions.saveItemKeybinding");
		// As with newItem, the letter after CTRL+ALT matches the first letter of the command name.
		keyBinding.setKeySequence("CTRL+ALT+S");
		keyBinding.setCommand(command);
		// The table now holds two new bindings, newItem and saveItem, in that order.
		bindingTable.getBindings().add(keyBinding);

		// saveAsNewItem is the first command built with no key binding. Its block ends after the
		// handler, so keyBinding keeps pointing at the saveItem binding until the deleteItem block
		// reassigns it.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveAsNewItem");
		command.setCommandName("saveAsNewItem");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveAsNewItemHandler");
		commandHandler.setCommand(command);
		// The URI part after the slash is net.pelnono.app.it.model.actions.SaveAsNewItemAction,
		// the class named in the getBundle call.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveAsNewItemAction.class).getSymbolicName() + "/" + SaveAsNewItemAction.class.getName());
		application.getHandlers().add(commandHandler);

		// deleteItem follows saveAsNewItem. The bindings therefore run newItem, saveItem,
		// deleteItem, cancelItem, with no gap where saveAsNewItem has none.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItem");
		command.setCommandName("deleteItem");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemAction.class).getSymbolicName() + "/" + DeleteItemAction.class.getName());
		application.getHandlers().add(commandHandler);

		// Third key binding, and the first one created after a block that had none.
		keyBinding = CommandsFactoryImpl.eINSTANCE
				.createKeyBinding();
		keyBinding
				.setElementId("net.pelnono.app.it.model.actions.deleteItemKeybinding");
		// D matches the first letter of deleteItem.
		keyBinding.setKeySequence("CTRL+ALT+D");
		keyBinding.setCommand(command);
		bindingTable.getBindings().add(keyBinding);

		// cancelItem closes the set of four commands that carry shortcuts.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItem");
		command.setCommandName("cancelItem");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemAction.class).getSymbolicName() + "/" + CancelItemAction.class.getName());
		application.getHandlers().add(commandHandler);

		keyBinding = CommandsFactoryImpl.eINSTANCE
				.createKeyBinding();
		keyBinding
				.setElementId("net.pelnono.app.it.model.actions.cancelItemKeybinding");
		// Z does not follow the command name the way N, S and D do, so search by the string itself
		// when looking for this shortcut.
		keyBinding.setKeySequence("CTRL+ALT+Z");
		keyBinding.setCommand(command);
		// Four new entries now sit in the binding table. No later block touches bindingTable
		// again.
		bindingTable.getBindings().add(keyBinding);

		// print and printDownload complete the seven commands that carry no entity suffix. Neither
		// gets a key binding.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.print");
		command.setCommandName("print");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.printHandler");
		commandHandler.setCommand(command);
		// The part after the slash resolves to net.pelnono.app.it.model.actions.PrintAction.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(PrintAction.class).getSymbolicName() + "/" + PrintAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		// printDownload is a separate command with its own handler class, not a parameter or
		// variant of print.
		command.setElementId("net.pelnono.app.it.model.actions.printDownload");
		command.setCommandName("printDownload");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.printDownloadHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(PrintDownloadAction.class).getSymbolicName() + "/" + PrintDownloadAction.class.getName());
		// Seven commands and seven handlers have been added at this point.
		application.getHandlers().add(commandHandler);

		// Starts the first of eleven per-entity groups, in this order: Devices, User2, DeviceType,
		// Manufacturer, Supplier, Temperature, Timeline, Measurement, Measure, Partitions, Firm.
		// Each group's ids take the same prefix plus a name such as newItemDevices, and no command
		// in any group gets a key binding.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemDevices");
		command.setCommandName("newItemDevices");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemDevicesHandler");
		commandHandler.setCommand(command);
		// The part after the slash resolves to
		// net.pelnono.app.it.model.actions.NewItemDevicesAction.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemDevicesAction.class).getSymbolicName() + "/" + NewItemDevicesAction.class.getName());
		application.getHandlers().add(commandHandler);

		// Within each group, save follows new, then delete and cancel, the same order used for the
		// general commands.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemDevices");
		command.setCommandName("saveItemDevices");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemDevicesHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemDevicesAction.class).getSymbolicName() + "/" + SaveItemDevicesAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemDevices");
		command.setCommandName("deleteItemDevices");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemDevicesHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemDevicesAction.class).getSymbolicName() + "/" + DeleteItemDevicesAction.class.getName());
		application.getHandlers().add(commandHandler);

		// cancelItemDevices is the fourth editing command of this group. Groups that stop here
		// have four commands; Devices goes on to two more.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemDevices");
		command.setCommandName("cancelItemDevices");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemDevicesHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemDevicesAction.class).getSymbolicName() + "/" + CancelItemDevicesAction.class.getName());
		application.getHandlers().add(commandHandler);

		// Import and export come after the four editing commands in every six-command group.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importDevices");
		command.setCommandName("importDevices");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importDevicesHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportDevicesAction.class).getSymbolicName() + "/" + ImportDevicesAction.class.getName());
		application.getHandlers().add(commandHandler);

		// exportDevices is the last of the six Devices commands.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportDevices");
		command.setCommandName("exportDevices");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportDevicesHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportDevicesAction.class).getSymbolicName() + "/" + ExportDevicesAction.class.getName());
		// The running total is now thirteen commands and thirteen handlers.
		application.getHandlers().add(commandHandler);

		// The User2 group uses that name as it stands, giving ids such as
		// net.pelnono.app.it.model.actions.newItemUser2 and
		// net.pelnono.app.it.model.actions.newItemUser2Handler.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemUser2");
		command.setCommandName("newItemUser2");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemUser2Handler");
		commandHandler.setCommand(command);
		// The handler class after the slash is
		// net.pelnono.app.it.model.actions.NewItemUser2Action.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemUser2Action.class).getSymbolicName() + "/" + NewItemUser2Action.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemUser2");
		command.setCommandName("saveItemUser2");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemUser2Handler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemUser2Action.class).getSymbolicName() + "/" + SaveItemUser2Action.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemUser2");
		command.setCommandName("deleteItemUser2");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemUser2Handler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemUser2Action.class).getSymbolicName() + "/" + DeleteItemUser2Action.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemUser2");
		command.setCommandName("cancelItemUser2");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemUser2Handler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemUser2Action.class).getSymbolicName() + "/" + CancelItemUser2Action.class.getName());
		application.getHandlers().add(commandHandler);

		// importUser2 and exportUser2 complete the six User2 commands.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importUser2");
		command.setCommandName("importUser2");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importUser2Handler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportUser2Action.class).getSymbolicName() + "/" + ImportUser2Action.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportUser2");
		command.setCommandName("exportUser2");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportUser2Handler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportUser2Action.class).getSymbolicName() + "/" + ExportUser2Action.class.getName());
		// Nineteen commands and handlers are in place after this one.
		application.getHandlers().add(commandHandler);

		// The DeviceType group repeats the six-command pattern. Its ids differ from the Devices
		// ids, e.g. newItemDeviceType versus newItemDevices, so take care when matching ids by
		// prefix.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemDeviceType");
		command.setCommandName("newItemDeviceType");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemDeviceTypeHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemDeviceTypeAction.class).getSymbolicName() + "/" + NewItemDeviceTypeAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemDeviceType");
		command.setCommandName("saveItemDeviceType");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemDeviceTypeHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemDeviceTypeAction.class).getSymbolicName() + "/" + SaveItemDeviceTypeAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemDeviceType");
		command.setCommandName("deleteItemDeviceType");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemDeviceTypeHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemDeviceTypeAction.class).getSymbolicName() + "/" + DeleteItemDeviceTypeAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemDeviceType");
		command.setCommandName("cancelItemDeviceType");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemDeviceTypeHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemDeviceTypeAction.class).getSymbolicName() + "/" + CancelItemDeviceTypeAction.class.getName());
		application.getHandlers().add(commandHandler);

		// importDeviceType is the fifth of six DeviceType commands.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importDeviceType");
		command.setCommandName("importDeviceType");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importDeviceTypeHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportDeviceTypeAction.class).getSymbolicName() + "/" + ImportDeviceTypeAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportDeviceType");
		command.setCommandName("exportDeviceType");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportDeviceTypeHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportDeviceTypeAction.class).getSymbolicName() + "/" + ExportDeviceTypeAction.class.getName());
		// The running total reaches twenty-five.
		application.getHandlers().add(commandHandler);

		// The Manufacturer group follows the full six-command order, starting with
		// newItemManufacturer.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemManufacturer");
		command.setCommandName("newItemManufacturer");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemManufacturerHandler");
		commandHandler.setCommand(command);
		// The part after the slash resolves to
		// net.pelnono.app.it.model.actions.NewItemManufacturerAction.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemManufacturerAction.class).getSymbolicName() + "/" + NewItemManufacturerAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemManufacturer");
		command.setCommandName("saveItemManufacturer");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemManufacturerHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemManufacturerAction.class).getSymbolicName() + "/" + SaveItemManufacturerAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemManufacturer");
		command.setCommandName("deleteItemManufacturer");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemManufacturerHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemManufacturerAction.class).getSymbolicName() + "/" + DeleteItemManufacturerAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemManufacturer");
		command.setCommandName("cancelItemManufacturer");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemManufacturerHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemManufacturerAction.class).getSymbolicName() + "/" + CancelItemManufacturerAction.class.getName());
		application.getHandlers().add(commandHandler);

		// importManufacturer and exportManufacturer complete the group.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importManufacturer");
		command.setCommandName("importManufacturer");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importManufacturerHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportManufacturerAction.class).getSymbolicName() + "/" + ImportManufacturerAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportManufacturer");
		command.setCommandName("exportManufacturer");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportManufacturerHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportManufacturerAction.class).getSymbolicName() + "/" + ExportManufacturerAction.class.getName());
		// Thirty-one commands and handlers after this handler.
		application.getHandlers().add(commandHandler);

		// The Supplier group is the last of the five consecutive six-command groups.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemSupplier");
		command.setCommandName("newItemSupplier");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemSupplierHandler");
		commandHandler.setCommand(command);
		// The handler class after the slash is
		// net.pelnono.app.it.model.actions.NewItemSupplierAction.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemSupplierAction.class).getSymbolicName() + "/" + NewItemSupplierAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemSupplier");
		command.setCommandName("saveItemSupplier");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemSupplierHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemSupplierAction.class).getSymbolicName() + "/" + SaveItemSupplierAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemSupplier");
		command.setCommandName("deleteItemSupplier");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemSupplierHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemSupplierAction.class).getSymbolicName() + "/" + DeleteItemSupplierAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemSupplier");
		command.setCommandName("cancelItemSupplier");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemSupplierHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemSupplierAction.class).getSymbolicName() + "/" + CancelItemSupplierAction.class.getName());
		application.getHandlers().add(commandHandler);

		// importSupplier and exportSupplier follow the four editing commands, as in the earlier
		// groups.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importSupplier");
		command.setCommandName("importSupplier");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importSupplierHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportSupplierAction.class).getSymbolicName() + "/" + ImportSupplierAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportSupplier");
		command.setCommandName("exportSupplier");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportSupplierHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportSupplierAction.class).getSymbolicName() + "/" + ExportSupplierAction.class.getName());
		// The total is now thirty-seven.
		application.getHandlers().add(commandHandler);

		// The Temperature group has only four commands: new, save, delete and cancel. It creates
		// no import or export command.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemTemperature");
		command.setCommandName("newItemTemperature");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemTemperatureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemTemperatureAction.class).getSymbolicName() + "/" + NewItemTemperatureAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemTemperature");
		command.setCommandName("saveItemTemperature");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemTemperatureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemTemperatureAction.class).getSymbolicName() + "/" + SaveItemTemperatureAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemTemperature");
		command.setCommandName("deleteItemTemperature");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemTemperatureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemTemperatureAction.class).getSymbolicName() + "/" + DeleteItemTemperatureAction.class.getName());
		application.getHandlers().add(commandHandler);

		// cancelItemTemperature ends the Temperature group. The next block starts Timeline, not an
		// import command.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemTemperature");
		command.setCommandName("cancelItemTemperature");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemTemperatureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemTemperatureAction.class).getSymbolicName() + "/" + CancelItemTemperatureAction.class.getName());
		// Forty-one commands and handlers at this point: thirty-seven plus Temperature's four.
		application.getHandlers().add(commandHandler);

		// The Timeline group returns to six commands, including importTimeline and exportTimeline.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemTimeline");
		command.setCommandName("newItemTimeline");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemTimelineHandler");
		commandHandler.setCommand(command);
		// The handler class after the slash is
		// net.pelnono.app.it.model.actions.NewItemTimelineAction.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemTimelineAction.class).getSymbolicName() + "/" + NewItemTimelineAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemTimeline");
		command.setCommandName("saveItemTimeline");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemTimelineHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemTimelineAction.class).getSymbolicName() + "/" + SaveItemTimelineAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemTimeline");
		command.setCommandName("deleteItemTimeline");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemTimelineHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemTimelineAction.class).getSymbolicName() + "/" + DeleteItemTimelineAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemTimeline");
		command.setCommandName("cancelItemTimeline");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemTimelineHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemTimelineAction.class).getSymbolicName() + "/" + CancelItemTimelineAction.class.getName());
		application.getHandlers().add(commandHandler);

		// importTimeline is the fifth of the Timeline commands.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importTimeline");
		command.setCommandName("importTimeline");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importTimelineHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportTimelineAction.class).getSymbolicName() + "/" + ImportTimelineAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportTimeline");
		command.setCommandName("exportTimeline");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportTimelineHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportTimelineAction.class).getSymbolicName() + "/" + ExportTimelineAction.class.getName());
		// The running total is forty-seven.
		application.getHandlers().add(commandHandler);

		// The Measurement group has six commands. Its ids contain Measurement, which begins with
		// Measure, so a prefix search for newItemMeasure also matches newItemMeasurement.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemMeasurement");
		command.setCommandName("newItemMeasurement");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemMeasurementHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemMeasurementAction.class).getSymbolicName() + "/" + NewItemMeasurementAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemMeasurement");
		command.setCommandName("saveItemMeasurement");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemMeasurementHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemMeasurementAction.class).getSymbolicName() + "/" + SaveItemMeasurementAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemMeasurement");
		command.setCommandName("deleteItemMeasurement");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemMeasurementHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemMeasurementAction.class).getSymbolicName() + "/" + DeleteItemMeasurementAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemMeasurement");
		command.setCommandName("cancelItemMeasurement");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemMeasurementHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemMeasurementAction.class).getSymbolicName() + "/" + CancelItemMeasurementAction.class.getName());
		application.getHandlers().add(commandHandler);

		// importMeasurement and exportMeasurement close this group.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importMeasurement");
		command.setCommandName("importMeasurement");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importMeasurementHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportMeasurementAction.class).getSymbolicName() + "/" + ImportMeasurementAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportMeasurement");
		command.setCommandName("exportMeasurement");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportMeasurementHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportMeasurementAction.class).getSymbolicName() + "/" + ExportMeasurementAction.class.getName());
		// Fifty-three commands and handlers after this line.
		application.getHandlers().add(commandHandler);

		// The Measure group is separate from Measurement, with its own ids and action classes such
		// as net.pelnono.app.it.model.actions.NewItemMeasureAction.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemMeasure");
		command.setCommandName("newItemMeasure");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemMeasureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemMeasureAction.class).getSymbolicName() + "/" + NewItemMeasureAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemMeasure");
		command.setCommandName("saveItemMeasure");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemMeasureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemMeasureAction.class).getSymbolicName() + "/" + SaveItemMeasureAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemMeasure");
		command.setCommandName("deleteItemMeasure");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemMeasureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemMeasureAction.class).getSymbolicName() + "/" + DeleteItemMeasureAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemMeasure");
		command.setCommandName("cancelItemMeasure");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemMeasureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemMeasureAction.class).getSymbolicName() + "/" + CancelItemMeasureAction.class.getName());
		application.getHandlers().add(commandHandler);

		// importMeasure and exportMeasure complete the six Measure commands.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.importMeasure");
		command.setCommandName("importMeasure");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.importMeasureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ImportMeasureAction.class).getSymbolicName() + "/" + ImportMeasureAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.exportMeasure");
		command.setCommandName("exportMeasure");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.exportMeasureHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(ExportMeasureAction.class).getSymbolicName() + "/" + ExportMeasureAction.class.getName());
		// The running total reaches fifty-nine.
		application.getHandlers().add(commandHandler);

		// The Partitions group has four commands, with no import or export.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemPartitions");
		command.setCommandName("newItemPartitions");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemPartitionsHandler");
		commandHandler.setCommand(command);
		// The handler class after the slash is
		// net.pelnono.app.it.model.actions.NewItemPartitionsAction.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemPartitionsAction.class).getSymbolicName() + "/" + NewItemPartitionsAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemPartitions");
		command.setCommandName("saveItemPartitions");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemPartitionsHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemPartitionsAction.class).getSymbolicName() + "/" + SaveItemPartitionsAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemPartitions");
		command.setCommandName("deleteItemPartitions");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemPartitionsHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemPartitionsAction.class).getSymbolicName() + "/" + DeleteItemPartitionsAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemPartitions");
		command.setCommandName("cancelItemPartitions");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemPartitionsHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemPartitionsAction.class).getSymbolicName() + "/" + CancelItemPartitionsAction.class.getName());
		// Sixty-three commands and handlers after the last Partitions handler.
		application.getHandlers().add(commandHandler);

		// Firm is the final group and, like Temperature and Partitions, has only the four editing
		// commands.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.newItemFirm");
		command.setCommandName("newItemFirm");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.newItemFirmHandler");
		commandHandler.setCommand(command);
		// The part after the slash resolves to net.pelnono.app.it.model.actions.NewItemFirmAction.
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(NewItemFirmAction.class).getSymbolicName() + "/" + NewItemFirmAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.saveItemFirm");
		command.setCommandName("saveItemFirm");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.saveItemFirmHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(SaveItemFirmAction.class).getSymbolicName() + "/" + SaveItemFirmAction.class.getName());
		application.getHandlers().add(commandHandler);

		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.deleteItemFirm");
		command.setCommandName("deleteItemFirm");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.deleteItemFirmHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(DeleteItemFirmAction.class).getSymbolicName() + "/" + DeleteItemFirmAction.class.getName());
		application.getHandlers().add(commandHandler);

		// cancelItemFirm is the last command this method creates.
		command = CommandsFactoryImpl.eINSTANCE
				.createCommand();
		command.setElementId("net.pelnono.app.it.model.actions.cancelItemFirm");
		command.setCommandName("cancelItemFirm");
		application.getCommands().add(command);

		commandHandler = CommandsFactoryImpl.eINSTANCE
				.createHandler();
		commandHandler
				.setElementId("net.pelnono.app.it.model.actions.cancelItemFirmHandler");
		commandHandler.setCommand(command);
		commandHandler
				.setContributionURI("bundleclass://" + FrameworkUtil.getBundle(CancelItemFirmAction.class).getSymbolicName() + "/" + CancelItemFirmAction.class.getName());
		// After this line the method returns, having added 67 commands and 67 handlers, four key
		// bindings in the first binding table, and nothing else.
		application.getHandlers().add(commandHandler);
	}
	}
}
