/*
 * Registers the helpdesk commands in the application model. For each action it creates a command,
 * then a handler whose contribution URI points at the action class inside its bundle, and for most
 * actions a key binding in the first binding table. Nothing is registered unless the application
 * has at least one binding table. Fifteen commands and handlers are added, eleven of them with key
 * bindings; print, printDownload, importCountries and exportAsXLS get none. The same three local
 * variables are reused for every action, so each block must finish wiring its handler and binding
 * before the next block reassigns command.
 */
package net.pelnono.helpdesk.actions;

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
 * Declarative Services creates this instance and publishes it only under the ICommandsProvider
 * interface.
 */
@Component(service = ICommandsProvider.class)
public class CommandsProvider
		implements
			ICommandsProvider {
	/**
	 * Appends new elements to the application's command and handler lists and to the first binding
	 * table, leaving any existing entries in place.
	 */
	public void init(MApplication application) {
		// With no binding table the whole method does nothing, so even the commands that take no
		// key binding, such as print, are not registered.
		if (!application.getBindingTables().isEmpty()) {
			// Only the first table receives bindings and any further tables stay unchanged, so
			// every key sequence below lives in this one table.
			MBindingTable bindingTable = application.getBindingTables().get(0);

			// Each command gets an element id and a name. The handler and key binding created next
			// point at this command object directly, not at its id.
			MCommand command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.newItem");
			command.setCommandName("newItem");
			// Commands go into the application-wide list and key bindings into the binding table;
			// each block adds one entry to each list it touches.
			application.getCommands().add(command);
			MHandler commandHandler = CommandsFactoryImpl.eINSTANCE
					.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.newItemHandler");
			// Linking the handler to this command object is what makes the command run
			// NewItemAction.
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(NewItemAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.NewItemAction");
			application.getHandlers().add(commandHandler);
			// The binding repeats the link to the same command object, so the handler and the key
			// sequence resolve to one command.
			MKeyBinding keyBinding = CommandsFactoryImpl.eINSTANCE
					.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.newItemKeybinding");
			// Sequences are written as modifiers and a key joined by plus signs; this one fires
			// newItem.
			keyBinding.setKeySequence("CTRL+ALT+N");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// Reassigning command creates a fresh object. The newItem command, handler and binding
			// already sit in their lists, so they are unaffected.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.saveItem");
			command.setCommandName("saveItem");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.saveItemHandler");
			commandHandler.setCommand(command);
			// This follows the same URI pattern as above, here naming SaveItemAction. The class
			// passed to getBundle and the class name in the string must name the same class.
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(SaveItemAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.SaveItemAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.saveItemKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+S");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// saveItemAsNew goes through the same four steps: command, handler, handler
			// registration, and a binding under CTRL+ALT+B.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.saveItemAsNew");
			command.setCommandName("saveItemAsNew");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE
					.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.saveItemAsNewHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(SaveItemAsNewAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.SaveItemAsNewAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.saveItemAsNewKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+B");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// saveItemAndNew binds CTRL+ALT+A to SaveItemAndNewAction.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.saveItemAndNew");
			command.setCommandName("saveItemAndNew");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE
					.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.saveItemAndNewHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(SaveItemAndNewAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.SaveItemAndNewAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.saveItemAndNewKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+A");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// deleteItem's handler is DeleteItemAction, bound to CTRL+ALT+D.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.deleteItem");
			command.setCommandName("deleteItem");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.deleteItemHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(DeleteItemAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.DeleteItemAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.deleteItemKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+D");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// The cancelItem handler points at CancelItemAction, whose canExecute decides when
			// this command and its CTRL+ALT+Z binding can run.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.cancelItem");
			command.setCommandName("cancelItem");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.cancelItemHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(CancelItemAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.CancelItemAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.cancelItemKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+Z");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// print, printDownload and importCountries register only a command and a handler; no
			// key binding is created for these three.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.print");
			command.setCommandName("print");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.printHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(PrintAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.PrintAction");
			application.getHandlers().add(commandHandler);
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.printDownload");
			command.setCommandName("printDownload");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.printDownloadHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(PrintDownloadAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.PrintDownloadAction");
			application.getHandlers().add(commandHandler);
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.importCountries");
			command.setCommandName("importCountries");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.importCountriesHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(ImportCountriesAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.ImportCountriesAction");
			application.getHandlers().add(commandHandler);
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.importCompany");
			command.setCommandName("importCompany");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.importCompanyHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(ImportCompanyAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.ImportCompanyAction");
			// As in every bound block, importCompany's handler is registered before its binding,
			// and the binding points only at the command, not at the handler.
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.importCompanyKeybinding");
			// CTRL+ALT+I belongs to databaseInfo below, so the import takes CTRL+ALT+C.
			keyBinding.setKeySequence("CTRL+ALT+C");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// The dbinfo command runs DbinfoAction under CTRL+ALT+O. It is a separate command from
			// databaseInfo further down, which runs DatabaseInfoAction.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.dbinfo");
			command.setCommandName("dbinfo");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.dbinfoHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(DbinfoAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.DbinfoAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.dbinfoKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+O");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);

			// saveAsNew and saveAndNew, below, are separate commands from saveItemAsNew and
			// saveItemAndNew above, each with its own handler class and element ids.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.saveAsNew");
			command.setCommandName("saveAsNew");

			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler.setElementId("net.pelnono.helpdesk.actions.saveAsNewHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(SaveAsNewAction.class).getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.SaveAsNewAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding.setElementId("net.pelnono.helpdesk.actions.saveAsNewKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+B");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.saveAndNew");
			command.setCommandName("saveAndNew");

			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler.setElementId("net.pelnono.helpdesk.actions.saveAndNewHandler");
			commandHandler.setCommand(command);
			// SaveAndNewAction is located through FrameworkUtil like the others, so it must be a
			// class loaded from a bundle for getBundle to return one.
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(SaveAndNewAction.class).getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.SaveAndNewAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding.setElementId("net.pelnono.helpdesk.actions.saveAndNewKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+A");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// databaseInfo runs DatabaseInfoAction under CTRL+ALT+I; that action is enabled only
			// when the active dialog's item is not new.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.databaseInfo");
			command.setCommandName("databaseInfo");
			// Only databaseInfo and exportAsXLS set a description; the other commands carry just
			// an id and a name.
			command.setDescription("database info");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.databaseInfoHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(DatabaseInfoAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.DatabaseInfoAction");
			application.getHandlers().add(commandHandler);
			keyBinding = CommandsFactoryImpl.eINSTANCE.createKeyBinding();
			keyBinding
					.setElementId("net.pelnono.helpdesk.actions.databaseInfoKeybinding");
			keyBinding.setKeySequence("CTRL+ALT+I");
			keyBinding.setCommand(command);
			bindingTable.getBindings().add(keyBinding);
			// exportAsXLS is the last command and, like print, gets no key binding.
			command = CommandsFactoryImpl.eINSTANCE.createCommand();
			command.setElementId("net.pelnono.helpdesk.actions.exportAsXLS");
			command.setCommandName("exportAsXLS");
			command.setDescription("export As Excel");
			application.getCommands().add(command);
			commandHandler = CommandsFactoryImpl.eINSTANCE.createHandler();
			commandHandler
					.setElementId("net.pelnono.helpdesk.actions.exportAsXLSHandler");
			commandHandler.setCommand(command);
			commandHandler.setContributionURI("bundleclass://"
					+ FrameworkUtil.getBundle(ExportAsXLSAction.class)
							.getSymbolicName()
					+ "/net.pelnono.helpdesk.actions.ExportAsXLSAction");
			// Once this handler is added the method ends. Within each list, elements appear in the
			// order of the blocks above.
			application.getHandlers().add(commandHandler);
		}
	}
}
