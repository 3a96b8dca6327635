// Stand-in for the dto model (not served).
package org.eclipse.osbp.dsl.semantic.dto;

public interface LDto extends org.eclipse.emf.ecore.EObject {
	default String getName() {
		return org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.get(this, "name");
	}
}
