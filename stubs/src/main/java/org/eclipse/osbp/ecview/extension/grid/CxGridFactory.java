// Stand-in for the ECView model factory (not served).
package org.eclipse.osbp.ecview.extension.grid;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.ECViewObject;

public interface CxGridFactory {
	CxGridFactory eINSTANCE = new CxGridFactory() {
	};

	default CxGrid createCxGrid() {
		class Impl extends ECViewObject implements CxGrid {
		}
		return new Impl();
	}

	default CxGridColumn createCxGridColumn() {
		class Impl extends ECViewObject implements CxGridColumn {
		}
		return new Impl();
	}
}
