// Stand-in for the grid source style model type CxGridStyleConfigNumericToResource (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridStyleConfigNumericToResource extends CxGridStyleConfig {
}
