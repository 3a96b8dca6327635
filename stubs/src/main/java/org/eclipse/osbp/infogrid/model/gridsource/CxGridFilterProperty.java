// Stand-in for the grid source model type CxGridFilterProperty (not served).
package org.eclipse.osbp.infogrid.model.gridsource;

public interface CxGridFilterProperty extends CxGridSimplePropertyInterface {
}
