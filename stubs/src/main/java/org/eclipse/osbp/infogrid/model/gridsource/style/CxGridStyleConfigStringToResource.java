// Stand-in for the grid source style model type CxGridStyleConfigStringToResource (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridStyleConfigStringToResource extends CxGridStyleConfig {
}
