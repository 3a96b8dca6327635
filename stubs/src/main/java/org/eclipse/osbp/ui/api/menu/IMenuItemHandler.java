// Stand-in for the platform's IMenuItemHandler (not served).
package org.eclipse.osbp.ui.api.menu;

/** A menu entry's handler: its @Execute and @CanExecute methods are called by injection. */
public interface IMenuItemHandler {
}
