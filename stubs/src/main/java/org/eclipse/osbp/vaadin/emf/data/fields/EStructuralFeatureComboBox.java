// Stand-in for the platform's EStructuralFeatureComboBox (not served).
package org.eclipse.osbp.vaadin.emf.data.fields;

import org.eclipse.emf.ecore.EStructuralFeature;

import com.vaadin.ui.ComboBox;

/** Offers the features of a model class that pass the filter. */
public class EStructuralFeatureComboBox extends ComboBox {

	public interface Filter {
		boolean matches(EStructuralFeature feature);
	}
}
