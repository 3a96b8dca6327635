// Stand-in for the grid source style model type CxGridPropButtonStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropButtonStyle extends CxGridEventTopicAble {
}
