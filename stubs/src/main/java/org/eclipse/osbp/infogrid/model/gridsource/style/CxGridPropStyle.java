// Stand-in for the grid source style model type CxGridPropStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

import org.eclipse.emf.ecore.EObject;

public interface CxGridPropStyle extends EObject {
}
