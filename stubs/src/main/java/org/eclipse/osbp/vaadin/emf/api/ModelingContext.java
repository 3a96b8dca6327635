// Stand-in for the platform's modeling context service (not served): EMF edit's editing domain.
package org.eclipse.osbp.vaadin.emf.api;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

public class ModelingContext implements IModelingContext {
	private final ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(
			new ReflectiveItemProviderAdapterFactory());
	private final EditingDomain editingDomain = new AdapterFactoryEditingDomain(adapterFactory,
			new BasicCommandStack());
	private boolean designMode;

	@Override
	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	@Override
	public CommandStack getCommandStack() {
		return editingDomain.getCommandStack();
	}

	@Override
	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	@Override
	public boolean isDesignMode() {
		return designMode;
	}

	@Override
	public void setDesignMode(boolean designMode) {
		this.designMode = designMode;
	}
}
