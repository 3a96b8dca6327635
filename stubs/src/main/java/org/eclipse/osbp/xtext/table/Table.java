// Stand-in for the table model (not served).
package org.eclipse.osbp.xtext.table;

public interface Table extends org.eclipse.emf.ecore.EObject {
	@org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment
	default TableOption getTabletype() {
		return org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.get(this, "tabletype");
	}
}
