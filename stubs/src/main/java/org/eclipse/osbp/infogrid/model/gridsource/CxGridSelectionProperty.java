// Stand-in for the grid source model type CxGridSelectionProperty (not served).
package org.eclipse.osbp.infogrid.model.gridsource;

public interface CxGridSelectionProperty extends CxGridFilterProperty {
}
