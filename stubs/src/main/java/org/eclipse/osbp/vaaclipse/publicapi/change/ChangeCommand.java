// Stand-in for the vaaclipse ChangeCommand (not served): EMF edit's recorded change command.
package org.eclipse.osbp.vaaclipse.publicapi.change;

import org.eclipse.emf.common.notify.Notifier;

/** Records the changes doExecute makes below the notifier, so undo/redo replay them. */
public abstract class ChangeCommand extends org.eclipse.emf.edit.command.ChangeCommand {
	public ChangeCommand(String label, Notifier notifier) {
		super(notifier);
		setLabel(label);
	}
}
