// Stand-in for the grid source style model type CxGridPropImageStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropImageStyle extends CxGridEventTopicAble {
}
