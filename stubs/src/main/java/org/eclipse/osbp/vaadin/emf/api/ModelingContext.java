// Stand-in for the platform's modeling context service (not served): EMF edit's editing domain.
package org.eclipse.osbp.vaadin.emf.api;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public class ModelingContext implements IModelingContext {
	// the items' icon is read from EMF edit's own jar (its plug-in has no base location on the host); an
	// item's children may be of any type of the ECView model's packages
	private final ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(
			new ReflectiveItemProviderAdapterFactory() {
				{
					reflectiveItemProviderAdapter = new ReflectiveItemProvider(this) {
						@Override
						public Object getImage(Object object) {
							return ReflectiveItemProvider.class.getResource("/icons/full/obj16/Item.gif");
						}

						@Override
						protected void gatherAllMetaData(EObject eObject) {
							super.gatherAllMetaData(eObject);
							ECViewModel.ePackages().forEach(this::gatherMetaData);
						}
					};
				}
			});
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
