// Stand-in for the platform's IModelingContext (not served).
package org.eclipse.osbp.vaadin.emf.api;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.EditingDomain;

/** The editing domain, command stack and design-mode switch of the designer. */
public interface IModelingContext {
	EditingDomain getEditingDomain();

	CommandStack getCommandStack();

	AdapterFactory getAdapterFactory();

	boolean isDesignMode();

	void setDesignMode(boolean designMode);
}
