// Stand-in for the platform's EObjectComboBox (not served).
package org.eclipse.osbp.vaadin.emf.data.fields;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;

import com.vaadin.ui.ComboBox;

/** Offers model objects, captioned by their item label provider. */
public class EObjectComboBox extends ComboBox {
	private final AdapterFactory adapterFactory;

	public EObjectComboBox(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	public void setCollection(Collection<? extends EObject> objects) {
		removeAllItems();
		for (EObject o : objects) {
			addItem(o);
			IItemLabelProvider labels = (IItemLabelProvider) adapterFactory.adapt(o, IItemLabelProvider.class);
			setItemCaption(o, labels != null ? labels.getText(o) : String.valueOf(o));
		}
	}
}
