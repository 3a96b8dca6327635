// Stand-in for the grid source model type CxGridNestedField (not served).
package org.eclipse.osbp.infogrid.model.gridsource;

import org.eclipse.emf.ecore.EObject;

public interface CxGridNestedField extends EObject {
}
