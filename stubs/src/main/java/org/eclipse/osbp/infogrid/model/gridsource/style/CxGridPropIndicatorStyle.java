// Stand-in for the grid source style model type CxGridPropIndicatorStyle (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridPropIndicatorStyle extends CxGridEventTopicAble {
}
