// Stand-in for the dto model package (not served).
package org.eclipse.osbp.dsl.semantic.dto;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface OSBPDtoPackage {
	interface Literals {
		EClass LDTO = ECViewModel.eClass(LDto.class);
	}
}
