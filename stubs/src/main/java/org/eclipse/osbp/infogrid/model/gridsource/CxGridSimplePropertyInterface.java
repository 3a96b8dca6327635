// Stand-in for the grid source model type CxGridSimplePropertyInterface (not served).
package org.eclipse.osbp.infogrid.model.gridsource;

import org.eclipse.emf.ecore.EObject;

public interface CxGridSimplePropertyInterface extends EObject {
}
