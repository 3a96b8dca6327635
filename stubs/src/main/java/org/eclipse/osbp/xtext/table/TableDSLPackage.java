// Stand-in for the table model package (not served).
package org.eclipse.osbp.xtext.table;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;

public interface TableDSLPackage {
	interface Literals {
		EClass TABLE = ECViewModel.eClass(Table.class);
	}
}
