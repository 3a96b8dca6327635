// Stand-in for the grid source style model type CxGridStyleConfig (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

import org.eclipse.emf.ecore.EObject;

public interface CxGridStyleConfig extends EObject {
}
